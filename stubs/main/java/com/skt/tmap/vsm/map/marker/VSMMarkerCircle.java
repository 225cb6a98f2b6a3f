// Stand-in for the VSM map engine's circle marker (vendor code, not rebuilt): keeps its state.
package com.skt.tmap.vsm.map.marker;

/**
 * Stores circle style values, with the setters and the Builder writing the same fields; only the
 * radius can be read back, and create() returns the Builder's one marker without copying it.
 */
public class VSMMarkerCircle extends VSMMarkerBase {
    private int fillColor;
    private int strokeColor;
    private float strokeWidth;
    private float radius;
    private boolean visibleRadius;

    public VSMMarkerCircle(String id) {
        super(id);
    }

    public float getRadius() {
        return radius;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public void setFillColor(int color) {
        fillColor = color;
    }

    public void setStrokeColor(int color) {
        strokeColor = color;
    }

    public void setStrokeWidth(float width) {
        strokeWidth = width;
    }

    public static class Builder {
        private final VSMMarkerCircle marker;

        public Builder(String id) {
            marker = new VSMMarkerCircle(id);
        }

        public Builder renderOrder(int order) {
            marker.setRenderOrder(order);
            return this;
        }

        public Builder showPriority(float priority) {
            marker.setShowPriority(priority);
            return this;
        }

        public Builder visible(boolean visible) {
            marker.setVisible(visible);
            return this;
        }

        public Builder touchable(boolean touchable) {
            marker.setTouchable(touchable);
            return this;
        }

        public Builder fillColor(int color) {
            marker.fillColor = color;
            return this;
        }

        public Builder strokeColor(int color) {
            marker.strokeColor = color;
            return this;
        }

        public Builder strokeWidth(float width) {
            marker.strokeWidth = width;
            return this;
        }

        public Builder radius(float radius) {
            marker.radius = radius;
            return this;
        }

        public Builder visibleRadius(boolean visible) {
            marker.visibleRadius = visible;
            return this;
        }

        public VSMMarkerCircle create() {
            return marker;
        }
    }
}
