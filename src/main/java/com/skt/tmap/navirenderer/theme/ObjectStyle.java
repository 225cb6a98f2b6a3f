/*
 * A mutable theme. It is built from day or night defaults, or copied from another theme under a
 * new id, then changed section by section by update. update reports through UPDATE_* bits which
 * sections a JSON document touched. Components read sections through the getters and compare theme
 * ids to tell whether a change is for the theme they use.
 */
package com.skt.tmap.navirenderer.theme;

import android.graphics.Color;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A theme of the route drawing. Built from the day or night defaults and changed by a JSON document
 * whose sections are optional and whose keys are those of the getters, e.g.
 * {"routeLine":{"lineColor":"#2E7BF6","selectedColor":"#0050FF","width":8,"trafficColors":["#4CAF50","#4CAF50","#FFB300","#E53935","#B71C1C"]},
 *  "gasStation":{"dispScale":1.0},"mainRoad":{"textColor":"#FFFFFF","dispScale":1.0,"textureResourceCode":"ROUTE_NAME_DAY"},
 *  "targetLine":{"fillColor":"#803366FF","width":4},"alternateRoute":{"timeTextColor":"#222222"}}.
 * Colours are "#RRGGBB"/"#AARRGGBB" strings or ints.
 */
public class ObjectStyle {
	/**
	 * Bits combine by OR: a document with routeLine and mainRoad sections gives 0x01 | 0x04 =
	 * 0x05.
	 */
	public static final int UPDATE_ROUTE_LINE = 0x01;
	public static final int UPDATE_GAS_STATION = 0x02;
	public static final int UPDATE_MAIN_ROAD = 0x04;
	public static final int UPDATE_TARGET_LINE = 0x08;
	public static final int UPDATE_ALTERNATE_ROUTE = 0x10;

	public static class RouteLine {
		private int lineColor;
		private int selectedColor;
		private int passedColor;
		private float width;
		/** Indexed by congestion code: 0 unknown, 1 smooth, 2 slow, 3 and 4 jammed. */
		private int[] trafficColors;

		RouteLine(boolean night) {
			lineColor = night ? 0xFF5A8FE0 : 0xFF2E7BF6;
			selectedColor = night ? 0xFF7FB0FF : 0xFF0050FF;
			passedColor = 0xFF9E9E9E;
			width = 8f;
			// Five entries, one per congestion code 0-4; update can change entries but never the
			// length.
			trafficColors = new int[]{0xFF4CAF50, 0xFF4CAF50, 0xFFFFB300, 0xFFE53935, 0xFFB71C1C};
		}

		RouteLine(RouteLine o) {
			lineColor = o.lineColor;
			selectedColor = o.selectedColor;
			passedColor = o.passedColor;
			width = o.width;
			// Cloned because update writes entries in place, which would otherwise change the base
			// theme too.
			trafficColors = o.trafficColors.clone();
		}

		void update(JSONObject json) throws JSONException {
			lineColor = color(json, "lineColor", lineColor);
			selectedColor = color(json, "selectedColor", selectedColor);
			passedColor = color(json, "passedColor", passedColor);
			width = (float) json.optDouble("width", width);
			// Extra entries beyond five are ignored, and a shorter array changes only its own
			// positions. A three-entry array changes codes 0-2 and keeps 3 and 4.
			if (json.has("trafficColors")) {
				for (int i = 0; i < trafficColors.length && i < json.getJSONArray("trafficColors").length(); i++) {
					// An entry that is not a readable colour throws, which ends the whole update
					// with earlier fields already changed.
					trafficColors[i] = parseColor(json.getJSONArray("trafficColors").get(i));
				}
			}
		}

		public int getLineColor() {
			return lineColor;
		}

		public int getSelectedColor() {
			return selectedColor;
		}

		public int getPassedColor() {
			return passedColor;
		}

		public float getWidth() {
			return width;
		}

		/** The colour of a congestion code; unknown codes take code 0's colour. */
		public int getTrafficColor(int congestion) {
			// Codes 2 and 4 get their own entries, while -1 or 7 fall back to entry 0.
			return congestion >= 0 && congestion < trafficColors.length ? trafficColors[congestion] : trafficColors[0];
		}
	}

	public static class GasStation {
		private float dispScale = 1f;

		public float getDispScale() {
			return dispScale;
		}
	}

	public static class MainRoad {
		private int textColor;
		private float dispScale = 1f;
		private String textureResourceCode;

		public int getTextColor() {
			return textColor;
		}

		public float getDispScale() {
			return dispScale;
		}

		public String getTextureResourceCode() {
			return textureResourceCode;
		}
	}

