/*
 * Map item for a single point; its equality also takes its zone key into account.
 */
package app.mapmarker;

import com.naver.maps.geometry.LatLng;

import geo.Coord;

public class PointItem extends MapItem {

    /**
     * Compared in equals and hashCode, so it must be non-null.
     */
    private final ZoneKey group;

    PointItem(long id, Object tag, Coord coord, LatLng latLng, int minZoom, int maxZoom, ZoneKey zone) {
        super(id, tag, coord, latLng, minZoom, maxZoom);
        group = zone;
    }

    public LatLng getLatLng() {
        return super.getLatLng();
    }

    public Object getTag() {
        return super.getTag();
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o != null && getClass() == o.getClass()) {
            // Runs the base comparison first, which already requires the same class and equal id,
            // zooms, tag and positions, before the zone key is checked.
            if (!super.equals(o)) {
                return false;
            }
            PointItem pointItem = (PointItem) o;
            return group.equals(pointItem.group);
        }
        return false;
    }

    public int hashCode() {
        // Extends the base hash with the zone key in the same 31-multiplier style, keeping it
        // consistent with equals.
        return super.hashCode() * 31 + group.hashCode();
    }
}
