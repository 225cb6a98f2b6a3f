package app.route.sdk;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

/** A named point of a host route request; a missing value stays null. */
public final class RoutePoint {
    @SerializedName("name")
    private String name;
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

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof RoutePoint)) {
            return false;
        }
        RoutePoint other = (RoutePoint) o;
        return Objects.equals(name, other.name) && Objects.equals(longitude, other.longitude) && Objects.equals(latitude, other.latitude);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, longitude, latitude);
    }

    @Override
    public String toString() {
        return "RoutePoint(name=" + name + ", longitude=" + longitude + ", latitude=" + latitude + ")";
    }
}
