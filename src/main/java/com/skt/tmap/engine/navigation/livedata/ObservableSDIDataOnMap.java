/*
 * Immutable holder of one SDI marker for the map: its type code, map position and speed limit, all
 * fixed at construction without checks.
 */
package com.skt.tmap.engine.navigation.livedata;

import com.skt.tmap.engine.navigation.route.data.MapPoint;

public final class ObservableSDIDataOnMap {
    private final int sdiType;
    private final MapPoint mapPoint;
    private final int speedLimit;

    public ObservableSDIDataOnMap(int sdiType, MapPoint mapPoint, int speedLimit) {
        this.sdiType = sdiType;
        this.mapPoint = mapPoint;
        this.speedLimit = speedLimit;
    }

    public int getSdiType() {
        return sdiType;
    }

    public MapPoint getMapPoint() {
        return mapPoint;
    }

    public int getSpeedLimit() {
        return speedLimit;
    }
}
