/*
 * Marks a run of indices from startIndex to endIndex that share one traffic status. mergeWith
 * joins contiguous runs with the same status by moving endIndex. Because endIndex is mutable and
 * part of equals and hashCode, merging changes a segment's hash, so a segment should not be merged
 * while it sits in a hash-based collection.
 */
package app.navigation;

import com.skt.tmap.engine.navigation.livedata.ObservableRouteProgressData;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class TrafficSegment {

    public final int startIndex;
    public int endIndex;
    public final ObservableRouteProgressData.TrafficStatus status;

    public TrafficSegment() {
        // Mask 7 sets all three bits, giving start and end 0 and a null status.
        this(0, 0, null, 7, null);
    }

    public TrafficSegment(int startIndex, int endIndex, ObservableRouteProgressData.TrafficStatus status) {
        this.startIndex = startIndex;
        this.endIndex = endIndex;
        this.status = status;
    }

    // Extends this segment when the other one continues it with the same status.
    public final boolean mergeWith(TrafficSegment another) {
        // Requires a non-null argument. The argument must begin exactly where this segment ends
        // and carry the identical status. For example, (0~5) merged with (5~9) of the same status
        // becomes (0~9) and returns true, while (0~5) with (6~9) returns false.
        if (this.endIndex != another.startIndex || this.status != another.status) {
            return false;
        }
        // Only this segment changes; the argument is left as it was and can be dropped by the
        // caller.
        this.endIndex = another.endIndex;
        return true;
    }


    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TrafficSegment)) {
            return false;
        }
        TrafficSegment trafficSegment = (TrafficSegment) obj;
        if (this.startIndex != trafficSegment.startIndex) {
            return false;
        }
        if (this.endIndex != trafficSegment.endIndex) {
            return false;
        }
        return this.status == trafficSegment.status;
    }


    public final int hashCode() {
        int result = Integer.hashCode(this.startIndex) * 31;
        result = (Integer.hashCode(this.endIndex) + result) * 31;
        ObservableRouteProgressData.TrafficStatus trafficStatus = this.status;
        return result + (trafficStatus == null ? 0 : trafficStatus.hashCode());
    }


    public final String toString() {
        return "idx(" + this.startIndex + "~" + this.endIndex + ")," + this.status;
    }

    // Uses the default value for every argument whose bit is set in mask.
    public TrafficSegment(int startIndex, int endIndex, ObservableRouteProgressData.TrafficStatus status, int mask, DefaultConstructorMarker marker) {
        // Bits 1 and 2 zero the indices and bit 4 nulls the status before the fields are assigned.
        startIndex = (mask & 1) != 0 ? 0 : startIndex;
        endIndex = (mask & 2) != 0 ? 0 : endIndex;
        status = (mask & 4) != 0 ? null : status;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
        this.status = status;
    }
}
