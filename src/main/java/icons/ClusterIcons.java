/*
 * Loads the three cluster marker images from drawable resources once, when the class is first
 * used, and shares them as constants.
 */
package icons;

import com.naver.maps.map.overlay.OverlayImage;

import app.R;

/**
 * Cluster marker icons by size of the cluster.
 */
public final class ClusterIcons {

    public static final OverlayImage CLUSTER_SMALL = OverlayImage.fromResource(R.drawable.cluster_small);
    public static final OverlayImage CLUSTER_MEDIUM = OverlayImage.fromResource(R.drawable.cluster_medium);
    public static final OverlayImage CLUSTER_LARGE = OverlayImage.fromResource(R.drawable.cluster_large);

    /**
     * Only constants live here; the class has no instances.
     */
    private ClusterIcons() {
    }
}
