package com.skt.tmap.engine.navigation.location;

/**
 * Facility codes 2 and 4 mean tunnel and overpass. -1 means no route info has been received yet.
 */
public class ShadeAreaCheckerForSDK {
    private boolean isShadeArea = false;

    private volatile int lastRouteType = -1;
    private volatile int currentLinkFacil = -1;
    private volatile int nextLinkFacil = -1;

    /**
     * 현재 링크가 터널(2) 또는 고가(4)인지 여부
     *
     * @return 현재 링크가 터널(2) 또는 고가(4)이면 true
     */
    public boolean isInShadeAreaLinkNow() {
        if (currentLinkFacil == 2 || currentLinkFacil == 4) {
            return true;
        }
        return false;
    }

    /**
     * 터널이거나 고가를 타고 가는 주행경로를 가지고 있는 상태인지 반환
     *
     * @return 터널이거나 고가로 가는 경로를 가지고 있으면 true
     */
    public boolean isInShadedAreaLink() {
        if (isShadeArea) {
            return true;
        }
        // Unlike isInShadeAreaLinkNow, this also checks lastRouteType and the next link.
        return lastRouteType == 2 || lastRouteType == 4 || currentLinkFacil == 2
                || currentLinkFacil == 4 || nextLinkFacil == 2 || nextLinkFacil == 4;
    }

    /**
     * 음영 지역이고 currentLinkFacil이 터널(2) or 고가(4)인지여부
     * 음영 지역 여부는 setShadeArea로 전달받음.
     *
     * @return 음영지역(gps 음영지역) + 터널(2) 또는 고가(4)
     */
    public boolean isShadeAreaAndWeakGpsSignal() {
        return isShadeArea && (currentLinkFacil == 2 || currentLinkFacil == 4);
    }

    public void setShadeArea(boolean isShadeArea) {
        this.isShadeArea = isShadeArea;
    }

    public void updateRouteInfo(boolean isTunnel, int lastRouteType, int currentLinkFacil, int nextLinkFacil) {
        this.lastRouteType = lastRouteType;
        this.currentLinkFacil = currentLinkFacil;
        this.nextLinkFacil = nextLinkFacil;

        // Route types 1 and 2 set the flag. Otherwise it clears only when isTunnel is true, so
        // setShadeArea(true) survives updates where isTunnel is false.
        if (this.lastRouteType == 1 || this.lastRouteType == 2) {
            isShadeArea = true;
        } else {
            if (isShadeArea && isTunnel) {
                // 음영 지역 상태 해제
                isShadeArea = false;
            }
        }
    }
}
