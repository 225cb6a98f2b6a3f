/*
 * Groups three records of render counters, for map, building and POI data; clear replaces each
 * with a zeroed record and set copies counts into the records this instance already holds.
 */
package com.skt.tmap.vsm.internal;

public final class RenderDataInfo {
    public RenderDataRecord map;
    public RenderDataRecord building;
    public RenderDataRecord poi;

    public RenderDataInfo() {
        clear();
    }

    /**
     * clear runs first so the three records exist before set copies into them.
     */
    public RenderDataInfo(RenderDataInfo info) {
        clear();
        set(info);
    }

    public void clear() {
        map = new RenderDataRecord();
        building = new RenderDataRecord();
        poi = new RenderDataRecord();
    }

    /**
     * Copies values into this instance's own records rather than sharing the source's, so later
     * changes to info do not show here.
     */
    public void set(RenderDataInfo info) {
        map.set(info.map);
        building.set(info.building);
        poi.set(info.poi);
    }

    /**
     * Non-static inner class, so each record needs an enclosing RenderDataInfo instance to be
     * created.
     */
    public class RenderDataRecord {
        public int countVertex;
        public int countTri;
        public int countDraw;
        public int countTile;
        public int countStack;

        RenderDataRecord() {
            countVertex = countTri = countDraw = countTile = countStack = 0;
        }

        public RenderDataRecord(RenderDataRecord record) {
            set(record);
        }

        public void set(RenderDataRecord record) {
            countVertex = record.countVertex;
            countTri = record.countTri;
            countDraw = record.countDraw;
            countTile = record.countTile;
            countStack = record.countStack;
        }
    }
}
