/*
 * Immutable world-coordinate point whose conversions to and from VSMMapPoint go through
 * VSMCoordinates, returning the INVALID constants when a conversion yields null. INVALID uses NaN
 * for both values, which isValid tests for. Parcelable support writes x then y and reads them back
 * in the same order.
 */
package com.skt.tmap.vsm.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.skt.tmap.vsm.coordinates.VSMCoordinates;
import com.skt.tmap.vsm.data.VSMMapPoint;

/**
 * World Point<br/>
 */
public class WorldPoint implements Parcelable {

	// ////////////////////////////////////////////////////////////////////////////
	// Fields
	// ////////////////////////////////////////////////////////////////////////////
	public static final WorldPoint INVALID = new WorldPoint(Double.NaN, Double.NaN);

    /**
     * Return X coordinate of the world point
     */
	private final double x;

    /**
     * Return Y coordinate of the world point
     */
    private final double y;

    // ////////////////////////////////////////////////////////////////////////////
	// Inner Classes
	// ////////////////////////////////////////////////////////////////////////////

    public static final Parcelable.Creator<WorldPoint> CREATOR = new Parcelable.Creator<WorldPoint>() {
        // Delegates to the Parcel constructor, which must read fields in the order writeToParcel
        // writes them.
        public WorldPoint createFromParcel(Parcel source) {
            return new WorldPoint(source);
        }

        public WorldPoint[] newArray(int size) {
            return new WorldPoint[size];
        }
    };

	// ////////////////////////////////////////////////////////////////////////////
	// Constructors
	// ////////////////////////////////////////////////////////////////////////////
    /**
     * Initialize with world point
     *
     * @param x
     * @param y
     */
	public WorldPoint(double x, double y) {
		this.x = x;
		this.y = y;
	}

    /**
     * Reads x before y to match writeToParcel.
     */
    protected WorldPoint(Parcel o) {
        this.x = o.readDouble();
        this.y = o.readDouble();
    }

    /**
     * Copies both values; a null argument throws NullPointerException on the field read.
     */
    public WorldPoint(WorldPoint worldPoint) {
        this.x = worldPoint.x;
        this.y = worldPoint.y;
    }

    public static WorldPoint fromVSMMapPoint(VSMMapPoint mapPt) {
        // A null result from VSMCoordinates becomes the shared INVALID instance, so callers check
        // isValid rather than testing for null.
        double[] point = VSMCoordinates.wgs84ToWorld(mapPt.getLongitude(), mapPt.getLatitude());
        if (point != null) {
            return new WorldPoint(point[0], point[1]);
        } else {
            return WorldPoint.INVALID;
        }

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
		// and -0.0 compare unequal.
		if (this == o) {
			return true;
		}
		if (o == null || WorldPoint.class != o.getClass()) {
			return false;
		}
        WorldPoint worldPoint = (WorldPoint) o;
		if (Double.compare(x, worldPoint.x) != 0) {
			return false;
		}
		if (Double.compare(y, worldPoint.y) != 0) {
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		// Uses the same bit-folding as Double.hashCode for each coordinate, matching the
		// Double.compare equality.
		long bits = Double.doubleToLongBits(x);
		int result = (int) (bits ^ (bits >>> 32));
		bits = Double.doubleToLongBits(y);
		result = 31 * result + (int) (bits ^ (bits >>> 32));
		return result;
	}

    /**
     * Return X coordinate of the world point
     *
     * @return x of world point
     */
	public double getX() {
		return x;
	}

    /**
     * Return Y coordinate of the world point
     *
     * @return y of world point
     */
    public double getY() {
        return y;
    }

    /**
     * Only NaN marks a point invalid; any other double, including infinity, passes.
     */
    public boolean isValid() {
        return !Double.isNaN(x) && !Double.isNaN(y);
    }

    @Override
	public String toString() {
		return "WorldPoint [x=" + x + ", y=" + y + "]";
	}

    public VSMMapPoint toVSMMapPoint() {
        // A null result becomes VSMMapPoint.INVALID instead of a null return.
        double[] point = VSMCoordinates.worldToWGS84(x, y);
        if (point != null) {
            return new VSMMapPoint(point[0], point[1]);
        } else {
            return VSMMapPoint.INVALID;
        }

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // x before y, the order the Parcel constructor expects.
        dest.writeDouble(this.x);
        dest.writeDouble(this.y);
    }
}
