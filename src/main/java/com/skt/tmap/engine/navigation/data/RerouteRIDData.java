/*
 * Reroute history holder: last and earlier RIDs, times in seconds, prior map version and initial
 * search session.
 */
package com.skt.tmap.engine.navigation.data;

public final class RerouteRIDData {
    public int lastRid;
    public String preMapVersion;
    public int[] preRids;
    public int[] preSecs; //Time 초단위
    public String initSrchSessionId;
    public int initSrchLength;
}
