/*
 * A mutable sheet cell given as origin plus size. toRect turns it into Android's edge form, e.g.
 * (80, 120, 96, 40) becomes right 176, bottom 160.
 */
package com.skt.tmap.navirenderer.popup;

import android.graphics.Rect;

/** A cell of a sprite sheet, in sheet pixels. */
public class ImageRect {
	public int x;
	public int y;
	public int width;
	public int height;

	public ImageRect() {
	}

	public ImageRect(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public Rect toRect() {
		return new Rect(x, y, x + width, y + height);
	}
}
