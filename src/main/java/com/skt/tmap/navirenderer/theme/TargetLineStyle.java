/*
 * Holds the target line's fill color and width. update overwrites each one only when the JSON
 * supplies it, and the copy constructor starts a new style from another's values.
 */
package com.skt.tmap.navirenderer.theme;

import org.json.JSONObject;

/** The dashed line from the current position to the destination. */
public class TargetLineStyle {
	private int fillColor;
	private float width;

	TargetLineStyle(int fillColor, float width) {
		this.fillColor = fillColor;
		this.width = width;
	}

	TargetLineStyle(TargetLineStyle other) {
		this(other.fillColor, other.width);
	}

	void update(JSONObject json) {
		fillColor = ObjectStyle.color(json, "fillColor", fillColor);
		// optDouble keeps the current width when the key is missing or not a number.
		width = (float) json.optDouble("width", width);
	}

	public int getFillColor() {
		return fillColor;
	}

	public float getWidth() {
		return width;
	}
}
