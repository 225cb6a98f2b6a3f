/*
 * Immutable x and y in meters on a spherical Mercator plane, built from longitude and latitude by
 * fromLonLat and turned back by toVSMMapPoint with the inverse formulas. INVALID uses NaN for both
 * values, and isValid tests for that. The Parcelable support writes x then y and the Parcel
 * constructor reads them in that same order.
 */
package com.skt.tmap.vsm.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.skt.tmap.vsm.data.VSMMapPoint;

/**
 * Meter Point<br/>
 *
 */
public class MeterPoint implements Parcelable {

    // ////////////////////////////////////////////////////////////////////////////
    // Fields
    // ////////////////////////////////////////////////////////////////////////////
    public static final MeterPoint INVALID = new MeterPoint(Double.NaN, Double.NaN);

    /**
     * Return X coordinate of the meter point
     */
    private final double x;

    /**
     * Return Y coordinate of the meter point
     */
    private final double y;

    // ////////////////////////////////////////////////////////////////////////////
    // Inner Classes
    // ////////////////////////////////////////////////////////////////////////////

    public static final Parcelable.Creator<MeterPoint> CREATOR = new Parcelable.Creator<MeterPoint>() {
        public MeterPoint createFromParcel(Parcel source) {
            return new MeterPoint(source);
        }

        public MeterPoint[] newArray(int size) {
            return new MeterPoint[size];
        }
    };

    // ////////////////////////////////////////////////////////////////////////////
    // Constructors
    // ////////////////////////////////////////////////////////////////////////////
    /**
     * Initialize with meter point
     *
     * @param x
     * @param y
     */
    public MeterPoint(double x, double y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Reads in the order writeToParcel writes; changing one without the other swaps the
     * coordinates.
     */
    protected MeterPoint(Parcel o) {
        x = o.readDouble();
        y = o.readDouble();
    }

    public MeterPoint(MeterPoint meterPoint) {
        this.x = meterPoint.x;
        this.y = meterPoint.y;
    }

    /**
     * R is the sphere radius in meters and MAXEXTENT equals pi times R, half the plane's width.
     */
    public static MeterPoint fromLonLat(double lon, double lat) {
        final int R = 6378137;
        final double MAXEXTENT = 20037508.342789244;

        // Linear in longitude: 180 degrees maps to MAXEXTENT and 90 to about 10018754.17.
        double x = lon * MAXEXTENT / 180;
        // Mercator stretch: latitude 0 gives tan(pi/4) = 1 and log 1 = 0, so y = 0, and y grows
        // without bound toward the poles.
        double y = Math.log(Math.tan((90 + lat) * Math.PI / 360)) * R;

        // Clamps y to the same range as x, which happens beyond roughly 85.05 degrees north or
        // south.
        if (y > MAXEXTENT) {
            y = MAXEXTENT;
        } else if (y < -MAXEXTENT) {
            y = -MAXEXTENT;
        }

        return new MeterPoint(x, y);
    }

    public static MeterPoint fromVSMMapPoint(VSMMapPoint mapPt) {
        return fromLonLat(mapPt.getLongitude(), mapPt.getLatitude());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    // ////////////////////////////////////////////////////////////////////////////
    // Methods
    // ////////////////////////////////////////////////////////////////////////////

    @Override
    public boolean equals(Object o) {
        // Double.compare treats NaN as equal to NaN, so INVALID equals any NaN point, while 0.0
        // and -0.0 differ.
        if (this == o) {
            return true;
        }
        if (o == null || MeterPoint.class != o.getClass()) {
            return false;
        }
        MeterPoint meterPoint = (MeterPoint) o;
        if (Double.compare(x, meterPoint.x) != 0) {
            return false;
        }
        if (Double.compare(y, meterPoint.y) != 0) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Hashes each double's bits the same way Double.hashCode does, staying consistent with the
        // Double.compare equality above.
        long bitsX = Double.doubleToLongBits(x);
        long bitsY = Double.doubleToLongBits(y);
        int result = (int) (bitsX ^ (bitsX >>> 32));
        result = 31 * result + (int) (bitsY ^ (bitsY >>> 32));
        return result;
    }

    /**
     * Return X coordinate of the meter point
     *
     * @return x of meter point
     */
    public double getX() {
        return x;
    }

    /**
     * Return Y coordinate of the meter point
     *
     * @return y of meter point
     */
    public double getY() {
        return y;
    }

    /**
     * Only NaN counts as invalid; infinite or out-of-range values pass.
     */
    public boolean isValid() {
        return !Double.isNaN(x) && !Double.isNaN(y);
    }

    @Override
    public String toString() {
        return "MeterPoint [x=" + x + ", y=" + y + "]";
    }

    public VSMMapPoint toVSMMapPoint() {
        final double R = 6378137;
        final double MAXEXTENT = 20037508.342789244;

        // Inverts fromLonLat: x = MAXEXTENT gives 180 degrees, and y = 0 gives atan(1) * 360 / pi
        // - 90 = 0 degrees.
        double lon = x * 180 / MAXEXTENT;
        double lat = Math.atan(Math.exp(y / R)) * 360 / Math.PI - 90;

        return new VSMMapPoint(lon, lat);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(x);
        dest.writeDouble(y);
    }
}
