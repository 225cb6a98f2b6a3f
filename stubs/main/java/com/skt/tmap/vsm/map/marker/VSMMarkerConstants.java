// Stand-in for the VSM map engine's marker constants (vendor code, not rebuilt).
package com.skt.tmap.vsm.map.marker;

public final class VSMMarkerConstants {
    private VSMMarkerConstants() {
    }

    public static float markerClamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }
}
