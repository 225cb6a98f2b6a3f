/*
 * Mutable holder of public float fields describing a pending map transform, with clear resetting
 * them to neutral defaults and set copying every field from another instance.
 */
package com.skt.tmap.vsm.internal;

public final class MapTransformData {
    public boolean needTransform;
    public float startX, startY;
    public float translateX, translateY;
    public float scale;
    public float scaleCenterX, scaleCenterY;
    public float rotate;
    public float fAmount, fDegree;
    public float flingScale;
    public float tiltPercent;

    public MapTransformData() {
        clear();
    }

    public MapTransformData(MapTransformData data) {
        set(data);
    }

    public void clear() {
        needTransform = false;
        // Scale and flingScale reset to 1 rather than 0, so a cleared instance multiplies sizes by
        // one; every other field resets to 0 and needTransform to false.
        scale = 1.0f;
        scaleCenterX = scaleCenterY = 0.0f;
        rotate = 0.0f;
        startX = startY = 0.0f;
        translateX = translateY = 0.0f;
        fAmount = fDegree = 0.0f;
        flingScale = 1.0f;
        tiltPercent = 0.0f;
    }

    /**
     * Copies all thirteen fields; a null argument throws NullPointerException.
     */
    public void set(MapTransformData data) {
        needTransform = data.needTransform;
        scale = data.scale;
        scaleCenterX = data.scaleCenterX;
        scaleCenterY = data.scaleCenterY;
        rotate = data.rotate;
        startX = data.startX;
        startY = data.startY;
        translateX = data.translateX;
        translateY = data.translateY;
        fAmount = data.fAmount;
        fDegree = data.fDegree;
        flingScale = data.flingScale;
        tiltPercent = data.tiltPercent;
    }
}
