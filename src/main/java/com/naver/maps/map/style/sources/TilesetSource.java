/*
 * A tile source whose URL and tileset are read and written only through native methods. The
 * annotated constructor passes a long pointer up to Source.
 */
package com.naver.maps.map.style.sources;

import annotation.LinkFacility;

public abstract class TilesetSource extends Source {

    public TilesetSource() {
    }

    @LinkFacility
    TilesetSource(long ptr) {
        super(ptr);
    }

    private native String nativeGetUrl();

    private native void nativeSetUrl(String value);

    private native Tileset nativeGetTileset();

    private native void nativeSetTileset(Tileset value);

    private native Tileset nativeGetAppliedTileset();
}
