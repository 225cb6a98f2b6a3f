/*
 * Java side of a native map view. Construction creates the native view handle, the view settings,
 * the marker, location and MM helpers, and an OpenGL ES 2 surface driven by MapRenderer; the
 * renderer's ready callback records the surface size and screen center and fires the load
 * listeners. Camera, zoom, traffic and coordinate calls convert VSMMapPoint values to MeterPoint
 * and forward them to native methods. The protected ...Callback methods turn coordinates back into
 * VSMMapPoint and dispatch them to whichever listener is installed. Lifecycle order matters:
 * onResume creates the native map client, onPause destroys it, and cleanUpResources releases the
 * native view handle.
 */
package com.skt.tmap.vsm.map;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Surface;

import com.skt.tmap.vsm.camera.CameraAnimator;
import com.skt.tmap.vsm.camera.CameraPosition;
import com.skt.tmap.vsm.camera.CameraUpdate;
import com.skt.tmap.vsm.data.VSMHitProperty;
import com.skt.tmap.vsm.data.VSMMapPoint;
import com.skt.tmap.vsm.internal.MapTransformData;
import com.skt.tmap.vsm.internal.MeterPoint;
import com.skt.tmap.vsm.internal.RenderDataInfo;
import com.skt.tmap.vsm.location.VSMLocationData;
import com.skt.tmap.vsm.location.VSMLocationManager;
import com.skt.tmap.vsm.map.marker.VSMMarkerBase;
import com.skt.tmap.vsm.map.marker.VSMMarkerManager;
import com.skt.tmap.vsm.util.VSMLog;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Two kinds of shared state are locked separately: surface size and screen center use this
 * object's monitor, while the load and info-change listeners use callbackLock; the hit-test
 * listeners are not locked at all.
 */
public class MapEngine {

    /**
     * OnMapLoaded calls onMapLoadComplete each time the renderer reports its surface ready;
     * onMapLoadFail is not called from this class.
     */
    public interface OnMapLoadedListener {
        void onMapLoadComplete();

        void onMapLoadFail();
    }

    /**
     * Each method is called from a matching protected ...Callback while callbackLock is held, so a
     * slow implementation delays any other thread trying to replace the load or info-change
     * listener.
     */
    public interface OnMapViewInfoChangeListener {
        void OnUserGestureBegan();

        void OnUserGestureEnded(boolean inInertia);

        void OnCameraAnimationBegan();

        void OnCameraAnimationEnded();

        void OnMapLoadComplete();

        void OnUpdateMyPosition(VSMMapPoint currentLocation);

        void OnUpdateViewLevel(int zoomLevel);

        void OnUpdateRotationAngle(float angle);

        void OnUpdateTiltAngle(float angle);
    }

    /**
     * The boolean each method returns becomes the result of the matching hit...Callback; the
     * listener is installed only while a single hitObject call is running.
     */
    public interface OnHitObjectListener {
        boolean OnHitObjectNone(VSMMapPoint clickPosition);

        boolean OnHitObjectMarker(VSMMarkerBase hitObject, Bundle objectExtra);

        boolean OnHitObjectPOI(String name, int id, VSMMapPoint clickPosition, Bundle objectExtra);

        boolean OnHitObjectTraffic(String roadName, int popUpTypeCode, String popUpMesg1, String popUpMesg2, String expectDelayTime, VSMMapPoint clickPosition);

        boolean OnHitObjectCctv(String roadName, int direction, VSMMapPoint clickPosition, Bundle objectExtra);

        boolean OnHitObjectAlternativeRoute(String roadName, VSMMapPoint clickPosition);

        boolean OnHitObjectOilInfo(String roadName, int id, VSMMapPoint clickPosition);

        boolean OnHitObjectRouteLine(String roadName, int id, VSMMapPoint clickPosition);

        boolean OnHitObjectRouteFlag(String roadName, int id, VSMMapPoint clickPosition);
    }

    /**
     * Returns false for every hit kind, so a subclass overrides only the cases it handles and
     * reports the rest as not handled.
     */
    public static class DefaultHitObjectListener implements OnHitObjectListener {

        @Override
        public boolean OnHitObjectNone(VSMMapPoint clickPosition) {
            return false;
        }

        @Override
        public boolean OnHitObjectMarker(VSMMarkerBase hitObject, Bundle objectExtra) {
            return false;
        }

        @Override
        public boolean OnHitObjectPOI(String name, int id, VSMMapPoint clickPosition, Bundle objectExtra) {
            return false;
        }

        @Override
        public boolean OnHitObjectTraffic(String roadName, int popUpTypeCode, String popUpMesg1, String popUpMesg2, String expectDelayTime, VSMMapPoint clickPosition) {
            return false;
        }

        @Override
        public boolean OnHitObjectCctv(String roadName, int direction, VSMMapPoint clickPosition, Bundle objectExtra) {
            return false;
        }

        @Override
        public boolean OnHitObjectAlternativeRoute(String altRouteID, VSMMapPoint clickPosition) {
            return false;
        }

        @Override
        public boolean OnHitObjectOilInfo(String roadName, int id, VSMMapPoint clickPosition) {
            return false;
        }

        @Override
        public boolean OnHitObjectRouteLine(String roadName, int id, VSMMapPoint clickPosition) {
            return false;
        }

        @Override
        public boolean OnHitObjectRouteFlag(String roadName, int id, VSMMapPoint clickPosition) {
            return false;
        }
    }

    /**
     * Installed by hitObject or hitObjects for the length of one native hit test and set back to
     * null afterwards.
     */
    public interface OnHitCalloutPopupListener {
        void OnHitCalloutPopupMarker(VSMMarkerBase hitObject);

        void OnHitCalloutPopupPOI(String name, int id, VSMMapPoint clickPosition, Bundle objectExtra);

        void OnHitCalloutPopupTraffic(String roadName, int popUpTypeCode, String popUpMesg1, String popUpMesg2, String expectDelayTime, VSMMapPoint clickPosition);

        void OnHitCalloutPopupCctv(String roadName, int direction, VSMMapPoint clickPosition, Bundle objectExtra);

        void OnHitCalloutPopupUserDefine(String id, int popUpResourceID, VSMMapPoint clickPosition);
    }

    /**
     * Every method is empty, so a subclass reacts only to the callout kinds it overrides.
     */
    public static class DefaultHitCalloutPopupListener implements OnHitCalloutPopupListener {
        @Override
        public void OnHitCalloutPopupMarker(VSMMarkerBase hitObject) {
        }

        @Override
        public void OnHitCalloutPopupPOI(String name, int id, VSMMapPoint clickPosition, Bundle objectExtra) {
        }

        @Override
        public void OnHitCalloutPopupTraffic(String roadName, int popUpTypeCode, String popUpMesg1, String popUpMesg2, String expectDelayTime, VSMMapPoint clickPosition) {
        }

        @Override
        public void OnHitCalloutPopupCctv(String roadName, int direction, VSMMapPoint clickPosition, Bundle objectExtra) {
        }

