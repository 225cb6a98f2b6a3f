/*
 * One route waypoint: POI id and name, two byte flags, integer x/y coordinates and a search flag
 * enum from NddsDataType. Accessors are plain field reads and writes. Nothing here validates the
 * coordinates or keeps the name and POI id consistent.
 */
package com.skt.tmap.engine.navigation.network.ndds.dto.info;

import com.skt.tmap.engine.navigation.network.ndds.NddsDataType;

/**
 * 경유지 DTO
 */
public class RouteWayPointInfo {
    private String poiID; // POIID


    private byte rpFlag; // 길안내 안내포인트 여부


    private byte themeRoadFlag; // 테마도로 flag


    private String wayPointName; // 경유지명(POI 장소명)


    /**
     * Plain ints set and read as given; nothing here converts them or links them to poiID.
     */
    private int x; private int y;

    /**
     * Stays null until setWayPointSearchFlag is called, unlike the primitive fields, which start
     * at 0.
     */
    private NddsDataType.DestSearchFlag wayPointSearchFlag;

    public String getPoiID() {
        return poiID;
    }

    public byte getRpFlag() {
        return rpFlag;
    }
    public byte getThemeRoadFlag() {
        return themeRoadFlag;
    }

    public String getWayPointName() {
        return wayPointName;
    }

    public NddsDataType.DestSearchFlag getWayPointSearchFlag() {
        return wayPointSearchFlag;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public void setPoiID(String poiID) {
        this.poiID = poiID;
    }

    public void setRpFlag(byte rpFlag) {
        this.rpFlag = rpFlag;
    }

    public void setThemeRoadFlag(byte themeRoadFlag) {
        this.themeRoadFlag = themeRoadFlag;
    }

    public void setWayPointName(String wayPointName) {
        this.wayPointName = wayPointName;
    }

    public void setWayPointSearchFlag(NddsDataType.DestSearchFlag wayPointSearchFlag) {
        this.wayPointSearchFlag = wayPointSearchFlag;
    }

    public void setX(int x) {
        this.x = x;
    }

    public void setY(int y) {
        this.y = y;
    }
}
