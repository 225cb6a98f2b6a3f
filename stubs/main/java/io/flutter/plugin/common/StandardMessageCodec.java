// Stand-in for the Flutter engine (the host program, not served): the codec whose decoded creation
// arguments are plain maps, lists, strings and numbers.
package io.flutter.plugin.common;

/**
 * Unlike Flutter's, this codec has no encode or decode methods.
 */
public class StandardMessageCodec implements MessageCodec<Object> {
    public static final StandardMessageCodec INSTANCE = new StandardMessageCodec();
}
