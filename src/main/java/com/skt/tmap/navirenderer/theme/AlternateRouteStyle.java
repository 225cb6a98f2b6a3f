/*
 * The alternative-route bubble's style: four background resource codes, plus colours and sizes for
 * the time and cost text. Defaults come from the day or night flag, and the copy constructor
 * clones another theme's values. update overlays only the keys a JSON section holds and keeps the
 * rest.
 */
package com.skt.tmap.navirenderer.theme;

import org.json.JSONObject;

/** The alternative route's info popup: its background images and text. */
public class AlternateRouteStyle {
	private String infoPopupLeftResourceCode = "ALT_POPUP_LEFT";
	private String infoPopupRightResourceCode = "ALT_POPUP_RIGHT";
	private String infoPopupTopResourceCode = "ALT_POPUP_TOP";
	private String infoPopupBottomResourceCode = "ALT_POPUP_BOTTOM";
	/**
	 * Colours here are ARGB ints.
	 */
	private int timeTextColor;
	private float timeTextSize = 14f;
	private int slowerTextColor;
	private int fasterTextColor;
	private int costTextColor;
	private float costTextSize = 12f;

	AlternateRouteStyle(boolean night) {
		// Only the time and cost text colours differ between day and night; the slower and faster
		// colours are the same in both.
		timeTextColor = night ? 0xFFFFFFFF : 0xFF222222;
		slowerTextColor = 0xFFE53935;
		fasterTextColor = 0xFF1E88E5;
		costTextColor = night ? 0xFFBBBBBB : 0xFF666666;
	}

	AlternateRouteStyle(AlternateRouteStyle o) {
		infoPopupLeftResourceCode = o.infoPopupLeftResourceCode;
		infoPopupRightResourceCode = o.infoPopupRightResourceCode;
		infoPopupTopResourceCode = o.infoPopupTopResourceCode;
		infoPopupBottomResourceCode = o.infoPopupBottomResourceCode;
		timeTextColor = o.timeTextColor;
		timeTextSize = o.timeTextSize;
		slowerTextColor = o.slowerTextColor;
		fasterTextColor = o.fasterTextColor;
		costTextColor = o.costTextColor;
		costTextSize = o.costTextSize;
	}

	void update(JSONObject json) {
		// A missing key keeps the current code.
		infoPopupLeftResourceCode = json.optString("infoPopupLeftResourceCode", infoPopupLeftResourceCode);
		infoPopupRightResourceCode = json.optString("infoPopupRightResourceCode", infoPopupRightResourceCode);
		infoPopupTopResourceCode = json.optString("infoPopupTopResourceCode", infoPopupTopResourceCode);
		infoPopupBottomResourceCode = json.optString("infoPopupBottomResourceCode", infoPopupBottomResourceCode);
		// ObjectStyle.color accepts a number or a colour string. A string Color.parseColor cannot
		// read throws IllegalArgumentException, which ends ObjectStyle.update with the fields
		// before it already changed.
		timeTextColor = ObjectStyle.color(json, "timeTextColor", timeTextColor);
		// optDouble keeps the current size when the key is missing or not a number, so a missing
		// timeTextSize leaves 14.
		timeTextSize = (float) json.optDouble("timeTextSize", timeTextSize);
		slowerTextColor = ObjectStyle.color(json, "slowerTextColor", slowerTextColor);
		fasterTextColor = ObjectStyle.color(json, "fasterTextColor", fasterTextColor);
		costTextColor = ObjectStyle.color(json, "costTextColor", costTextColor);
		costTextSize = (float) json.optDouble("costTextSize", costTextSize);
	}

	public String getInfoPopupLeftResourceCode() {
		return infoPopupLeftResourceCode;
	}

	public String getInfoPopupRightResourceCode() {
		return infoPopupRightResourceCode;
	}

	public String getInfoPopupTopResourceCode() {
		return infoPopupTopResourceCode;
	}

	public String getInfoPopupBottomResourceCode() {
		return infoPopupBottomResourceCode;
	}

	public int getTimeTextColor() {
		return timeTextColor;
	}

	public float getTimeTextSize() {
		return timeTextSize;
	}

	public int getSlowerTextColor() {
		return slowerTextColor;
	}

	public int getFasterTextColor() {
		return fasterTextColor;
	}

	public int getCostTextColor() {
		return costTextColor;
	}

	public float getCostTextSize() {
		return costTextSize;
	}
}
