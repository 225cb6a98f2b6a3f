/*
 * Carries a map-matched location: the base location data plus the track index and route id it was
 * matched to, both -1 when unknown. It copies, parcels and compares these two fields on top of
 * VSMLocationData. The Parcel constructor must read in the order writeToParcel writes: base data
 * first, then index, then routeId.
 */
package com.skt.tmap.navirenderer.location;

import android.os.Parcel;
import android.os.Parcelable;

import com.skt.tmap.vsm.location.VSMLocationData;

public class MatchedLocation extends VSMLocationData {
	
	private int index;
	private int routeId;
	
	public MatchedLocation(double latitude, double longitude, float speed, float bearing) {
		super(latitude, longitude, speed, bearing);
		
		// -1 marks a location with no matched track point or route.
		index = -1;
		routeId = -1;
	}
	
	public MatchedLocation(double latitude, double longitude, float speed, float bearing, int trackIndex, int routeId){
		super(latitude, longitude, speed, bearing);
		this.index = trackIndex;
		this.routeId = routeId;
	}
	
	public MatchedLocation(MatchedLocation location) {
		super(location);
		index = location.index;
		routeId = location.routeId;
	}
	
	public MatchedLocation(VSMLocationData location) {
		super(location);
		index = -1;
		routeId = -1;
	}
	
	/**
	 * Reads in writeToParcel's order; swapping the two reads would exchange index and routeId.
	 */
	protected MatchedLocation(Parcel in) {
		super(in);
		index = in.readInt();
		routeId = in.readInt();
	}
	
	@Override public int describeContents() {
		return 0;
	}
	
	@Override public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeInt(index);
		dest.writeInt(routeId);
	}
	
	public int getIndex() {
		return index;
	}
	
	public int getRouteId(){
		return routeId;
	}

	/**
	 * 인자값으로 주어진 객체가 자신과 동일한 경우에만 true
	 */
	public boolean equals(Object location) {
		if (this == location)
			return true;

		if ((location instanceof MatchedLocation) == false)
			return false;
		
		MatchedLocation loc = (MatchedLocation)location;
		// Base location fields must match first, then both match fields; any object that is not a
		// MatchedLocation was already rejected above.
		if (super.equals(location) == false)
			return false;
		
		if (index != loc.index || routeId != loc.routeId)
			return false;
		
		return true;
	}
	
	public static final Parcelable.Creator<MatchedLocation> CREATOR = new Parcelable.Creator<MatchedLocation>() {
		@Override
		public MatchedLocation createFromParcel(Parcel in) {
			return new MatchedLocation(in);
		}
		@Override
		public MatchedLocation[] newArray(int size) {
			return new MatchedLocation[size];
		}
	};
}
