/*
 * Tracks the latest vehicle location and GPS health for display. update() copies the incoming
 * Location and replaces its coordinates and bearing with the map-matched point when one is
 * present. In a shaded area it also moves the location manager's current position to that point. A
 * no-signal flag is raised only after bad or absent GPS has lasted at least 15 seconds.
 */
package com.skt.tmap.engine.navigation.livedata;

import android.location.Location;

import com.skt.tmap.engine.navigation.data.RGData;
import com.skt.tmap.engine.navigation.location.TmapLocationManager;

import kotlin.jvm.internal.Intrinsics;

public final class ObservableLocationData {
    private Location location;
    private int speedInKmPerHour;
    private boolean isShadeArea;
    private boolean noLocationSignal;
    private GpsStatus gpsStat;
    private long lastLocationReceiveTime;
    private final int NO_GPS_TIME_IN_MILLISECOND;

    public ObservableLocationData() {
        // 15 seconds of NO_SIGNAL or BAD status must pass before noLocationSignal turns true.
        NO_GPS_TIME_IN_MILLISECOND = 15000;
        noLocationSignal = true;
        gpsStat = GpsStatus.NO_SIGNAL;
        // Construction time counts as the last good fix, so a new instance starts flagged as
        // having no signal but only re-flags after the 15 s window.
        lastLocationReceiveTime = System.currentTimeMillis();
    }

    public final GpsStatus getGpsStat() {
        return gpsStat;
    }

    public final Location getLocation() {
        return this.location;
    }

    public final boolean getNoLocationSignal() {
        return this.noLocationSignal;
    }

    public final int getSpeedInKmPerHour() {
        return this.speedInKmPerHour;
    }

    public final boolean isShadeArea() {
        return this.isShadeArea;
    }

    public final void setGpsStat(GpsStatus gpsStat) {
        Intrinsics.checkNotNullParameter(gpsStat, "<set-?>");
        this.gpsStat = gpsStat;
    }

    public final void setLocation(Location location) {
        this.location = location;
    }

    public final void setNoLocationSignal(boolean noLocationSignal) {
        this.noLocationSignal = noLocationSignal;
    }

    public final void setShadeArea(boolean isShadeArea) {
        this.isShadeArea = isShadeArea;
    }

    public final void setSpeedInKmPerHour(int speedInKmPerHour) {
        this.speedInKmPerHour = speedInKmPerHour;
    }

    public final void update(Location location, RGData rgData, GpsStatus gpsStatus, int speedInKmPerHour) {
        Intrinsics.checkNotNullParameter(location, "location");
        Intrinsics.checkNotNullParameter(rgData, "rgData");
        Intrinsics.checkNotNullParameter(gpsStatus, "gpsStatus");
        // A copy is stored, so the coordinate changes below do not alter the caller's Location.
        this.location = new Location(location);
        this.isShadeArea = rgData.eVirtualGps != 0;
        Location newLocation = this.location;
        // The matched point is used only when both latitude and longitude are non-zero. Otherwise
        // the raw location is kept.
        if (rgData.vpPosPointLat != 0.0D && rgData.vpPosPointLon != 0.0D) {
            newLocation.setLatitude(rgData.vpPosPointLat);
            newLocation.setLongitude(rgData.vpPosPointLon);
            newLocation.setBearing((float)rgData.nPosAngle);
            // In a shaded (virtual GPS) area the shared current position follows the matched point
            if (this.isShadeArea) {
                Location currentPosition = TmapLocationManager.getInstance().getCurrentPosition();
                currentPosition.setLatitude(rgData.vpPosPointLat);
                currentPosition.setLongitude(rgData.vpPosPointLon);
                currentPosition.setBearing((float)rgData.nPosAngle);
                currentPosition.setTime(System.currentTimeMillis());
            }
        }

        this.gpsStat = gpsStatus;
        this.speedInKmPerHour = speedInKmPerHour;
        // GOOD, TUNNEL and UNDERPASS all count as a received fix and clear the flag at once. For
        // example, with the last fix at t=0, a BAD status at t=10 s leaves the flag as it was, and
        // BAD at t=16 s sets it.
        if (gpsStatus != GpsStatus.NO_SIGNAL && gpsStatus != GpsStatus.BAD) {
            this.lastLocationReceiveTime = System.currentTimeMillis();
            this.noLocationSignal = false;
        } else if (System.currentTimeMillis() - this.lastLocationReceiveTime >= NO_GPS_TIME_IN_MILLISECOND) {
            this.noLocationSignal = true;
        }

    }

    public static enum GpsStatus {
        NO_SIGNAL,
        BAD,
        GOOD,
        TUNNEL,
        UNDERPASS
    }
}
