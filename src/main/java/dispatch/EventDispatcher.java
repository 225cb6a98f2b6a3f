/*
 * Holds the one current event sink, which setSink replaces or clears with null. dispatch sends a
 * route event's label, and send passes any value, including DismissDispatcher's JSON strings.
 */
package dispatch;

import app.route.sdk.RouteEvent;

import io.flutter.plugin.common.EventChannel;

/**
 * Sends values to the host's event sink, the one the plugin's event channel was listened to with.
 * Before the host listens, or after it cancels, values are dropped.
 */
public final class EventDispatcher {
    public static final EventDispatcher INSTANCE = new EventDispatcher();

    private EventChannel.EventSink sink;

    private EventDispatcher() {
    }

    public void setSink(EventChannel.EventSink sink) {
        this.sink = sink;
    }

    /** A route event reaches the host as its label. */
    public void dispatch(RouteEvent event) {
        send(event.getLabel());
    }

    /**
     * Package-private so that DismissDispatcher can send through the same sink.
     */
    void send(Object value) {
        // The sink is read once into a local, so the null check and the call use the same sink
        // even if setSink runs in between.
        EventChannel.EventSink current = sink;
        if (current != null) {
            current.success(value);
        }
    }
}
