/*
 * Wraps a native map-matching debugger whose handle is created in the constructor and released
 * when the object is finalized. The nested classes carry networks of links, matched points and
 * rectangles, and the private on* methods hand them to one registered listener. Nothing in this
 * class calls those methods, so they act as entry points for native code. Every callback and the
 * listener setter lock on the instance, so a listener swap and a callback never overlap.
 */
package com.skt.tmap.engine.navigation.util;

public final class MapMatchingDebugger {
    /**
     * A plain x/y coordinate pair used for link vertices and point positions.
     */
    public static class Vertex {
        public double x;
        public double y;
    }

    /**
     * A rectangle given by an x/y origin with width and height, used as an extent or drawn box.
     */
    public static class Rect {
        public double x;
        public double y;
        public double w;
        public double h;
    }

    /**
     * A link drawn as a polyline of vertices, with a bounding extent and a color category.
     */
    public static class MMR_Link {
        public int id;
        public int colorType;
        public Rect extent;
        public Vertex[] vertices;
    }

    /**
     * A network groups links under an id, which is the id later passed when the network is
     * removed.
     */
    public static class MMR_Network {
        public int id;
        public Rect extent;
        public MMR_Link[] links;
    }

    /**
     * A position with radius and angle, where valid marks whether the point holds usable data.
     */
    public static class MMR_Point {
        public boolean valid;
        public int colorType;
        public Vertex pos;
        public int radius;
        public float angle;
    }

    public static class MMR_Rect {
        public boolean valid;
        public int colorType;
        public Rect rect;
    }

    /**
     * Native handle from createMapMatchingDebugger; it is passed to destroyMapMatchingDebugger
     * when the object is finalized.
     */
    private long nativeObj;

    private EventListener mapMatchingDebuggerEventListener;

    public MapMatchingDebugger() {
        nativeObj = createMapMatchingDebugger();
    }

    /**
     * Frees the native object when the garbage collector finalizes this wrapper, and
     * super.finalize runs even if that call throws.
     */
    @Override
    protected void finalize() throws Throwable {
        try {
            destroyMapMatchingDebugger(nativeObj);
        } finally {
            super.finalize();
        }
    }

    private native long createMapMatchingDebugger();

    private native void destroyMapMatchingDebugger(long handle);

    public native void setActive(boolean active);

    public native void setActiveProto(boolean active);

    private void onAddNetworkData(MMR_Network network) {
        // The listener is invoked while the lock is held, so a slow listener delays the setter and
        // every other callback.
        synchronized (this) {
            if (mapMatchingDebuggerEventListener != null) {
                mapMatchingDebuggerEventListener.onAddNetworkData(network);
            }
        }
    }

    private void onRemoveNetworkData(int nNetworkId) {
        synchronized (this) {
            if (mapMatchingDebuggerEventListener != null) {
                mapMatchingDebuggerEventListener.onRemoveNetworkData(nNetworkId);
            }
        }
    }

    private void onUpdateLinkColor(int nLinkId, int nColorType, int nColor) {
        synchronized (this) {
            if (mapMatchingDebuggerEventListener != null) {
                mapMatchingDebuggerEventListener.onUpdateLinkColor(nLinkId, nColorType, nColor);
            }
        }
    }

    /**
     * Delivers a source point together with the point it was matched to, as one pair.
     */
    private void onAddMMData(MMR_Point srcPoint, MMR_Point dstPoint) {
        synchronized (this) {
            if (mapMatchingDebuggerEventListener != null) {
                mapMatchingDebuggerEventListener.onAddMMData(srcPoint, dstPoint);
            }
        }
    }

    private void onClearMMData() {
        synchronized (this) {
            if (mapMatchingDebuggerEventListener != null) {
                mapMatchingDebuggerEventListener.onClearMMData();
            }
        }
    }

    private void onAddRectData(MMR_Rect srcRect) {
        synchronized (this) {
            if (mapMatchingDebuggerEventListener != null) {
                mapMatchingDebuggerEventListener.onAddRectData(srcRect);
            }
        }
    }

    private void onClearRectData() {
        synchronized (this) {
            if (mapMatchingDebuggerEventListener != null) {
                mapMatchingDebuggerEventListener.onClearRectData();
            }
        }
    }

    /**
     * Passing null unregisters the listener, after which callbacks are dropped.
     */
    public void setMapMatchingDebuggerEventListener(EventListener mapMatchingDebuggerEventListener) {
        synchronized (this) {
            this.mapMatchingDebuggerEventListener = mapMatchingDebuggerEventListener;
        }
    }

    /**
     * Each method receives the data of the private callback with the same name, one to one.
     */
    public interface EventListener {
        void onAddNetworkData(MMR_Network network);

        void onRemoveNetworkData(int data);

        void onUpdateLinkColor(int data1, int data2, int data3);

        void onAddMMData(MMR_Point srcPoint, MMR_Point dstPoint);

        void onClearMMData();

        void onAddRectData(MMR_Rect srcRect);

        void onClearRectData();
    }
}
