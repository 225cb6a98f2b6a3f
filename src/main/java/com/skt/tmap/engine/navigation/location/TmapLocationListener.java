/*
 * Callback interface delivering a Location together with an RGData value, current and destination
 * distances, a matched index and an entrance flag.
 */
package com.skt.tmap.engine.navigation.location;

import android.location.Location;

import com.skt.tmap.engine.navigation.data.RGData;

public interface TmapLocationListener {
	void onLocationChanged(Location location, RGData currentRGData, int currentDistance, int destDistance, int matchedIndex, boolean isOnEntrance);
}
