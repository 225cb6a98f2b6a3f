// Stand-in for the Naver map SDK (not served): a camera move that NaverMap.moveCamera applies.
package com.naver.maps.map;

import com.naver.maps.geometry.LatLng;

public final class CameraUpdate {

    final LatLng target;
    final double zoom;
    CameraAnimation animation = CameraAnimation.None;

    private CameraUpdate(LatLng target, double zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    public static CameraUpdate scrollAndZoomTo(LatLng target, double zoom) {
        return new CameraUpdate(target, zoom);
    }

    public CameraUpdate animate(CameraAnimation animation) {
        this.animation = animation;
        return this;
    }
}
