/*
 * Hooks to send map-matched feedback with route-guidance data, and to test a Location with
 * isDrGPS.
 */
package com.skt.tmap.engine.navigation;

import android.location.Location;

import com.skt.tmap.engine.navigation.data.RGData;

public interface AutomotiveDataInterface {
    void sendMapMatchedFeedback(Location location, RGData rgdata, int type);

    boolean isDrGPS(Location loc);
}
