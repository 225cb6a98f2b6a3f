/*
 * Keeps the map view state for navigation: accuracy-circle visibility, night mode,
 * alternative-route status, and zoom, sub-zoom, tilt and auto-zoom type. Each update call
 * refreshes the alternative-route fields first, then passes them to the zoom controller along with
 * speed and the next turn, and copies the controller's results back. The controller keeps its own
 * state between calls. The setters change only the cached copies here, and the next update
 * overwrites them.
 */
package com.skt.tmap.engine.navigation.livedata;

import android.location.Location;

import com.skt.tmap.engine.navigation.data.AlternativeRouteInfo;
import com.skt.tmap.engine.navigation.data.RGData;

public final class ObservableMapData {
    private final String TAG = "ObservableMapData";
    private final int VALID_DISTANCE_FOR_ALTERNATIVE_ROUTE = 2000;
    private ZoomLevelController zoomLevelController;
    private boolean showAccuracyCircle = true;
    private boolean hasAlternativeRoute;
    private boolean isNewRoute;
    private AlternativeRouteInfo alternativeRouteInfo;
    private boolean alternativeRouteOccured;

    private boolean isNightMode;

    private int zoomLevel = 10;
    private int subZoomLevel = 10;
    private int tilt = 65;

    private ZoomLevelController.AutoZoomType autoZoomType = ZoomLevelController.AutoZoomType.AUTO_ZOOM_NONE;


    /**
     * Lets a caller supply its own zoom controller; the no-argument constructor below builds a
     * default one.
     */
    public ObservableMapData(ZoomLevelController customZoomLevelController) {
        zoomLevelController = customZoomLevelController;
    }

    public ObservableMapData() {
        zoomLevelController = new ZoomLevelController();
    }

    public AlternativeRouteInfo getAlternativeRouteInfo() {
        return alternativeRouteInfo;
    }

    public boolean isNightMode() {
        return isNightMode;
    }

    public void setNightMode(boolean nightMode) {
        isNightMode = nightMode;
    }

    public boolean isNewRoute() {
        return isNewRoute;
    }

    public void setNewRoute(boolean newRoute) {
        isNewRoute = newRoute;
    }

    public boolean getHasAlternativeRoute() {
        return hasAlternativeRoute;
    }

    /**
     * 두 대안경로의 시작점이 10 보다 멀리 떨어져 있으면 새로운 대안경로로 본다.
     */
    private boolean isNewAlternativeRoute(AlternativeRouteInfo old, AlternativeRouteInfo now) {
        // With no earlier route nothing counts as new, and losing the current route counts as new.
        // Otherwise Location.distanceBetween writes the distance in meters between the two start
        // points into the one-element array.
        if (old == null) {
            return false;
        }
        if (now == null) {
            return true;
        }
        float[] distance = {0};
        Location.distanceBetween(old.startPointLat, old.startPointLon, now.startPointLat, now.startPointLon, distance);
        return distance[0] > 10;
    }

    public boolean getShowAccuracyCircle() {
        return showAccuracyCircle;
    }

    public void setShowAccuracyCircle(boolean showAccuracyCircle) {
        this.showAccuracyCircle = showAccuracyCircle;
    }

    /**
     * Run once per guidance frame. The alternative-route step must come before the zoom step
     * because the controller is given the freshly computed hasAlternativeRoute. Example for the
     * circle rule below: status NO_SIGNAL with accuracy 8 shows the circle, while status BAD with
     * accuracy 10 hides it.
     */
    public void update(RGData rgData, ObservableLocationData.GpsStatus gpsStatus, int gpsAccuracy, boolean isNightMode) {
        // GPS 상태가 NO_SIGNAL 또는 BAD 이고 정확도가 10 미만일 때만 정확도 구간을 보여준다.
        showAccuracyCircle = (((gpsStatus == ObservableLocationData.GpsStatus.NO_SIGNAL) || (gpsStatus == ObservableLocationData.GpsStatus.BAD)) && (gpsAccuracy < 10));
        setNightMode(isNightMode);
        // 대안경로에 대한 내부 상태 업데이트
        updateAlternativeRoute(rgData);

        // 줌레벨 계산
        if (rgData.stGuidePoint != null) {
            // Zoom is recalculated only when a guide point exists; without one the controller is
            // not called, and the lines below copy whatever it held after the previous call. A
            // missing alternative route is passed as a null remaining distance.
            zoomLevelController.calculateZoomAndTilt(
                    rgData.nPosSpeed
                    , rgData.stGuidePoint.nTBTTurnType
                    , rgData.stGuidePoint.nTBTDist
                    , rgData.isHighway()
                    , (rgData.alternativeRouteInfo == null ? null : rgData.alternativeRouteInfo.remainDistance)
                    , hasAlternativeRoute
            );
        }
        zoomLevel = zoomLevelController.getZoomLevel();
        subZoomLevel = zoomLevelController.getSubZoomLevel();
        tilt = (int) zoomLevelController.getTiltAngle();
        autoZoomType = zoomLevelController.getAutoZoomType();
    }

    /**
     * An alternative route counts only while its remaining distance is under 2000.
     * alternativeRouteOccured is cleared on every call and set only on the call where
     * hasAlternativeRoute turns from false to true. Example: remaining distances 1500, 1200, 2500
     * over three calls give occurred true, false, false and has true, true, false.
     */
    public void updateAlternativeRoute(RGData rgData) {
        alternativeRouteOccured = false;
        if (rgData.alternativeRouteInfo != null && rgData.alternativeRouteInfo.remainDistance < VALID_DISTANCE_FOR_ALTERNATIVE_ROUTE) {
            if (!hasAlternativeRoute) {
                alternativeRouteOccured = true;
            }
            hasAlternativeRoute = true;
            alternativeRouteInfo = rgData.alternativeRouteInfo;
        } else {
            hasAlternativeRoute = false;
            alternativeRouteInfo = null;
        }
        // Overwritten from the guidance data on every call, so a value from setNewRoute lasts only
        // until the next update.
        isNewRoute = rgData.isChangeRecommandRoute;
    }

    public int getZoomLevel() {
        return zoomLevel;
    }

    public void setZoomLevel(int zoomLevel) {
        this.zoomLevel = zoomLevel;
    }

    public int getSubZoomLevel() {
        return subZoomLevel;
    }

    public void setSubZoomLevel(int subZoomLevel) {
        this.subZoomLevel = subZoomLevel;
    }

    public int getTilt() {
        return tilt;
    }

    public void setTilt(int tilt) {
        this.tilt = tilt;
    }

    public void setHasAlternativeRoute(boolean hasAlternativeRoute) {
        this.hasAlternativeRoute = hasAlternativeRoute;
    }

    public void setAlternativeRouteInfo(AlternativeRouteInfo alternativeRouteInfo) {
        this.alternativeRouteInfo = alternativeRouteInfo;
    }

    public boolean getAlternativeRouteOccured() {
        return alternativeRouteOccured;
    }

    public void setAlternativeRouteOccured(boolean alternativeRouteOccured) {
        this.alternativeRouteOccured = alternativeRouteOccured;
    }

    public ZoomLevelController.AutoZoomType getAutoZoomType() {
        return autoZoomType;
    }

    public void setAutoZoomType(ZoomLevelController.AutoZoomType autoZoomType) {
        this.autoZoomType = autoZoomType;
    }
}
