/*
 * Static entry point that forwards every message unchanged to TmapNavigationLog.log; no instances
 * can be made.
 */
package com.skt.tmap.engine.navigation.location;

import com.skt.tmap.engine.navigation.util.TmapNavigationLog;

/**
 * Debug log of the GPS provider and the satellite status listeners.
 */
public final class GpsLog {
    private GpsLog() {
    }

    public static void log(String message) {
        TmapNavigationLog.log(message);
    }
}
