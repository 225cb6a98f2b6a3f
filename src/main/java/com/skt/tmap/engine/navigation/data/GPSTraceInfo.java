/*
 * Mutable, serialisable GPS record whose natural order depends on uTime alone.
 */
package com.skt.tmap.engine.navigation.data;

import java.io.Serializable;

/**
 * One GPS trace record of the engine (positions in SK ints). Ordered by time.
 */
public class GPSTraceInfo implements Comparable<GPSTraceInfo>, Serializable {
    public int uPosX;
    public int uPosY;
    public int uTime;
    public short uAngle;
    public short uSpeed;
    public byte satelliteCnt;
    public byte provider;
    public short accuracy;
    public byte uMapMatchingCode;
    public int uMatPosX;
    public int uMatPosY;
    public short uMatAngle;
    public short activityType;
    public int altitude;

    @Override
    public int compareTo(GPSTraceInfo other) {
        // Integer.compare cannot overflow the way subtraction could. Records with equal times
        // compare as 0 even when other fields differ, so a TreeSet would keep only one of them.
        return Integer.compare(uTime, other.uTime);
    }
}
