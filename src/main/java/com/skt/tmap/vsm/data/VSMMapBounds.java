/*
 * Holds an immutable longitude/latitude rectangle with validity checks, strict containment,
 * intersection, union and Parcel support. The constructor, readFromParcel and writeToParcel all
 * use the order west, south, east, north, so a written bounds reads back unchanged. NaN sides mark
 * a bounds as invalid; isValid detects this, and checkValidity adds order and range checks with
 * logging.
 */
package com.skt.tmap.vsm.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.util.Arrays;
import java.util.Locale;

public final class VSMMapBounds implements Parcelable {
    public static final Parcelable.Creator<VSMMapBounds> CREATOR = new Parcelable.Creator<VSMMapBounds>() {
        public VSMMapBounds createFromParcel(Parcel parcel) {
            return VSMMapBounds.readFromParcel(parcel);
        }

        public VSMMapBounds[] newArray(int i) {
            return new VSMMapBounds[i];
        }
    };

    /**
     * Every side is NaN, so isValid is false, and equals matches it only to the same instance,
     * since NaN never equals itself under ==.
     */
    public static final VSMMapBounds INVALID = new VSMMapBounds(Double.NaN, Double.NaN, Double.NaN, Double.NaN);

    public static final VSMMapBounds WORLD = new VSMMapBounds(-180.0d, -90.0d, 180.0d, 90.0d);

    private final double mLngEast;

    private final double mLatNorth;

    private final double mLngWest;

    private final double mLatSouth;

    /**
     * The arguments are west, south, east and north, stored under their compass names.
     */
    public VSMMapBounds(double minLng, double minLat, double maxLng, double maxLat) {
        this.mLngEast = maxLng;
        this.mLatNorth = maxLat;
        this.mLngWest = minLng;
        this.mLatSouth = minLat;
    }

    /**
     * Reads the four doubles in the order writeToParcel writes them.
     */
    public static VSMMapBounds readFromParcel(Parcel parcel) {
        double readDouble = parcel.readDouble();
        double readDouble2 = parcel.readDouble();
        double readDouble3 = parcel.readDouble();
        return new VSMMapBounds(readDouble, readDouble2, readDouble3, parcel.readDouble());
    }

    /**
     * Checks run in this order: NaN, then south above north, then west above east, then any side
     * outside ±180 longitude or ±90 latitude; the first failure logs errMsg and returns false.
     */
    public boolean checkValidity(String errMsg) {
        StringBuilder sb;
        StringBuilder append;
        String str;
        if (!isValid()) {
            sb = new StringBuilder();
            append = sb.append("VSMMapBounds is NAN. id:(");
            append.append(errMsg).append(")");
            str = "VSMMapBounds";
            Log.e(str, append.toString());
            return false;
        }
        double latSouth = this.mLatSouth;
        double latNorth = this.mLatNorth;
        if (latSouth <= latNorth) {
            double lngWest = this.mLngWest;
            double lngEast = this.mLngEast;
            if (lngWest <= lngEast) {
                if (lngWest < -180.0d || lngWest > 180.0d || lngEast < -180.0d || lngEast > 180.0d || latSouth < -90.0d || latSouth > 90.0d || latNorth < -90.0d || latNorth > 90.0d) {
                    sb = new StringBuilder();
                    append = sb.append("VSMMapBounds is out of valid range. id:(");
                    append.append(errMsg).append(")");
                    str = "VSMMapBounds";
                    Log.e(str, append.toString());
                    return false;
                }
                return true;
            }
            sb = new StringBuilder();
            append = sb.append("VSMMapBounds is invalid. id:(");
            append.append(errMsg).append(")");
            str = "VSMMapBounds";
            Log.e(str, append.toString());
            return false;
        }
        sb = new StringBuilder();
        append = sb.append("VSMMapBounds is invalid. id:(");
        append.append(errMsg).append(")");
        str = "VSMMapBounds";
        Log.e(str, append.toString());
        return false;
    }

    /**
     * Edges are excluded: WORLD does not contain (180, 0) or (0, -90).
     */
    public boolean contains(VSMMapPoint wks84Point) {
        double longitude = wks84Point.getLongitude();
        double latitude = wks84Point.getLatitude();
        return longitude < this.mLngEast && longitude > this.mLngWest && latitude < this.mLatNorth && latitude > this.mLatSouth;
    }

