/*
 * Owns the route drawing for one NaviMapEngine. The constructor builds the day and night themes, a
 * shared NaviContext and a RouteRenderer, then subscribes to frame and configuration events, and
 * most public methods forward straight to the RouteRenderer. Marker and callout taps go to the
 * MarkerClick held in the marker's tag. onDestroy must be called to unsubscribe and to remove the
 * SDI marker.
 */
package com.skt.tmap.navirenderer;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.DisplayMetrics;

import com.skt.tmap.navirenderer.location.MatchedLocation;
import com.skt.tmap.navirenderer.location.MeterMatchedLocation;
import com.skt.tmap.navirenderer.route.RouteRenderer;
import com.skt.tmap.navirenderer.theme.ObjectStyle;
import com.skt.tmap.navirenderer.util.BBox;
import com.skt.tmap.vsm.config.ConfigurationDataManager;
import com.skt.tmap.vsm.data.VSMAlternativeRouteInfo;
import com.skt.tmap.vsm.data.VSMMapPoint;
import com.skt.tmap.vsm.data.VSMRouteData;
import com.skt.tmap.vsm.data.VSMSDI;
import com.skt.tmap.vsm.internal.MeterPoint;
import com.skt.tmap.vsm.location.VSMLocationData;
import com.skt.tmap.vsm.map.MapEngine;
import com.skt.tmap.vsm.map.NaviMapEngine;
import com.skt.tmap.vsm.map.marker.MarkerImage;
import com.skt.tmap.vsm.map.marker.VSMMarkerBase;
import com.skt.tmap.vsm.map.marker.VSMMarkerPoint;

import java.util.HashMap;
import java.util.Map;

/**
 * Draws the routes of a NaviMapEngine: route lines and their overlays through a RouteRenderer, the
 * current speed-camera (SDI) symbol, and the object themes. Before each frame it hands the engine's
 * last location to the route drawing, and it passes configuration changes on to it.
 */
public class NaviRenderer {
	/**
	 * One fixed id, because the renderer shows at most one speed-camera marker and reuses it
	 * across updates.
	 */
	private static final String SDI_MARKER_ID = "SDI@__NaviRender__";

	private final NaviMapEngine engine;
	private final NaviContext context;
	private final RouteRenderer routeRenderer;
	/**
	 * Keyed by theme id; it starts with day and night, and createObjectTheme adds or replaces
	 * entries.
	 */
	private final Map<Integer, ObjectStyle> themes = new HashMap<>();
	/**
	 * Kept in a field because each method reference is a new object, and onDestroy must remove
	 * this very instance.
	 */
	private final MapEngine.OnWillRenderFrameListener frameListener = this::onWillRenderFrame;
	private final ConfigurationDataManager.OnConfigurationDataChangedListener configurationListener;
	private VSMMarkerPoint sdiMarker;

	public NaviRenderer(NaviMapEngine engine) {
		this.engine = engine;
		// The themes come first because the context starts on the day theme, and the context comes
		// before the RouteRenderer that uses it.
		themes.put(NaviMapEngine.THEME_DAY, new ObjectStyle(NaviMapEngine.THEME_DAY, false));
		themes.put(NaviMapEngine.THEME_NIGHT, new ObjectStyle(NaviMapEngine.THEME_NIGHT, true));
		context = new NaviContext(engine, themes.get(NaviMapEngine.THEME_DAY));
		routeRenderer = new RouteRenderer(context, engine, null);
		// Registered only once routeRenderer is assigned, so the first frame callback finds it.
		engine.addOnWillRenderFrameListener(frameListener);
		configurationListener = data -> {
			// The image cache is emptied before the renderer sees the new data, so images it
			// fetches while handling the change come from the new packages rather than stale
			// entries.
			context.getResourceManager().clear();
			routeRenderer.onConfigurationDataChanged(data);
		};
		ConfigurationDataManager.addListener(configurationListener);
	}

	private void onWillRenderFrame() {
		VSMLocationData location = engine.getLocationManager().getLastLocation();
		if (location != null) {
			// A location that is already a MatchedLocation is used as is and any other is wrapped,
			// then either is wrapped in a MeterMatchedLocation; no last location means no update
			// this frame.
			MatchedLocation matched = location instanceof MatchedLocation
					? (MatchedLocation) location : new MatchedLocation(location);
			routeRenderer.onLocationChanged(new MeterMatchedLocation(matched));
		}
	}

