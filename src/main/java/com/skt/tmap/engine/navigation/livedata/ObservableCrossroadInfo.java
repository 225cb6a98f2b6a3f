/*
 * Holds the state of a crossroad image while the vehicle approaches a guide point. The constructor
 * records the turn distance at the moment the image appears. Each later update(RGData) replaces
 * the current distance and recomputes the remaining fraction against that fixed starting distance.
 */
package com.skt.tmap.engine.navigation.livedata;

import com.skt.tmap.engine.navigation.data.RGData;

import kotlin.jvm.internal.Intrinsics;

public final class ObservableCrossroadInfo {
    private String crossroadUrl;
    private int remainDistanceWhenImageShown;
    private int remainDistanceToCrossroad;
    private float remainPercentage;
    private boolean valid;

    public ObservableCrossroadInfo(String crossroadUrl, RGData rgData) {
        Intrinsics.checkNotNullParameter(rgData, "rgData");
        this.crossroadUrl = crossroadUrl;
        // The starting distance is fixed here and is not changed by update(), so it stays the
        // denominator of every later percentage.
        this.remainDistanceWhenImageShown = rgData.stGuidePoint.nTBTDist;
        int tbtDistance = rgData.stGuidePoint.nTBTDist;
        this.remainDistanceToCrossroad = tbtDistance;
        // Numerator and denominator are equal at this point, so the fraction starts at 1.0 when
        // the distance is positive and at 0 otherwise.
        this.remainPercentage = this.safeCalculatePercentage(this.remainDistanceWhenImageShown, tbtDistance);
        boolean isValid;
        // Validity needs both an image URL and a positive distance, and it is computed only here.
        // update() does not recompute it, even when the distance reaches zero.
        if (this.crossroadUrl != null && this.remainDistanceToCrossroad > 0) {
            isValid = true;
        } else {
            isValid = false;
        }

        this.valid = isValid;
    }

    public final String getCrossroadUrl() {
        return this.crossroadUrl;
    }

    public final int getRemainDistanceToCrossroad() {
        return this.remainDistanceToCrossroad;
    }

    public final int getRemainDistanceWhenImageShown() {
        return this.remainDistanceWhenImageShown;
    }

    public final float getRemainPercentage() {
        return this.remainPercentage;
    }

    public final boolean getValid() {
        return this.valid;
    }

    public final void setCrossroadUrl(String crossroadUrl) {
        this.crossroadUrl = crossroadUrl;
    }

    public final void setRemainDistanceToCrossroad(int remainDistanceToCrossroad) {
        this.remainDistanceToCrossroad = remainDistanceToCrossroad;
    }

    public final void setRemainDistanceWhenImageShown(int remainDistanceWhenImageShown) {
        this.remainDistanceWhenImageShown = remainDistanceWhenImageShown;
    }

    public final void setRemainPercentage(float remainPercentage) {
        this.remainPercentage = remainPercentage;
    }

    public final void setValid(boolean valid) {
        this.valid = valid;
    }

    /**
     * Returns remain/total, or 0 when total is zero or negative, which avoids a division by zero.
     * For example, 500 m when shown and 200 m now gives 0.4. The result is not clamped, so a
     * distance that grows beyond the starting one gives a value above 1.
     */
    private final float safeCalculatePercentage(int total, int remain) {
        float percentage;
        if (total <= 0) {
            percentage = 0.0F;
        } else {
            percentage = (float)remain / (float)total;
        }

        return percentage;
    }

    public final void update(RGData rgData) {
        Intrinsics.checkNotNullParameter(rgData, "rgData");
        this.remainDistanceToCrossroad = rgData.stGuidePoint.nTBTDist;
        // When the image appeared at 300 m and the turn is now 75 m away, the fraction becomes
        // 0.25.
        this.remainPercentage = this.safeCalculatePercentage(this.remainDistanceWhenImageShown, this.remainDistanceToCrossroad);
    }

}
