// Stand-in for the Flutter engine (the host program, not served): the message codec type that a
// platform-view factory names. The host decodes creation arguments; the project calls no member.
package io.flutter.plugin.common;

/**
 * Flutter's codec declares encodeMessage and decodeMessage; this one declares none.
 */
public interface MessageCodec<T> {
}
