/*
 * Forwards map engine view-state events to the external listener that the controller currently
 * holds, looked up again on each event and skipped when null. Two events also maintain the
 * controller's shared lastViewLevel. Load completion seeds it from the current view level, and
 * each view-level update first reports the old and new levels to the touch listener's onMove and
 * then stores the new one. The external listener is always notified after that state is updated.
 */
package app.mapview;

import com.skt.tmap.vsm.data.VSMMapPoint;
import com.skt.tmap.vsm.map.MapEngine;

public final class MapViewInfoRelay implements MapEngine.OnMapViewInfoChangeListener {

    /**
     * Holds both listeners and the lastViewLevel field that this relay reads and writes.
     */
    public final NavigationMapView controller;

    public MapViewInfoRelay(NavigationMapView controller) {
        this.controller = controller;
    }

    @Override
    public void OnCameraAnimationBegan() {
        // Camera, position, rotation, tilt and gesture events carry no state and are passed
        // through unchanged.
        MapEngine.OnMapViewInfoChangeListener external = controller.getMapViewInfoChangedListener();
        if (external != null) {
            external.OnCameraAnimationBegan();
        }
    }

    @Override
    public void OnCameraAnimationEnded() {
        MapEngine.OnMapViewInfoChangeListener external = controller.getMapViewInfoChangedListener();
        if (external != null) {
            external.OnCameraAnimationEnded();
        }
    }

    @Override
    public void OnMapLoadComplete() {
        // Seeding the field here means the first onMove after a load has a real previous level,
        // for example the level the map loaded at, rather than whatever value was left from
        // before.
        controller.lastViewLevel = controller.getViewLevel();
        MapEngine.OnMapViewInfoChangeListener external = controller.getMapViewInfoChangedListener();
        if (external != null) {
            external.OnMapLoadComplete();
        }
    }

    @Override
    public void OnUpdateMyPosition(VSMMapPoint vsmPoint) {
        MapEngine.OnMapViewInfoChangeListener external = controller.getMapViewInfoChangedListener();
        if (external != null) {
            external.OnUpdateMyPosition(vsmPoint);
        }
    }

    @Override
    public void OnUpdateRotationAngle(float angle) {
        MapEngine.OnMapViewInfoChangeListener external = controller.getMapViewInfoChangedListener();
        if (external != null) {
            external.OnUpdateRotationAngle(angle);
        }
    }

    @Override
    public void OnUpdateTiltAngle(float angle) {
        MapEngine.OnMapViewInfoChangeListener external = controller.getMapViewInfoChangedListener();
        if (external != null) {
            external.OnUpdateTiltAngle(angle);
        }
    }

    @Override
    public void OnUpdateViewLevel(int viewLevel) {
        // The touch listener is told about level changes only through onMove, so this is where
        // zoom steps reach it.
        NavigationMapView.MapTouchListener touchListener = controller.getMapTouchListener();
        if (touchListener != null) {
            // Reports the previous level together with the new one before it is stored.
            touchListener.onMove(controller.lastViewLevel, viewLevel);
        }
        // This must follow the onMove call. With a stored level of 12 and an update to 13, the
        // listener gets onMove(12, 13) and the field then becomes 13. Reversing the two steps
        // would report onMove(13, 13).
        controller.lastViewLevel = viewLevel;
        MapEngine.OnMapViewInfoChangeListener external = controller.getMapViewInfoChangedListener();
        if (external != null) {
            external.OnUpdateViewLevel(viewLevel);
        }
    }

    @Override
    public void OnUserGestureBegan() {
        MapEngine.OnMapViewInfoChangeListener external = controller.getMapViewInfoChangedListener();
        if (external != null) {
            external.OnUserGestureBegan();
        }
    }

    @Override
    public void OnUserGestureEnded(boolean zoomChanged) {
        MapEngine.OnMapViewInfoChangeListener external = controller.getMapViewInfoChangedListener();
        if (external != null) {
            external.OnUserGestureEnded(zoomChanged);
        }
    }
}
