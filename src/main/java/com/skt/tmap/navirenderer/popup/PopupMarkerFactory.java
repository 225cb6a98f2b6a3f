/*
 * Turns popup content into map markers. A gas-station bitmap becomes a VSMMarkerPopup at the
 * renderer's position. A road-name object is drawn first, then wrapped in a VSMMarkerPoint sized
 * in dp and scaled by the theme's display scale. Each marker's id comes from
 * MarkerConstants.getMarkerId with a pattern per kind.
 */
package com.skt.tmap.navirenderer.popup;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.util.DisplayMetrics;

import com.skt.tmap.navirenderer.MarkerConstants;
import com.skt.tmap.vsm.data.VSMMapPoint;
import com.skt.tmap.vsm.map.marker.MarkerImage;
import com.skt.tmap.vsm.map.marker.VSMMarkerPoint;
import com.skt.tmap.vsm.map.marker.VSMMarkerPopup;

/**
 * Makes the markers of the route's popups.
 */
public final class PopupMarkerFactory {
	private PopupMarkerFactory() {
	}

	/** A popup at the station's position showing the given bitmap. */
	public static VSMMarkerPopup createOilPopupMarker(OilInfoPopupRenderer4 renderer, Bitmap bitmap) {
		VSMMarkerPopup popup = new VSMMarkerPopup(MarkerConstants.getMarkerId("OILINFO[%d]@__NaviRender__"));
		popup.setPosition(new VSMMapPoint(renderer.getLongitude(), renderer.getLatitude()));
		popup.setViewImage(MarkerImage.fromBitmap(bitmap));
		// Priority 120 and order 7 put gas-station popups above road names (100, order 6) and
		// route lines (order 5), but below the alternative-route bubble (150, order 8).
		popup.setShowPriority(120f);
		popup.setRenderOrder(7);
		return popup;
	}

	/** A road-name marker anchored at its tail; null when the popup draws nothing. */
	public static VSMMarkerPoint createMainRoadPopupMarker(MainRoadPopupObject object, float dispScale) {
		Bitmap bitmap = object.OnDraw();
		// OnDraw yields null when there is nothing to show; then no marker is built and the caller
		// must handle null.
		if (bitmap == null) {
			return null;
		}
		// Converts bitmap pixels to dp using the bitmap's own density. A 320-dpi bitmap gives
		// 160/320 = 0.5, so a 200-pixel-wide bitmap becomes 100 dp, which dispScale then
		// multiplies.
		float toDp = DisplayMetrics.DENSITY_DEFAULT / (float) bitmap.getDensity();
		// The anchor comes from the object, so the marker sits on the map by the point the object
		// chose.
		PointF anchor = object.getAnchorPoint();
		return new VSMMarkerPoint.Builder(MarkerConstants.getMarkerId("MAINROAD[%d]@__NaviRender__"))
				.renderOrder(6)
				.icon(MarkerImage.fromBitmap(bitmap))
				.iconSize(bitmap.getWidth() * toDp * dispScale, bitmap.getHeight() * toDp * dispScale)
				.iconAnchor(anchor.x, anchor.y)
				.position(new VSMMapPoint(object.getLongitude(), object.getLatitude()))
				.showPriority(100f)
				.create();
	}
}
