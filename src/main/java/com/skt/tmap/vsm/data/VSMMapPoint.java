/*
 * Stores an immutable point with x as longitude and y as latitude, with validity checks, tolerant
 * equality and Parcel support. Two points are equal when each axis matches within a small
 * tolerance, which is why hashCode returns a constant.
 */
package com.skt.tmap.vsm.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.util.Locale;

public final class VSMMapPoint implements Parcelable {
    public static final Parcelable.Creator<VSMMapPoint> CREATOR = new Parcelable.Creator<VSMMapPoint>() {
        public VSMMapPoint createFromParcel(Parcel parcel) {
            return new VSMMapPoint(parcel);
        }

        public VSMMapPoint[] newArray(int i) {
            return new VSMMapPoint[i];
        }
    };
    /**
     * Both axes are NaN, so isValid is false; by sameAxis it still equals any other all-NaN point.
     */
    public static final VSMMapPoint INVALID = new VSMMapPoint(Double.NaN, Double.NaN);
    public static final double MAX_LATITUDE = 90.0d;
    public static final double MAX_LONGITUDE = 180.0d;
    public static final double MIN_LATITUDE = -90.0d;
    public static final double MIN_LONGITUDE = -180.0d;

    private final double x;

    private final double y;

    /**
     * x is the longitude and y the latitude, as the getters return them.
     */
    public VSMMapPoint(double x, double y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Reads x then y, the order writeToParcel writes.
     */
    protected VSMMapPoint(Parcel parcel) {
        this.x = parcel.readDouble();
        this.y = parcel.readDouble();
    }

    public VSMMapPoint(VSMMapPoint wgs84DbPoint) {
        this.x = wgs84DbPoint.x;
        this.y = wgs84DbPoint.y;
    }

    /**
     * The NaN check runs first, then the inclusive ranges ±180 for x and ±90 for y; a failure logs
     * errMsg and returns false.
     */
    public boolean checkValidity(String errMsg) {
        StringBuilder sb;
        StringBuilder append;
        String str;
        if (!isValid()) {
            sb = new StringBuilder();
            append = sb.append("VSMPoint is NAN. id:(");
            append.append(errMsg).append(")");
            str = "VSMMapPoint";
            Log.e(str, append.toString());
            return false;
        }
        double longitude = this.x;
        if (longitude < -180.0d || longitude > 180.0d || this.y < -90.0d || this.y > 90.0d) {
            sb = new StringBuilder();
            append = sb.append("VSMPoint is out of valid range. id:(");
            append.append(errMsg).append(")");
            str = "VSMMapPoint";
            Log.e(str, append.toString());
            return false;
        }
        return true;
    }

    public int describeContents() {
        return 0;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Requires the exact class rather than instanceof, so a null or any other class is never
        // equal.
        if (VSMMapPoint.class != obj.getClass()) {
            return false;
        }
        VSMMapPoint wgs84DbPoint = (VSMMapPoint) obj;
        if (!sameAxis(this.x, wgs84DbPoint.x)) {
            return false;
        }
        return sameAxis(this.y, wgs84DbPoint.y);
    }

    private static boolean sameAxis(double a, double b) {
        // Double.compare makes NaN equal to NaN; the tolerance then matches values such as 127.0
        // and 127.0 + 5e-12, and also 0.0 and -0.0, which compare treats as different.
        return Double.compare(a, b) == 0 || Math.abs(a - b) <= 1.0E-11d;
    }

    public int hashCode() {
        // equals allows a tolerance on each axis, so no coordinate can be hashed.
        return 0;
    }

    public double getLatitude() {
        return this.y;
    }

    public double getLongitude() {
        return this.x;
    }

    public boolean isValid() {
        return (Double.isNaN(this.x) || Double.isNaN(this.y)) ? false : true;
    }

    public String toString() {
        Locale locale = Locale.US;
        Integer identityHash = Integer.valueOf(System.identityHashCode(this));
        Double longitude = Double.valueOf(this.x);
        return String.format(locale, "[@%s] x:%f, y:%f", Integer.toHexString(identityHash.intValue()), longitude, Double.valueOf(this.y));
    }

    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeDouble(this.x);
        parcel.writeDouble(this.y);
    }
}