        @Override
        public void OnHitCalloutPopupUserDefine(String id, int popUpResourceID, VSMMapPoint clickPosition) {

        }
    }

    /**
     * Used only through hitObjects; the arrays are passed on from the ...Callback methods
     * unchanged.
     */
    public interface OnHitMultiObjectListener {
        boolean OnHitMultiObjectNone(VSMMapPoint clickPosition);

        boolean OnHitMultiObjectAll(VSMHitProperty[] hitArray);

        boolean OnHitMultiObjectPOI(VSMHitProperty[] hitArray);

        boolean OnHitMultiObjectMarker(VSMHitProperty[] hitArray);
    }

    /**
     * Answers false to every multi-hit case, the same as having no listener installed.
     */
    public static class DefaultHitMultiObjectListener implements OnHitMultiObjectListener {

        @Override
        public boolean OnHitMultiObjectNone(VSMMapPoint clickPosition) {
            return false;
        }

        @Override
        public boolean OnHitMultiObjectAll(VSMHitProperty[] hitArray) {
            return false;
        }

        @Override
        public boolean OnHitMultiObjectPOI(VSMHitProperty[] hitArray) {
            return false;
        }

        @Override
        public boolean OnHitMultiObjectMarker(VSMHitProperty[] hitArray) {
            return false;
        }
    }

    /**
     * Called on the renderer's per-frame callback right after the location manager updates, so it
     * runs on whatever thread MapRenderer uses for that callback.
     */
    public interface OnWillRenderFrameListener {
        void onWillRenderFrame();
    }

    /**
     * Values accepted and reported by setTrackMode and getTrackMode.
     */
    public static final int TRACK_MODE_NONE = 0;
    public static final int TRACK_MODE_TRACK = 1;
    public static final int TRACK_MODE_HEADUP = 2;

    public static final String OBJECT_EXTRA_PKEY = "pkey";
    public static final String OBJECT_EXTRA_HIT_POS_X = "hitPosX";
    public static final String OBJECT_EXTRA_HIT_POS_Y = "hitPosY";
    public static final String OBJECT_EXTRA_CCTV_LIVE_URL = "liveUrl";
    public static final String OBJECT_EXTRA_CCTV_VOD_URL = "vodUrl";
    public static final String OBJECT_EXTRA_CCTV_TIME_URL = "lastCctvTime";
    public static final String OBJECT_EXTRA_CCTV_DIRECTION = "direction";
    public static final String OBJECT_EXTRA_CCTV_ROAD_NAME = "roadName";
    public static final String OBJECT_EXTRA_CCTV_OFFER = "offer";
    public static final String OBJECT_EXTRA_STACK_GROUPS = "stackGroups";
    public static final String OBJECT_EXTRA_STACK_CODE = "stackCode";

    public static final int OBJECT_POI = 0;
    public static final int OBJECT_TRAFFIC = 1;

    protected MapRenderer mRenderer;
    protected MapSurface mMapSurface;

    protected Context mContext;

    protected VSMMarkerManager mMarkerManager;
    protected VSMMMRenderer mMMRenderer;

    /**
     * Replaced by reference in setScreenCenterLock, so getScreenCenter returns the very Point last
     * stored; changing its fields afterwards does not reach the native side.
     */
    protected Point mScreenCenter = new Point();

    /**
     * Both stay 0 until the renderer's onReady stores them, so before that setScreenCenterLock
     * skips the eye offset and getSurfaceSize returns (0, 0).
     */
    protected int mSurfaceWidth = 0;
    protected int mSurfaceHeight = 0;

    /**
     * -1 until onSizeChanged first runs; nothing else in this class reads them.
     */
    protected int mViewWidth = -1;
    protected int mViewHeight = -1;

    /**
     * Created in initialize with road categories L0, L1, L2, SeaRoute and road names switched on.
     */
    protected VSMMapViewSettings mViewSetting;

    /**
     * Both are written and read under callbackLock.
     */
    protected OnMapLoadedListener mMapLoadedCallback = null;
    protected OnMapViewInfoChangeListener mMapViewInfoChangeCallback = null;

    /**
     * Set just before a native hit test and reset to null right after it, so they are non-null
     * only while hitObject or hitObjects is running.
     */
    protected OnHitObjectListener mMapViewHitObjectCallback = null;
    protected OnHitCalloutPopupListener mMapViewHitCalloutPopupCallback = null;
    protected OnHitMultiObjectListener mMapViewHitMultiObjectCallback = null;

    private final Object callbackLock = new Object();

    /**
     * 0 means no native client. onResume creates one only when this is 0, and onPause destroys it
     * and sets 0 again, so resume and pause calls alternate cleanly.
     */
    protected long mNativeMapClient;
    /**
     * cleanUpResources destroys the native view only while this is nonzero and then sets it to 0,
     * so a second cleanup does not destroy it again.
     */
    protected long mNativeView;

    protected VSMLocationManager mLocationManager;
    /**
     * Copy-on-write lets threads add or remove listeners while the render callback iterates; each
     * iteration walks a snapshot, so a change made during a frame applies from the next frame.
     */
    protected CopyOnWriteArrayList<OnWillRenderFrameListener> mOnWillRenderFrameListenerList = new CopyOnWriteArrayList<>();

    /**
     * Last target passed to setFPS; getFPS returns this stored value, while getRunningFPS reports
     * the surface's measured rate.
     */
    protected int mFps;

    public MapEngine(Context context) {
        initialize(context, null);
    }

    public MapEngine(Context context, Surface surface) {
        initialize(context, surface);
    }

