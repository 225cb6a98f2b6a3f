/*
 * Lets a marker's tag decide what a tap does: NaviRenderer.onMarkerClick returns the tag's
 * ClickResult unchanged, which says whether the tap was handled and whether to show a callout, and
 * onCalloutClick forwards callout taps.
 */
package com.skt.tmap.navirenderer;

import com.skt.tmap.vsm.internal.MeterPoint;
import com.skt.tmap.vsm.map.marker.VSMMarkerBase;

/**
 * Set as the tag of a renderer marker; NaviRenderer hands it the taps on that marker.
 */
public interface MarkerClick {
	class ClickResult {
		public final boolean handled;
		public final boolean showCallout;

		public ClickResult(boolean handled, boolean showCallout) {
			this.handled = handled;
			this.showCallout = showCallout;
		}
	}

	ClickResult onClick(VSMMarkerBase marker, MeterPoint position);

	void onCalloutClick(VSMMarkerBase marker, MeterPoint position);
}
