/*
 * Immutable description of one piece of a route: distance, time, road and fare type codes, its
 * coordinate list and its traffic segments. Equality and hashing cover all six fields, and the
 * lists are compared element by element through Coordinate and TrafficSegment equality. The
 * no-argument constructor goes through the mask constructor to default every field.
 */
package app.navigation;

import java.util.List;
import java.util.Objects;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class RouteSection {

    public final int distance;
    public final int time;
    public final int roadType;
    public final int fareType;
    /**
     * The lists are stored by reference, so the final fields fix which list is held but not its
     * contents.
     */
    public final List<Coordinate> coordinates;
    public final List<TrafficSegment> trafficSegments;

    public RouteSection() {
        // Mask 63 sets all six bits, so every field becomes zero or null regardless of the
        // arguments passed.
        this(0, 0, 0, 0, null, null, 63, null);
    }

    public RouteSection(int distance, int time, int roadType, int fareType, List<Coordinate> coordinates, List<TrafficSegment> trafficSegments) {
        this.distance = distance;
        this.time = time;
        this.roadType = roadType;
        this.fareType = fareType;
        this.coordinates = coordinates;
        this.trafficSegments = trafficSegments;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RouteSection)) {
            return false;
        }
        RouteSection routeSection = (RouteSection) obj;
        if (this.distance != routeSection.distance) {
            return false;
        }
        if (this.time != routeSection.time) {
            return false;
        }
        if (this.roadType != routeSection.roadType) {
            return false;
        }
        if (this.fareType != routeSection.fareType) {
            return false;
        }
        if (!Objects.equals(this.coordinates, routeSection.coordinates)) {
            return false;
        }
        return Objects.equals(this.trafficSegments, routeSection.trafficSegments);
    }

    public final int hashCode() {
        int result = Integer.hashCode(this.distance) * 31;
        result = (Integer.hashCode(this.time) + result) * 31;
        result = (Integer.hashCode(this.roadType) + result) * 31;
        result = (Integer.hashCode(this.fareType) + result) * 31;
        List<Coordinate> list = this.coordinates;
        // A null list adds 0, so a null list and an empty list can produce different hashes but
        // are never equal.
        result = (result + (list == null ? 0 : list.hashCode())) * 31;
        List<TrafficSegment> segments = this.trafficSegments;
        return result + (segments != null ? segments.hashCode() : 0);
    }

    public final String toString() {
        // Omits road type, fare type and traffic segments, so two sections with different values
        // can print the same.
        return "dist:" + this.distance + ",time:" + this.time + ",coords:" + this.coordinates;
    }

    // Uses the default value for every argument whose bit is set in mask.
    public RouteSection(int distance, int time, int roadType, int fareType, List coordinates, List trafficSegments, int mask, DefaultConstructorMarker marker) {
        // Bits 1, 2, 4 and 8 zero the four integers, and bits 16 and 32 null the two lists. For
        // example, mask 48 keeps the numbers and drops both lists.
        coordinates = (mask & 16) != 0 ? null : coordinates;
        trafficSegments = (mask & 32) != 0 ? null : trafficSegments;
        this.distance = (mask & 1) != 0 ? 0 : distance;
        this.time = (mask & 2) != 0 ? 0 : time;
        this.roadType = (mask & 4) != 0 ? 0 : roadType;
        this.fareType = (mask & 8) != 0 ? 0 : fareType;
        this.coordinates = coordinates;
        this.trafficSegments = trafficSegments;
    }
}
