/*
 * Declares the callbacks for taps on route lines, route flags, alternative routes and the oil-info
 * and traffic markers; components read it from NaviContext, where it is null until
 * NaviRenderer.setHitTestDispatcher stores one.
 */
package com.skt.tmap.navirenderer;

/**
 * Receives the taps on the renderer's own markers. Coordinates are Web-Mercator meters.
 */
public interface HitTestDispatcher {
	boolean dispatchOilInfoCallback(String id, int index, double x, double y);

	boolean dispatchTrafficCallback(String id, int index, String contents, String linkID, String uid, double x, double y);

	void dispatchCalloutPopupTrafficCallback(String id, int index, String contents, String linkID, String gpsPoint, double x, double y);

	boolean dispatchRouteLineCallback(String id, int index, double x, double y);

	boolean dispatchRouteFlagCallback(String id, int index, double x, double y);

	boolean dispatchAlternativeRouteCallback(String id, double x, double y);
}
