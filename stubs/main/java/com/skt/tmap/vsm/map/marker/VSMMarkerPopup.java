// Stand-in for the VSM map engine's popup marker (vendor code, not rebuilt): keeps its state.
package com.skt.tmap.vsm.map.marker;

public class VSMMarkerPopup extends VSMMarkerBase {
    private MarkerImage viewImage;
    private float scale = 1f;
    private float viewWidth;
    private float viewHeight;
    private int minViewLevel;
    private int maxViewLevel = Integer.MAX_VALUE;

    public VSMMarkerPopup(String id) {
        super(id);
    }

    public MarkerImage getViewImage() {
        return viewImage;
    }

    public void setViewImage(MarkerImage image) {
        viewImage = image;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setViewSize(float width, float height) {
        viewWidth = width;
        viewHeight = height;
    }

    public float getViewWidth() {
        return viewWidth;
    }

    public void setViewLevel(int min, int max) {
        minViewLevel = min;
        maxViewLevel = max;
    }
}