    public int describeContents() {
        return 0;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof VSMMapBounds)) {
            return false;
        }
        VSMMapBounds wgs84MapBounds = (VSMMapBounds) obj;
        // Compares exactly with ==, so -0.0 matches 0.0 and any NaN side fails unless both are the
        // same instance.
        return this.mLngWest == wgs84MapBounds.getLngWest() && this.mLatSouth == wgs84MapBounds.getLatSouth() && this.mLngEast == wgs84MapBounds.getLngEast() && this.mLatNorth == wgs84MapBounds.getLatNorth();
    }

    public int hashCode() {
        // Adding 0.0 folds -0.0 into 0.0, matching the == comparison in equals.
        return Arrays.hashCode(new double[]{this.mLngWest + 0.0d, this.mLatSouth + 0.0d, this.mLngEast + 0.0d, this.mLatNorth + 0.0d});
    }

    public VSMMapPoint getCenter() {
        // Averages opposite sides: (0, 0, 10, 20) gives (5, 10).
        return new VSMMapPoint((this.mLngEast + this.mLngWest) / 2.0d, (this.mLatNorth + this.mLatSouth) / 2.0d);
    }

    public double getLatNorth() {
        return this.mLatNorth;
    }

    public double getLatSouth() {
        return this.mLatSouth;
    }

    public double getLngEast() {
        return this.mLngEast;
    }

    public double getLngWest() {
        return this.mLngWest;
    }

    public VSMMapBounds intersection(double lngWest, double latSouth, double lngEast, double latNorth) {
        return intersection(new VSMMapBounds(lngWest, latSouth, lngEast, latNorth));
    }

    /**
     * Takes the larger west and south and the smaller east and north. (0,0,10,10) with (5,5,20,20)
     * gives (5,5,10,10). Boxes that only touch, such as east 10 against west 10, give null, as do
     * disjoint ones.
     */
    public VSMMapBounds intersection(VSMMapBounds bounds) {
        double max = Math.max(getLngWest(), bounds.getLngWest());
        double min = Math.min(getLngEast(), bounds.getLngEast());
        if (min > max) {
            double max2 = Math.max(getLatSouth(), bounds.getLatSouth());
            double min2 = Math.min(getLatNorth(), bounds.getLatNorth());
            if (min2 > max2) {
                return new VSMMapBounds(max, max2, min, min2);
            }
        }
        return null;
    }

    public boolean isValid() {
        return (Double.isNaN(this.mLngEast) || Double.isNaN(this.mLatNorth) || Double.isNaN(this.mLngWest) || Double.isNaN(this.mLatSouth)) ? false : true;
    }

    public String toString() {
        // Locale.US keeps the decimal point a dot; the hex identity hash tells instances apart in
        // logs.
        Locale locale = Locale.US;
        Integer identityHash = Integer.valueOf(System.identityHashCode(this));
        Double west = Double.valueOf(this.mLngWest);
        Double south = Double.valueOf(this.mLatSouth);
        Double east = Double.valueOf(this.mLngEast);
        return String.format(locale, "[@%s] W:%f, S:%f, E:%f, N:%f", Integer.toHexString(identityHash.intValue()), west, south, east, Double.valueOf(this.mLatNorth));
    }

    /**
     * Pushes each side out only where the argument extends past it: (0,0,10,10) with (5,-5,20,5)
     * gives (0,-5,20,10).
     */
    public VSMMapBounds union(double minLng, double minLat, double maxLng, double maxLat) {
        double latNorth;
        double lngEast;
        double lngWest = getLngWest() > minLng ? minLng : this.mLngWest;
        double latSouth = getLatSouth() > minLat ? minLat : this.mLatSouth;
        if (getLngEast() < maxLng) {
            lngEast = maxLng;
        } else {
            lngEast = this.mLngEast;
        }
        if (getLatNorth() < maxLat) {
            latNorth = maxLat;
        } else {
            latNorth = this.mLatNorth;
        }
        return new VSMMapBounds(lngWest, latSouth, lngEast, latNorth);
    }

    public VSMMapBounds union(VSMMapBounds wgs84MapBounds) {
        return union(wgs84MapBounds.getLngWest(), wgs84MapBounds.getLatSouth(), wgs84MapBounds.getLngEast(), wgs84MapBounds.getLatNorth());
    }

    public void writeToParcel(Parcel parcel, int flags) {
        // Same order as the constructor, which readFromParcel relies on.
        parcel.writeDouble(this.mLngWest);
        parcel.writeDouble(this.mLatSouth);
        parcel.writeDouble(this.mLngEast);
        parcel.writeDouble(this.mLatNorth);
    }
}
