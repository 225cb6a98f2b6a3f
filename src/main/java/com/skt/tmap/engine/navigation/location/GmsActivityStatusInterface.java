/*
 * Contract for an activity-recognition source: initStatusListener takes a Context, the request and
 * remove calls start and stop updates, and getActivityType returns an int code.
 */
package com.skt.tmap.engine.navigation.location;

import android.content.Context;

/**
 * Activity recognition source handed in through TmapLocationManager.InitParam. Activity codes
 * follow Play services' DetectedActivity (4 = unknown).
 */
public interface GmsActivityStatusInterface {
    int getActivityType();

    void requestActivityUpdate();

    void removeActivityUpdate();

    void initStatusListener(Context context);
}
