/*
 * Styling hook that sets up a marker for a cluster item.
 */
package app.mapmarker;

import com.naver.maps.map.overlay.Marker;

public interface ClusterStyle {

    /**
     * May receive a marker reused from another item, so every property it depends on must be set.
     */
    void apply(ClusterItem item, Marker marker);
}
