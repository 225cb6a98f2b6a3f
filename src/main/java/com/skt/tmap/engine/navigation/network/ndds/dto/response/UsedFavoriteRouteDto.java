/*
 * One favorite-route record. PlanningRouteMultiFormatResponseDto.setBinaryData fills it from a
 * 47-byte block per route, in the field order flag, diff success, time, distance, fare, save flag,
 * analysis period, driving count, session id. It implements Serializable, and all its fields are
 * primitives or a String, so instances can be serialized whole.
 */
package com.skt.tmap.engine.navigation.network.ndds.dto.response;

import java.io.Serializable;

public class UsedFavoriteRouteDto implements Serializable {
    public static final int ROUTE_FLAG_SLOW_ROAD = 2;
    private int analysisPeriod;
    /**
     * The three diff values are each read from a 4-byte field through
     * BigEndianByteHandler.byteToInt, and are stored without any range check.
     */
    private int diffDistance;
    private int diffFare;
    /**
     * The byte flags are copied straight from single bytes of the reply, so they keep any value
     * from -128 to 127.
     */
    private byte diffSuccessFlag;
    private int diffTime;
    private int drivingCount;
    /**
     * Taken from a 24-byte field and trimmed, so it can be shorter than 24 characters.
     */
    private String tripInitSessionId;
    private byte usedFavoriteRouteFlag;
    private byte usedFavoriteRouteSaveFlag;

    public int getAnalysisPeriod() {
        return analysisPeriod;
    }

    public int getDiffDistance() {
        return diffDistance;
    }

    public int getDiffFare() {
        return diffFare;
    }

    public byte getDiffSuccessFlag() {
        return diffSuccessFlag;
    }

    public int getDiffTime() {
        return diffTime;
    }

    public int getDrivingCount() {
        return drivingCount;
    }

    public String getTripInitSessionId() {
        return tripInitSessionId;
    }

    public byte getUsedFavoriteRouteFlag() {
        return usedFavoriteRouteFlag;
    }

    public byte getUsedFavoriteRouteSaveFlag() {
        return usedFavoriteRouteSaveFlag;
    }

    public void setAnalysisPeriod(int analysisPeriod) {
        this.analysisPeriod = analysisPeriod;
    }

    public void setDiffDistance(int diffDistance) {
        this.diffDistance = diffDistance;
    }

    public void setDiffFare(int diffFare) {
        this.diffFare = diffFare;
    }

    public void setDiffSuccessFlag(byte diffSuccessFlag) {
        this.diffSuccessFlag = diffSuccessFlag;
    }

    public void setDiffTime(int diffTime) {
        this.diffTime = diffTime;
    }

    public void setDrivingCount(int drivingCount) {
        this.drivingCount = drivingCount;
    }

    public void setTripInitSessionId(String tripInitSessionId) {
        this.tripInitSessionId = tripInitSessionId;
    }

    public void setUsedFavoriteRouteFlag(byte usedFavoriteRouteFlag) {
        this.usedFavoriteRouteFlag = usedFavoriteRouteFlag;
    }

    public void setUsedFavoriteRouteSaveFlag(byte usedFavoriteRouteSaveFlag) {
        this.usedFavoriteRouteSaveFlag = usedFavoriteRouteSaveFlag;
    }
}
