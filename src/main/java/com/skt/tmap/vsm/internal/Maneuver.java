/*
 * Immutable pairing of a point index with an integer code, compared by both values and printed
 * with its identity hash for logging.
 */
package com.skt.tmap.vsm.internal;

import java.util.Locale;

public class Maneuver {

    private final int mPointIndex;

    private final int mCode;

    public Maneuver(int pointIndex, int code) {
        super();
        this.mPointIndex = pointIndex;
        this.mCode = code;
    }

    /**
     * Copies both fields; a null argument throws NullPointerException on the field read.
     */
    public Maneuver(Maneuver m) {
        this.mPointIndex = m.mPointIndex;
        this.mCode = m.mCode;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || Maneuver.class != o.getClass()) {
            return false;
        }
        Maneuver maneuver = (Maneuver) o;
        if (mPointIndex != maneuver.mPointIndex) {
            return false;
        }
        if (mCode != maneuver.mCode) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return String.format(Locale.US, "[@%s] mPointIndex:%d, mCode:%d",
                Integer.toHexString(System.identityHashCode(this)), mPointIndex, mCode);
    }

}
