/*
 * Mutable holder of reroute input: position as lat/lon and as integer x/y, link, direction, tile
 * code, raw route bytes with a size, and toll details.
 */
package com.skt.tmap.engine.navigation.data;

public final class RerouteData {
    public double latitude;
    public double longitude;
    public int uPosX;
    public int uPosY;
    public int uLinkID;
    public boolean bAroundLink;
    public byte uDirInfo;
    public int uTileCode;
    public int nDataSize;

    public byte[] pRouteData;
    public byte uRsdCode;
    public byte uOldRsdCode;
    public String tollgateIdList;
    public short uPassedTollID;
}
