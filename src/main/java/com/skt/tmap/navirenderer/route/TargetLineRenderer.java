/*
 * Draws a dashed two-point polyline from the latest matched location to a fixed end point. The
 * start point begins as VSMMapPoint.INVALID, and the marker is added to the marker manager only on
 * the first update, so nothing is drawn before a location arrives. destroy removes the marker and
 * blocks later updates, while theme changes restyle the fill colour and width.
 */
package com.skt.tmap.navirenderer.route;

import com.skt.tmap.navirenderer.Component;
import com.skt.tmap.navirenderer.NaviContext;
import com.skt.tmap.navirenderer.location.MatchedLocation;
import com.skt.tmap.navirenderer.theme.ObjectStyle;
import com.skt.tmap.navirenderer.theme.TargetLineStyle;
import com.skt.tmap.vsm.data.VSMMapPoint;
import com.skt.tmap.vsm.map.marker.VSMMarkerPolyline;

import java.util.ArrayList;
import java.util.List;

public class TargetLineRenderer extends Component {
	private VSMMarkerPolyline polyline;
	private List<VSMMapPoint> points = new ArrayList<VSMMapPoint> (2);
	private boolean added;
	private boolean destroyed;

	@Override
	protected void onThemeChanged(ObjectStyle theme) {
		TargetLineStyle style = theme.getTargetLine();
		polyline.setFillColor(style.getFillColor());
		polyline.setLineWidth(style.getWidth());
	}

	/**
	 * Restyles only when the updated theme is the one the context currently uses.
	 */
	@Override
	protected void onThemeUpdated(ObjectStyle theme, int updateFlags) {
		if (mNaviContext.getObjectStyle().getThemeId() == theme.getThemeId()) {
			onThemeChanged(theme);
		}
	}
	
	public TargetLineRenderer(NaviContext naviContext, VSMMapPoint end) {
		super(naviContext);
		
		points.add(VSMMapPoint.INVALID);
		points.add(end);
		
        ObjectStyle obj = naviContext.getObjectStyle();

        TargetLineStyle targetLineStyle = obj.getTargetLine(); 
        
		polyline = new VSMMarkerPolyline
				.Builder("TARGETLINE@__NaviRender__")
				.renderOrder(8)
				.showPriority(30.0f)
				.touchable(false)
				.lineDashStyle(new int[]{5, 5, 5, 5})
			    .points(points)
			    .fillColor(targetLineStyle.getFillColor())
			    .strokeColor(0)
			    .strokeWidth(0.0f)
			    .lineWidth(targetLineStyle.getWidth())
			    .create();
	}

	/**
	 * The isValid check lets the first location always replace the INVALID placeholder; after
	 * that, an unchanged position is skipped. Once destroyed, updates are ignored so the marker
	 * cannot be added again.
	 */
	public void update(MatchedLocation location) {
		if (destroyed) {
			return;
		}
		VSMMapPoint newPoint = new VSMMapPoint(location.getLongitude(), location.getLatitude());
		if (points.get(0).isValid() && newPoint.equals(points.get(0))) {
			return;
		}
		points.set(0, newPoint);
		polyline.setPoints(points);
        if (!added) {
            getNaviContext().getMarkerManager().addMarker(polyline);
            added = true;
        }
	}

	public void destroy() {
        if (added) {
            getNaviContext().getMarkerManager().removeMarker(polyline);
            added = false;
        }
        destroyed = true;
	}
}
