/*
 * A fixed table of seven cells, all on one row and 38 pixels tall. Every cap is 13 pixels wide and
 * the middle cell is 26 (13 to 39). The Rects are in edge form (left, top, right, bottom), not
 * origin plus size.
 */
package com.skt.tmap.navirenderer.popup;

import android.graphics.Rect;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The cells of the road-name band sheet (resource package ROUTE_NAME, 128x64): 0 left cap, 1
 * middle, 2 right cap, 3 right cap with an upper tail, 4 left cap with a lower tail, 5 right cap
 * with a lower tail, 6 left cap with an upper tail.
 */
final class MainRoadSprite {
	private MainRoadSprite() {
	}

	static final List<Rect> MainRoad_Img_Info = Collections.unmodifiableList(Arrays.asList(
			new Rect(0, 0, 13, 38), new Rect(13, 0, 39, 38), new Rect(39, 0, 52, 38), new Rect(52, 0, 65, 38),
			new Rect(65, 0, 78, 38), new Rect(78, 0, 91, 38), new Rect(91, 0, 104, 38)));
}
