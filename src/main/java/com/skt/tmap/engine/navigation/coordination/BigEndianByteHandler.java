/*
 * Static, non-instantiable helpers that split ints and shorts into most-significant-first bytes
 * and join four such bytes back into an int.
 */
package com.skt.tmap.engine.navigation.coordination;

/**
 * Big-endian packing of the ints and shorts in route requests and responses.
 */
public final class BigEndianByteHandler {
    private BigEndianByteHandler() {}

    public static byte[] intToByte(int value) {
        return new byte[]{(byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value};
    }

    public static byte[] shortToByte(short value) {
        return new byte[]{(byte) (value >>> 8), (byte) value};
    }

    /**
     * Reads bytes[offset] through bytes[offset + 3]. Masking each with 0xff stops sign extension,
     * so {0x80, 0, 0, 1} yields -2147483647.
     */
    public static int byteToInt(byte[] bytes, int offset) {
        return ((bytes[offset] & 0xff) << 24) | ((bytes[offset + 1] & 0xff) << 16)
                | ((bytes[offset + 2] & 0xff) << 8) | (bytes[offset + 3] & 0xff);
    }
}
