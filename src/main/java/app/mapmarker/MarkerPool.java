/*
 * Bounded LIFO pool of markers that serves obtain requests from recycled markers first and creates
 * new ones only when it is empty.
 */
package app.mapmarker;

import com.naver.maps.map.overlay.Marker;

import java.util.ArrayDeque;
import java.util.Deque;

public class MarkerPool implements MarkerCache {

    private final int capacity;
    private final Deque<Marker> pool;

    public MarkerPool() {
        // Default capacity is 200 pooled markers.
        this(200);
    }

    public MarkerPool(int capacity) {
        this.capacity = capacity;
        pool = new ArrayDeque<Marker>(capacity);
    }

    @Override
    public final Marker obtain(MapItem item) {
        // The item is ignored, so any pooled marker can be reused for any item kind; poll takes
        // the head where push put the last one, so the most recently recycled marker comes back
        // first.
        Marker m = pool.poll();
        if (m != null) {
            return m;
        }
        return createMarker();
    }

    /**
     * Left non-final so that subclasses can change how new markers are built, while obtain and
     * recycle stay final.
     */
    public Marker createMarker() {
        return new Marker();
    }

    @Override
    public final void recycle(MapItem item, Marker marker) {
        // Once the pool holds capacity markers, further recycled markers are simply not kept.
        if (pool.size() < capacity) {
            pool.push(marker);
        }
    }
}
