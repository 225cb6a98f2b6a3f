/*
 * Assembles 32- and 16-bit values from the first bytes of an array, least significant byte first,
 * so {0x01, 0x02, 0, 0} gives 513; & 0xff stops sign extension.
 */
package com.skt.tmap.engine.navigation.util;

/**
 * Reads little-endian numbers from the byte arrays of TVAS headers.
 */
public final class LittleEndianByteHandler {
    private LittleEndianByteHandler() {
    }

    public static int byteToInt(byte[] bytes) {
        return (bytes[0] & 0xff) | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
    }

    public static short byteToShort(byte[] bytes) {
        return (short) ((bytes[0] & 0xff) | (bytes[1] & 0xff) << 8);
    }
}
