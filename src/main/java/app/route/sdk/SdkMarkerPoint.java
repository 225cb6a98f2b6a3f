/*
 * Holds one latitude and longitude pair for a marker, read by Gson from the "latitude" and
 * "longitude" keys.
 */
package app.route.sdk;

import com.google.gson.annotations.SerializedName;

public final class SdkMarkerPoint {
    @SerializedName("latitude")
    private double latitude;
    @SerializedName("longitude")
    private double longitude;

    /**
     * Missing keys in the JSON leave both coordinates at 0.0.
     */
    public SdkMarkerPoint() {
        this(0.0d, 0.0d);
    }

    /**
     * Takes latitude first, the reverse of the longitude-first order MapPoint uses in
     * RouteRequest's parser.
     */
    public SdkMarkerPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public final double getLatitude() {
        return this.latitude;
    }

    public final double getLongitude() {
        return this.longitude;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SdkMarkerPoint)) {
            return false;
        }
        SdkMarkerPoint sdkMarkerPoint = (SdkMarkerPoint) o;
        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, which keeps
        // equals consistent with Double.hashCode.
        if (Double.compare(this.latitude, sdkMarkerPoint.latitude) != 0) {
            return false;
        }
        return Double.compare(this.longitude, sdkMarkerPoint.longitude) == 0;
    }

    @Override
    public int hashCode() {
        return (Double.hashCode(this.latitude) * 31) + Double.hashCode(this.longitude);
    }

    @Override
    public String toString() {
        return "UISDKMarkerPoint(latitude=" + this.latitude + ", longitude=" + this.longitude + ")";
    }
}
