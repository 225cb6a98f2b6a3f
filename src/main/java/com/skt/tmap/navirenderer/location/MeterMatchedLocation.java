/*
 * Wraps a matched location and projects its longitude and latitude to a Web-Mercator meter point
 * once, at construction, so later readers of getMeterPoint share one projected value.
 */
package com.skt.tmap.navirenderer.location;

import com.skt.tmap.vsm.internal.MeterPoint;

/**
 * A matched location that also carries its position in Web-Mercator meters.
 */
public class MeterMatchedLocation extends MatchedLocation {
	private final MeterPoint meterPoint;

	public MeterMatchedLocation(MatchedLocation location) {
		super(location);
		meterPoint = MeterPoint.fromLonLat(location.getLongitude(), location.getLatitude());
	}

	public MeterPoint getMeterPoint() {
		return meterPoint;
	}
}
