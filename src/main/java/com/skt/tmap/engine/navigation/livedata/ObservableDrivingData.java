/*
 * Gathers statistics for one drive: distance driven, top speed, counts of reroutes and
 * break-aways, and what remains to the destination. The constructor seeds the estimate from the
 * chosen route summary. Each update(RGData) adds the drop in remaining route distance to the
 * distance driven. rerouteComplete() resets the distance baseline so that the jump to a new route
 * is not counted.
 */
package com.skt.tmap.engine.navigation.livedata;

import com.skt.tmap.engine.navigation.data.RGData;
import com.skt.tmap.engine.navigation.data.RouteSummaryInfo;
import com.skt.tmap.engine.navigation.network.ndds.NddsDataType;
import com.skt.tmap.engine.navigation.route.data.WayPoint;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ObservableDrivingData {

    public final static Companion Companion = new Companion((DefaultConstructorMarker)null);

    /**
     * Route-guidance frames whose remaining distance is above 2,000 km are ignored entirely by
     * update().
     */
    private static final int MAX_DISTANCE = 2000000;

    private final WayPoint firstDepartData;
    private final long departureTime;
    private final long estimationTime;
    private final int estimationDistance;
    private int breakAwayCount;
    private int rerouteCount;
    private int totalDrivingDistance;
    private int maxSpeed;
    private int remainTimeToDestinationInSec;
    private int remainDistanceToDestinationInMeter;
    private int lastTotalDistance;
    private final RouteSummaryInfo summaryInfo;

    public ObservableDrivingData(WayPoint firstDepartData, RouteSummaryInfo[] routeSummaryInfoList, int summaryIndex) {
        Intrinsics.checkNotNullParameter(firstDepartData, "firstDepartData");
        Intrinsics.checkNotNullParameter(routeSummaryInfoList, "routeSummaryInfoList");
        this.firstDepartData = firstDepartData;
        this.departureTime = System.currentTimeMillis();
        // An index past the end of the array falls back to the first summary. The array must
        // therefore hold at least one element.
        this.summaryInfo = summaryIndex < routeSummaryInfoList.length ? routeSummaryInfoList[summaryIndex] : routeSummaryInfoList[0];
        // The estimated arrival is an absolute time in epoch milliseconds: the departure time plus
        // the route's total seconds times 1000.
        this.estimationTime = this.departureTime + this.summaryInfo.nTotalTime * 1000;
        this.estimationDistance = this.summaryInfo.nTotalDist;
        this.remainTimeToDestinationInSec = this.summaryInfo.nTotalTime;
        this.remainDistanceToDestinationInMeter = this.estimationDistance;
    }

    public final int getBreakAwayCount() {
        return this.breakAwayCount;
    }

    public final long getDepartureTime() {
        return this.departureTime;
    }

    public final long getDrivingTimeInSeconds() {
        // Integer division truncates, so 1999 ms of driving reports 1 second.
        return (System.currentTimeMillis() - this.departureTime) / (long)1000;
    }

    public final int getEstimationDistance() {
        return this.estimationDistance;
    }

    public final long getEstimationTime() {
        return this.estimationTime;
    }

    public final WayPoint getFirstDepartData() {
        return this.firstDepartData;
    }

    public final int getMaxSpeed() {
        return this.maxSpeed;
    }

    public final int getRemainDistanceToDestinationInMeter() {
        return this.remainDistanceToDestinationInMeter;
    }

    public final int getRemainTimeToDestinationInSec() {
        return this.remainTimeToDestinationInSec;
    }

    public final int getRerouteCount() {
        return this.rerouteCount;
    }

    public final int getTotalDrivingDistance() {
        return this.totalDrivingDistance;
    }

    public final void rerouteComplete(NddsDataType.DestSearchFlag destSearchFlag) {
        Intrinsics.checkNotNullParameter(destSearchFlag, "destSearchFlag");
        // A zero baseline makes the next update() skip accumulation. Without it, the difference
        // between the old and new routes' remaining distances would be added as distance driven.
        this.lastTotalDistance = 0;
        ++this.rerouteCount;
        // Every reroute is counted, but only those caused by leaving the route count as
        // break-aways.
        if (destSearchFlag == NddsDataType.DestSearchFlag.LeaveReSearch) {
            ++this.breakAwayCount;
        }

    }

    public final void setBreakAwayCount(int breakAwayCount) {
        this.breakAwayCount = breakAwayCount;
    }

    public final void setMaxSpeed(int maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    public final void setRemainDistanceToDestinationInMeter(int remainDistanceToDestinationInMeter) {
        this.remainDistanceToDestinationInMeter = remainDistanceToDestinationInMeter;
    }

    public final void setRemainTimeToDestinationInSec(int remainTimeToDestinationInSec) {
        this.remainTimeToDestinationInSec = remainTimeToDestinationInSec;
    }

    public final void setRerouteCount(int rerouteCount) {
        this.rerouteCount = rerouteCount;
    }

    public final void setTotalDrivingDistance(int totalDrivingDistance) {
        this.totalDrivingDistance = totalDrivingDistance;
    }

    public final void update(RGData rgData) {
        Intrinsics.checkNotNullParameter(rgData, "rgData");
        if (rgData.nTotalDist > MAX_DISTANCE) {
            return;
        }

        // Distance driven is the decrease in remaining distance since the previous frame. For
        // example, 5000 m then 4800 m adds 200 m. An increase or no change adds nothing, and so
        // does a frame with a zero baseline or zero remaining distance.
        if (this.lastTotalDistance > 0 && rgData.nTotalDist > 0) {
            int distance = this.lastTotalDistance - rgData.nTotalDist;
            if (distance > 0) {
                this.totalDrivingDistance += distance;
            }
        }

        // Speeds of 300 or more are treated as invalid readings
        if (this.maxSpeed + 1 <= rgData.nPosSpeed && rgData.nPosSpeed < 300) {
            // This keeps the running maximum: the branch runs only when the new speed exceeds the
            // current maximum.
            this.maxSpeed = rgData.nPosSpeed;
        }

        // The baseline is stored even when this frame added nothing, so the next frame measures
        // from here.
        this.lastTotalDistance = rgData.nTotalDist;
        this.remainDistanceToDestinationInMeter = rgData.nTotalDist;
        this.remainTimeToDestinationInSec = rgData.nTotalTime;
    }

    public static final class Companion {
        public final int getMAX_DISTANCE() {
            return MAX_DISTANCE;
        }

        private Companion() {

        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
