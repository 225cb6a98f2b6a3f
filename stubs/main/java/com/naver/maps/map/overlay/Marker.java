// Stand-in for the Naver map SDK (not served): a marker that keeps what it is told to show.
package com.naver.maps.map.overlay;

import android.graphics.PointF;

import com.naver.maps.geometry.LatLng;

/**
 * The setters here only store their values and draw nothing, unlike the SDK marker, which shows
 * them on the map it is set on.
 */
public class Marker extends Overlay {

    public static final OverlayImage DEFAULT_ICON = OverlayImage.fromResource(0);
    public static final PointF DEFAULT_ANCHOR = new PointF(0.5f, 1.0f);

    private LatLng position;
    private OverlayImage icon = DEFAULT_ICON;
    private PointF anchor = DEFAULT_ANCHOR;
    private String captionText = "";
    private Align[] captionAligns = {Align.Bottom};
    private int captionColor;
    private int captionHaloColor;

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public OverlayImage getIcon() {
        return icon;
    }

    public void setIcon(OverlayImage icon) {
        this.icon = icon;
    }

    public void setAnchor(PointF anchor) {
        this.anchor = anchor;
    }

    public String getCaptionText() {
        return captionText;
    }

    public void setCaptionText(String captionText) {
        this.captionText = captionText;
    }

    public void setCaptionAligns(Align... aligns) {
        captionAligns = aligns;
    }

    public void setCaptionColor(int color) {
        captionColor = color;
    }

    public void setCaptionHaloColor(int color) {
        captionHaloColor = color;
    }
}