    /**
     * The native view handle is created first, before any helper is constructed with this engine;
     * the renderer is attached to the surface only after its state listener is in place.
     */
    private void initialize(Context context, Surface surface) {
        mContext = context;

        nativeCreateViewHandle();

        mViewSetting = new VSMMapViewSettings(this);
        // Default map content: the L0, L1, SeaRoute and L2 road categories plus road names are
        // visible until a caller changes the settings.
        mViewSetting.setShowRoadCategory(RoadCategoryLevel.RoadCategory_L0, true);
        mViewSetting.setShowRoadCategory(RoadCategoryLevel.RoadCategory_L1, true);
        mViewSetting.setShowRoadCategory(RoadCategoryLevel.RoadCategory_SeaRoute, true);
        mViewSetting.setShowRoadCategory(RoadCategoryLevel.RoadCategory_L2, true);
        mViewSetting.setShowRoadName(true);

        mMMRenderer = new VSMMMRenderer(this);
        mMarkerManager = new VSMMarkerManager(this);
        mLocationManager = new VSMLocationManager(this);

        mMapSurface = new MapSurface(context, surface);
        // The EGL config chooser and the client version 2 are set on the surface before
        // setRenderer is called on it.
        mMapSurface.setEGLConfigChooser(MapSurface.EGL_CONFIG_CHOOSER);
        mMapSurface.setEGLContextClientVersion(2);

        mRenderer = new MapRenderer(this, mMapSurface);
        mRenderer.setStateListener(new MapRenderer.OnRendererStateListener() {
            @Override
            public void onReady(int width, int height) {
                // Integer halves of the surface size, for example 1080 x 1920 gives (540, 960).
                // Size and center are stored in one block under this monitor so getScreenCenter
                // and setScreenCenter never see a new size with an old center; because the width
                // is stored first, the eye offset computed here is 540 / 1080 = 0.5.
                Point beginningCenter = new Point(width / 2, height / 2);

                synchronized (MapEngine.this) {
                    MapEngine.this.mSurfaceWidth = width;
                    MapEngine.this.mSurfaceHeight = height;
                    setScreenCenterLock(beginningCenter);
                }

                // Runs after the monitor is released, so load listeners run holding only
                // callbackLock.
                MapEngine.this.OnMapLoaded();
            }

            @Override
            public void onWillRenderFrame() {
                // Location is refreshed before any frame listener runs, so listeners see the
                // position that will be drawn.
                mLocationManager.updateLocation();

                if (!mOnWillRenderFrameListenerList.isEmpty()) {
                    for (OnWillRenderFrameListener callback : mOnWillRenderFrameListenerList) {
                        callback.onWillRenderFrame();
                    }
                }
            }

            @Override
            public void onBadSurface() {
            }

            @Override
            public void onFirstDrawingCallFinished() {
            }
        });

        mMapSurface.setRenderer(mRenderer);
        // Mode 0 is the value setDirtyRender(true) uses, so the engine starts in that mode, with a
        // 30 fps target from the next line.
        mMapSurface.setRenderMode(0);

        setFPS(30);
    }

    protected void onAttachedToWindow() {
        VSMLog.i("MapEngine", "onAttachedToWindow()");

        mMapSurface.onAttachedToWindow();
    }

