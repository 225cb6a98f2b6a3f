// Stand-in for the VSM map engine's native renderer (MapRenderer), as a Robolectric shadow: there
// is no GL here, so every step succeeds and a frame counts as drawn; a gesture's translation (the
// total drag since it began) moves the stand-in camera.
package com.skt.tmap.vsm.map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

@Implements(MapRenderer.class)
public class ShadowMapRenderer {
    private int frames;
    private MapEngine engine;
    private float lastX;
    private float lastY;

    @Implementation
    protected void nativeInitialize(MapEngine mapEngine) {
        engine = mapEngine;
    }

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
        if (dx == 0 && dy == 0) {
            lastX = 0;
            lastY = 0;
        } else {
            ((ShadowMapEngine) Shadow.extract(engine)).panBy(dx - lastX, dy - lastY);
            lastX = dx;
            lastY = dy;
        }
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
        lastX = 0;
        lastY = 0;
        return true;
    }
}
