/*
 * Holds one map engine reference, assigned once in the constructor.
 */
package app.mapview;

import com.skt.tmap.vsm.map.MapEngine;

public final class MapEngineHolder {
    public final MapEngine mapEngine;

    public MapEngineHolder(MapEngine mapEngine) {
        this.mapEngine = mapEngine;
    }
}
