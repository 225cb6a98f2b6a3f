/*
 * A mutable 2D vector; minus and dot return new values and leave both operands unchanged.
 */
package com.skt.tmap.navirenderer.util;

public class Vector2 {
	public double x;
	public double y;

	public Vector2(double x, double y) {
		this.x = x;
		this.y = y;
	}

	public Vector2 minus(Vector2 other) {
		return new Vector2(x - other.x, y - other.y);
	}

	public double dot(Vector2 other) {
		return x * other.x + y * other.y;
	}
}
