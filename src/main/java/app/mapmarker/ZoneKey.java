/*
 * Key of a clustered point, equal to another only when both the id and the position match.
 */
package app.mapmarker;

import com.naver.maps.geometry.LatLng;

/**
 * Identifies one point added to the clusterer: a caller's id and the point's position.
 */
public final class ZoneKey {

    private final Object id;
    private final LatLng position;

    public ZoneKey(Object id, LatLng position) {
        this.id = id;
        this.position = position;
    }

    public Object getId() {
        return id;
    }

    public LatLng getPosition() {
        return position;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ZoneKey)) {
            return false;
        }
        ZoneKey other = (ZoneKey) o;
        // Both fields must be non-null. The same id at another position is a different key, so add
        // keeps both points.
        return id.equals(other.id) && position.equals(other.position);
    }

    @Override
    public int hashCode() {
        return id.hashCode() * 31 + position.hashCode();
    }
}
