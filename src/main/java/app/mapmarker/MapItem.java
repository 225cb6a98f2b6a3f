/*
 * Immutable snapshot of a map entry: id, tag, plane coordinate, geographic position and the zoom
 * range in which it is visible.
 */
package app.mapmarker;

import com.naver.maps.geometry.LatLng;

import geo.Coord;

/**
 * Value equality covers every field, so two snapshots built from the same node state compare
 * equal, and hashCode mixes the same six fields in the same order so that it stays consistent with
 * equals.
 */
public abstract class MapItem {

    private final long id;
    private final Object tag;
    private final Coord coord;
    private final LatLng latLng;
    private final int minZoom;
    private final int maxZoom;

    MapItem(long id, Object tag, Coord coord, LatLng latLng, int minZoom, int maxZoom) {
        this.id = id;
        this.tag = tag;
        this.coord = coord;
        this.latLng = latLng;
        this.minZoom = minZoom;
        this.maxZoom = maxZoom;
    }

    long getId() {
        return id;
    }

    Coord getCoord() {
        return coord;
    }

    public int getMaxZoom() {
        return maxZoom;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public Object getTag() {
        return tag;
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Exact class comparison, not instanceof, means a PointItem never equals a MapItem of
        // another subclass even when all base fields match.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        MapItem item = (MapItem) o;
        if (id != item.id) {
            return false;
        }
        if (minZoom != item.minZoom) {
            return false;
        }
        if (maxZoom != item.maxZoom) {
            return false;
        }
        // The tag alone may be null; coord and latLng are dereferenced below, so they must be
        // non-null.
        if (tag != null ? !tag.equals(item.tag) : item.tag != null) {
            return false;
        }
        if (!coord.equals(item.coord)) {
            return false;
        }
        return latLng.equals(item.latLng);
    }

    public int hashCode() {
        // Standard 31-multiplier fold; the long id is folded to an int by XOR-ing its high and low
        // halves.
        return (((((int) (id ^ (id >>> 32)) * 31 + (tag != null ? tag.hashCode() : 0)) * 31 + coord.hashCode()) * 31
                + latLng.hashCode()) * 31 + minZoom) * 31 + maxZoom;
    }
}
