/*
 * Splits a byte array into chunks, where each chunk starts with a 4-byte little-endian length that
 * counts the whole chunk, header included. If the lengths do not add up exactly to the array
 * length, the whole array is treated as one chunk.
 */
package com.skt.tmap.engine.navigation.util;

import kotlin.collections.CollectionsKt;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class TvasSizeCheckerKt {
    /**
     * Example: in a 10-byte array with 6 at offset 0 and 4 at offset 6, start goes 0, 6, 10 and
     * the result is [6, 4]. An empty array returns [0].
     */
    public static final int[] getTvasSizeList(byte[] byteArray) {
        Intrinsics.checkNotNullParameter(byteArray, "byteArray");
        int start = 0;
        int input = byteArray.length;

        List list = new ArrayList();
        // add chunk length to list
        while (byteArray.length >= start && start >= 0) {
            if (input - start < 4) {
                break;
            }
            int check = toInt32(byteArray, start);
            // A length of zero or less would not move start forward. A length past the end would
            // overrun the array.
            if (check <= 0 || check > input - start) {
                break;
            }
            list.add(check);
            start += check;
            if (start == input) {
                return CollectionsKt.toIntArray(list);
            }
        }

        return new int[]{byteArray.length};
    }

    /**
     * Only the array size is checked, not the offset; the caller ensures at least 4 bytes remain.
     */
    private static final int toInt32(byte[] bytes, int start) {
        if (!(bytes.length >= 4)) {
            String message = "length must be 4, got: " + bytes.length;
            throw new IllegalArgumentException(message.toString());
        } else {
            return ByteBuffer.wrap(bytes, start, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
        }
    }
}
