// Stand-in for the Naver map SDK (not served): a map style source, the base of TilesetSource.
package com.naver.maps.map.style.sources;

public abstract class Source {

    protected long handle;

    public Source() {
    }

    protected Source(long handle) {
        this.handle = handle;
    }
}
