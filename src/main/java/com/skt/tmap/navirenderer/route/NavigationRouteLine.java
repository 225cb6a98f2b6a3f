/*
 * Draws the route being driven, on a marker handed in by the caller, which it styles, untags and
 * adds to the map at once. updateProgress moves the marker's passed index as matched locations
 * arrive. setCurrentViewLevel stores the zoom level and reapplies the style.
 */
package com.skt.tmap.navirenderer.route;

import com.skt.tmap.navirenderer.NaviContext;
import com.skt.tmap.navirenderer.location.MeterMatchedLocation;
import com.skt.tmap.vsm.map.marker.VSMMarkerRouteLine;

/**
 * The route being driven. The part behind a location matched to this route is drawn as passed,
 * and the line thins when zoomed out.
 */
public class NavigationRouteLine extends RouteLineComponent {
	/**
	 * Read by applyStyle; 16 keeps the full theme width until a level is set.
	 */
	private int viewLevel = 16;

	public NavigationRouteLine(NaviContext naviContext, RouteLineData data, VSMMarkerRouteLine marker) {
		super(naviContext, data, marker);
		// Needed again because the super constructor's applyStyle ran before this field was set to
		// 16. At that point viewLevel was still 0, so that first run narrowed the line.
		applyStyle();
		marker.setTag(null);
		addMarker();
	}

	/** Locations matched to another route, or to no vertex, leave the progress as it is. */
	public void updateProgress(MeterMatchedLocation location) {
		// Example: a location on this route at vertex 40 sets passed index 40, while index -1 or
		// another route id changes nothing.
		if (marker != null && location.getRouteId() == data.getRouteId() && location.getIndex() >= 0) {
			marker.setPassedIndex(location.getIndex());
		}
	}

	public void setCurrentViewLevel(int viewLevel) {
		this.viewLevel = viewLevel;
		applyStyle();
	}

	@Override
	protected void applyStyle() {
		super.applyStyle();
		if (marker != null && viewLevel < 12) {
			// super.applyStyle has just reset the width from the theme, so the factor applies once
			// per call and does not compound. Width 8 becomes 4.8 at level 11.
			marker.setLineWidth(marker.getLineWidth() * 0.6f);
		}
	}
}
