package com.skt.tmap.vsm.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Tile id geographically associated with tile data.
 */
public class VSMTileId implements Parcelable {

	/**
	 * INVALID TileId
	 */
	public static final VSMTileId INVALID = new VSMTileId(java.lang.Integer.MIN_VALUE, java.lang.Integer.MIN_VALUE, java.lang.Integer.MIN_VALUE);

	// ////////////////////////////////////////////////////////////////////////////
	// Fields
	// ////////////////////////////////////////////////////////////////////////////

	/**
	 * Return the zoom level
	 */
	private final int level;

	/**
	 * Return the x
	 */
	private final int x;

	/**
	 * Return the y
	 */
	private final int y;

	// ////////////////////////////////////////////////////////////////////////////
	// Inner Classes
	// ////////////////////////////////////////////////////////////////////////////

	public static final Parcelable.Creator<VSMTileId> CREATOR = new Parcelable.Creator<VSMTileId>() {
		public VSMTileId createFromParcel(Parcel source) {
			return new VSMTileId(source);
		}

		public VSMTileId[] newArray(int size) {
			return new VSMTileId[size];
		}
	};

	// ////////////////////////////////////////////////////////////////////////////
	// Constructors
	// ////////////////////////////////////////////////////////////////////////////
	/**
	 * Initialize with a TileId
	 * 
	 * @param level
	 * @param x
	 * @param y
	 */
	public VSMTileId(int level, int x, int y) {
		this.level = level;
		this.x = x;
		this.y = y;
	}

	/**
	 * Reads level, x, y in the same order writeToParcel writes them; changing one side means
	 * changing the other.
	 */
	protected VSMTileId(Parcel o) {
		level = o.readInt();
		x = o.readInt();
		y = o.readInt();
	}

	/**
	 * tile must not be null.
	 */
	public VSMTileId(VSMTileId tile) {
		this.level = tile.level;
		this.x = tile.x;
		this.y = tile.y;
	}

	/**
	 * 0 because no file descriptors are written.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	// ////////////////////////////////////////////////////////////////////////////
	// Methods
	// ////////////////////////////////////////////////////////////////////////////
	@Override
	public boolean equals(Object o) {
		// Compares all three fields, so any tile built from three Integer.MIN_VALUE values equals
		// INVALID.
		if (this == o) {
			return true;
		}
		if (o == null || VSMTileId.class != o.getClass()) {
			return false;
		}
		VSMTileId tileId = (VSMTileId) o;
		if (level != tileId.level) {
			return false;
		}
		if (x != tileId.x) {
			return false;
		}
		if (y != tileId.y) {
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		int result = level;
		result = 31 * result + x;
		result = 31 * result + y;
		return result;
	}

	/**
	 * Return the zoom level
	 * 
	 * @return zoom level
	 */
	public int getLevel() {
		return level;
	}

	/**
	 * Return the x
	 * 
	 * @return x of tileId
	 */
	public int getX() {
		return x;
	}

	/**
	 * Return the y
	 * 
	 * @return y of tileId
	 */
	public int getY() {
		return y;
	}

	@Override
	public String toString() {
		return "VSMTileId [level=" + level + ", x=" + x + ", y=" + y + "]";
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Write order must match the Parcel constructor.
		dest.writeInt(level);
		dest.writeInt(x);
		dest.writeInt(y);
	}
}
