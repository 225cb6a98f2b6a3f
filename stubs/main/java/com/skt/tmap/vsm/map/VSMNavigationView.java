// Stand-in for the VSM map engine's navigation map view (vendor code, not rebuilt): an Android View
// that owns a NaviMapEngine and its MapTouchEventHandler, hands them its touches, size and window
// attachment, gives the engine's surface its size, and passes the map calls on to the engine.
// Members the app's map view overrides stay open.
package com.skt.tmap.vsm.map;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.skt.tmap.vsm.data.VSMMapPoint;
import com.skt.tmap.vsm.data.VSMSDI;
import com.skt.tmap.vsm.location.VSMLocationManager;
import com.skt.tmap.vsm.map.marker.VSMMarkerManager;

import java.nio.ByteBuffer;

/**
 * Builds its NaviMapEngine and touch handler in the constructor, so both exist before any View
 * callback arrives. A size change goes to the engine, then the touch handler, then the engine's
 * surface, in that order. The engine is attached after the View's own attach and detached before
 * the View's own detach. Navigation-only calls cast mMapEngine to NaviMapEngine through navi(), so
 * a subclass that puts another MapEngine type in that field gets a ClassCastException on those
 * calls while the shared MapEngine calls keep working.
 */
public class VSMNavigationView extends View {
    protected MapEngine mMapEngine;
    protected MapTouchEventHandler mTouchEventHandler;

    public VSMNavigationView(Context context) {
        this(context, null);
    }

    public VSMNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mMapEngine = new NaviMapEngine(context);
        mTouchEventHandler = new MapTouchEventHandler(mMapEngine);
    }

    private NaviMapEngine navi() {
        return (NaviMapEngine) mMapEngine;
    }

    public MapEngine mapEngine() {
        return mMapEngine;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mTouchEventHandler.onTouchEvent(event);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mMapEngine.onSizeChanged(w, h, oldw, oldh);
        mTouchEventHandler.onSizeChanged(w, h);
        mMapEngine.getSurface().setSurfaceSize(w, h);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mMapEngine.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        mMapEngine.onDetachedFromWindow();
        super.onDetachedFromWindow();
    }

    public void onResume() {
        mMapEngine.onResume();
    }

    public void onPause() {
        mMapEngine.onPause();
    }

    public void cleanUpResources() {
        mMapEngine.cleanUpResources();
    }

    public VSMLocationManager getLocationManager() {
        return mMapEngine.getLocationManager();
    }

    public VSMMarkerManager getMarkerManager() {
        return mMapEngine.getMarkerManager();
    }

    public VSMMapViewSettings getViewSetting() {
        return mMapEngine.getViewSetting();
    }

    public void setMapLoadedListener(MapEngine.OnMapLoadedListener listener) {
        mMapEngine.setMapLoadedListener(listener);
    }

    public void setMapInfoChangeListener(MapEngine.OnMapViewInfoChangeListener listener) {
        mMapEngine.setMapInfoChangeListener(listener);
    }

    public void setOnGestureListener(MapTouchEventHandler.OnGestureListener listener) {
        mTouchEventHandler.setOnGestureListener(listener);
    }

    public boolean setViewLevel(int level, int subLevel, boolean animate) {
        return mMapEngine.setViewLevel(level, subLevel, animate);
    }

    public boolean setViewLevel(int level, boolean animate) {
        return mMapEngine.setViewLevel(level, animate);
    }

    public int getViewLevel() {
        return mMapEngine.getViewLevel();
    }

    public int getMaxZoomLevel() {
        return mMapEngine.getMaxZoomLevel();
    }

    public int getMinZoomLevel() {
        return mMapEngine.getMinZoomLevel();
    }

    public void ZoomIn() {
        mMapEngine.ZoomIn();
    }

    public void ZoomOut() {
        mMapEngine.ZoomOut();
    }

    public int getNaviMoveMode() {
        return navi().getNaviMoveMode();
    }

    public int getNaviViewMode() {
        return navi().getNaviViewMode();
    }

    public void setNaviMoveMode(int mode) {
        navi().setNaviMoveMode(mode);
    }

    public void setNaviMoveMode(int mode, boolean forced) {
        navi().setNaviMoveMode(mode, forced);
    }

    public void setNaviViewMode(int mode) {
        navi().setNaviViewMode(mode);
    }

    public void setNaviViewMode(int mode, boolean forced) {
        navi().setNaviViewMode(mode, forced);
    }

    public void setTrackMode(int mode) {
        mMapEngine.setTrackMode(mode);
    }

    public boolean setTiltAngle(float angle, boolean animate) {
        return mMapEngine.setTiltAngle(angle, animate);
    }

    public boolean setRotationAngle(float angle, boolean animate) {
        return mMapEngine.setRotationAngle(angle, animate);
    }

    public boolean setMapCenter(double longitude, double latitude, boolean animate) {
        return mMapEngine.setMapCenter(longitude, latitude, animate);
    }

    public boolean setScreenCenter(Point center) {
        return mMapEngine.setScreenCenter(center);
    }

    public void updateScreenCenter() {
        navi().updateScreenCenter();
    }

    public boolean drawMBRAll(Rect displayRect, VSMMapPoint lt, VSMMapPoint rb, boolean animate) {
        return mMapEngine.drawMBRAll(displayRect, lt, rb, animate);
    }

    public void setFPS(int fps) {
        mMapEngine.setFPS(fps);
    }

    public void setMapStyle(String style) {
        mMapEngine.setMapStyle(style);
    }

    public void setShowTrafficInfo(boolean show) {
        mMapEngine.setShowTrafficInfo(show);
    }

    public void setShowAccidentInfo(boolean show) {
        mMapEngine.setShowAccidentInfo(show);
    }

    public void setShowTrafficInfoOnRouteLine(boolean show) {
        navi().setShowTrafficInfoOnRouteLine(show);
    }

    public void setObjectTheme(int theme) {
        navi().setObjectTheme(theme);
    }

    public void createObjectTheme(int type, int base) {
        navi().createObjectTheme(type, base);
    }

    public void updateObjectTheme(int type, String json) {
        navi().updateObjectTheme(type, json);
    }

    public boolean setDrawRouteData(ByteBuffer[] data, boolean ignorePadding) {
        return navi().setDrawRouteData(data, ignorePadding);
    }

    public boolean selectRouteLine(int index) {
        return navi().selectRouteLine(index);
    }

    public boolean applySelectRouteLine(int index) {
        return navi().applySelectRouteLine(index);
    }

    public boolean drawRouteCancel(boolean animate) {
        return navi().drawRouteCancel(animate);
    }

    public boolean setShowRoute(boolean show, int flags) {
        return navi().setShowRoute(show, flags);
    }

    public boolean setCurrentRGSDI(VSMSDI sdi) {
        return navi().setCurrentRGSDI(sdi);
    }

    public boolean setDrawGasStationInfo(int[] ids, int lowestId, int kind) {
        return navi().setDrawGasStationInfo(ids, lowestId, kind);
    }

    public void clearDrawGasStationInfo() {
        navi().clearDrawGasStationInfo();
    }
}
