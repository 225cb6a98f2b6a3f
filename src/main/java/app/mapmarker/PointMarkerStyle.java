/*
 * Styles a marker as a plain point, resetting every property the cluster style sets, because
 * markers from the shared pool may arrive still carrying cluster settings.
 */
package app.mapmarker;

import com.naver.maps.map.overlay.Align;
import com.naver.maps.map.overlay.Marker;

public class PointMarkerStyle implements PointStyle {

    @Override
    public void apply(PointItem item, Marker marker) {
        marker.setIcon(Marker.DEFAULT_ICON);
        marker.setAnchor(Marker.DEFAULT_ANCHOR);
        marker.setCaptionText("");
        marker.setCaptionAligns(Align.Bottom);
        marker.setCaptionColor(0xFF000000);
        marker.setCaptionHaloColor(0xFFFFFFFF);
        // Clears any zoom-on-click listener left by a previous cluster use.
        marker.setOnClickListener(null);
    }
}
