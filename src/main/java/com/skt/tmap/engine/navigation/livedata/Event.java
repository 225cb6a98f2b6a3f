/*
 * Wraps one value so that getContentIfNotHandled yields it to the first caller only.
 */
package com.skt.tmap.engine.navigation.livedata;

/**
 * A value handed out once.
 */
public class Event<T> {
    private final T content;
    private boolean hasBeenHandled;

    public Event(T content) {
        this.content = content;
    }

    /**
     * Synchronized, so two racing threads cannot both receive the content.
     */
    public synchronized T getContentIfNotHandled() {
        if (hasBeenHandled) {
            return null;
        }
        hasBeenHandled = true;
        return content;
    }
}
