/*
 * Immutable longitude/latitude pair with value equality; the constructor takes longitude first,
 * but toString prints latitude first.
 */
package app.navigation;

public final class Coordinate {

    public final double longitude;
    public final double latitude;

    public Coordinate(double longitude, double latitude) {
        this.longitude = longitude;
        this.latitude = latitude;
    }


    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Coordinate)) {
            return false;
        }
        Coordinate coordinate = (Coordinate) obj;
        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, which keeps
        // equals consistent with Double.hashCode.
        return Double.compare(this.longitude, coordinate.longitude) == 0 && Double.compare(this.latitude, coordinate.latitude) == 0;
    }


    public final int hashCode() {
        // Combines the two field hashes as hash(lat) + 31 * hash(lon); int overflow wraps
        // silently.
        return Double.hashCode(this.latitude) + (Double.hashCode(this.longitude) * 31);
    }


    public final String toString() {
        return "lat:" + this.latitude + ",lon:" + this.longitude;
    }
}
