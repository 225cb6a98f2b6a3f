/*
 * Styles a pooled marker as a cluster badge whose icon size and caption follow the cluster's item
 * count, and makes tapping it zoom in.
 */
package app.mapmarker;

import android.graphics.PointF;

import com.naver.maps.map.overlay.Align;
import com.naver.maps.map.overlay.Marker;

import icons.ClusterIcons;

public class ClusterMarkerStyle implements ClusterStyle {

    public static final PointF ANCHOR_CENTER = new PointF(0.5f, 0.5f);

    @Override
    public void apply(ClusterItem item, Marker marker) {
        // Icon tier by count: 7 gives small, 42 gives medium and 150 gives large, so the
        // boundaries fall at 10 and 100.
        int count = item.getCount();
        marker.setIcon(count < 10
                ? ClusterIcons.CLUSTER_SMALL
                : count < 100
                ? ClusterIcons.CLUSTER_MEDIUM
                : ClusterIcons.CLUSTER_LARGE);
        marker.setAnchor(ANCHOR_CENTER);
        marker.setCaptionText(Integer.toString(count));
        marker.setCaptionAligns(Align.Center);
        // White caption text with a fully transparent halo, shown centred over the icon.
        marker.setCaptionColor(0xFFFFFFFF);
        marker.setCaptionHaloColor(0x00000000);

        // A new listener is set on every apply, so a reused marker never keeps the click target of
        // an earlier item.
        marker.setOnClickListener(new MarkerClickListener(item));
    }
}
