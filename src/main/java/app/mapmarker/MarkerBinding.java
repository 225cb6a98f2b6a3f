/*
 * Ties one map item to at most one marker taken from the context's marker cache, and lets a custom
 * coordinate override the item's own position. updateMarker attaches, restyles or releases the
 * marker for a given map, and a null map releases it. Position reads go through
 * getCoord/getLatLng, so the override is honoured everywhere.
 */
package app.mapmarker;

import com.naver.maps.geometry.LatLng;
import com.naver.maps.map.NaverMap;
import com.naver.maps.map.overlay.Marker;

class MarkerBinding {

    private final MarkerContext manager;
    private final MapItem item;
    private Marker marker;
    /**
     * Both overrides are set together by setCustomCoord; null means the item's own position is
     * used.
     */
    private geo.Coord customCoord;
    private LatLng customLatLng;

    public MarkerBinding(MarkerContext manager, MapItem item) {
        this.manager = manager;
        this.item = item;
    }

    MapItem getItem() {
        return item;
    }


    void updateMarker(NaverMap map) {
        // A marker showing on a different map, or on any map when map is null, is returned to the
        // cache and detached before anything else so that it is not left on the old map.
        if (marker != null && marker.getMap() != map) {
            manager.markerCache().recycle(item, marker);
            marker.setMap(null);
            marker = null;
        }
        if (marker == null && map != null) {
            // A marker is only obtained when there is a map to show it on.
            marker = manager.markerCache().obtain(item);
        }
        if (marker != null) {
            // The style is chosen by the item's runtime type; any other MapItem subclass is
            // positioned and shown without styling.
            if (item instanceof PointItem) {
                manager.pointStyle().apply((PointItem) item, marker);
            } else if (item instanceof ClusterItem) {
                manager.clusterStyle().apply((ClusterItem) item, marker);
            }
            marker.setPosition(getLatLng());
            marker.setMap(map);
        }
    }

    void setCustomCoord(geo.Coord coord) {
        customCoord = coord;
        // The LatLng is derived once here so that repeated getLatLng calls do not convert again.
        customLatLng = coord == null ? null : coord.toLatLng();
        if (marker != null) {
            marker.setPosition(getLatLng());
        }
    }

    geo.Coord getCoord() {
        return customCoord == null ? item.getCoord() : customCoord;
    }

    LatLng getLatLng() {
        return customLatLng == null ? item.getLatLng() : customLatLng;
    }
}
