/*
 * Takes a snapshot of turn-by-turn guidance from one guidance frame: remaining totals, the current
 * road and link, the current and next guide point, an optional point name, and whether to show a
 * toll fee. All values are computed in the constructor, and the setters only overwrite fields
 * afterwards. With null guidance data, or a current turn type that is absent or 0, hasTbtInfo is
 * false and the guide points, point name and toll fields keep their defaults.
 */
package com.skt.tmap.engine.navigation.livedata;

import com.skt.tmap.engine.navigation.data.RGData;
import com.skt.tmap.engine.navigation.data.TBTInfo;

public final class ObservableTBTData {
    /**
     * Distance limit for showing the toll fee, compared with the current guide point's nTBTDist.
     */
    public static final int TOLL_FEE_SHOW_DISTANCE = 1000;
    private boolean isRoadHighWay;
    private int remainTotalTimeInSecond;
    private int remainTotalDistance;
    private boolean hasTbtInfo;
    private TBTInfo firstTBTInfo;
    private TBTInfo secondTBTInfo;
    private String pointName;
    private int tollFee;

    private String currentRoadName = "";
    private int currentLinkIndex;

    /**
     * 유료구간 가격 표시 필요여부.
     */
    private boolean showTollFee;

    public ObservableTBTData(RGData rgData, String pointName) {


        if (rgData != null) {
            isRoadHighWay = rgData.isHighway();
            remainTotalDistance = rgData.nTotalDist;
            remainTotalTimeInSecond = rgData.nTotalTime;
            // The road name is never null after construction: a null from the guidance data
            // becomes empty, and the field also starts empty.
            currentRoadName = rgData.szPosRoadName != null ? rgData.szPosRoadName : "";
            currentLinkIndex = rgData.nLinkIdx;

            // Turn types are boxed so that a missing guide point reads as null rather than 0; both
            // null and 0 mean no turn.
            Integer currentTurnType = (rgData.stGuidePoint != null) ? ((int) rgData.stGuidePoint.nTBTTurnType) : null;
            Integer nextTurnType = (rgData.stGuidePointNext != null) ? ((int) rgData.stGuidePointNext.nTBTTurnType) : null;

            if (currentTurnType == null || currentTurnType == 0) {
                hasTbtInfo = false;
            } else {
                this.pointName = pointName;
                // The fee is shown only within the distance limit, for turn types 153, 154 or 249,
                // and with a positive fee. Example: distance 800, type 154 and fee 1500 show 1500,
                // while distance 1200 hides it and stores 0.
                if (rgData.stGuidePoint.nTBTDist <= TOLL_FEE_SHOW_DISTANCE
                        && (currentTurnType == 153 || currentTurnType == 154 || currentTurnType == 249)
                        && (rgData.stGuidePoint.nTollFee > 0)) {
                    showTollFee = true;
                    tollFee = rgData.stGuidePoint.nTollFee;
                } else {
                    showTollFee = false;
                    tollFee = 0;
                }

                // These two writes change the guide point object inside rgData, which firstTBTInfo
                // then references.
                rgData.stGuidePoint.nExtcVoiceCode = rgData.nExtcVoiceCode;
                rgData.stGuidePoint.hasNvx = rgData.bHasNVX;
                firstTBTInfo = rgData.stGuidePoint;
                // The second guide point is kept only when its turn type is nonzero; otherwise
                // secondTBTInfo stays null.
                if (nextTurnType != null && (!(nextTurnType == 0))) {
                    secondTBTInfo = rgData.stGuidePointNext;
                }
                hasTbtInfo = true;
            }
        } else {
            hasTbtInfo = false;
        }
    }

    public int getRemainTotalDistance() {
        return remainTotalDistance;
    }

    public int getRemainTotalTimeInSecond() {
        return remainTotalTimeInSecond;
    }

    public boolean isRoadHighWay() {
        return isRoadHighWay;
    }

    public String getCurrentRoadName() {
        return currentRoadName;
    }

    public void setCurrentRoadName(String roadName) {
        currentRoadName = roadName;
    }

    public boolean getHasTbtInfo() {
        return hasTbtInfo;
    }

    public TBTInfo getFirstTBTInfo() {
        return firstTBTInfo;
    }

    public TBTInfo getSecondTBTInfo() {
        return secondTBTInfo;
    }

    public int getCurrentLinkIndex() {
        return currentLinkIndex;
    }

    public String getPointName() {
        return pointName;
    }

    public boolean getShowTollFee() {
        return showTollFee;
    }

    public int getTollFee() {
        return tollFee;
    }

    public void setHasTbtInfo(boolean hasTbtInfo) {
        this.hasTbtInfo = hasTbtInfo;
    }

    public void setFirstTBTInfo(TBTInfo firstTBTInfo) {
        this.firstTBTInfo = firstTBTInfo;
    }

    public void setSecondTBTInfo(TBTInfo secondTBTInfo) {
        this.secondTBTInfo = secondTBTInfo;
    }

    public void setCurrentLinkIndex(int currentLinkIndex) {
        this.currentLinkIndex = currentLinkIndex;
    }

    public void setPointName(String pointName) {
        this.pointName = pointName;
    }

    public void setShowTollFee(boolean showTollFee) {
        this.showTollFee = showTollFee;
    }

    public void setTollFee(int tollFee) {
        this.tollFee = tollFee;
    }

    public void setRemainTotalDistance(int remainTotalDistance) {
        this.remainTotalDistance = remainTotalDistance;
    }

    public void setRemainTotalTimeInSecond(int remainTotalTimeInSecond) {
        this.remainTotalTimeInSecond = remainTotalTimeInSecond;
    }

    public void setRoadHighWay(boolean roadHighWay) {
        isRoadHighWay = roadHighWay;
    }
}
