/*
 * Holds the current traffic-signal display state: whether a signal is shown, which of the red,
 * left-turn and green lights are on, and a remaining-time count. Each field has a setter, so one
 * instance can be updated in place as new signal data arrives. The masked constructor fills in
 * false or 0 for any argument whose bit is set and then delegates to the full constructor.
 */
package com.skt.tmap.engine.navigation.livedata;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ObservableTrafficSignalData {
    private boolean isRedLightOn;
    private boolean isLeftLightOn;
    private boolean isGreenLightOn;
    private boolean isTrafficSignalVisible;
    private int remainTime;

    public ObservableTrafficSignalData() {
        // A mask of 31 sets all five bits (1, 2, 4, 8 and 16), so every passed argument is
        // discarded. The object starts invisible, with all lights off and a remaining time of 0.
        this(false, false, false, false, 0, 31, null);
    }

    /**
     * The visibility flag comes first, ahead of the three light flags, which differs from the
     * field order, so callers must pass arguments in this order.
     */
    public ObservableTrafficSignalData(boolean isTrafficSignalVisible, boolean isRedLightOn, boolean isLeftLightOn, boolean isGreenLightOn, int remainTime) {
        this.isTrafficSignalVisible = isTrafficSignalVisible;
        this.isRedLightOn = isRedLightOn;
        this.isLeftLightOn = isLeftLightOn;
        this.isGreenLightOn = isGreenLightOn;
        this.remainTime = remainTime;
    }

    // Each set bit of defaultMask replaces the matching argument with its default value
    public ObservableTrafficSignalData(boolean isTrafficSignalVisible, boolean isRedLightOn, boolean isLeftLightOn, boolean isGreenLightOn, int remainTime, int defaultMask, DefaultConstructorMarker marker) {
        this((defaultMask & 1) != 0 ? false : isTrafficSignalVisible, (defaultMask & 2) != 0 ? false : isRedLightOn, (defaultMask & 4) != 0 ? false : isLeftLightOn, (defaultMask & 8) != 0 ? false : isGreenLightOn, (defaultMask & 16) != 0 ? 0 : remainTime);
    }

    public final int getRemainTime() {
        return remainTime;
    }

    public final boolean isGreenLightOn() {
        return isGreenLightOn;
    }

    public final boolean isLeftLightOn() {
        return isLeftLightOn;
    }

    public final boolean isRedLightOn() {
        return isRedLightOn;
    }

    public final boolean isTrafficSignalVisible() {
        return isTrafficSignalVisible;
    }

    public final void setGreenLightOn(boolean isGreenLightOn) {
        this.isGreenLightOn = isGreenLightOn;
    }

    public final void setLeftLightOn(boolean isLeftLightOn) {
        this.isLeftLightOn = isLeftLightOn;
    }

    public final void setRedLightOn(boolean isRedLightOn) {
        this.isRedLightOn = isRedLightOn;
    }

    public final void setRemainTime(int remainTime) {
        this.remainTime = remainTime;
    }

    public final void setTrafficSignalVisible(boolean isTrafficSignalVisible) {
        this.isTrafficSignalVisible = isTrafficSignalVisible;
    }
}
