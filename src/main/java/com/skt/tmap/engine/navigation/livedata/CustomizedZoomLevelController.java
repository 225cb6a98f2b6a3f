/*
 * Wraps ZoomLevelController so a caller can supply its own zoom tables at construction. The three
 * tables must be non-null and are passed to the base setters, together with the starting zoom
 * level, before the object is returned.
 */
package com.skt.tmap.engine.navigation.livedata;

import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class CustomizedZoomLevelController extends ZoomLevelController {
    public CustomizedZoomLevelController(
        int zoom,
        Map<AutoZoomType, float[]> zoomForAlternative,
        Map<AutoZoomType, float[]> zoomBySpeed,
        float[] zoomByTurn
    ) {
        super();
        Intrinsics.checkNotNullParameter(zoomForAlternative, "zoomForAlternative");
        Intrinsics.checkNotNullParameter(zoomBySpeed, "zoomBySpeed");
        Intrinsics.checkNotNullParameter(zoomByTurn, "zoomByTurn");
        this.setZoomLevel(zoom);
        this.setZOOM_LEVEL_FOR_ALTERNATIVE_ROUTE(zoomForAlternative);
        this.setZOOM_LEVEL_BY_SPEED(zoomBySpeed);
        this.setZOOM_LEVEL_BY_TURN(zoomByTurn);
    }
}
