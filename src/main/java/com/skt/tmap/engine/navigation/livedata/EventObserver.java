/*
 * Adapts a LiveData observer so that each Event's content reaches the callback at most once. Null
 * events and content that has already been consumed, which getContentIfNotHandled reports as null,
 * are dropped without calling back.
 */
package com.skt.tmap.engine.navigation.livedata;

import kotlin.Unit;

import androidx.lifecycle.Observer;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

public final class EventObserver<T> implements Observer<Event<? extends T>> {
    private final Function1<T, Unit> onEventUnhandledContent;

    public EventObserver(Function1<? super T, Unit> onEventUnhandledContent) {
        Intrinsics.checkNotNullParameter(onEventUnhandledContent, "onEventUnhandledContent");
        this.onEventUnhandledContent = (Function1)onEventUnhandledContent;
    }

    @Override
    public void onChanged(Event<? extends T> event) {
        if (event != null) {
            // This call marks the content as handled, so any other EventObserver on the same Event
            // receives null afterwards and skips it.
            T content = event.getContentIfNotHandled();
            if (content != null) {
                this.onEventUnhandledContent.invoke(content);
            }
        }

    }
}
