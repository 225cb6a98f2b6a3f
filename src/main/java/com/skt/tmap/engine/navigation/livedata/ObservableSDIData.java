/*
 * Turns one guidance frame's SDI data into display flags and speeds, all final and decided in the
 * constructor. The first SDIInfo, or an entry built from the SDI plus fields, drives two switches
 * on its type code. The first switch picks the number and speed styles and the second entry, and
 * the second switch picks sign and caution. The caution result then selects which limit and
 * average speed are shown. The constructor may rewrite rgData and its first SDIInfo, so other
 * readers of that object see the changed values.
 */
package com.skt.tmap.engine.navigation.livedata;

import com.skt.tmap.engine.navigation.data.RGData;
import com.skt.tmap.engine.navigation.data.SDIInfo;

public final class ObservableSDIData {
    private final boolean showSDI;
    private final boolean isSpeedType;
    private final boolean isNumberType;
    private final boolean isCaution;
    private final boolean showSign;
    private final boolean showCautionBackground;
    private final int currentSpeed;
    private final int limitSpeed;
    private final int averageSpeed;
    private final SDIInfo firstSDIInfo;
    private final SDIInfo secondSdiInfo;

    public ObservableSDIData(RGData rgData) {
        // Data is processed when there is a non-empty sdiInfo array or the SDI plus flag is set.
        // Otherwise the else branch clears every flag and keeps only the current speed, which is 0
        // when rgData is null.
        if (rgData != null && ((rgData.sdiInfo != null && !(rgData.sdiInfo.length == 0)) || rgData.bSDIPlus)) {

            // With only SDI plus data, rgData itself is changed: bSDI is set and sdiInfo is
            // replaced by a one-entry array from makeSdiPlusInfo, so the code below finds an entry
            // at index 0 in this case.
            if (!rgData.bSDI && rgData.bSDIPlus) {
                rgData.bSDI = rgData.bSDIPlus;
                rgData.sdiInfo = new SDIInfo[1];
                rgData.sdiInfo[0] = makeSdiPlusInfo(rgData);
            }
            showSDI = rgData.bSDI;

            /**
             * 첫번째 SDIInfo
             */
            SDIInfo firstSDIInfoTmp = rgData.sdiInfo[0];
            // firstSDIInfo is the same object as rgData.sdiInfo[0], so the swap below changes the
            // array entry as well.
            firstSDIInfo = firstSDIInfoTmp;
            int sdiType = firstSDIInfoTmp.nSdiType;
            // The first group sets both the number and speed styles and may yield a second entry.
            // The second group sets neither and has no second entry. Any other code gets the
            // number style only.
            switch (sdiType) {
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                case 7:
                case 8:
                case 75:
                case 76:
                    isNumberType = true;
                    // When the first entry is a block section and SDI plus data exists, a fresh
                    // plus entry trades type, speed limit and distance with the first entry and
                    // takes its bIsChangeableSpeedType, then becomes the second entry. Position
                    // and block fields stay with each object. Example: first 3/80/500 and plus
                    // 8/60/300 (type, limit, distance) end as first 8/60/300 and second 3/80/500.
                    if (firstSDIInfoTmp.bSdiBlockSection && rgData.bSDIPlus) {
                        isSpeedType = true;
                        // SDI Plus 정보와 첫번째 SDIInfo 의 종류, 제한속도, 거리를 서로 바꾼다.
                        SDIInfo sdiInfoTmp = makeSdiPlusInfo(rgData);
                        int type = sdiInfoTmp.nSdiType;
                        int speedLimit = sdiInfoTmp.nSdiSpeedLimit;
                        int dist = sdiInfoTmp.nSdiDist;
                        sdiInfoTmp.bIsChangeableSpeedType = rgData.sdiInfo[0].bIsChangeableSpeedType;
                        sdiInfoTmp.nSdiSpeedLimit = rgData.sdiInfo[0].nSdiSpeedLimit;
                        sdiInfoTmp.nSdiType = rgData.sdiInfo[0].nSdiType;
                        sdiInfoTmp.nSdiDist = rgData.sdiInfo[0].nSdiDist;
                        firstSDIInfoTmp.nSdiSpeedLimit = speedLimit;
                        firstSDIInfoTmp.nSdiType = type;
                        firstSDIInfoTmp.nSdiDist = dist;
                        secondSdiInfo = sdiInfoTmp;
                    } else {
                        isSpeedType = true;
                        // Otherwise the array's second entry is used only when it exists and is
                        // non-null.
                        if (rgData.sdiInfo.length > 1 && rgData.sdiInfo[1] != null) {
                            secondSdiInfo = rgData.sdiInfo[1];
                        } else {
                            secondSdiInfo = null;
                        }
                    }
                    break;
                case 6:
                case 9:
                case 10:
                case 11:
                case 12:
                case 13:
                case 14:
                case 15:
                case 16:
                case 17:
                case 18:
                case 19:
                case 20:
                case 22:
                case 23:
                case 24:
                case 25:
                case 26:
                case 27:
                case 28:
                case 29:
                case 30:
                case 31:
                case 32:
                case 34:
                case 35:
                case 36:
                case 37:
                case 38:
                case 39:
                case 40:
                case 41:
                case 42:
                case 43:
                case 44:
                case 46:
                case 49:
                case 59:
                case 60:
                case 61:
                case 63:
                case 64:
                case 66:
                case 68:
                case 70:
                    isNumberType = false;
                    isSpeedType = false;
                    secondSdiInfo = null;
                    break;
                default:
                    isNumberType = true;
                    isSpeedType = false;
                    secondSdiInfo = null;
            }

            /**
             * 표지 노출 및 주의 여부
             */

            SDIInfo[] sdiInfo = rgData.sdiInfo;
            // This reads the same object again after any swap, so the sign and caution decision
            // follows the swapped-in type; in the example above, type 8 with limit 60 gives
            // caution. Its groups differ from the first switch: 6 and 15 join the caution group,
            // and 72 to 74 show a sign only.
            SDIInfo sdiFirstInfo = sdiInfo[0];
            switch (sdiFirstInfo.nSdiType) {
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                case 6:
                case 7:
                case 8:
                case 15:
                case 75:
                case 76:
                    // Caution in this group needs a nonzero speed limit; with limit 0 the sign is
                    // still shown, but without caution.
                    isCaution = (sdiFirstInfo.nSdiSpeedLimit != 0);
                    showSign = true;
                    break;
                case 9:
                case 10:
                case 11:
                case 12:
                case 13:
                case 14:
                case 16:
                case 17:
                case 18:
                case 19:
                case 20:
                case 22:
                case 23:
                case 24:
                case 25:
                case 26:
                case 27:
                case 28:
                case 29:
                case 30:
                case 31:
                case 32:
                case 34:
                case 35:
                case 36:
                case 37:
                case 38:
                case 39:
                case 40:
                case 41:
                case 42:
                case 43:
                case 44:
                case 46:
                case 49:
                case 59:
                case 60:
                case 61:
                case 63:
                case 64:
                case 66:
                case 68:
                case 70:
                case 72:
                case 73:
                case 74:
                    isCaution = false;
                    showSign = true;
                    break;
                default:
                    isCaution = false;
                    showSign = false;
                    break;
            }

            /**
             *  배경 및 속도
             */
            currentSpeed = rgData.nPosSpeed;

            /**
             * 배경
             */
            if (isCaution && !(rgData.sdiInfo == null || rgData.sdiInfo.length == 0)) {
                showCautionBackground = true;
                SDIInfo info = rgData.sdiInfo[0];
                // Example: a block section with average 72, block speed 80 and an unchanged sign
                // gives average 72 and limit 80. If bIsLimitSpeedSignChanged is true, average is 0
                // and the limit comes from nSdiSpeedLimit.
                if (info.bSdiBlockSection && info.nSdiBlockAverageSpeed > 0 && info.bIsLimitSpeedSignChanged == false) {
                    averageSpeed = info.nSdiBlockAverageSpeed;
                    limitSpeed = info.nSdiBlockSpeed;
                } else {
                    averageSpeed = 0;
                    limitSpeed = info.nSdiSpeedLimit;
                }
            } else {
                // Without caution there is no background, and both speeds are 0 even when the
                // entry carries a limit.
                showCautionBackground = false;
                averageSpeed = 0;
                limitSpeed = 0;
            }
        } else {
            showSDI = false;
            isCaution = false;
            showSign = false;
            isSpeedType = false;
            showCautionBackground = false;
            if (rgData != null) {
                currentSpeed = rgData.nPosSpeed;
            } else {
                currentSpeed = 0;
            }
            limitSpeed = 0;
            averageSpeed = 0;
            firstSDIInfo = null;
            secondSdiInfo = null;
            isNumberType = false;
        }
    }

