/*
 * Source of markers for items and the place they are returned to when no longer shown.
 */
package app.mapmarker;

import com.naver.maps.map.overlay.Marker;

public interface MarkerCache {

    Marker obtain(MapItem item);

    void recycle(MapItem item, Marker marker);
}
