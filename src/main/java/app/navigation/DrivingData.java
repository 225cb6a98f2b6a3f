/*
 * Mutable holder for one drive's live state: start, current address, destination, road name, and
 * remaining and total distance and time. Callers update it field by field through the setters. It
 * compares by value, so two snapshots with the same contents are equal. The no-argument
 * constructor fills every string with an empty string, so a new instance can be hashed before any
 * setter runs.
 */
package app.navigation;

import java.util.Objects;

public final class DrivingData {

    /**
     * Has no getter or setter here; it is set only through the constructor or by writing the field
     * directly.
     */
    public String start;
    public String address;
    public String destination;
    public String destinationPoiId;
    public String roadName;
    public int remainDistance;
    public int remainTime;
    public int totalDistance;

    public DrivingData() {
        this("", "", "", "", "", 0, 0, 0);
    }

    public DrivingData(String start, String address, String destination,
                       String destinationPoiId, String roadName,
                       int remainDistance, int remainTime, int totalDistance) {
        this.start = start;
        this.address = address;
        this.destination = destination;
        this.destinationPoiId = destinationPoiId;
        this.roadName = roadName;
        this.remainDistance = remainDistance;
        this.remainTime = remainTime;
        this.totalDistance = totalDistance;
    }

    public final String getDestination() { return destination; }
    public final int getRemainDistance() { return remainDistance; }

    public final void setRemainDistance(int v) { remainDistance = v; }
    public final void setRemainTime(int v) { remainTime = v; }
    public final void setRoadName(String v) { roadName = v; }
    public final void setTotalDistance(int v) { totalDistance = v; }
    public final void setAddress(String v) { address = v; }
    public final void setDestination(String v) { destination = v; }
    public final void setDestinationPoiId(String v) { destinationPoiId = v; }

    public final int getRemainTime() { return remainTime; }
    public final String getRoadName() { return roadName; }
    public final String getAddress() { return address; }

    /**
     * Strings are compared null-tolerantly with Objects.equals, and the integers by plain value.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DrivingData)) {
            return false;
        }
        DrivingData other = (DrivingData) obj;
        if (!Objects.equals(start, other.start)) {
            return false;
        }
        if (!Objects.equals(address, other.address)) {
            return false;
        }
        if (!Objects.equals(destination, other.destination)) {
            return false;
        }
        if (!Objects.equals(destinationPoiId, other.destinationPoiId)) {
            return false;
        }
        if (!Objects.equals(roadName, other.roadName)) {
            return false;
        }
        if (remainDistance != other.remainDistance) {
            return false;
        }
        if (remainTime != other.remainTime) {
            return false;
        }
        return totalDistance == other.totalDistance;
    }

    @Override
    public int hashCode() {
        // Calls hashCode on each string field directly, so those fields must be non-null when
        // hashing.
        int result = start.hashCode() * 31;
        // At each step the running value gains the next field's hash and is then multiplied by 31.
        // This gives totalDistance weight 1, remainTime 31 and remainDistance 961, and large sums
        // wrap around in int arithmetic.
        result = (address.hashCode() + result) * 31;
        result = (destination.hashCode() + result) * 31;
        result = (destinationPoiId.hashCode() + result) * 31;
        result = (roadName.hashCode() + result) * 31;
        result = (Integer.hashCode(remainDistance) + result) * 31;
        result = (Integer.hashCode(remainTime) + result) * 31;
        return Integer.hashCode(totalDistance) + result;
    }

    @Override
    public String toString() {
        return "DrivingData(start=" + start + ", address=" + address + ", destination=" + destination
                + ", destinationPoiId=" + destinationPoiId + ", roadName=" + roadName
                + ", remainDistance=" + remainDistance + ", remainTime=" + remainTime
                + ", totalDistance=" + totalDistance + ")";
    }
}
