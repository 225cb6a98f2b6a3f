package com.skt.tmap.navirenderer.route;

import com.skt.tmap.navirenderer.MarkerClick;
import com.skt.tmap.navirenderer.NaviContext;
import com.skt.tmap.vsm.data.VSMAlternativeRouteInfo;
import com.skt.tmap.vsm.internal.MeterPoint;
import com.skt.tmap.vsm.map.marker.VSMMarkerBase;

/**
 * An alternative route offered while driving. A tap on it goes to the hit-test dispatcher as an
 * alternative-route hit; it keeps the time and cost difference it was given.
 */
public class AlternateRouteLine extends RouteLineComponent implements MarkerClick {
	public static final String MARKER_ID = "ALTERNATEROUTE@__NaviRender__";

	private VSMAlternativeRouteInfo info;

	public AlternateRouteLine(NaviContext naviContext, RouteLineData data) {
		super(naviContext, data, newMarker(MARKER_ID));
		marker.setTag(this);
	}

	public void setAlternativeRouteLineInfo(VSMAlternativeRouteInfo info) {
		this.info = info;
	}

	public VSMAlternativeRouteInfo getAlternativeRouteLineInfo() {
		return info;
	}

	@Override
	public ClickResult onClick(VSMMarkerBase marker, MeterPoint position) {
		boolean shown = getNaviContext().getHitTestDispatcher().dispatchAlternativeRouteCallback(
				String.valueOf(data.getRouteId()), position.getX(), position.getY());
		return new ClickResult(true, shown);
	}

	@Override
	public void onCalloutClick(VSMMarkerBase marker, MeterPoint position) {
	}
}
