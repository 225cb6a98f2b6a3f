/*
 * Returns one fixed package code, the same on every call and for every theme.
 */
package com.skt.tmap.navirenderer.theme;

public final class NaviResourceStyle {
	private NaviResourceStyle() {
	}

	/** The resource package that holds the start, via and goal flag icons. */
	public static String getIconPackageCode() {
		return "ROUTE_FLAG";
	}
}
