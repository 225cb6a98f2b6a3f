/*
 * A longitude/latitude bounding box that only grows. extend widens each edge to take in a point,
 * union extends by another box, and midPoint gives the center.
 */
package com.skt.tmap.navirenderer.util;

/**
 * A box in longitude (left, right) and latitude (top, bottom), with top the smaller latitude.
 * extend and union grow this box in place.
 */
public class BBox {
	public double left;
	public double top;
	public double right;
	public double bottom;

	public BBox(double x, double y) {
		// Starts as a zero-size box at the point.
		this(x, y, x, y);
	}

	public BBox(double left, double top, double right, double bottom) {
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}

	public void extend(double x, double y) {
		left = Math.min(left, x);
		right = Math.max(right, x);
		top = Math.min(top, y);
		bottom = Math.max(bottom, y);
	}

	public void union(BBox other) {
		if (other != null) {
			// Extending by two opposite corners is enough, since every other point of the other
			// box lies between them.
			extend(other.left, other.top);
			extend(other.right, other.bottom);
		}
	}

	public Vector2 midPoint() {
		return new Vector2((left + right) / 2, (top + bottom) / 2);
	}
}
