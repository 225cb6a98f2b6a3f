// Stand-in for the Flutter engine (the host program, not served): an event channel registers its
// stream handler with the messenger; the host calls onListen with the sink that carries events to
// Dart.
package io.flutter.plugin.common;

public final class EventChannel {
    private final BinaryMessenger messenger;
    private final String name;

    public EventChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setStreamHandler(StreamHandler handler) {
        // Flutter registers a wrapper that decodes listen and cancel calls, not the stream handler
        // itself.
        messenger.setMessageHandler(name, handler);
    }

    public interface StreamHandler {
        void onListen(Object arguments, EventSink events);

        void onCancel(Object arguments);
    }

    public interface EventSink {
        void success(Object event);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void endOfStream();
    }
}
