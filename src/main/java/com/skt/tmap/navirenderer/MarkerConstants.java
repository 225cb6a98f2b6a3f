/*
 * Hands out marker ids from one counter shared by all formats, starting at 0, so "a%d" then "b%d"
 * give "a0" and "b1"; Locale.US keeps the digits ASCII.
 */
package com.skt.tmap.navirenderer;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

public final class MarkerConstants {
	private static final AtomicInteger NEXT_ID = new AtomicInteger();

	private MarkerConstants() {
	}

	/**
	 * Fills the format's %d with a running number, so each call gives a new marker id.
	 */
	public static String getMarkerId(String format) {
		return String.format(Locale.US, format, NEXT_ID.getAndIncrement());
	}
}
