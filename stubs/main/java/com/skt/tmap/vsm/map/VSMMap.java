// Stand-in for the VSM map engine's library entry point (vendor code, not rebuilt): a singleton
// whose Init succeeds; there is no native library to load.
package com.skt.tmap.vsm.map;

import android.content.Context;

public class VSMMap {
    public enum TileCachingMode {
        NONE,
        DISK,
        HYBRID
    }

    private static VSMMap instance;

    private final Context context;
    private boolean initialized;
    private TileCachingMode tileCachingMode = TileCachingMode.NONE;

    private VSMMap(Context context) {
        this.context = context;
    }

    public static void LoadLibrary() {
    }

    public static synchronized VSMMap createInstance(Context context) {
        if (instance == null) {
            instance = new VSMMap(context.getApplicationContext());
        }
        return instance;
    }

    public static synchronized VSMMap getInstance() {
        return instance;
    }

    public static synchronized void removeInstance() {
        instance = null;
    }

    public boolean Init() {
        initialized = true;
        return true;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void setTileDiskCachingMode(TileCachingMode mode) {
        tileCachingMode = mode;
    }

    public TileCachingMode getTileDiskCachingMode() {
        return tileCachingMode;
    }
}
