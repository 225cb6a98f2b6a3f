// Stand-in for the Flutter engine (the host program, not served): the messenger that channels
// register their handlers with under the channel name; the host delivers messages to them.
package io.flutter.plugin.common;

public interface BinaryMessenger {
    /**
     * Flutter's takes a BinaryMessageHandler, not any Object, and also has send methods.
     */
    void setMessageHandler(String channel, Object handler);
}