	public void setHitTestDispatcher(HitTestDispatcher dispatcher) {
		context.setHitTestDispatcher(dispatcher);
	}

	public com.skt.tmap.vsm.map.marker.VSMMarkerManager getMarkerManager() {
		return context.getMarkerManager();
	}

	/** Never null: a marker that is not the renderer's gives an unhandled result. */
	public MarkerClick.ClickResult onMarkerClick(int index, MeterPoint position) {
		// The index is the marker manager's; an unknown index or a tag that is not a MarkerClick
		// yields (false, false).
		VSMMarkerBase marker = context.getMarkerManager().getMarker(index);
		if (marker != null && marker.getTag() instanceof MarkerClick) {
			return ((MarkerClick) marker.getTag()).onClick(marker, position);
		}
		return new MarkerClick.ClickResult(false, false);
	}

	public boolean onCalloutClick(int index, MeterPoint position) {
		VSMMarkerBase marker = context.getMarkerManager().getMarker(index);
		if (marker != null && marker.getTag() instanceof MarkerClick) {
			((MarkerClick) marker.getTag()).onCalloutClick(marker, position);
			return true;
		}
		return false;
	}

	public void onTerrainClick(double x, double y) {
		routeRenderer.hitOnTerrain(x, y);
	}

	/**
	 * The flag asks to fit the view; it does not keep the old start point, which would put the
	 * previous route's start in place of every new route's first waypoint.
	 */
	public boolean setDrawRouteData(VSMRouteData[] routeData, boolean fitView) {
		return routeRenderer.setDrawRouteData(routeData, false);
	}

	public boolean selectRouteLine(int index) {
		return routeRenderer.selectRouteLine(index);
	}

	public boolean applySelectRouteLine(int index) {
		return routeRenderer.applySelectRouteLine(index);
	}

	public void initRouteLine() {
		routeRenderer.initRouteLine();
	}

	public void drawRouteCancel(boolean togetherWaypoint) {
		routeRenderer.drawRouteCancel(togetherWaypoint);
	}

	public void setShowRoute(boolean show, int flags) {
		routeRenderer.setShowRoute(show, flags);
	}

	public boolean getDrawRoute() {
		return routeRenderer.getVisible();
	}

	public void setTrackMode(int trackMode) {
		routeRenderer.setTrackMode(trackMode);
	}

	public void setRouteSummaryMode(boolean enable) {
		routeRenderer.setRouteSummaryMode(enable);
	}

	public boolean setAlternativeRouteLineInfo(VSMAlternativeRouteInfo info) {
		return routeRenderer.setAlternativeRouteLineInfo(info);
	}

	public void setShowTrafficInfoOnRouteLine(boolean show) {
		routeRenderer.setTrafficVisible(show);
	}

	public boolean getShowTrafficInfoOnRouteLine() {
		return routeRenderer.getTrafficVisible();
	}

	public BBox getRouteBounds() {
		return routeRenderer.getBound();
	}

	/** Fits the routes into the given screen area; false without a route. */
	public boolean drawRouteAll(int type, int startX, int startY, int endX, int endY, boolean ignorePadding) {
		Rect area = new Rect(startX, startY, endX, endY);
		// The area is stored before the bounds check, so it is kept even when there is no route
		// and false is returned.
		routeRenderer.SetDrawRouteAllArea(area);
		BBox bound = routeRenderer.getBound();
		if (bound == null) {
			return false;
		}
		return engine.drawMBRAll(area, new VSMMapPoint(bound.left, bound.top),
				new VSMMapPoint(bound.right, bound.bottom), true);
	}

	public void selectOilInfo(int id, boolean select) {
		routeRenderer.selectOilInfo(id, select);
	}

	public boolean isSelectedOilInfo(int id) {
		return routeRenderer.isSelectedOilInfo(id);
	}

	public boolean setDrawGasStationInfo(int[] ids, int lowestId, int kind) {
		return routeRenderer.setDrawGasStationInfo(ids, lowestId, kind);
	}