	private final int themeId;
	private final RouteLine routeLine;
	/**
	 * Built empty here and filled by the constructors, since GasStation and MainRoad have no
	 * constructors of their own.
	 */
	private final GasStation gasStation = new GasStation();
	private final MainRoad mainRoad = new MainRoad();
	private final TargetLineStyle targetLine;
	private final AlternateRouteStyle alternateRoute;

	/** The built-in day (night false) or night theme. */
	public ObjectStyle(int themeId, boolean night) {
		this.themeId = themeId;
		routeLine = new RouteLine(night);
		// The road-name text colour is the same in both themes; only the texture code depends on
		// night.
		mainRoad.textColor = Color.WHITE;
		mainRoad.textureResourceCode = night ? "ROUTE_NAME_NIGHT" : "ROUTE_NAME_DAY";
		targetLine = new TargetLineStyle(night ? 0xC0FFFFFF : 0xC03366FF, 4f);
		alternateRoute = new AlternateRouteStyle(night);
	}

	/** A copy of base under another id. */
	public ObjectStyle(int themeId, ObjectStyle base) {
		this.themeId = themeId;
		routeLine = new RouteLine(base.routeLine);
		// Copied field by field because these nested sections have no copy constructors. The
		// texture code string is shared, as Java strings are immutable.
		gasStation.dispScale = base.gasStation.dispScale;
		mainRoad.textColor = base.mainRoad.textColor;
		mainRoad.dispScale = base.mainRoad.dispScale;
		mainRoad.textureResourceCode = base.mainRoad.textureResourceCode;
		targetLine = new TargetLineStyle(base.targetLine);
		alternateRoute = new AlternateRouteStyle(base.alternateRoute);
	}

	/**
	 * Applies the JSON document and returns the UPDATE_* bits of the sections it held; 0, with
	 * nothing changed, when it is null or not JSON. A malformed section ends the update there.
	 */
	public int update(String json) {
		if (json == null) {
			return 0;
		}
		try {
			// A document that is not a JSON object throws here, before anything has changed.
			JSONObject root = new JSONObject(json);
			int flags = 0;
			// Sections are applied in this fixed order. If a later one throws, the earlier ones
			// stay applied and the method still returns 0.
			if (root.has("routeLine")) {
				routeLine.update(root.getJSONObject("routeLine"));
				flags |= UPDATE_ROUTE_LINE;
			}
			if (root.has("gasStation")) {
				// A gasStation value that is present but not an object throws from getJSONObject.
				gasStation.dispScale = (float) root.getJSONObject("gasStation").optDouble("dispScale", gasStation.dispScale);
				flags |= UPDATE_GAS_STATION;
			}
			if (root.has("mainRoad")) {
				JSONObject o = root.getJSONObject("mainRoad");
				mainRoad.textColor = color(o, "textColor", mainRoad.textColor);
				mainRoad.dispScale = (float) o.optDouble("dispScale", mainRoad.dispScale);
				mainRoad.textureResourceCode = o.optString("textureResourceCode", mainRoad.textureResourceCode);
				flags |= UPDATE_MAIN_ROAD;
			}
			if (root.has("targetLine")) {
				targetLine.update(root.getJSONObject("targetLine"));
				flags |= UPDATE_TARGET_LINE;
			}
			if (root.has("alternateRoute")) {
				alternateRoute.update(root.getJSONObject("alternateRoute"));
				flags |= UPDATE_ALTERNATE_ROUTE;
			}
			return flags;
		} catch (JSONException | IllegalArgumentException e) {
			return 0;
		}
	}

	public int getThemeId() {
		return themeId;
	}

	public RouteLine getRouteLine() {
		return routeLine;
	}

	public GasStation getGasStation() {
		return gasStation;
	}

	public MainRoad getMainRoad() {
		return mainRoad;
	}

	public TargetLineStyle getTargetLine() {
		return targetLine;
	}

	public AlternateRouteStyle getAlternateRoute() {
		return alternateRoute;
	}

	static int color(JSONObject json, String key, int fallback) {
		// Only a missing key falls back. An explicit JSON null reaches parseColor as the text
		// "null" and throws.
		Object value = json.opt(key);
		return value == null ? fallback : parseColor(value);
	}

	static int parseColor(Object value) {
		// Numbers are used as ARGB ints via intValue, which keeps the low 32 bits of a larger JSON
		// number. Strings go to Color.parseColor, which takes #RRGGBB, #AARRGGBB and some colour
		// names.
		return value instanceof Number ? ((Number) value).intValue() : Color.parseColor(value.toString());
	}
}
