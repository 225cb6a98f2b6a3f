/*
 * Fixed sprite-sheet cells and popup layout rectangles for the EV charger popup. Sizes agree
 * between the two lists: the backgrounds are 80x40 and 96x40 in both. The 24- and 30-unit-wide
 * label slots fit the 24- and 30-pixel-wide label cells.
 */
package com.skt.tmap.navirenderer.popup;

import android.graphics.RectF;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The cells of the EV charger popup in the OILINFOTEX_4 sheet and where each part sits in a popup
 * (layout units, y up).
 */
public final class EVInfoSprite4 {
	private EVInfoSprite4() {
	}

	/** 0 narrow and 1 wide background, 2-3 their clicked forms, 4 fast+slow, 5 fast, 6 slow, 7 super-charger labels. */
	public static final List<ImageRect> ImageInfo = Collections.unmodifiableList(Arrays.asList(
			new ImageRect(0, 120, 80, 40), new ImageRect(80, 120, 96, 40), new ImageRect(0, 170, 80, 40),
			new ImageRect(80, 170, 96, 40), new ImageRect(176, 120, 30, 14), new ImageRect(206, 120, 24, 14),
			new ImageRect(230, 120, 24, 14), new ImageRect(176, 170, 30, 14)));

	/** 0 narrow and 1 wide background, 2 and 3 their labels; new rectangles each call. */
	public static List<RectF> getVertexInfo() {
		// Built anew on each call, so a caller can offset or scale the rectangles without changing
		// the next popup's layout.
		return Arrays.asList(new RectF(0, 0, 80, 40), new RectF(0, 0, 96, 40), new RectF(40, 20, 64, 34),
				new RectF(50, 20, 80, 34));
	}
}
