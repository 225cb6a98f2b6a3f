// Stand-in for the VSM map engine's tile data (vendor code, not rebuilt): the bytes of one tile.
package com.skt.tmap.vsm.map;

import java.nio.ByteBuffer;

public class VSMTileData {
    private final ByteBuffer buffer;

    public VSMTileData(ByteBuffer buffer) {
        this.buffer = buffer;
    }

    public ByteBuffer getBuffer() {
        return buffer;
    }
}