    public int getAverageSpeed() {
        return averageSpeed;
    }

    public int getCurrentSpeed() {
        return currentSpeed;
    }

    public SDIInfo getFirstSDIInfo() {
        return firstSDIInfo;
    }

    public int getLimitSpeed() {
        return limitSpeed;
    }

    public SDIInfo getSecondSdiInfo() {
        return secondSdiInfo;
    }

    public boolean getShowCautionBackground() {
        return showCautionBackground;
    }

    public boolean isCaution() {
        return isCaution;
    }

    public boolean isNumberType() {
        return isNumberType;
    }

    public boolean getShowSDI() {
        return showSDI;
    }

    public boolean getShowSign() {
        return showSign;
    }

    public boolean isSpeedType() {
        return isSpeedType;
    }

    /**
     * Builds a new SDIInfo from the SDI plus fields of rgData, and each call returns a separate
     * object. Fields not copied here, such as bSdiBlockSection, keep whatever the new object
     * starts with.
     */
    public SDIInfo makeSdiPlusInfo(RGData rgData) {
        SDIInfo sdiInfo = new SDIInfo();
        sdiInfo.nSdiType = rgData.nSdiPlusType;
        sdiInfo.nSdiSpeedLimit = rgData.nSdiPlusSpeedLimit;
        sdiInfo.nSdiDist = rgData.nSdiPlusDist;
        sdiInfo.vpSdiPointLon = rgData.vpSdiPlusPointLon;
        sdiInfo.vpSdiPointLat = rgData.vpSdiPlusPointLat;
        sdiInfo.nSdiBlockDist = rgData.nSdiPlusBlockDist;
        sdiInfo.nSdiBlockTime = rgData.nSdiPlusBlockTime;
        sdiInfo.nSdiBlockSpeed = rgData.nSdiPlusBlockSpeed;
        return sdiInfo;
    }
}
