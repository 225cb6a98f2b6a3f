/*
 * The gas-station popup's sheet cells, as origin plus size, and its layout rectangles.
 * OIL_BRAND_TABLE maps a brand code to an ImageInfo index. Codes 1-8 give cells 6-13, and codes 9
 * and 10 jump to cells 16 and 17, skipping cell 14 (the no-price mark) and cell 15 (the
 * card-discount badge).
 */
package com.skt.tmap.navirenderer.popup;

import android.graphics.RectF;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The cells of the gas-station popup sheet (resource OIL_INFO_IMAGE / OILINFOTEX_4, 256x256) and
 * where each part sits in a popup (layout units, y up).
 */
public final class OilInfoSprite4 {
	private OilInfoSprite4() {
	}

	/**
	 * 0 background, 1 discount badge, 2 lowest-price badge, 3-5 gasoline/diesel/LPG labels, 6-13 and
	 * 16-17 brand icons, 14 no-price mark, 15 card-discount badge, 18 lowest-price background, 19
	 * and 20 the clicked backgrounds.
	 */
	public static final List<ImageRect> ImageInfo = Collections.unmodifiableList(Arrays.asList(
			new ImageRect(0, 0, 80, 40), new ImageRect(80, 0, 20, 20), new ImageRect(100, 0, 30, 16),
			new ImageRect(130, 0, 24, 14), new ImageRect(154, 0, 24, 14), new ImageRect(178, 0, 24, 14),
			new ImageRect(0, 40, 20, 20), new ImageRect(20, 40, 20, 20), new ImageRect(40, 40, 20, 20),
			new ImageRect(60, 40, 20, 20), new ImageRect(80, 40, 20, 20), new ImageRect(100, 40, 20, 20),
			new ImageRect(120, 40, 20, 20), new ImageRect(140, 40, 20, 20), new ImageRect(160, 40, 30, 14),
			new ImageRect(190, 40, 20, 20), new ImageRect(210, 40, 20, 20), new ImageRect(230, 40, 20, 20),
			new ImageRect(0, 64, 80, 48), new ImageRect(80, 64, 80, 40), new ImageRect(160, 64, 80, 48)));

	/** The brand icon of each brand code; code 0 has none. */
	public static final int[] OIL_BRAND_TABLE = {0, 6, 7, 8, 9, 10, 11, 12, 13, 16, 17};

	/**
	 * 0 background, 1 fuel label, 2 brand icon, 3 first badge, 4 lowest-price badge, 5 price, 6
	 * no-price mark, 7 second badge. A new list of new rectangles each call, as callers change them.
	 */
	public static List<RectF> getVertexInfo(boolean lowest) {
		// A lowest-price popup grows the background from 40 to 48 units tall, matching the 80x48
		// lowest-price background cell 18. The lowest-price badge slot 4 (y 40 to 48) then falls
		// inside the background.
		float top = lowest ? 48 : 40;
		// Eight new rectangles on every call. The list is fixed-size, as Arrays.asList gives, so
		// callers may change or replace elements but not add or remove them.
		return Arrays.asList(new RectF(0, 0, 80, top), new RectF(28, 22, 52, 36), new RectF(4, 14, 24, 34),
				new RectF(62, 22, 78, 38), new RectF(25, 40, 55, 48), new RectF(28, 4, 76, 20),
				new RectF(40, 4, 70, 18), new RectF(44, 22, 60, 38));
	}
}
