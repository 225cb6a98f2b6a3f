// Stand-in for the VSM map engine's screen engine (vendor code, not rebuilt): nothing calls into it.
package com.skt.tmap.vsm.screen;

import com.skt.tmap.vsm.map.NaviMapEngine;

public class ScreenEngine {
    private final NaviMapEngine engine;

    public ScreenEngine(NaviMapEngine engine) {
        this.engine = engine;
    }
}
