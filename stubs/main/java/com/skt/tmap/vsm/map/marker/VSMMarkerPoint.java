// Stand-in for the VSM map engine's icon marker (vendor code, not rebuilt): keeps its state.
package com.skt.tmap.vsm.map.marker;

import com.skt.tmap.vsm.data.VSMMapPoint;

/**
 * Stores icon, size, anchor and scaling flags, with the anchor starting at the icon center (0.5,
 * 0.5); only icon and size can be read back, and create() returns the Builder's single marker
 * rather than a new one.
 */
public class VSMMarkerPoint extends VSMMarkerBase {
    private MarkerImage icon;
    private float iconWidth;
    private float iconHeight;
    private float anchorX = 0.5f;
    private float anchorY = 0.5f;
    private int renderType;
    private boolean animationEnabled;
    private boolean blockLabelScale;
    private boolean blockIconScale;

    public VSMMarkerPoint(String id) {
        super(id);
    }

    public MarkerImage getIcon() {
        return icon;
    }

    public void setIcon(MarkerImage icon) {
        this.icon = icon;
    }

    public void setIconSize(float width, float height) {
        iconWidth = width;
        iconHeight = height;
    }

    public float getIconWidth() {
        return iconWidth;
    }

    public float getIconHeight() {
        return iconHeight;
    }

    public void setIconAnchor(float x, float y) {
        anchorX = x;
        anchorY = y;
    }

    public void setBlockLabelScale(boolean block) {
        blockLabelScale = block;
    }

    public void setBlockIconScale(boolean block) {
        blockIconScale = block;
    }

    public static class Builder {
        private final VSMMarkerPoint marker;

        public Builder(String id) {
            marker = new VSMMarkerPoint(id);
        }

        public Builder renderOrder(int order) {
            marker.setRenderOrder(order);
            return this;
        }

        public Builder renderType(int type) {
            marker.renderType = type;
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

        public Builder iconAnchor(float x, float y) {
            marker.setIconAnchor(x, y);
            return this;
        }

        public Builder position(VSMMapPoint position) {
            marker.setPosition(position);
            return this;
        }

        public Builder animationEnabled(boolean enabled) {
            marker.animationEnabled = enabled;
            return this;
        }

        public Builder showPriority(float priority) {
            marker.setShowPriority(priority);
            return this;
        }

        public VSMMarkerPoint create() {
            return marker;
        }
    }
}
