// Stand-in for the Naver map SDK (not served): a map that keeps its camera and tells listeners when a
// camera move has ended. It draws nothing; moves take effect at once (animations are not played).
package com.naver.maps.map;

import com.naver.maps.geometry.LatLng;

import java.util.ArrayList;
import java.util.List;

public class NaverMap {

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    private CameraPosition position = new CameraPosition(new LatLng(37.5666, 126.9784), 10);
    private final List<OnCameraIdleListener> idleListeners = new ArrayList<>();

    public CameraPosition getCameraPosition() {
        return position;
    }

    public void moveCamera(CameraUpdate update) {
        position = new CameraPosition(update.target, update.zoom);
        for (OnCameraIdleListener listener : new ArrayList<>(idleListeners)) {
            listener.onCameraIdle();
        }
    }

    public void addOnCameraIdleListener(OnCameraIdleListener listener) {
        idleListeners.add(listener);
    }

    public void removeOnCameraIdleListener(OnCameraIdleListener listener) {
        idleListeners.remove(listener);
    }
}
