/*
 * Immutable sample that pairs vehicle readings with a position and time taken from a GPS trace
 * record.
 */
package com.skt.tmap.engine.navigation.data;

/**
 * One state-of-charge sample sent with EV reroute requests; eventTime is the GPS time in seconds.
 */
public class EvSocHistory {
    public final int soc;
    public final int speed;
    public final int temperature;
    public final int rid;
    public final int posX;
    public final int posY;
    public final int eventTime;

    /**
     * gps must be non-null. Only its uPosX, uPosY and uTime are copied, so later changes to gps
     * never alter this sample.
     */
    public EvSocHistory(int soc, int speed, int temperature, int rid, GPSTraceInfo gps) {
        this.soc = soc;
        this.speed = speed;
        this.temperature = temperature;
        this.rid = rid;
        this.posX = gps.uPosX;
        this.posY = gps.uPosY;
        this.eventTime = gps.uTime;
    }
}
