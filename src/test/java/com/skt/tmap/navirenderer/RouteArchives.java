package com.skt.tmap.navirenderer;

import com.google.flatbuffers.FlatBufferBuilder;

import java.nio.ByteBuffer;

/**
 * Builds route render buffers (app.flatdata.Archive) for tests: a straight route along the given
 * lon/lat points, one link per segment (link id 1000 + segment), one traffic segment per given
 * congestion code, the first and last point as waypoints and turn points at the inner vertices.
 */
final class RouteArchives {
    private RouteArchives() {
    }

    static ByteBuffer route(int routeId, int kind, double[][] points, int... congestion) {
        FlatBufferBuilder b = new FlatBufferBuilder(1024);
        int[] thumbs = {layer(b, points[0]), layer(b, points[points.length - 1])};
        int thumbnails = b.createVectorOfTables(thumbs);
        int[] frameOffsets = new int[points.length - 2];
        for (int i = 0; i < frameOffsets.length; i++) {
            b.startTable(3);
            b.addInt(0, i + 1, 0);
            b.addByte(1, (byte) 1, 0);
            frameOffsets[i] = b.endTable();
        }
        int frames = b.createVectorOfTables(frameOffsets);
        b.startVector(16, points.length, 8);
        for (int i = points.length - 1; i >= 0; i--) {
            point(b, points[i]);
        }
        int pointVector = b.endVector();
        b.startVector(12, points.length - 1, 4);
        for (int i = points.length - 2; i >= 0; i--) {
            b.prep(4, 12);
            b.pad(2);
            b.putShort((short) 0);
            b.putInt(i);
            b.putInt(1000 + i);
        }
        int samples = b.endVector();
        b.startVector(16, congestion.length, 4);
        for (int i = congestion.length - 1; i >= 0; i--) {
            b.prep(4, 16);
            b.putInt(i + 1);
            b.putInt(i);
            b.putInt(0);
            b.pad(2);
            b.putShort((short) congestion[i]);
        }
        int headers = b.endVector();
        b.startTable(11);
        b.addOffset(0, headers, 0);
        b.addOffset(1, samples, 0);
        b.addOffset(2, pointVector, 0);
        b.addByte(4, (byte) kind, 0);
        b.addInt(5, routeId, 0);
        b.addOffset(7, thumbnails, 0);
        b.addOffset(8, frames, 0);
        b.finish(b.endTable());
        return b.dataBuffer();
    }

    private static int point(FlatBufferBuilder b, double[] lonLat) {
        b.prep(8, 16);
        b.putDouble(lonLat[1]);
        b.putDouble(lonLat[0]);
        return b.offset();
    }

    private static int layer(FlatBufferBuilder b, double[] lonLat) {
        b.startTable(2);
        b.addStruct(0, point(b, lonLat), 0);
        return b.endTable();
    }
}