	public void clearDrawGasStationInfo() {
		routeRenderer.clearDrawGasStationInfo();
	}

	public void setGasStationInfoScale(float scale) {
		routeRenderer.setGasStationInfoScale(scale);
	}

	public void onViewLevelChanged(int viewLevel) {
		routeRenderer.onViewLevelChanged(viewLevel);
	}

	/**
	 * Shows the speed camera at its position, with the icon of its code (or the package's default)
	 * at the given scale; null removes it.
	 */
	public void setCurrentRGSDI(VSMSDI sdi, float scale) {
		// A null sdi or position removes the existing marker, if any, and forgets it, so the next
		// call builds a fresh one.
		if (sdi == null || sdi.mSdiPoint == null) {
			if (sdiMarker != null) {
				context.getMarkerManager().removeMarker(sdiMarker);
				sdiMarker = null;
			}
			return;
		}
		// The icon lookup tries the SDI code's image first, then SDI_DEFAULT; if both are missing,
		// the marker keeps whatever icon it had, or none on first use.
		MarkerImage icon = sdi.mSdiCode == null ? null : context.getResourceManager().getImage("SDI_ICON", sdi.mSdiCode);
		if (icon == null) {
			icon = context.getResourceManager().getImage("SDI_ICON", "SDI_DEFAULT");
		}
		if (sdiMarker == null) {
			// Built once with render order 8 and show priority 200, then reused, so later calls
			// only update the icon, position and tag.
			sdiMarker = new VSMMarkerPoint(SDI_MARKER_ID);
			sdiMarker.setRenderOrder(8);
			sdiMarker.setShowPriority(200f);
		}
		if (icon != null && icon.mBitmap != null) {
			Bitmap bitmap = icon.mBitmap;
			// DENSITY_DEFAULT is 160 and ResourceManager sets decoded bitmaps to it, so toDp is 1
			// for its images; a 48×48 icon at scale 1.5 gets size 72×72.
			float toDp = DisplayMetrics.DENSITY_DEFAULT / (float) bitmap.getDensity();
			sdiMarker.setIcon(icon);
			sdiMarker.setIconSize(bitmap.getWidth() * toDp * scale, bitmap.getHeight() * toDp * scale);
		}
		sdiMarker.setPosition(sdi.mSdiPoint);
		sdiMarker.setTag(sdi.clone());
		context.getMarkerManager().addMarker(sdiMarker);
	}

	/** A new theme with the given id, starting from the day (1) or night (2) theme. */
	public void createObjectTheme(int themeId, int baseThemeId) {
		// Any base id other than night falls back to the day theme, so a base of 7 copies day.
		ObjectStyle base = themes.get(baseThemeId == NaviMapEngine.THEME_NIGHT ? NaviMapEngine.THEME_NIGHT : NaviMapEngine.THEME_DAY);
		// Reusing an existing id replaces the stored theme, and the context keeps its current
		// style until setObjectTheme is called.
		themes.put(themeId, new ObjectStyle(themeId, base));
	}

	/** Applies the theme JSON to the theme with this id; unknown ids are ignored. */
	public void updateObjectTheme(int themeId, String json) {
		ObjectStyle style = themes.get(themeId);
		if (style != null) {
			// The flags returned by update go to the renderer along with the style, whether or not
			// it is the active theme.
			routeRenderer.onThemeUpdated(style, style.update(json));
		}
	}

	/** Makes the theme with this id the active one; unknown ids are ignored. */
	public void setObjectTheme(int themeId) {
		ObjectStyle style = themes.get(themeId);
		// The comparison is by identity, so selecting the already active theme triggers no
		// onThemeChanged.
		if (style != null && style != context.getObjectStyle()) {
			context.setObjectStyle(style);
			routeRenderer.onThemeChanged(style);
		}
	}

	public int getObjectTheme() {
		return context.getObjectStyle().getThemeId();
	}

	public void onDestroy() {
		// Unsubscribes before the renderer is torn down, so later frame and configuration events
		// no longer reach it; the null SDI call removes the marker and ignores its scale.
		engine.removeOnWillRenderFrameListener(frameListener);
		ConfigurationDataManager.removeListener(configurationListener);
		setCurrentRGSDI(null, 1f);
		routeRenderer.onDestroy();
	}
}
