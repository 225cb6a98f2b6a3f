/*
 * Plain holder that Gson fills by reflection into its private fields.
 */
package app.route.sdk;

import com.google.gson.annotations.SerializedName;

/**
 * A point of a host route request (read by Gson); absent values stay null.
 */
public final class RoutePoint {
    @SerializedName("name")
    private String name;
    /**
     * Boxed Double, so a missing coordinate reads as null, not 0.0.
     */
    @SerializedName("longitude")
    private Double longitude;
    @SerializedName("latitude")
    private Double latitude;

    public String getName() {
        return name;
    }

    public Double getLongitude() {
        return longitude;
    }

    public Double getLatitude() {
        return latitude;
    }
}
