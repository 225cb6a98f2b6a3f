// Stand-in for the VSM map engine's native renderer (MapRenderer), as a Robolectric shadow: there
// is no GL here, so every step succeeds and a frame counts as drawn.
package com.skt.tmap.vsm.map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(MapRenderer.class)
public class ShadowMapRenderer {
    private int frames;

    public int getFrames() {
        return frames;
    }

    @Implementation
    protected boolean nativeInitGL() {
        return true;
    }

    @Implementation
    protected boolean nativeRenderScene() {
        frames++;
        return true;
    }

    @Implementation
    protected boolean nativeScaleRender(float scale, float x, float y) {
        return true;
    }

    @Implementation
    protected boolean nativeRotateRender(float angle, float x, float y) {
        return true;
    }

    @Implementation
    protected boolean nativeTranslateRender(float dx, float dy, float x, float y) {
        return true;
    }

    @Implementation
    protected boolean nativeTiltRender(float percent) {
        return true;
    }

    @Implementation
    protected boolean nativeReleaseGL() {
        return true;
    }

    @Implementation
    protected boolean nativeSetScreenSize(int width, int height) {
        return true;
    }

    @Implementation
    protected boolean nativeInitRenderValues(float amount, float degree, float flingScale) {
        return true;
    }
}
