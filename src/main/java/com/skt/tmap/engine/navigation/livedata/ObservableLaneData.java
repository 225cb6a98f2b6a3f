/*
 * Captures the lane guidance from one guidance frame and decides whether to show the lane panel
 * and the hi-pass lane panel. Lane arrays are kept as the same references from RGData. Each lane's
 * extra attributes are bit flags from LaneEtcInfo. The Companion helpers test a flag on a single
 * value or on one element of an array.
 */
package com.skt.tmap.engine.navigation.livedata;

import com.skt.tmap.engine.navigation.data.RGData;
import com.skt.tmap.engine.navigation.data.TBTInfo;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ObservableLaneData {

    public final static Companion Companion = new Companion((DefaultConstructorMarker)null);

    /**
     * The constructor uses the values 1000 and 300 as literals rather than these constants.
     */
    public static final int LIMIT_LANE_AREA_DISTANCE = 1000;
    public static final int LIMIT_LANE_AREA_NORMAL_ROAD_DISTANCE = 300;
    private final int laneCount;
    private final int currentLane;
    private final int laneDistance;
    private final int turnCode;
    private final int[] laneTurnInfo;
    private final int[] laneEtcInfo;
    private final int[] laneAvailableInfo;
    private final boolean showLane;
    private final int hiPassLaneCount;
    private final int[] hiPassLaneInfo;
    private final boolean showHiPassLane;
    private int extcVoiceCode;

    public ObservableLaneData(RGData rgData) {
        Intrinsics.checkNotNullParameter(rgData, "rgData");
        this.laneCount = rgData.nLaneCount;
        this.currentLane = rgData.nCurrentLane;
        this.laneDistance = rgData.nLaneDist;
        this.turnCode = rgData.nLaneTurnCode;
        this.laneTurnInfo = rgData.nLaneTurnInfo;
        this.laneEtcInfo = rgData.nLaneEtcInfo;
        this.laneAvailableInfo = rgData.nLaneAvailable;
        boolean laneVisible = true;
        label37: {
            // Lanes are shown only when lane data is present and the lane point is 1 to 1000 m
            // ahead. On roads with a category below 2, that is enough.
            if (!(rgData.bLane && this.laneDistance > 0 && this.laneDistance <= 1000)) {
                laneVisible = false;
                break label37;
            }

            // For category 2 and above, lanes stay visible if the lane point is within 300 m, or
            // if the guide point is no farther than the lane point. A missing guide point counts
            // as 0 m and so also keeps them visible. For example, a lane point 500 m ahead with a
            // guide point 800 m ahead hides the lanes. The same guide point with the lane point
            // 250 m ahead shows them.
            if (rgData.roadcate >= 2) {
                TBTInfo guidePoint = rgData.stGuidePoint;
                if ((guidePoint != null ? guidePoint.nTBTDist : 0) > this.laneDistance && this.laneDistance <= 300) {
                    break label37;
                }
            }

            if (rgData.roadcate >= 2) {
                TBTInfo guidePoint = rgData.stGuidePoint;
                if ((guidePoint != null ? guidePoint.nTBTDist : 0) <= this.laneDistance) {
                    break label37;
                }
            }

            // This is reached only when neither exception above applied, so for category 2 and
            // above the lanes are hidden.
            if (rgData.roadcate >= 2) {
                laneVisible = false;
            }
        }

        this.showLane = laneVisible;
        this.hiPassLaneCount = rgData.nHiPassLaneCount;
        this.hiPassLaneInfo = rgData.nHiPassArry;
        boolean hiPassVisible = true;
        label31: {
            // Hi-pass lanes are shown when the count is positive, the array exists, and the guide
            // point is at most 2000 m away. A missing guide point counts as 0 m and shows them.
            if (this.hiPassLaneCount > 0 && this.hiPassLaneInfo != null) {
                TBTInfo guidePoint = rgData.stGuidePoint;
                if ((guidePoint != null ? guidePoint.nTBTDist : 0) <= 2000) {
                    break label31;
                }
            }

            hiPassVisible = false;
        }

        this.showHiPassLane = hiPassVisible;
        this.extcVoiceCode = rgData.nExtcVoiceCode;
    }

    public static final boolean hasLaneEtcInfo(int value, LaneEtcInfo type) {
        return Companion.hasLaneEtcInfo(value, type);
    }

    public static final boolean hasLaneEtcInfo(int[] laneInfo, int idx, LaneEtcInfo laneEtcInfo) {
        return Companion.hasLaneEtcInfo(laneInfo, idx, laneEtcInfo);
    }

    public final int getCurrentLane() {
        return this.currentLane;
    }

    public final int getExtcVoiceCode() {
        return this.extcVoiceCode;
    }

    public final int getHiPassLaneCount() {
        return this.hiPassLaneCount;
    }

    public final int[] getHiPassLaneInfo() {
        return this.hiPassLaneInfo;
    }

    public final int[] getLaneAvailableInfo() {
        return this.laneAvailableInfo;
    }

    public final int getLaneCount() {
        return this.laneCount;
    }

    public final int getLaneDistance() {
        return this.laneDistance;
    }

    public final int[] getLaneEtcInfo() {
        return this.laneEtcInfo;
    }

    public final int[] getLaneTurnInfo() {
        return this.laneTurnInfo;
    }

    public final boolean getShowHiPassLane() {
        return this.showHiPassLane;
    }

    public final boolean getShowLane() {
        return this.showLane;
    }

    public final int getTurnCode() {
        return this.turnCode;
    }

    public final void setExtcVoiceCode(int extcVoiceCode) {
        this.extcVoiceCode = extcVoiceCode;
    }

    public static final class Companion {
        public final boolean hasLaneEtcInfo(int value, LaneEtcInfo type) {
            Intrinsics.checkNotNullParameter(type, "type");
            // This tests a bit mask. For example, a value of 65 matches LEFT_POCKET (1) and
            // BUS_ONLY (64). NONE has value 0, so it never matches.
            return (value & type.getTypeValue()) != 0;
        }

        public final boolean hasLaneEtcInfo(int[] laneInfo, int idx, LaneEtcInfo laneEtcInfo) {
            Intrinsics.checkNotNullParameter(laneEtcInfo, "type");
            boolean result;
            // A null array or an index past its end gives false instead of throwing.
            if (laneInfo == null || laneInfo.length <= idx) {
                result = false;
            } else {
                result = hasLaneEtcInfo(laneInfo[idx], laneEtcInfo);
            }

            return result;
        }

        private Companion() {

        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    /**
     * Each constant is a distinct power of two, so one int can carry several attributes at once.
     */
    public static enum LaneEtcInfo {
        NONE(0),
        LEFT_POCKET(1),
        RIGHT_POCKET(2),
        OVERPASS(4),
        UNDERPASS(8),
        ROUNDABOUT(16),
        P_TURN(32),
        BUS_ONLY(64),
        SUGGESTED_LANE(128);

        private int typeValue;

        private LaneEtcInfo(int typeValue) {
            this.typeValue = typeValue;
        }

        public final int getTypeValue() {
            return this.typeValue;
        }

        public final void setTypeValue(int typeValue) {
            this.typeValue = typeValue;
        }
    }
}
