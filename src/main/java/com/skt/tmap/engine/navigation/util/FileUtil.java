/*
 * Resolves the app's storage directory and reads a single road-attribute byte out of an in-memory
 * TVAS route buffer. The lookup first calls setTvasOffset to fill the static layout offsets, then
 * checks the header size against the buffer length, walks the service index table for the RS6
 * entry and follows its offset to the byte. Each read rewinds the stream to the start and skips
 * forward, so every offset is absolute from the first byte. The offsets live in static fields that
 * every lookup rewrites before reading.
 */
package com.skt.tmap.engine.navigation.util;

import android.content.Context;
import android.os.Environment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;

public class FileUtil {
    private static final String TAG = FileUtil.class.getCanonicalName();
    private static final int INTEGER_BYTE_SIZE = 4;
    private static final int SHORT_BYTE_SIZE = 2;
    private static int fileSizeOffset;
    private static int totalDistanOffset;
    private static int totalTaxiFeeOffset;
    private static int totalTimeOffset;
    private static int totalServiceCountOffset;
    private static int serviceIdOffset;
    private static int serviceIndexDataSize;
    private static int serviceOffsetPoint;
    private static int rd4HeaderOffsetSize;
    private static int rd4BodyOffsetSize;
    private static int rd4RidOffset;
    private static int rs6TollOffset;
    private static int rs6RoadAttributeOffset;

    /**
     * Uses the external app files directory only while external storage is mounted and falls back
     * to internal files otherwise; the result is null when the chosen directory is null.
     */
    public static String getAbsolutePath(Context ctx) {
        File File = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File = ctx.getExternalFilesDir(null);
        } else {
            File = ctx.getFilesDir();
        }

        String absoluteDirPath = null;
        if (File != null) {
            absoluteDirPath = File.getAbsolutePath();
        }

        return absoluteDirPath;
    }

    /**
     * Returns 0 for a null or empty buffer, a header size that differs from the buffer length, no
     * RS6 entry or an IOException, so a 0 result does not tell these cases apart from a stored 0.
     */
    public static byte getUcRoadAttributeFromTvasData(int serviceIdx, byte[] tvasData) {

        int serviceCountValue;
        int totalServiceValue;
        int serviceOffsetValue;
        int po;

        byte ucRoadAttributeValue;

        byte[] ucRoadAttribute = new byte[1];
        byte[] sServiceCount = new byte[SHORT_BYTE_SIZE];
        byte[] iServiceInfo = new byte[INTEGER_BYTE_SIZE];
        ByteArrayInputStream byteArrayInputStream = null;

        ucRoadAttributeValue = 0;

        if (null == tvasData || 0 >= tvasData.length) {
            return ucRoadAttributeValue;
        }

        setTvasOffset(serviceIdx);

        try {
            byteArrayInputStream = new ByteArrayInputStream(tvasData);

            // A fresh ByteArrayInputStream has its mark at position 0, so reset followed by skip
            // turns every read into one at an absolute offset.
            byteArrayInputStream.reset();
            byteArrayInputStream.skip(fileSizeOffset);
            byteArrayInputStream.read(iServiceInfo);
            // The first four bytes hold the total size in little-endian order, and any buffer
            // whose length differs from it is rejected before further offsets are trusted.
            if(tvasData.length != LittleEndianByteHandler.byteToInt(iServiceInfo)) {
                byteArrayInputStream.close();
                return ucRoadAttributeValue;
            }

            byteArrayInputStream.reset();
            byteArrayInputStream.skip(totalServiceCountOffset);
            byteArrayInputStream.read(sServiceCount);
            serviceCountValue = LittleEndianByteHandler.byteToShort(sServiceCount);
            // The index table starts at 264 with 12-byte entries, so its end, where the service
            // data begins, is e.g. 264 + 12 * 3 = 300 for three services.
            totalServiceValue = serviceIdOffset + (serviceIndexDataSize * serviceCountValue);
            for (int i = 0; i < serviceCountValue; i++) {
                serviceOffsetValue = serviceIdOffset + (serviceIndexDataSize * i);

                byteArrayInputStream.reset();
                byteArrayInputStream.skip(serviceOffsetValue);
                byteArrayInputStream.read(iServiceInfo);
                // The first four bytes of an entry are its ID text, and trim strips padding such
                // as spaces or NUL bytes before the comparison.
                String strServiceID = new String(iServiceInfo).trim();
                if (strServiceID.equals("RS6")) {

                    byteArrayInputStream.reset();
                    // The second integer of the entry is the offset of that service's data,
                    // counted from the end of the index table.
                    byteArrayInputStream.skip(serviceOffsetValue + serviceOffsetPoint);
                    byteArrayInputStream.read(iServiceInfo);
                    po = LittleEndianByteHandler.byteToInt(iServiceInfo);

                    byteArrayInputStream.reset();
                    // The attribute byte sits 44 bytes into the RS6 data, e.g. table end 300 and
                    // entry offset 100 give byte 444.
                    byteArrayInputStream.skip(totalServiceValue + po + rs6RoadAttributeOffset);
                    byteArrayInputStream.read(ucRoadAttribute);
                    ucRoadAttributeValue = ucRoadAttribute[0];

                    // Only the first RS6 entry in the table is read.
                    break;
                }
            }
        } catch (IOException e) {
            TmapNavigationLog.e(TAG, "IOException : " + e.getMessage());
            return 0;
        } finally {
            if (byteArrayInputStream != null) {
                try {
                    byteArrayInputStream.close();
                } catch (IOException ie) {
                    ie.printStackTrace();
                }
            }
        }

        return ucRoadAttributeValue;
    }

    /**
     * Fixes the layout: header fields at 0 to 28, a 2-byte service count at 260, the index table
     * at 264 with 12-byte entries, and field offsets inside the RD4 and RS6 data.
     */
    private static void setTvasOffset(int serviceIdx) {
        // file header offset
        fileSizeOffset = 0;
        // total distance, time and taxi fee offsets
        totalDistanOffset = 20;
        totalTimeOffset = 24;
        totalTaxiFeeOffset = 28;
        totalServiceCountOffset = 260;
        serviceIdOffset = 264;

        // data offset
        serviceIndexDataSize = 12; /// Integer * 3
        serviceOffsetPoint = 4;

        // rd4 data offset
        rd4HeaderOffsetSize = 40;/// Integer * 10
        rd4BodyOffsetSize = 20; /// Integer * 5
        rd4RidOffset = 4;

        // RS6 offsets
        rs6TollOffset = 20;
        rs6RoadAttributeOffset = 44;
    }
}
