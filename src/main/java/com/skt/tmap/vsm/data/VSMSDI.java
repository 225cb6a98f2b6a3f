/*
 * Mutable value with public fields for a code string, a speed limit and a VSMMapPoint, which
 * equals compares field by field and clone copies shallowly.
 */
package com.skt.tmap.vsm.data;

import android.text.TextUtils;

/**
 * SDI info class.
 */
public final class VSMSDI implements Cloneable {
    /**
     * The code
     */
    public String mSdiCode;

    /**
     * The speed limit
     */
    public int mSdiSpeedLimit;

    /**
     * The coordination
     */
    public VSMMapPoint mSdiPoint;

    @Override
    public VSMSDI clone() {
        VSMSDI clone = null;
        try {
            clone = (VSMSDI) super.clone();
            clone.mSdiCode = this.mSdiCode;
            clone.mSdiPoint = this.mSdiPoint;
            clone.mSdiSpeedLimit = this.mSdiSpeedLimit;

        } catch (CloneNotSupportedException e) {
        }

        return clone;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || VSMSDI.class != o.getClass()) {
            return false;
        }
        VSMSDI sdi = (VSMSDI) o;

        // TextUtils.equals counts two null codes as equal.
        if (TextUtils.equals(mSdiCode, sdi.mSdiCode)
                && mSdiSpeedLimit == sdi.mSdiSpeedLimit) {
            // Both points null is a match, this point null with the other set falls through to
            // false, and otherwise VSMMapPoint.equals decides.
            if (mSdiPoint == null && sdi.mSdiPoint == null) {
                return true;
            } else if (mSdiPoint != null) {
                return mSdiPoint.equals(sdi.mSdiPoint);
            }
        }

        return false;
    }
}
