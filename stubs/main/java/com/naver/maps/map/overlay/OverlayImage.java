// Stand-in for the Naver map SDK (not served): a marker's icon, named by its drawable resource.
package com.naver.maps.map.overlay;

public final class OverlayImage {

    private final int resourceId;

    private OverlayImage(int resourceId) {
        this.resourceId = resourceId;
    }

    public static OverlayImage fromResource(int resourceId) {
        return new OverlayImage(resourceId);
    }

    public int getResourceId() {
        return resourceId;
    }
}
