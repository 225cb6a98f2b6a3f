// Stand-in for the VSM map engine's camera update (vendor code, not rebuilt): a fixed target position.
package com.skt.tmap.vsm.camera;

import com.skt.tmap.vsm.map.MapEngine;

public class CameraUpdate {
    private final CameraPosition position;

    public CameraUpdate(CameraPosition position) {
        this.position = position;
    }

    public CameraPosition getCameraPosition(MapEngine engine) {
        return position;
    }
}
