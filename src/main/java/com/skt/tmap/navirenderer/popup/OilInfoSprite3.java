/*
 * The older gas-station popup's sheet cells and layout rectangles. Layout slots 0-7 equal those
 * OilInfoSprite4 gives for a normal, 40-tall popup, and slots 8-10 add the charger backgrounds and
 * label. Cells are Android Rects in edge form, unlike OilInfoSprite4's origin-plus-size
 * ImageRects. Cells 18 and 19 cover the same areas as the EV sprite's two backgrounds (origin
 * 0,120 size 80x40 and origin 80,120 size 96x40).
 */
package com.skt.tmap.navirenderer.popup;

import android.graphics.Rect;
import android.graphics.RectF;

import java.util.AbstractList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The cells of the older gas-station popup sheet and where each part sits in a popup (layout units,
 * y up); the layout of OilInfoSprite4 with the charger marks in the vertex slots 8-10.
 */
final class OilInfoSprite3 {
	private OilInfoSprite3() {
	}

	/**
	 * The master rectangles, never handed out directly; RectF is mutable, so VertexInfo copies one
	 * on each read.
	 */
	private static final RectF[] VERTICES = {
			new RectF(0, 0, 80, 40), new RectF(28, 22, 52, 36), new RectF(4, 14, 24, 34), new RectF(62, 22, 78, 38),
			new RectF(25, 40, 55, 48), new RectF(28, 4, 76, 20), new RectF(40, 4, 70, 18), new RectF(44, 22, 60, 38),
			new RectF(0, 0, 80, 40), new RectF(0, 0, 96, 40), new RectF(50, 20, 80, 34)};

	/**
	 * 0 background, 1 fuel label, 2 brand icon, 3 and 7 badges, 4 lowest-price badge, 5 price, 6
	 * no-price mark, 8-10 charger backgrounds. Each get gives a new rectangle, as callers change it.
	 */
	static final List<RectF> VertexInfo = new AbstractList<RectF>() {
		@Override
		public RectF get(int index) {
			// Copying keeps a caller's edits out of later popups. An index outside 0-10 throws
			// ArrayIndexOutOfBoundsException from the array.
			return new RectF(VERTICES[index]);
		}

		@Override
		public int size() {
			// Eleven slots, so valid indexes run 0-10.
			return VERTICES.length;
		}
	};

	/** The OilInfoSprite4 cells 0-17, then the fast and slow charger backgrounds as 18 and 19. */
	static final List<Rect> ImageInfo = Collections.unmodifiableList(Arrays.asList(
			new Rect(0, 0, 80, 40), new Rect(80, 0, 100, 20), new Rect(100, 0, 130, 16), new Rect(130, 0, 154, 14),
			new Rect(154, 0, 178, 14), new Rect(178, 0, 202, 14), new Rect(0, 40, 20, 60), new Rect(20, 40, 40, 60),
			new Rect(40, 40, 60, 60), new Rect(60, 40, 80, 60), new Rect(80, 40, 100, 60), new Rect(100, 40, 120, 60),
			new Rect(120, 40, 140, 60), new Rect(140, 40, 160, 60), new Rect(160, 40, 190, 54), new Rect(190, 40, 210, 60),
			new Rect(210, 40, 230, 60), new Rect(230, 40, 250, 60), new Rect(0, 120, 80, 160), new Rect(80, 120, 176, 160)));

	/** The brand icon of each brand code; code 0 has none. */
	static final int[] OIL_BRAND_TABLE = {0, 6, 7, 8, 9, 10, 11, 12, 13, 16, 17};
}
