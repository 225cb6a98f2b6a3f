/*
 * Holds a single private native method for initializing audio.
 */
package com.cyrifen.tmap.tmapnavigationengine;

public final class TmapNavigationSound {

    private final native void nativeInitAudio();
}
