/*
 * Handles a tap on a cluster marker by animating the camera to the item and zooming one level past
 * its maximum zoom.
 */
package app.mapmarker;

import com.naver.maps.map.CameraAnimation;
import com.naver.maps.map.CameraUpdate;
import com.naver.maps.map.NaverMap;
import com.naver.maps.map.overlay.Overlay;

public class MarkerClickListener implements Overlay.OnClickListener {

    private final MapItem item;

    public MarkerClickListener(MapItem item) {
        this.item = item;
    }

    @Override
    public boolean onClick(Overlay overlay) {
        NaverMap map = overlay.getMap();
        // A marker not attached to a map does nothing, yet the tap is still reported as handled.
        if (map != null) {
            // For example, an item whose maxZoom is 12 moves the camera to zoom 13, one level
            // beyond the item's range.
            CameraUpdate cameraUpdate =
                    CameraUpdate.scrollAndZoomTo(
                            item.getLatLng(),
                            item.getMaxZoom() + 1).animate(CameraAnimation.Easing);
            map.moveCamera(cameraUpdate);
        }

        return true;
    }
}
