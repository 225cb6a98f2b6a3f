/*
 * Holds a longitude/latitude pair that has no setters, with value equality and a copy constructor.
 */
package com.skt.tmap.engine.navigation.route.data;

import java.io.Serializable;

/**
 * A longitude/latitude pair (WGS84 degrees, or SK ints held as doubles).
 */
public class MapPoint implements Serializable {
    private double longitude;
    private double latitude;

    public MapPoint(double longitude, double latitude) {
        this.longitude = longitude;
        this.latitude = latitude;
    }

    /**
     * Copies the two coordinates, and a null other throws NullPointerException.
     */
    public MapPoint(MapPoint other) {
        this(other.longitude, other.latitude);
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof MapPoint)) {
            return false;
        }
        MapPoint other = (MapPoint) o;
        // Double.compare makes NaN equal to NaN and 0.0 unequal to -0.0, which matches the
        // Double.hashCode used in hashCode, so points behave as keys in hash collections.
        return Double.compare(longitude, other.longitude) == 0 && Double.compare(latitude, other.latitude) == 0;
    }

    @Override
    public int hashCode() {
        return Double.hashCode(longitude) * 31 + Double.hashCode(latitude);
    }

    @Override
    public String toString() {
        return "MapPoint[" + longitude + ", " + latitude + "]";
    }
}
