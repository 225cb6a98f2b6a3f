/*
 * Adapts legacy GpsStatus.Listener events to the owning GpsStatusListener. On each event it
 * re-reads the current GpsStatus from LocationManager and calls the matching owner method. For
 * satellite updates it first counts every satellite and those used in the fix, then hands both
 * numbers on.
 */
package com.skt.tmap.engine.navigation.location;

import android.content.Context;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.LocationManager;

class GpsStatusChangeListener implements GpsStatus.Listener {
    final GpsStatusListener owner;

    GpsStatusChangeListener(GpsStatusListener owner) {
        this.owner = owner;
    }

    private GpsStatus getCurrentGpsStatus() {
        // Reads the owner's context, so owner.initStatusListener must have run first; without
        // permission or a LocationManager the event is dropped.
        if (!GpsStatusListener.checkHasLocationPermission(this.owner.context)) return null;

        LocationManager lm = (LocationManager) this.owner.context
                .getSystemService(Context.LOCATION_SERVICE);

        if (lm == null) return null;

        // Passing null makes the platform allocate a new GpsStatus on each call.
        GpsStatus status = lm.getGpsStatus(null);
        return status;
    }

    @Override
    public void onGpsStatusChanged(int event) {
        GpsLog.log("event : " + event);
        GpsStatus status = this.getCurrentGpsStatus();
        if (status == null) return;
        // Events other than these four are logged and otherwise ignored.
        switch (event) {
            case GpsStatus.GPS_EVENT_FIRST_FIX:
                this.owner.onFirstFix(status.getTimeToFirstFix());
                break;
            case GpsStatus.GPS_EVENT_SATELLITE_STATUS:
                // Example: 12 satellites reported, 8 of them with usedInFix true, gives
                // onSatelliteStatusChanged(12, 8).
                int satelliteCount = 0;
                int fixedSatelliteCount = 0;
                for (GpsSatellite sat : status.getSatellites()) {
                    if (sat.usedInFix()) {
                        fixedSatelliteCount++;
                    }
                    satelliteCount++;
                }
                this.owner.onSatelliteStatusChanged(satelliteCount, fixedSatelliteCount);
                break;
            case GpsStatus.GPS_EVENT_STARTED:
                this.owner.onStarted();
                break;
            case GpsStatus.GPS_EVENT_STOPPED:
                this.owner.onStopped();
                break;
        }
    }
}