    protected void onDetachedFromWindow() {
        VSMLog.i("MapEngine", "onDetachedFromWindow()");

        mMapSurface.onDetachedFromWindow();
    }

    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        mViewWidth = w;
        mViewHeight = h;
    }

    /**
     * Location updates and traffic updates resume first, then a native map client is created if
     * none exists, and the surface resumes last.
     */
    public void onResume() {
        VSMLog.i("MapEngine", "onResume()");

        mLocationManager.onResume();

        nativeResumeTrafficUpdates();

        // The 0 check keeps repeated onResume calls from creating a second client over a live one.
        if (mNativeMapClient == 0) {
            mNativeMapClient = nativeCreateMapClient();
        }

        mMapSurface.onResume();
    }

    /**
     * Mirrors onResume in reverse: the surface is paused before the native client is destroyed,
     * and the handle is cleared so the next onResume creates a new client.
     */
    public void onPause() {
        VSMLog.i("MapEngine", "onPause()");

        mLocationManager.onPause();

        mMapSurface.onPause();

        if (mNativeMapClient != 0L) {
            nativeDestroyMapClient(mNativeMapClient);
            mNativeMapClient = 0L;
        }

        nativePauseTrafficUpdates();
    }

    /**
     * Clears the frame listeners, removes all markers, shuts down the location manager and then
     * releases the native view. It does not touch mNativeMapClient or pause the surface; onPause
     * does those.
     */
    public void cleanUpResources() {
        VSMLog.i("MapEngine", "cleanUpResources()");

        mOnWillRenderFrameListenerList.clear();
        if (mMarkerManager != null)
            mMarkerManager.removeMarkerAll();

        mLocationManager.onDestroy();

        if (mNativeView != 0L) {
            VSMLog.i("MapEngine", "nativeDestroyViewHandle()");
            nativeDestroyViewHandle();
            mNativeView = 0L;
        }
    }

    public void onLowMemory() {
        nativeOnLowMemory();
    }

    public MapSurface getSurface() {
        return mMapSurface;
    }

    public Context getContext() {
        return mContext;
    }

    public VSMMarkerManager getMarkerManager() {
        return mMarkerManager;
    }

    public VSMMMRenderer getMMRenderer() {
        return mMMRenderer;
    }

    public VSMMapViewSettings getViewSetting() {
        return mViewSetting;
    }

    /**
     * Synchronized with the same monitor that onReady and setScreenCenter use; it returns the
     * stored Point itself, not a copy.
     */
    public synchronized Point getScreenCenter() {
        return mScreenCenter;
    }

    public long getNativeViewHandle() {
        return mNativeView;
    }

    public void setMapStyle(String filePath) {
        nativeSetMapStyle(filePath);
    }

    /**
     * Asks the renderer for one more frame.
     */
    public void triggerRepaint() {
        mRenderer.requestRender();
    }

    /**
     * true selects render mode 0, the constructor's default, and false selects mode 1.
     */
    public void setDirtyRender(boolean dirty) {
        mMapSurface.setRenderMode(dirty ? 0 : 1);
    }

    public void setFPS(int targetFPS) {
        mFps = targetFPS;
        mMapSurface.setFps(targetFPS);
    }

    public void setFPS(int dirtyFPS, int intervalFPS) {
        setFPS(dirtyFPS);
    }

    public float getRunningFPS() {
        return mMapSurface.getEstimatedFps();
    }

    public void startProfile() {
        mMapSurface.startProfile();
    }

    public void startProfile(int sampleCount) {
        mMapSurface.startProfile(sampleCount);
    }

    public ArrayList<Float> stopProfile() {
        return mMapSurface.stopProfile();
    }

    public long getFrameTime() {
        return mMapSurface.getFrameTime();
    }

    public int getFPS() {
        return mFps;
    }

    /**
     * Steps one whole level with animation, bounded by getMaxZoomLevel and not by the limit from
     * setMaxZoomLevelLimit. With max 18, level 17 becomes 18 and level 18 stays put; the
     * two-argument setViewLevel passes sub-level 0.
     */
    public void ZoomIn() {
        int zoom = getViewLevel();
        if (zoom < getMaxZoomLevel()) {
            setViewLevel(zoom + 1, true);
        }
    }

    /**
     * Same as ZoomIn in the other direction, bounded by getMinZoomLevel.
     */
    public void ZoomOut() {
        int zoom = getViewLevel();
        if (zoom > getMinZoomLevel()) {
            setViewLevel(zoom - 1, true);
        }
    }

    public void setMapLoadedListener(OnMapLoadedListener listener) {
        synchronized (callbackLock) {
            mMapLoadedCallback = listener;
        }
    }

    public void setMapInfoChangeListener(OnMapViewInfoChangeListener listener) {
        synchronized (callbackLock) {
            mMapViewInfoChangeCallback = listener;
        }
    }

    /**
     * Its int value is what hitObject and hitObjects pass to the native hit test.
     */
    public enum HitTestType {
        TestOnly(0),
        TestAndCallout(1);

        private int value;

        HitTestType(int value) {
            this.value = value;
        }

        /**
         * Only 0 maps to TestOnly; any other value, including negatives, maps to TestAndCallout.
         */
        public static HitTestType getHitTestType(int value) {
            if (value == TestOnly.getValue())
                return TestOnly;
            return TestAndCallout;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Its int value is what showCalloutPopup passes to the native side.
     */
    public enum HitCallType {
        None(-1),
        POI(0),
        Marker(1),
        Callout(2),
        Traffic(3),
        EvPOI(4),
        AlternativeRoute(5),
        FLAG(6),
        CustomPopup(7),
        UserDefined(99);

        private int value;

        HitCallType(int value) {
            this.value = value;
        }

        /**
         * Values with no matching constant map to None, for example 8 or 100; -1 also gives None,
         * through the final return.
         */
        public static HitCallType getHitType(int value) {
            if (value == POI.getValue())
                return POI;
            else if (value == Marker.getValue())
                return Marker;
            else if (value == Callout.getValue())
                return Callout;
            else if (value == Traffic.getValue())
                return Traffic;
            else if (value == EvPOI.getValue())
                return EvPOI;
            else if (value == AlternativeRoute.getValue())
                return AlternativeRoute;
            else if (value == FLAG.getValue())
                return FLAG;
            else if (value == CustomPopup.getValue())
                return CustomPopup;
            else if (value == UserDefined.getValue())
                return UserDefined;

            return None;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * dispatchExternalEvent sends the ordinal, so UserGestureBegan is 0 through ApiAnimationEnd at
     * 3; reordering or inserting constants changes the numbers the native side receives.
     */
    public enum ExternalEventType {
        UserGestureBegan,
        UserGestureEnded,
        ApiAnimationBegan,
        ApiAnimationEnd;
    }

    /**
     * Takes this object's monitor, which setScreenCenterLock requires its caller to hold.
     */
    public boolean setScreenCenter(Point screenCenter) {
        synchronized (this) {
            return setScreenCenterLock(screenCenter);
        }
    }

    /**
     * A null center changes nothing and returns false. Otherwise the result is that of the native
     * screen-center call.
     */
    protected boolean setScreenCenterLock(Point screenCenter) {
        if (screenCenter != null) {
            this.mScreenCenter = screenCenter;

            // Horizontal eye offset is the center's share of the surface width, with a fixed
            // vertical 0.5; for example x = 270 on a 1080-wide surface gives 0.25. It is skipped
            // until onReady stores a width, because the ratio would otherwise divide by zero.
            if (mSurfaceWidth > 0) {
                nativeSetEyeOffset((float) screenCenter.x / mSurfaceWidth, 0.5f);
            }

            return nativeSetScreenCenter(screenCenter.x, screenCenter.y);
        }

        return false;
    }

    /**
     * Hands the transform to the renderer's queue rather than applying it on the caller's thread.
     */
    public void setTransformData(MapTransformData map_data) {
        mRenderer.enqueueTransform(map_data);
    }

    public boolean moveIntoEffectiveRegion(int poiIndex, int childIndex, boolean bAnimate) {
        return nativeMoveIntoEffectiveRegion(poiIndex, childIndex, bAnimate);
    }

    public boolean moveMarkerIntoEffectiveRegion(VSMMarkerBase marker, boolean bAnimate) {
        return nativeMoveMarkerIntoEffectiveRegion(marker, bAnimate);
    }

    /**
     * The ID is resolved through the marker manager, and the result goes straight to the native
     * call.
     */
    public boolean moveMarkerIntoEffectiveRegion(String markerID, boolean bAnimate) {
        return nativeMoveMarkerIntoEffectiveRegion(getMarkerManager().getMarker(markerID), bAnimate);
    }

    /**
     * Same native call as moveIntoEffectiveRegion with child index 0.
     */
    public boolean movePoiIntoEffectiveRegion(int index, boolean animate) {
        return this.nativeMoveIntoEffectiveRegion(index, 0, animate);
    }

    public native void setSkyType(int type);

    public native int getSkyType();

    public boolean drawMBRAll(Rect displayRect, VSMMapPoint LT, VSMMapPoint RB) {
        return drawMBRAll(displayRect, LT, RB, false);
    }

    /**
     * Both corners are converted to MeterPoint and then min and max are taken per axis, so the
     * corners may be given in either order; for example (100, 500) and (300, 200) become min (100,
     * 200) and max (300, 500). The display rectangle is passed as left, top, width and height.
     */
    public boolean drawMBRAll(Rect displayRect, VSMMapPoint LT, VSMMapPoint RB, boolean isAnimated) {
        MeterPoint lt = MeterPoint.fromVSMMapPoint(LT);
        MeterPoint rb = MeterPoint.fromVSMMapPoint(RB);

        // If either corner fails conversion, nothing is sent and the result is false.
        if (lt.isValid() && rb.isValid()) {
            double minX = Math.min(lt.getX(), rb.getX());
            double minY = Math.min(lt.getY(), rb.getY());
            double maxX = Math.max(lt.getX(), rb.getX());
            double maxY = Math.max(lt.getY(), rb.getY());

            return nativeDrawMBRAll(displayRect.left, displayRect.top, displayRect.width(), displayRect.height(), minX, minY, maxX, maxY, isAnimated);
        }

        return false;
    }

    public boolean setRotationAngle(float angle, boolean animated) {
        return nativeSetRotationAngle(angle, animated);
    }

    public boolean setRotationAngleWithRotationMode(float angle, int type) {
        return nativeSetRotationAngleWithRotationMode(angle, type);
    }

    /**
     * The two values become the components of a MeterPoint, which is converted with toVSMMapPoint
     * before the listener sees it; like the other info callbacks, the listener is checked and
     * called under callbackLock.
     */
    protected void changeMyPositionCallback(double longitude, double latitude) {
        synchronized (callbackLock) {
            if (mMapViewInfoChangeCallback != null) {
                MeterPoint vec = new MeterPoint(longitude, latitude);
                mMapViewInfoChangeCallback.OnUpdateMyPosition(vec.toVSMMapPoint());
            }
        }
    }

    protected void changeViewLevelCallback(int zoomLevel, int logicalZoom) {
        synchronized (callbackLock) {
            if (mMapViewInfoChangeCallback != null) {
                mMapViewInfoChangeCallback.OnUpdateViewLevel(zoomLevel);
            }
        }
    }

    protected void changeRotationAngleCallback(float angle) {
        synchronized (callbackLock) {
            if (mMapViewInfoChangeCallback != null) {
                mMapViewInfoChangeCallback.OnUpdateRotationAngle(angle);
            }
        }
    }

    protected void changeTiltAngleCallback(float angle) {
        synchronized (callbackLock) {
            if (mMapViewInfoChangeCallback != null) {
                mMapViewInfoChangeCallback.OnUpdateTiltAngle(angle);
            }
        }
    }

    /**
     * Gesture and camera-animation notices pass straight through under callbackLock and are
     * dropped when no info-change listener is set.
     */
    protected void userGestureBeganCallback() {
        synchronized (callbackLock) {
            if (mMapViewInfoChangeCallback != null) {
                mMapViewInfoChangeCallback.OnUserGestureBegan();
            }
        }
    }

    protected void userGestureEndedCallback(boolean inInertia) {
        synchronized (callbackLock) {
            if (mMapViewInfoChangeCallback != null) {
                mMapViewInfoChangeCallback.OnUserGestureEnded(inInertia);
            }
        }
    }

    protected void cameraAnimationBeganCallback() {
        synchronized (callbackLock) {
            if (mMapViewInfoChangeCallback != null) {
                mMapViewInfoChangeCallback.OnCameraAnimationBegan();
            }
        }
    }

    protected void cameraAnimationEndedCallback() {
        synchronized (callbackLock) {
            if (mMapViewInfoChangeCallback != null) {
                mMapViewInfoChangeCallback.OnCameraAnimationEnded();
            }
        }
    }

    public VSMLocationManager getLocationManager() {
        return mLocationManager;
    }

    /**
     * Reads the hit-object listener without a lock; it is set only during hitObject. The marker is
     * looked up by index, and when no marker matches, the listener is skipped and the hit counts
     * as not handled.
     */
    protected boolean hitObjectMarkerCallback(int index, double longitude, double latitude, Bundle extras) {
        if (mMapViewHitObjectCallback != null) {
            VSMMarkerBase markerBase = getMarkerManager().getMarker(index);
            if (markerBase != null)
                return mMapViewHitObjectCallback.OnHitObjectMarker(markerBase, extras);
        }

        return false;
    }

    /**
     * The hit position arrives as MeterPoint components and is converted to VSMMapPoint for the
     * listener.
     */
    protected boolean hitObjectNoneCallback(double longitude, double latitude) {
        if (mMapViewHitObjectCallback != null) {
            MeterPoint vec = new MeterPoint(longitude, latitude);
            return mMapViewHitObjectCallback.OnHitObjectNone(vec.toVSMMapPoint());
        }

        return false;
    }

    protected boolean hitObjectPOICallback(String name, int id, double longitude, double latitude, Bundle extras) {
        if (mMapViewHitObjectCallback != null) {
            MeterPoint vec = new MeterPoint(longitude, latitude);
            return mMapViewHitObjectCallback.OnHitObjectPOI(name, id, vec.toVSMMapPoint(), extras);
        }

        return false;
    }

    /**
     * Like hitObjectMarkerCallback, a missing marker means the callout listener is not called.
     */
    protected void hitCalloutPopupMarkerCallback(int index, double longitude, double latitude) {
        if (mMapViewHitCalloutPopupCallback != null) {
            VSMMarkerBase markerBase = getMarkerManager().getMarker(index);
            if (markerBase != null)
                mMapViewHitCalloutPopupCallback.OnHitCalloutPopupMarker(markerBase);
        }
    }

    protected void hitCalloutPopupPOICallback(String name, int id, double longitude, double latitude, Bundle extras) {
        if (mMapViewHitCalloutPopupCallback != null) {
            MeterPoint vec = new MeterPoint(longitude, latitude);
            mMapViewHitCalloutPopupCallback.OnHitCalloutPopupPOI(name, id,
                    vec.toVSMMapPoint(), extras);
        }
    }

    /**
     * The arguments map by position: hitAreaMsg goes to popUpMesg1, accidentTypeMsg to popUpMesg2
     * and accidentTime to expectDelayTime.
     */
    protected boolean hitObjectTrafficCallback(String roadName, int typeCode, String hitAreaMsg, String accidentTypeMsg, String accidentTime, double longitude, double latitude) {
        if (mMapViewHitObjectCallback != null) {
            MeterPoint vec = new MeterPoint(longitude, latitude);
            return mMapViewHitObjectCallback.OnHitObjectTraffic(roadName, typeCode, hitAreaMsg, accidentTypeMsg, accidentTime, vec.toVSMMapPoint());
        }

        return false;
    }

    protected void hitCalloutPopupTrafficCallback(String roadName, int typeCode, String hitAreaMsg, String accidentTypeMsg, String accidentTime, double longitude, double latitude) {
        if (mMapViewHitCalloutPopupCallback != null) {
            MeterPoint vec = new MeterPoint(longitude, latitude);
            mMapViewHitCalloutPopupCallback.OnHitCalloutPopupTraffic(roadName, typeCode, hitAreaMsg, accidentTypeMsg, accidentTime, vec.toVSMMapPoint());
        }
    }

    /**
     * typeCode is handed to the listener's direction parameter.
     */
    protected boolean hitObjectCctvCallback(String roadName, int typeCode, double longitude, double latitude, Bundle extras) {
        if (mMapViewHitObjectCallback != null) {
            MeterPoint vec = new MeterPoint(longitude, latitude);
            return mMapViewHitObjectCallback.OnHitObjectCctv(roadName, typeCode, vec.toVSMMapPoint(), extras);
        }

        return false;
    }

    protected void hitCalloutPopupCctvCallback(String roadName, int typeCode, double longitude, double latitude, Bundle extras) {
        if (mMapViewHitCalloutPopupCallback != null) {
            MeterPoint vec = new MeterPoint(longitude, latitude);
            mMapViewHitCalloutPopupCallback.OnHitCalloutPopupCctv(roadName, typeCode, vec.toVSMMapPoint(), extras);
        }
    }

    /**
     * The route ID is passed in the interface's roadName position.
     */
    protected boolean hitObjectAlternativeRouteCallback(String altRouteID, double longitude, double latitude) {
        if (mMapViewHitObjectCallback != null) {
            MeterPoint vec = new MeterPoint(longitude, latitude);
            return mMapViewHitObjectCallback.OnHitObjectAlternativeRoute(altRouteID, vec.toVSMMapPoint());
        }

        return false;
    }

    protected boolean hitObjectOilInfoCallback(String roadName, int id, double longitude, double latitude) {
        if (mMapViewHitObjectCallback != null) {
            MeterPoint vec = new MeterPoint(longitude, latitude);
            return mMapViewHitObjectCallback.OnHitObjectOilInfo(roadName, id, vec.toVSMMapPoint());
        }

        return false;
    }

    protected boolean hitObjectRouteLineCallback(String roadName, int id, double longitude, double latitude) {
        if (mMapViewHitObjectCallback != null) {
            MeterPoint vec = new MeterPoint(longitude, latitude);
            return mMapViewHitObjectCallback.OnHitObjectRouteLine(roadName, id, vec.toVSMMapPoint());
        }

        return false;
    }

    protected boolean hitObjectRouteFlagCallback(String roadName, int id, double longitude, double latitude) {
        if (mMapViewHitObjectCallback != null) {
            MeterPoint vec = new MeterPoint(longitude, latitude);
            return mMapViewHitObjectCallback.OnHitObjectRouteFlag(roadName, id, vec.toVSMMapPoint());
        }

        return false;
    }

    protected void hitCalloutPopupUserDefineCallback(String strID, int resourceID, double longitude, double latitude) {
        if (mMapViewHitCalloutPopupCallback != null) {
            MeterPoint vec = new MeterPoint(longitude, latitude);
            mMapViewHitCalloutPopupCallback.OnHitCalloutPopupUserDefine(strID, resourceID, vec.toVSMMapPoint());
        }
    }

    /**
     * The multi-hit callbacks pass the native hit array to the listener unchanged, and report
     * false when none is installed.
     */
    protected boolean hitMultiObjectAllCallback(VSMHitProperty[] hitArray) {
        if (mMapViewHitMultiObjectCallback != null) {
            return mMapViewHitMultiObjectCallback.OnHitMultiObjectAll(hitArray);
        }

        return false;
    }

    protected boolean hitMultiObjectNoneCallback(double longitude, double latitude) {
        if (mMapViewHitMultiObjectCallback != null) {
            MeterPoint vec = new MeterPoint(longitude, latitude);
            return mMapViewHitMultiObjectCallback.OnHitMultiObjectNone(vec.toVSMMapPoint());
        }

        return false;
    }

    protected boolean hitMultiObjectPOICallback(VSMHitProperty[] hitArray) {
        if (mMapViewHitMultiObjectCallback != null) {
            return mMapViewHitMultiObjectCallback.OnHitMultiObjectPOI(hitArray);
        }

        return false;
    }

    protected boolean hitMultiObjectMarkerCallback(VSMHitProperty[] hitArray) {
        if (mMapViewHitMultiObjectCallback != null) {
            return mMapViewHitMultiObjectCallback.OnHitMultiObjectMarker(hitArray);
        }

        return false;
    }

    /**
     * Installs the two listeners, runs the native hit test on the calling thread, then clears
     * both, so callbacks fired during the native call reach these listeners and later ones find
     * null. The fields are shared and unlocked, so each hit test owns them only for the length of
     * its native call.
     */
    public boolean hitObjects(float x, float y, float radius, HitTestType hitTestType, OnHitMultiObjectListener objectListener, OnHitCalloutPopupListener popupListener) {
        mMapViewHitMultiObjectCallback = objectListener;
        mMapViewHitCalloutPopupCallback = popupListener;

        // The hit-test type is sent as its int value, 0 for TestOnly and 1 for TestAndCallout.
        boolean r = nativeHitObjects(x, y, radius, hitTestType.getValue());

        mMapViewHitMultiObjectCallback = null;
        mMapViewHitCalloutPopupCallback = null;

        return r;
    }

    /**
     * Same pattern as hitObjects, but using the single-object listener.
     */
    public boolean hitObject(float x, float y, HitTestType hitTestType, OnHitObjectListener objectListener, OnHitCalloutPopupListener popupListener) {
        mMapViewHitObjectCallback = objectListener;
        mMapViewHitCalloutPopupCallback = popupListener;

        boolean r = nativeHitObject(x, y, hitTestType.getValue());

        mMapViewHitObjectCallback = null;
        mMapViewHitCalloutPopupCallback = null;

        return r;
    }

    /**
     * The WGS84 position is converted to MeterPoint and sent with the HitCallType's int value; the
     * native boolean result is discarded.
     */
    public void showCalloutPopup(HitCallType poiType, int id, double longitude, double latitude, String message) {
        MeterPoint mt = MeterPoint.fromVSMMapPoint(new VSMMapPoint(longitude, latitude));
        nativeShowCalloutPopup(poiType.getValue(), id, mt.getX(), mt.getY(), message);
    }

    public void removeCalloutPopup(boolean animate) {
        nativeRemoveCalloutPopup(animate);
    }

    /**
     * Sends the current map client handle as-is, which is 0 between onPause and the next onResume.
     */
    public void dispatchExternalEvent(ExternalEventType type, int extra) {
        nativeDispatchEvent(mNativeMapClient, type.ordinal(), extra);
    }

    public boolean getShowTrafficInfo() {
        return nativeGetShowTrafficInfoOnMap();
    }

    public void setShowTrafficInfo(boolean show) {
        nativeSetShowTrafficInfoOnMap(show);
    }

    /// 지도중심설정
    public boolean setMapCenter(double longitude, double latitude, boolean useAnimate) {
        // An invalid conversion leaves the map where it is and returns false.
        MeterPoint origin = MeterPoint.fromVSMMapPoint(new VSMMapPoint(longitude, latitude));

        if (origin.isValid())
            return nativeMapMoveTo(origin.getX(), origin.getY(), useAnimate);

        return false;
    }

    public boolean setMapCenter(VSMMapPoint centerGEO, boolean useAnimate) {
        return setMapCenter(centerGEO.getLongitude(), centerGEO.getLatitude(), useAnimate);
    }

    /**
     * CopyOnWriteArrayList.add does not skip duplicates, so a listener added twice is called twice
     * per frame; remove takes out one occurrence at a time.
     */
    public void addOnWillRenderFrameListener(OnWillRenderFrameListener listener) {
        mOnWillRenderFrameListenerList.add(listener);
    }

    public void removeOnWillRenderFrameListener(OnWillRenderFrameListener listener) {
        mOnWillRenderFrameListenerList.remove(listener);
    }

    /// 지도 레벨 셋팅
    public boolean setViewLevel(int level, boolean useAnimate) {
        // Whole-level move with sub-level 0.
        return setViewLevel(level, 0, useAnimate);
    }

    public boolean setViewLevel(int level, int subLevel, boolean useAnimate) {
        return nativeSetViewLevel(level, subLevel, useAnimate);
    }

    /// 지도 기울기 셋팅
    public boolean setTiltAngle(float degree, boolean useAnimate) {
        return nativeSetTiltAngle(degree, useAnimate);
    }

    public boolean setMaxZoomLevelLimit(int level, boolean active) {
        return nativeSetMaxZoomLevelLimit(level, active);
    }

    public boolean setMinZoomLevelLimit(int level, boolean active) {
        return nativeSetMinZoomLevelLimit(level, active);
    }

    public int getViewLevel() {
        return nativeGetViewLevel();
    }

    public int getViewSubLevel() {
        return nativeGetViewSubLevel();
    }

    public float getRotationAngle() {
        return nativeGetRotationAngle();
    }

    public float getTiltAngle() {
        return nativeGetTiltAngle();
    }

    public int getMinZoomLevelLimit() {
        return nativeGetMinZoomLevelLimit();
    }

    public int getMaxZoomLevelLimit() {
        return nativeGetMaxZoomLevelLimit();
    }

    /**
     * Skips the native call when the requested mode already matches getTrackMode, for example
     * switching from TRACK_MODE_TRACK to TRACK_MODE_TRACK does nothing.
     */
    public void setTrackMode(int mode) {
        if (mode != getTrackMode()) {
            nativeSetTrackMode(mode);
        }
    }

    public int getTrackMode() {
        return nativeGetTrackMode();
    }

    public int getMaxZoomLevel() {
        return nativeGetMaxZoomLevel();
    }

    public int getMinZoomLevel() {
        return nativeGetMinZoomLevel();
    }

    /**
     * Defaults to a 1000 ms animation.
     */
    public void animateCamera(CameraUpdate update) {
        animateCamera(update, 1000);
    }

    /**
     * Uses the evaluators of a CameraAnimator built with no options.
     */
    public void animateCamera(CameraUpdate update, int durationMs) {
        animateCamera(update, durationMs, new CameraAnimator.Builder().build());
    }

    /**
     * A null camera position from the update ends the call with no effect. A null target is passed
     * through as a null MeterPoint, while zoom, tilt and bearing are always sent.
     */
    public void animateCamera(CameraUpdate update, int durationMs, CameraAnimator animator) {
        CameraPosition cam = update.getCameraPosition(this);
        if (cam == null)
            return;

        MeterPoint point = null;
        if (cam.target != null) {
            point = MeterPoint.fromVSMMapPoint(cam.target);
        }

        // Array order follows the native argument order: target, zoom, tilt, bearing.
        CameraAnimator.Evaluator[] evaluators = new CameraAnimator.Evaluator[4];

        evaluators[0] = animator.getTargetEvaluator();
        evaluators[1] = animator.getZoomEvaluator();
        evaluators[2] = animator.getTiltEvaluator();
        evaluators[3] = animator.getBearingEvaluator();

        nativeAnimateCamera(point, cam.zoom, cam.tilt, cam.bearing, durationMs, evaluators);
    }

    /**
     * Same conversion as animateCamera, applied without duration or evaluators.
     */
    public void moveCamera(CameraUpdate update) {
        CameraPosition cam = update.getCameraPosition(this);
        if (cam == null)
            return;

        MeterPoint point = null;
        if (cam.target != null) {
            point = MeterPoint.fromVSMMapPoint(cam.target);
        }

        nativeMoveCamera(point, cam.zoom, cam.tilt, cam.bearing);
    }

    /**
     * Scales around a screen point. The center is half the surface size, and the screen point
     * (point - center) * (scale - 1) + center is converted to world coordinates; the native call
     * receives scale and the meter offset (scalePoint - center) / scale. Example: surface 1000 x
     * 800 gives center (500, 400); point (700, 400) with scale 1.5 samples screen (600, 400).
     * Returns false if either screen conversion yields null.
     */
    public boolean setMapScale(float scale, Point point, boolean animate) {
        // getSurfaceSize returns a new Point, so halving it in place leaves the stored size
        // untouched; before onReady it is (0, 0).
        Point center = getSurfaceSize();
        center.x /= 2;
        center.y /= 2;

        VSMMapPoint centerPoint = screenToWgs84(center.x, center.y);
        VSMMapPoint scalePoint = screenToWgs84(
                (int) ((point.x - center.x) * (scale - 1) + center.x),
                (int) ((point.y - center.y) * (scale - 1) + center.y)
        );

        if (centerPoint == null || scalePoint == null)
            return false;

        MeterPoint centerMt = MeterPoint.fromVSMMapPoint(centerPoint);
        MeterPoint scaleMt = MeterPoint.fromVSMMapPoint(scalePoint);

        // Dividing by -scale turns center minus scalePoint into scalePoint minus center over
        // scale; a scale of 0 makes these divisions infinite or NaN.
        return nativeSetMapCenterAndScale(scale, (centerMt.getX() - scaleMt.getX()) / -scale, (centerMt.getY() - scaleMt.getY()) / -scale, animate);
    }

    /**
     * The level travels as TrafficLevel's code and is read back through TrafficLevel.fromInteger.
     */
    public void setTrafficLevel(TrafficLevel level) {
        nativeSetTrafficInfoLevel(level.getCode());
    }

    public TrafficLevel getTrafficLevel() {
        int level = nativeGetTrafficInfoLevel();
        return TrafficLevel.fromInteger(level);
    }

    public void setAccidentInfoScale(float scale) {
        nativeSetAccidentInfoScale(scale);
    }

    public float getAccidentInfoScale() {
        return nativeGetAccidentInfoScale();
    }

    public void setCctvScale(float scale) {
        nativeSetCctvScale(scale);
    }

    public float getCctvScale() {
        return nativeGetCctvScale();
    }

    public void setShowAccidentInfo(boolean bShow) {
        nativeSetShowAccidentInfo(bShow);
    }

    public boolean getShowAccidentInfo() {
        return nativeGetShowAccidentInfo();
    }


    public void setShowCctv(boolean bShow) {
        nativeSetShowCctv(bShow);
    }

    public boolean getShowCctv() {
        return nativeGetShowCctv();
    }

    /**
     * The filter array goes to the native side unchanged.
     */
    public void setTrafficInfoFilterOut(long[] filterList) {
        nativeSetTrafficInfoFilterOut(filterList);
    }

    /**
     * Reads the two sizes without the monitor and copies them into a new Point each call.
     */
    public Point getSurfaceSize() {
        return new Point(mSurfaceWidth, mSurfaceHeight);
    }

    /**
     * Passed as left, top, width and height, the same layout drawMBRAll uses for its display
     * rectangle.
     */
    public void setMapEffectiveRegion(Rect effectiveRegion) {
        nativeSetMapEffectiveRegion(effectiveRegion.left, effectiveRegion.top, effectiveRegion.width(), effectiveRegion.height());
    }

    /**
     * The native side returns a two-element array read as MeterPoint x and y; a null array gives a
     * null result.
     */
    public VSMMapPoint screenToWgs84(int x, int y) {
        double[] pos = nativeScreenToWorld(x, y);

        if (pos != null) {
            MeterPoint mt = new MeterPoint(pos[0], pos[1]);

            return mt.toVSMMapPoint();
        }

        return null;
    }

    /**
     * Gives null both when the input fails MeterPoint validation and when the native side returns
     * no position.
     */
    public Point wgs84ToScreen(double longitude, double latitude) {
        MeterPoint mt = MeterPoint.fromVSMMapPoint(new VSMMapPoint(longitude, latitude));

        if (mt.isValid()) {
            int[] pos = nativeWorldToScreen(mt.getX(), mt.getY());

            if (pos != null) {
                return new Point(pos[0], pos[1]);
            }
        }

        return null;
    }

    /**
     * Unlike most setters here, the native call is queued on the surface's event queue rather than
     * made on the caller's thread, and a render is requested so the change is drawn.
     */
    public void setPOICategoryGroupVisibility(final String groupName, final boolean visible) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                nativeSetPOICategoryGroupVisibility(groupName, visible);
            }
        };

        mMapSurface.queueEvent(runnable);
        mMapSurface.requestRender();
    }

    public void setStackGroupVisibility(final String stackGroup, final boolean visible) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                nativeSetStackGroupVisibility(stackGroup, visible);
            }
        };

        mMapSurface.queueEvent(runnable);
        mMapSurface.requestRender();
    }

    /**
     * Null when the native side returns no center; otherwise the meter center is converted to
     * VSMMapPoint.
     */
    public VSMMapPoint getMapCenterGEO() {
        double[] centerPos = nativeGetMapCenter();

        if (centerPos != null) {
            MeterPoint centerPoint = new MeterPoint(centerPos[0], centerPos[1]);

            return centerPoint.toVSMMapPoint();
        }

        return null;
    }

    public CameraPosition getCameraPosition() {
        return nativeGetCameraPosition();
    }

    /**
     * Passes -1 for both paddings.
     */
    public CameraPosition getCameraPositionForBounds(VSMMapPoint northeast, VSMMapPoint southwest, Rect contentSize) {
        return getCameraPositionForBounds(northeast, southwest, contentSize, -1, -1);
    }

    /**
     * Southwest supplies the minimum x and y and northeast the maximum. Unlike drawMBRAll, the
     * corners are not reordered and their conversion is not checked for validity.
     */
    public CameraPosition getCameraPositionForBounds(VSMMapPoint northeast, VSMMapPoint southwest, Rect contentSize, float paddingX, float paddingY) {
        MeterPoint ne = MeterPoint.fromVSMMapPoint(northeast);
        MeterPoint sw = MeterPoint.fromVSMMapPoint(southwest);

        return nativeGetCameraForBounds(sw.getX(), sw.getY(), ne.getX(), ne.getY(), contentSize.left, contentSize.top, contentSize.width(), contentSize.height(), paddingX, paddingY);
    }

    public void fillColorOnMap(int aarrggbb) {
        nativeSetFillColorOnMap(aarrggbb);
    }

    public RenderDataInfo renderDataInfo() {
        return nativeRenderDataInfo();
    }

    /// Native jni functions
    protected native void nativeCreateViewHandle();

    protected native void nativeDestroyViewHandle();

    public native void nativeUpdateLocation(VSMLocationData location);

    // 라우트 타일 다운로드 요청
    public native void startRouteTileDownload(MeterPoint[] pointArray);

    public native void stopRouteTileDownload();

    private native void nativeOnLowMemory();

    private native boolean nativeMapMoveTo(double longitude, double latitude, boolean useAnimate);

    private native boolean nativeSetRotationAngle(float degree, boolean useAnimate);

    private native boolean nativeSetRotationAngleWithRotationMode(float degree, int type);

    private native boolean nativeSetTiltAngle(float degree, boolean useAnimate);

    private native boolean nativeSetViewLevel(int level, int subLevel, boolean useAnimate);

    private native boolean nativeSetMaxZoomLevelLimit(int level, boolean active);

    private native boolean nativeSetMinZoomLevelLimit(int level, boolean active);

    private native void nativeSetFillColorOnMap(int factor);

    private native boolean nativeSetScreenCenter(int x, int y);

    private native boolean nativeSetEyeOffset(float horzOffsetRatio, float vertOffsetRatio);

    private native boolean nativeMoveIntoEffectiveRegion(int poiIndex, int childIndex, boolean bAnimate);

    private native boolean nativeMoveMarkerIntoEffectiveRegion(VSMMarkerBase markerBase, boolean bAnimate);

    private native boolean nativeDrawMBRAll(int displayRectMinX, int displayRectMinY, int displayRectWidth, int displayRectHeight, double minX, double minY, double maxX, double maxY, boolean useAnimate);

    private native void nativeSetShowTrafficInfoOnMap(boolean bShow);

    private native boolean nativeGetShowTrafficInfoOnMap();

    private native void nativeSetTrafficInfoFilterOut(long[] filterList);

    private native void nativeSetAccidentInfoScale(float scale);

    private native float nativeGetAccidentInfoScale();

    private native void nativeSetCctvScale(float scale);

    private native float nativeGetCctvScale();

    private native void nativeSetShowAccidentInfo(boolean bShow);

    private native boolean nativeGetShowAccidentInfo();

    private native void nativeSetShowCctv(boolean bShow);

    private native boolean nativeGetShowCctv();

    private native void nativeSetTrafficInfoLevel(int level);

    private native int nativeGetTrafficInfoLevel();

    private native boolean nativeSetMapCenterAndScale(float logicalZoom, double withEyeX, double withEyeY, boolean useAnimate);

    private native void nativeSetMapStyle(String filePath);

    private native void nativePauseTrafficUpdates();

    private native void nativeResumeTrafficUpdates();

    private native void nativeDispatchEvent(long client, int event, int extra);

    private native void nativeAnimateCamera(MeterPoint point, double zoom, float tilt, float bearing, int durationMs, CameraAnimator.Evaluator[] evaluators);

    private native void nativeMoveCamera(MeterPoint point, double zoom, float tilt, float bearing);

    private native long nativeCreateMapClient();

    private native void nativeDestroyMapClient(long nativeMapRenderClient);

    private native float nativeGetRotationAngle();

    private native float nativeGetTiltAngle();

    private native int nativeGetViewLevel();

    private native int nativeGetViewSubLevel();

    private native boolean nativeHitObjects(float x, float y, float diameter, int type);

    private native boolean nativeHitObject(float x, float y, int type);

    private native boolean nativeShowCalloutPopup(int poiType, int id, double longitude, double latitude, String message);

    private native boolean nativeRemoveCalloutPopup(boolean animate);

    private native boolean nativeSetTrackMode(int mode);

    private native int nativeGetMaxZoomLevelLimit();

    private native int nativeGetMinZoomLevelLimit();

    private native int nativeGetTrackMode();

    private native int nativeGetMaxZoomLevel();

    private native int nativeGetMinZoomLevel();

    private native double[] nativeScreenToWorld(int x, int y);

    private native int[] nativeWorldToScreen(double x, double y);

    private native void nativeSetMapEffectiveRegion(int x, int y, int width, int height);

    private native void nativeSetPOICategoryGroupVisibility(String group, boolean visible);

    private native void nativeSetStackGroupVisibility(String stackGroup, boolean visible);

    private native double[] nativeGetMapCenter();

    private native CameraPosition nativeGetCameraPosition();

    private native CameraPosition nativeGetCameraForBounds(double minX, double minY, double maxX, double maxY, int displayRectLeft, int displayRectTop, int diplayRectWidth, int displayRectHeight, float paddingX, float paddingY);

    private native RenderDataInfo nativeRenderDataInfo();


    /**
     * Calls the load listener before the info-change listener, both under callbackLock; the
     * renderer's onReady invokes this after the surface size and screen center have been stored.
     */
    public void OnMapLoaded() {
        synchronized (callbackLock) {
            if (mMapLoadedCallback != null) {
                mMapLoadedCallback.onMapLoadComplete();
            }

            if (mMapViewInfoChangeCallback != null) {
                mMapViewInfoChangeCallback.OnMapLoadComplete();
            }
        }
    }
}
