// Stand-in for the VSM map engine's map-matching renderer (vendor code, not rebuilt): nothing calls into it.
package com.skt.tmap.vsm.map;

public class VSMMMRenderer {
    private final MapEngine engine;

    public VSMMMRenderer(MapEngine engine) {
        this.engine = engine;
    }
}
