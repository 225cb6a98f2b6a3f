/*
 * Marker item for a cluster, whose point count joins MapItem's fields in equality and hashing.
 */
package app.mapmarker;

import com.naver.maps.geometry.LatLng;

import geo.Coord;

/**
 * A cluster as shown on the map: its position, zoom range and how many points it holds.
 */
public class ClusterItem extends MapItem {

    private final int count;

    ClusterItem(long id, Object tag, Coord coord, LatLng latLng, int minZoom, int maxZoom, int count) {
        super(id, tag, coord, latLng, minZoom, maxZoom);
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    /**
     * A changed count makes this a different item, so the Clusterer's binding map treats it as
     * new.
     */
    public boolean equals(Object o) {
        return super.equals(o) && count == ((ClusterItem) o).count;
    }

    public int hashCode() {
        return super.hashCode() * 31 + count;
    }
}
