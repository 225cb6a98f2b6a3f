/*
 * Parses the electric-vehicle route reply, whose layout is shorter than the parent's. Only
 * routeCount, tvasSize and tvasesBytes are filled. The parent's destination, favorite-route and
 * plan arrays are left untouched.
 */
package com.skt.tmap.engine.navigation.network.ndds.dto.response;

import com.skt.tmap.engine.navigation.coordination.BigEndianByteHandler;

public class EvRouteResponseDto extends PlanningRouteMultiFormatResponseDto {

	@Override
	public void setBinaryData(byte[] binaryData) {
		int readPointer = 0;
		byte sizeBytesSize = 4;
		byte[] sizeBytes = new byte[sizeBytesSize];

		// Layout: a one-byte route count, then one 4-byte size per route, then the payloads end to
		// end. For example, 2 routes with sizes 100 and 50 end the sizes at offset 9, and 150
		// bytes are copied from there.
		routeCount = binaryData[readPointer];
		tvasSize = new int[routeCount];
		readPointer += 1;
		int ttvasesSize = 0;

		for (int i = 0; i < routeCount; i++) {
			System.arraycopy(binaryData, readPointer, sizeBytes, 0, sizeBytesSize);
			readPointer += sizeBytesSize;

			tvasSize[i] = BigEndianByteHandler.byteToInt(sizeBytes, 0);
			ttvasesSize += tvasSize[i];
		}

		tvasesBytes = new byte[ttvasesSize];
		System.arraycopy(binaryData, readPointer, tvasesBytes, 0, ttvasesSize);
	}
}
