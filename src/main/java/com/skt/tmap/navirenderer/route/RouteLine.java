/*
 * A selectable candidate route with its own marker. One index names the marker, so index 2 gives
 * ROUTELINE[2]@__NaviRender__. The same index is tagged onto the marker through a RouteLineTag and
 * is the key RouteLineGroup finds lines by.
 */
package com.skt.tmap.navirenderer.route;

import com.skt.tmap.navirenderer.NaviContext;

import java.util.Locale;

/**
 * A candidate route. Its marker's tag names the route line, so a tap on it reports the line's
 * index.
 */
public class RouteLine extends RouteLineComponent {
	public static class RouteLineTag {
		private final int routeLineId;

		RouteLineTag(int routeLineId) {
			this.routeLineId = routeLineId;
		}

		public int getRouteLineId() {
			return routeLineId;
		}
	}

	private final int index;
	private final String styleName;

	public RouteLine(NaviContext naviContext, int index, RouteLineData data, String styleName) {
		// Locale.US keeps the index digits in the id the same whatever the device locale.
		super(naviContext, data, newMarker(String.format(Locale.US, "ROUTELINE[%d]@__NaviRender__", index)));
		this.index = index;
		this.styleName = styleName;
		marker.setTag(new RouteLineTag(index));
	}

	public int getIndex() {
		return index;
	}
}
