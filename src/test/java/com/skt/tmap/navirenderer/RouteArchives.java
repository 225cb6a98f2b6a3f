/*
 * Builds a FlatBuffers route archive in one pass. Child objects such as thumbnails, frames,
 * stations, the EV scene, the road-name overlay and the struct vectors are written first, and the
 * root table that refers to them by offset is written last. The builder grows from the back of its
 * buffer. For that reason, vectors are filled in reverse index order and the fields inside each
 * struct are put in reverse of their memory order.
 */
package com.skt.tmap.navirenderer;

import com.google.flatbuffers.FlatBufferBuilder;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

/**
 * Builds route render buffers (app.flatdata.Archive) for tests: a straight route along the given
 * lon/lat points, one link per segment (link id 1000 + segment), one traffic segment per given
 * congestion code, the first and last point as waypoints and turn points at the inner vertices;
 * gas stations 501 (brand 1) at the second point, 502 (brand 10) and 503 (brand 11, which has
 * no icon) at the third, without prices
 * (Robolectric's legacy graphics measure no text height, so a price cannot be drawn), EV
 * station 601 at the third, and the road name "경부고속도로" at the second point.
 */
final class RouteArchives {
    /**
     * Names are stored as raw EUC-KR bytes in byte vectors, not as FlatBuffers strings.
     */
    private static final Charset EUC_KR = Charset.forName("EUC-KR");

    private RouteArchives() {
    }

    /**
     * The points array needs at least three entries, because stations and the EV scene read
     * points[2]. The congestion array may be empty, which gives an empty header vector.
     */
    static ByteBuffer route(int routeId, int kind, double[][] points, int... congestion) {
        FlatBufferBuilder b = new FlatBufferBuilder(1024);
        int[] thumbs = {layer(b, points[0]), layer(b, points[points.length - 1])};
        int thumbnails = b.createVectorOfTables(thumbs);
        int[] frameOffsets = new int[points.length - 2];
        // One frame per inner vertex: four points give frames numbered 1 and 2.
        for (int i = 0; i < frameOffsets.length; i++) {
            b.startTable(3);
            b.addInt(0, i + 1, 0);
            b.addByte(1, (byte) 1, 0);
            frameOffsets[i] = b.endTable();
        }
        int frames = b.createVectorOfTables(frameOffsets);
        int packets = b.createVectorOfTables(new int[]{
                station(b, 501, 1, 1, points[1]), station(b, 502, 10, 2, points[2]),
                station(b, 503, 11, 2, points[2])});
        int evName = b.createByteVector("역삼 충전소".getBytes(EUC_KR));
        // The EV station scene: id 601 at the third point with its EUC-KR name.
        b.startTable(11);
        b.addInt(0, 2, 0);
        b.addInt(1, 601, 0);
        b.addStruct(3, point(b, points[2]), 0);
        b.addByte(9, (byte) 1, 0);
        b.addOffset(10, evName, 0);
        int scenes = b.createVectorOfTables(new int[]{b.endTable()});
        int roadName = b.createByteVector("경부고속도로".getBytes(EUC_KR));
        b.startTable(2);
        b.addOffset(1, roadName, 0);
        b.addStruct(0, point(b, points[1]), 0);
        int overlays = b.createVectorOfTables(new int[]{b.endTable()});
        // Point structs are 16 bytes aligned to 8. They are written from the last point back, so
        // that points[0] comes first in the finished vector.
        b.startVector(16, points.length, 8);
        for (int i = points.length - 1; i >= 0; i--) {
            point(b, points[i]);
        }
        int pointVector = b.endVector();
        // Each 12-byte sample reads in memory as link id 1000+i, segment index i, a zero short and
        // 2 pad bytes. With four points this gives link ids 1000, 1001 and 1002.
        b.startVector(12, points.length - 1, 4);
        for (int i = points.length - 2; i >= 0; i--) {
            b.prep(4, 12);
            b.pad(2);
            b.putShort((short) 0);
            b.putInt(i);
            b.putInt(1000 + i);
        }
        int samples = b.endVector();
        // Each 16-byte header reads in memory as the congestion code, 2 pad bytes, 0, i and i+1.
        // The codes {1, 3, 2} give three headers in that order.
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
        // Fields are keyed by slot number, so adding them out of slot order is harmless; all
        // offsets used here were created before startTable.
        b.startTable(11);
        b.addOffset(0, headers, 0);
        b.addOffset(1, samples, 0);
        b.addOffset(2, pointVector, 0);
        b.addOffset(3, packets, 0);
        b.addOffset(6, overlays, 0);
        b.addOffset(9, scenes, 0);
        b.addByte(4, (byte) kind, 0);
        b.addInt(5, routeId, 0);
        b.addOffset(7, thumbnails, 0);
        b.addOffset(8, frames, 0);
        // finish writes the root offset; dataBuffer returns the buffer positioned at the start of
        // the finished archive.
        b.finish(b.endTable());
        return b.dataBuffer();
    }

    /**
     * Builds a gas-station table with its brand, its vertex index on the route, a name of "주유소"
     * plus the id, its id and its position.
     */
    private static int station(FlatBufferBuilder b, int id, int brand, int vertex, double[] lonLat) {
        int name = b.createByteVector(("주유소" + id).getBytes(EUC_KR));
        b.startTable(19);
        b.addByte(1, (byte) brand, 0);
        b.addInt(7, vertex, 0);
        b.addOffset(8, name, 0);
        b.addInt(17, id, 0);
        b.addStruct(6, point(b, lonLat), 0);
        return b.endTable();
    }

    private static int point(FlatBufferBuilder b, double[] lonLat) {
        // Latitude is put first, so in memory the struct holds the longitude followed by the
        // latitude. It must be called outside any open table or vector setup that needs other
        // bytes in between, because addStruct expects the struct just written.
        b.prep(8, 16);
        b.putDouble(lonLat[1]);
        b.putDouble(lonLat[0]);
        return b.offset();
    }

    /**
     * A table holding only a position, used for the first and last point of the thumbnails.
     */
    private static int layer(FlatBufferBuilder b, double[] lonLat) {
        b.startTable(2);
        b.addStruct(0, point(b, lonLat), 0);
        return b.endTable();
    }
}
