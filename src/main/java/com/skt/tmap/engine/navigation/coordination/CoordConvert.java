/*
 * Converts single points between SK integers and WGS84 degrees by delegating to
 * TmapNaviPoint.convertTo. It also packs an SK point into an 8-byte big-endian form through
 * BigEndianByteHandler, and IsValidCoord reads that same layout back to check both halves.
 */
package com.skt.tmap.engine.navigation.coordination;

/**
 * SK (Bessel, 1/10 arc-second) and WGS84 conversions, done by TmapNaviPoint.convertTo.
 */
public final class CoordConvert {
    private CoordConvert() {}

    /** Returns {longitude, latitude}; {0, 0} when the SK point is not positive. */
    public static double[] SK2WGS84(int skX, int skY) {
        TmapNaviPoint point = new TmapNaviPoint(TmapNaviPoint.COORDTYPE.SK, skX, skY).convertTo(TmapNaviPoint.COORDTYPE.WGS84);
        // A result whose type is still not WGS84 marks a refused conversion, and the caller gets
        // {0, 0} instead of a point.
        if (point.getCoordType() != TmapNaviPoint.COORDTYPE.WGS84) {
            return new double[]{0, 0};
        }
        return new double[]{point.getX(), point.getY()};
    }

    /** Returns {x, y} in SK ints; {0, 0} when the WGS84 point is not positive. */
    public static int[] WGS842intSK(double lon, double lat) {
        TmapNaviPoint point = new TmapNaviPoint(TmapNaviPoint.COORDTYPE.WGS84, lon, lat).convertTo(TmapNaviPoint.COORDTYPE.SK);
        if (point.getCoordType() != TmapNaviPoint.COORDTYPE.SK) {
            return new int[]{0, 0};
        }
        // The casts truncate toward zero, so an x of 1234.9 is returned as 1234.
        return new int[]{(int) point.getX(), (int) point.getY()};
    }

    /** x then y, four big-endian bytes each. */
    public static byte[] SK2ByteSK(int x, int y) {
        // Bytes 0 to 3 hold x and bytes 4 to 7 hold y, the offsets IsValidCoord reads.
        byte[] bytes = new byte[8];
        System.arraycopy(BigEndianByteHandler.intToByte(x), 0, bytes, 0, 4);
        System.arraycopy(BigEndianByteHandler.intToByte(y), 0, bytes, 4, 4);
        return bytes;
    }

    public static boolean IsValidCoord(byte[] skBytes) {
        // Needs at least 8 bytes and both ints strictly positive, so SK2ByteSK(0, 5) fails because
        // x is 0, and so does a null array.
        return skBytes != null && skBytes.length >= 8
                && BigEndianByteHandler.byteToInt(skBytes, 0) > 0 && BigEndianByteHandler.byteToInt(skBytes, 4) > 0;
    }
}
