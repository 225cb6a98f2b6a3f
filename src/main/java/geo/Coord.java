/*
 * Converts between latitude/longitude and spherical Web Mercator meters, and measures straight
 * distance on that plane. Equality and hashing are exact on both coordinates.
 */
package geo;

import com.naver.maps.geometry.LatLng;

/**
 * A point on the Web Mercator plane, in meters.
 */
public final class Coord {

    private static final double EARTH_RADIUS = 6378137.0;

    public final double x;
    public final double y;

    public Coord(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public static Coord fromLatLng(LatLng latLng) {
        // x is the longitude in radians times the radius; for example, longitude 180 gives about
        // 20037508 m.
        double x = Math.toRadians(latLng.longitude) * EARTH_RADIUS;
        // y = ln(tan(π/4 + φ/2)) × R. Latitude 0 gives 0, and y grows without bound toward the
        // poles, where it becomes infinite.
        double y = Math.log(Math.tan(Math.PI / 4 + Math.toRadians(latLng.latitude) / 2)) * EARTH_RADIUS;
        return new Coord(x, y);
    }

    public LatLng toLatLng() {
        // This is the inverse of fromLatLng, so a round trip returns the same point up to
        // rounding.
        double latitude = Math.toDegrees(2 * Math.atan(Math.exp(y / EARTH_RADIUS)) - Math.PI / 2);
        return new LatLng(latitude, Math.toDegrees(x / EARTH_RADIUS));
    }

    public double distanceTo(Coord other) {
        // This is distance on the plane. Away from the equator it exceeds ground distance by a
        // factor of 1/cos(latitude), for example about 2 at latitude 60.
        return Math.hypot(x - other.x, y - other.y);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Coord)) {
            return false;
        }
        Coord other = (Coord) o;
        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, which matches
        // Double.hashCode.
        return Double.compare(x, other.x) == 0 && Double.compare(y, other.y) == 0;
    }

    @Override
    public int hashCode() {
        return Double.hashCode(x) * 31 + Double.hashCode(y);
    }
}
