/*
 * Draws an alternative route whose taps are forwarded to the hit-test dispatcher with the route
 * id. Once setAlternativeRouteLineInfo is called, it also adds a separate bubble marker built from
 * the theme's alternate-route style. The line and the bubble both carry this object as their tag.
 * removeMarker takes both off the map, the bubble first.
 */
package com.skt.tmap.navirenderer.route;

import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

import com.skt.tmap.navirenderer.MarkerClick;
import com.skt.tmap.navirenderer.NaviContext;
import com.skt.tmap.navirenderer.popup.AlternativeInfoPopupObject;
import com.skt.tmap.navirenderer.popup.AlternativePopupNinePatchBuilder;
import com.skt.tmap.navirenderer.theme.AlternateRouteStyle;
import com.skt.tmap.vsm.data.VSMAlternativeRouteInfo;
import com.skt.tmap.vsm.internal.MeterPoint;
import com.skt.tmap.vsm.map.marker.MarkerImage;
import com.skt.tmap.vsm.map.marker.VSMMarkerBase;
import com.skt.tmap.vsm.map.marker.VSMMarkerPoint;

/**
 * An alternative route offered while driving. A tap on it goes to the hit-test dispatcher as an
 * alternative-route hit. Given its time and cost difference, it shows them in an info bubble at
 * its middle vertex, with the tail pointing down at the route.
 */
public class AlternateRouteLine extends RouteLineComponent implements MarkerClick {
	public static final String MARKER_ID = "ALTERNATEROUTE@__NaviRender__";

	private VSMAlternativeRouteInfo info;
	private VSMMarkerPoint infoPopup;

	public AlternateRouteLine(NaviContext naviContext, RouteLineData data) {
		super(naviContext, data, newMarker(MARKER_ID));
		// The marker is created by newMarker in the super call, so it exists here and can be
		// tagged at once.
		marker.setTag(this);
	}

	public void setAlternativeRouteLineInfo(VSMAlternativeRouteInfo info) {
		this.info = info;
		// Any bubble from an earlier call is removed first, so repeated calls replace it rather
		// than leave extra markers on the map.
		removeInfoPopup();
		AlternateRouteStyle style = getNaviContext().getObjectStyle().getAlternateRoute();
		Drawable background = AlternativePopupNinePatchBuilder.CreateAlterPopup(getNaviContext(),
				AlternativePopupNinePatchBuilder.PopupTailDirection.Bottom, style);
		MarkerImage image = new AlternativeInfoPopupObject(getNaviContext(), background,
				getResourceManager().getRobotoFont(), style, info.afterTimeMin, info.afterCost).getImage();
		MeterPoint[] vertices = data.getVertices();
		// Uses the screen's density, not the bitmap's, to turn the image's pixel size into dp. At
		// 480 dpi, toDp is 160/480 = 1/3, so a 300x150 bitmap becomes 100x50.
		float toDp = DisplayMetrics.DENSITY_DEFAULT / (float) getNaviContext().getContext().getResources().getDisplayMetrics().densityDpi;
		// Anchor (0.5, 1) is the bottom centre, so the bubble stands on the middle vertex. With 7
		// vertices the middle is index 3, and with 6 vertices it is also index 3.
		infoPopup = new VSMMarkerPoint.Builder(MARKER_ID + "INFO")
				.renderOrder(8)
				.icon(image)
				.iconSize(image.mBitmap.getWidth() * toDp, image.mBitmap.getHeight() * toDp)
				.iconAnchor(0.5f, 1f)
				.position(vertices[vertices.length / 2].toVSMMapPoint())
				.showPriority(150f)
				.create();
		infoPopup.setTag(this);
		getNaviContext().getMarkerManager().addMarker(infoPopup);
	}

	private void removeInfoPopup() {
		if (infoPopup != null) {
			getNaviContext().getMarkerManager().removeMarker(infoPopup);
			infoPopup = null;
		}
	}

	@Override
	public void removeMarker() {
		// The bubble goes first because the base class only knows the line marker.
		removeInfoPopup();
		super.removeMarker();
	}

	public VSMAlternativeRouteInfo getAlternativeRouteLineInfo() {
		return info;
	}

	@Override
	public ClickResult onClick(VSMMarkerBase marker, MeterPoint position) {
		// The route id travels as a string with the tap's meter coordinates. The dispatcher's
		// answer becomes the second ClickResult field, while the first is always true here.
		boolean shown = getNaviContext().getHitTestDispatcher().dispatchAlternativeRouteCallback(
				String.valueOf(data.getRouteId()), position.getX(), position.getY());
		return new ClickResult(true, shown);
	}

	@Override
	public void onCalloutClick(VSMMarkerBase marker, MeterPoint position) {
	}
}
