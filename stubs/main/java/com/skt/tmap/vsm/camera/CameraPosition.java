// Stand-in for the VSM map engine's camera position (vendor code, not rebuilt).
package com.skt.tmap.vsm.camera;

import com.skt.tmap.vsm.data.VSMMapPoint;

public class CameraPosition {
    public VSMMapPoint target;
    public double zoom;
    public float tilt;
    public float bearing;

    public CameraPosition(VSMMapPoint target, double zoom, float tilt, float bearing) {
        this.target = target;
        this.zoom = zoom;
        this.tilt = tilt;
        this.bearing = bearing;
    }
}
