/*
 * Mutable record of one guide point: turn type, distances, toll, the direction names and main
 * text, a voice code and the hasNvx flag.
 */
package com.skt.tmap.engine.navigation.data;

/**
 * One turn-by-turn guide point (RGData.stGuidePoint / stGuidePointNext).
 */
public class TBTInfo {
    public short nTBTTurnType;
    public int nTBTDist;
    public int nTollFee;
    public int nSvcLinkDist;
    public String szCrossName;
    public String szNearDirName;
    public String szMidDirName;
    public String szFarDirName;
    public String szTBTMainText;
    public short nExtcVoiceCode;
    public boolean hasNvx;
}
