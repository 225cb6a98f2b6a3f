/*
 * Decodes byte buffers as EUC-KR text through one shared charset instance.
 */
package com.skt.tmap.navirenderer.util;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

public final class StringUtil {
	private static final Charset EUC_KR = Charset.forName("EUC-KR");

	private StringUtil() {
	}

	/**
	 * Decodes the remaining bytes as EUC-KR without moving the buffer; null when there are none.
	 */
	public static String byteBufferToEucKrString(ByteBuffer buffer) {
		if (buffer == null || !buffer.hasRemaining()) {
			return null;
		}
		// Decoding a duplicate leaves the caller's position as it was. Charset.decode replaces
		// malformed bytes instead of throwing.
		return EUC_KR.decode(buffer.duplicate()).toString();
	}
}
