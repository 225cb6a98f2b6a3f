/*
 * Serves locations from an array by elapsed uptime; setLocationData restarts the clock, and
 * synchronization keeps the array, interval and start time consistent for readers.
 */
package com.skt.tmap.navirenderer.location;

import android.os.SystemClock;

import com.skt.tmap.vsm.location.VSMLocationData;
import com.skt.tmap.vsm.location.VSMLocationProvider;

/**
 * Replays an array of locations, spread evenly over the given interval from the moment it is set,
 * and then keeps the last one. An interval of 0 or less keeps the first entry.
 */
public class ArrayLocationProvider<T extends VSMLocationData> implements VSMLocationProvider {
	private T[] locations;
	private int intervalMs;
	private long startTime;

	public synchronized void setLocationData(T[] locations, int intervalMs) {
		this.locations = locations;
		this.intervalMs = intervalMs;
		this.startTime = SystemClock.uptimeMillis();
	}

	@Override
	public synchronized VSMLocationData getLocation() {
		if (locations == null || locations.length == 0) {
			return null;
		}
		if (intervalMs <= 0) {
			return locations[0];
		}
		long elapsed = SystemClock.uptimeMillis() - startTime;
		// The index is elapsed × length / interval, capped at the last entry: 4 entries over 1000
		// ms give index 2 at 600 ms and stay on 3 from 750 ms. The product is a long, so it does
		// not overflow.
		int index = (int) Math.min(locations.length - 1, elapsed * locations.length / intervalMs);
		return locations[index];
	}
}
