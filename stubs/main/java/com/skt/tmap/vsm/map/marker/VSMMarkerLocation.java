// Stand-in for the VSM map engine's current-location marker (vendor code, not rebuilt): keeps its state.
package com.skt.tmap.vsm.map.marker;

/**
 * Stores icons, bearing, 3D model and guide options for the location marker; only the bearing can
 * be read back, and the Builder fills the same marker it hands out from create(), so calling
 * create() twice gives one shared object.
 */
public class VSMMarkerLocation extends VSMMarkerBase {
    public static class LocationGuideStyle {
    }

    private MarkerImage icon;
    private MarkerImage guideIcon;
    private float iconWidth;
    private float iconHeight;
    private boolean showGuide;
    private int renderMode;
    private float bearing;
    private Marker3DModel model;
    private String[] filterOut;
    private String[] hitBoundsFilterOut;
    private LocationGuideStyle guideStyle;

    public VSMMarkerLocation(String id) {
        super(id);
    }

    public float getBearing() {
        return bearing;
    }

    public void setBearing(float bearing) {
        this.bearing = bearing;
    }

    public void set3DModelIcon(Marker3DModel model) {
        this.model = model;
    }

    public void set3DModelFilterOut(String[] names) {
        filterOut = names;
    }

    public void set3DModelHitBoundsFilterOut(String[] names) {
        hitBoundsFilterOut = names;
    }

    public void setGuideStyle(LocationGuideStyle style) {
        guideStyle = style;
    }

    public void setShowGuide(boolean show) {
        showGuide = show;
    }

    public void setIcon(MarkerImage icon) {
        this.icon = icon;
    }

    public void setIcon(MarkerImage icon, MarkerImage guideIcon) {
        this.icon = icon;
        this.guideIcon = guideIcon;
    }

    public void setRenderMode(int mode) {
        renderMode = mode;
    }

    public void setIconSize(float width, float height) {
        iconWidth = width;
        iconHeight = height;
    }

    public static class Builder {
        private final VSMMarkerLocation marker;

        public Builder(String id) {
            marker = new VSMMarkerLocation(id);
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

        public Builder icon(MarkerImage icon) {
            marker.icon = icon;
            return this;
        }

        public Builder iconSize(float width, float height) {
            marker.setIconSize(width, height);
            return this;
        }

        public Builder showGuide(boolean show) {
            marker.showGuide = show;
            return this;
        }

        public Builder renderMode(int mode) {
            marker.renderMode = mode;
            return this;
        }

        public VSMMarkerLocation create() {
            return marker;
        }
    }
}
