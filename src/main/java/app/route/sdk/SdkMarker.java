/*
 * Describes a map marker (its points, id, image name and kind) that Gson reads and writes under
 * snake_case keys such as "marker_point" and "marker_type". equals, hashCode and toString all
 * cover the same four fields.
 */
package app.route.sdk;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Objects;

public final class SdkMarker {
    @SerializedName("marker_point")
    private ArrayList<SdkMarkerPoint> markerPoints;
    @SerializedName("marker_id")
    private String markerId;
    @SerializedName("image_name")
    private String imageName;
    @SerializedName("marker_type")
    private MarkerKind markerType;

    /**
     * Gson uses this constructor when it is present, so JSON that has no "marker_type" key leaves
     * the kind as POINT instead of null.
     */
    public SdkMarker() {
        this(null, null, null, MarkerKind.POINT);
    }

    /**
     * Keeps the caller's point list by reference; it is not copied.
     */
    public SdkMarker(ArrayList<SdkMarkerPoint> markerPoints, String markerId, String imageName, MarkerKind markerType) {
        this.markerPoints = markerPoints;
        this.markerId = markerId;
        this.imageName = imageName;
        this.markerType = markerType;
    }

    public final String getImageName() {
        return this.imageName;
    }

    public final String getMarkerId() {
        return this.markerId;
    }

    /**
     * Returns the stored list itself, so edits made through it change this marker.
     */
    public final ArrayList<SdkMarkerPoint> getMarkerPoints() {
        return this.markerPoints;
    }

    public final MarkerKind getMarkerType() {
        return this.markerType;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SdkMarker)) {
            return false;
        }
        SdkMarker sdkMarker = (SdkMarker) o;
        if (!Objects.equals(this.markerPoints, sdkMarker.markerPoints)) {
            return false;
        }
        if (!Objects.equals(this.markerId, sdkMarker.markerId)) {
            return false;
        }
        if (!Objects.equals(this.imageName, sdkMarker.imageName)) {
            return false;
        }
        // Enum constants are singletons, so comparing them with == is enough here and also handles
        // null.
        return this.markerType == sdkMarker.markerType;
    }

    @Override
    public int hashCode() {
        ArrayList<SdkMarkerPoint> points = this.markerPoints;
        int result = (points == null ? 0 : points.hashCode()) * 31;
        String id = this.markerId;
        int result2 = (result + (id == null ? 0 : id.hashCode())) * 31;
        String image = this.imageName;
        // Counts null fields as 0 and combines them with 31, in the same order that equals checks
        // them.
        return ((result2 + (image != null ? image.hashCode() : 0)) * 31) + (this.markerType == null ? 0 : this.markerType.hashCode());
    }

    @Override
    public String toString() {
        // The prefix "UISDKMarker" and the key "markerPoint" differ from the class and field
        // names.
        return "UISDKMarker(markerPoint=" + this.markerPoints + ", markerId=" + this.markerId + ", imageName=" + this.imageName + ", markerType=" + this.markerType + ")";
    }
}
