/*
 * Base of every route line. The constructor projects the route's vertices to map points, builds
 * their bounding box, fills an empty marker with the points, and styles it. applyStyle rebuilds
 * colour, width and per-segment traffic colours from the current theme and the selected and
 * traffic flags. It runs again on each of those setters and on theme changes. After releaseMarker
 * the marker field is null, and each method that touches it does nothing.
 */
package com.skt.tmap.navirenderer.route;

import com.skt.tmap.navirenderer.Component;
import com.skt.tmap.navirenderer.NaviContext;
import com.skt.tmap.navirenderer.theme.ObjectStyle;
import com.skt.tmap.navirenderer.util.BBox;
import com.skt.tmap.vsm.data.VSMMapPoint;
import com.skt.tmap.vsm.internal.MapLink;
import com.skt.tmap.vsm.internal.MeterPoint;
import com.skt.tmap.vsm.map.marker.VSMMarkerRouteLine;

import java.util.ArrayList;
import java.util.List;

/**
 * A route drawn as one route-line marker: its colour comes from the theme (selected or not), and
 * with traffic shown each segment takes the colour of its congestion; turn arrows sit on the
 * route's turn points.
 */
public abstract class RouteLineComponent extends Component {
	protected final RouteLineData data;
	/**
	 * Null after releaseMarker; every use checks for that first.
	 */
	protected VSMMarkerRouteLine marker;
	private final BBox bound;
	private boolean trafficVisible;
	private boolean turnArrowVisible;
	private boolean selected;
	/**
	 * True only between addMarker and removeMarker or releaseMarker, so removeMarker removes only
	 * what this object added.
	 */
	private boolean added;

	protected RouteLineComponent(NaviContext naviContext, RouteLineData data, VSMMarkerRouteLine marker) {
		super(naviContext);
		this.data = data;
		this.marker = marker;
		// Grown point by point from the first vertex. RouteLineData only exists with at least two
		// vertices, so box is set before it is stored.
		BBox box = null;
		List<VSMMapPoint> points = new ArrayList<>();
		for (MeterPoint vertex : data.getVertices()) {
			VSMMapPoint point = vertex.toVSMMapPoint();
			points.add(point);
			if (box == null) {
				box = new BBox(point.getLongitude(), point.getLatitude());
			} else {
				box.extend(point.getLongitude(), point.getLatitude());
			}
		}
		bound = box;
		// A marker handed over with points already set keeps them; only an empty marker gets this
		// route's points.
		if (marker.getPoints().isEmpty()) {
			marker.setPoints(points);
		}
		// Subclass overrides of applyStyle run here, before the subclass's own fields are
		// initialised.
		applyStyle();
	}

	protected static VSMMarkerRouteLine newMarker(String id) {
		VSMMarkerRouteLine marker = new VSMMarkerRouteLine(id);
		// Order 5 puts every route line under road names (6), gas-station popups (7) and the
		// alternative bubble (8).
		marker.setRenderOrder(5);
		return marker;
	}

	public RouteLineData getData() {
		return data;
	}

	/** A copy, so the caller may grow it. */
	public BBox getBound() {
		return new BBox(bound.left, bound.top, bound.right, bound.bottom);
	}

	public void setVisible(boolean visible) {
		if (marker != null) {
			marker.setVisible(visible);
		}
	}

	public void setTouchable(boolean touchable) {
		if (marker != null) {
			marker.setTouchable(touchable);
		}
	}

	public void setTrafficVisible(boolean visible) {
		trafficVisible = visible;
		applyStyle();
	}

	public void setTurnArrowVisible(boolean visible) {
		turnArrowVisible = visible;
		if (marker != null) {
			// Null clears the arrows. getTurnPoints returns a copy, so the marker does not share
			// the data's array.
			marker.setTurnArrowIndexes(visible ? data.getTurnPoints() : null);
		}
	}

	void setSelected(boolean selected) {
		this.selected = selected;
		applyStyle();
	}

	public void addMarker() {
		if (marker != null) {
			getNaviContext().getMarkerManager().addMarker(marker);
			added = true;
		}
	}

	public void removeMarker() {
		if (marker != null && added) {
			getNaviContext().getMarkerManager().removeMarker(marker);
		}
		// Reset either way, so a second removeMarker call does not remove the marker twice.
		added = false;
	}

	/** Hands the marker, still on the map, to a new owner; this line keeps none. */
	public VSMMarkerRouteLine releaseMarker() {
		VSMMarkerRouteLine released = marker;
		marker = null;
		// Cleared so a later removeMarker on this line cannot take the new owner's marker off the
		// map.
		added = false;
		return released;
	}

	protected void applyStyle() {
		if (marker == null) {
			return;
		}
		ObjectStyle.RouteLine style = getNaviContext().getObjectStyle().getRouteLine();
		// The selected colour is also the base that traffic colours overwrite, so segments outside
		// any traffic link keep it.
		int lineColor = selected ? style.getSelectedColor() : style.getLineColor();
		marker.setLineColor(lineColor);
		marker.setLineWidth(style.getWidth());
		if (trafficVisible) {
			// One colour per segment between consecutive points: 10 points give 9 colours, and no
			// points give an empty array rather than a negative size.
			int[] colors = new int[Math.max(0, marker.getPoints().size() - 1)];
			java.util.Arrays.fill(colors, lineColor);
			for (MapLink link : data.getTrafficLinks()) {
				// Link ranges are clamped to the array. A link from -2 to 4 colours segments 0-3,
				// and one ending past the last segment stops there. Later links overwrite earlier
				// ones where they overlap.
				for (int i = Math.max(0, link.getStartIndex()); i < link.getEndIndex() && i < colors.length; i++) {
					colors[i] = style.getTrafficColor(link.getCongestion());
				}
			}
			marker.setColors(colors);
		} else {
			// Null drops per-segment colours, leaving the single line colour.
			marker.setColors(null);
		}
	}

	@Override
	protected void onThemeChanged(ObjectStyle theme) {
		applyStyle();
	}

	@Override
	protected void onThemeUpdated(ObjectStyle theme, int updateFlags) {
		// An update to another theme id leaves this line unchanged.
		if (getNaviContext().getObjectStyle().getThemeId() == theme.getThemeId()) {
			applyStyle();
		}
	}
}
