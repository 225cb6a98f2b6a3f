/*
 * Lists selectable map view kinds, each carrying a fixed display name returned by getMapViewName.
 */
package com.skt.tmap.engine.navigation;

/*
 * 맵뷰 타입 선언
 *
 */
public enum MapViewType {
    VSM("Tmap mapView"),
    GLM("Google mapView")
    ;

    private final String mapViewName;

    MapViewType(String mapViewName) {
        this.mapViewName = mapViewName;
    }

    public final String getMapViewName() {
        return this.mapViewName;
    }
}
