// Stand-in for the VSM map engine's native methods (MapEngine), as a Robolectric shadow: a plain
// camera (centre in Web-Mercator meters, view level kept within 6..18, rotation, tilt, track mode,
// screen centre), the layer switches and style, screen <-> world conversion, and a hit test that
// calls the engine's hit callbacks at once for the nearest touchable marker (or none). Level,
// rotation, tilt and my-position changes are reported through the engine's callbacks.
package com.skt.tmap.vsm.map;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.skt.tmap.vsm.internal.MeterPoint;
import com.skt.tmap.vsm.location.VSMLocationData;
import com.skt.tmap.vsm.map.marker.VSMMarkerBase;
import com.skt.tmap.vsm.map.marker.VSMMarkerManager;
import com.skt.tmap.vsm.map.marker.VSMMarkerRouteLine;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(MapEngine.class)
public class ShadowMapEngine {
    public static final int MIN_LEVEL = 6;
    public static final int MAX_LEVEL = 18;
    /** Meters per pixel at level 0; each level halves it. */
    private static final double METERS_PER_PIXEL_0 = 156543.034;
    /** A tap hits a marker within this many pixels. */
    private static final int HIT_RADIUS_PX = 24;

    @RealObject
    private MapEngine engine;

    private final Handler main = new Handler(Looper.getMainLooper());
    private double centerX = MeterPoint.fromLonLat(126.9779, 37.5663).getX();
    private double centerY = MeterPoint.fromLonLat(126.9779, 37.5663).getY();
    private int level = 16;
    private int subLevel;
    private float rotation;
    private float tilt;
    private int trackMode;
    private long clients;
    private String mapStyle;
    private boolean showTraffic;
    private boolean showAccident;
    private long[] trafficFilter;
    private VSMLocationData location;

    public double getCenterX() {
        return centerX;
    }

    public double getCenterY() {
        return centerY;
    }

    public float getRotation() {
        return rotation;
    }

    public float getTilt() {
        return tilt;
    }

    public String getMapStyle() {
        return mapStyle;
    }

    public boolean isShowTraffic() {
        return showTraffic;
    }

    public boolean isShowAccident() {
        return showAccident;
    }

    public long[] getTrafficFilter() {
        return trafficFilter;
    }

    private double metersPerPixel() {
        return METERS_PER_PIXEL_0 / Math.pow(2, level);
    }

    /** Drags the map by pixels (y up): the centre moves the other way. */
    void panBy(float dx, float dy) {
        centerX -= dx * metersPerPixel();
        centerY -= dy * metersPerPixel();
    }

    private void changeLevel(int newLevel, int newSub) {
        int clamped = Math.max(MIN_LEVEL, Math.min(MAX_LEVEL, newLevel));
        if (clamped != level || newSub != subLevel) {
            level = clamped;
            subLevel = newSub;
            main.post(() -> engine.changeViewLevelCallback(clamped, newSub));
        }
    }

    @Implementation
    protected void nativeCreateViewHandle() {
        engine.mNativeView = 1;
    }

    @Implementation
    protected void nativeUpdateLocation(VSMLocationData newLocation) {
        if (newLocation != null && !newLocation.equals(location)) {
            location = newLocation;
            MeterPoint p = MeterPoint.fromLonLat(newLocation.getLongitude(), newLocation.getLatitude());
            engine.changeMyPositionCallback(p.getX(), p.getY());
        }
    }

    @Implementation
    protected boolean nativeMapMoveTo(double x, double y, boolean animate) {
        centerX = x;
        centerY = y;
        return true;
    }

    @Implementation
    protected boolean nativeSetRotationAngle(float degree, boolean animate) {
        if (rotation != degree) {
            rotation = degree;
            engine.changeRotationAngleCallback(degree);
        }
        return true;
    }

    @Implementation
    protected float nativeGetRotationAngle() {
        return rotation;
    }

    @Implementation
    protected boolean nativeSetTiltAngle(float degree, boolean animate) {
        if (tilt != degree) {
            tilt = degree;
            engine.changeTiltAngleCallback(degree);
        }
        return true;
    }

    @Implementation
    protected float nativeGetTiltAngle() {
        return tilt;
    }

    @Implementation
    protected boolean nativeSetViewLevel(int newLevel, int newSub, boolean animate) {
        changeLevel(newLevel, newSub);
        return true;
    }

    @Implementation
    protected int nativeGetViewLevel() {
        return level;
    }

    @Implementation
    protected int nativeGetViewSubLevel() {
        return subLevel;
    }

    @Implementation
    protected int nativeGetMaxZoomLevel() {
        return MAX_LEVEL;
    }

    @Implementation
    protected int nativeGetMinZoomLevel() {
        return MIN_LEVEL;
    }

    @Implementation
    protected boolean nativeSetTrackMode(int mode) {
        trackMode = mode;
        return true;
    }

    @Implementation
    protected int nativeGetTrackMode() {
        return trackMode;
    }

    @Implementation
    protected boolean nativeSetScreenCenter(int x, int y) {
        return true;
    }

    @Implementation
    protected boolean nativeSetEyeOffset(float horizontal, float vertical) {
        return true;
    }

    /** Centres the box and takes the deepest level at which it fits the display rect. */
    @Implementation
    protected boolean nativeDrawMBRAll(int left, int top, int width, int height, double minX, double minY,
                                       double maxX, double maxY, boolean animate) {
        centerX = (minX + maxX) / 2;
        centerY = (minY + maxY) / 2;
        double span = Math.max((maxX - minX) / Math.max(1, width), (maxY - minY) / Math.max(1, height));
        int fit = span <= 0 ? MAX_LEVEL : (int) Math.floor(Math.log(METERS_PER_PIXEL_0 / span) / Math.log(2));
        changeLevel(fit, 0);
        return true;
    }

    @Implementation
    protected void nativeSetShowTrafficInfoOnMap(boolean show) {
        showTraffic = show;
    }

    @Implementation
    protected boolean nativeGetShowTrafficInfoOnMap() {
        return showTraffic;
    }

    @Implementation
    protected void nativeSetShowAccidentInfo(boolean show) {
        showAccident = show;
    }

    @Implementation
    protected boolean nativeGetShowAccidentInfo() {
        return showAccident;
    }

    @Implementation
    protected void nativeSetTrafficInfoFilterOut(long[] filter) {
        trafficFilter = filter;
    }

    @Implementation
    protected void nativeSetMapStyle(String style) {
        mapStyle = style;
    }

    @Implementation
    protected long nativeCreateMapClient() {
        return ++clients;
    }

    @Implementation
    protected void nativeDispatchEvent(long client, int event, int extra) {
        if (event == MapEngine.ExternalEventType.UserGestureBegan.ordinal()) {
            engine.userGestureBeganCallback();
        } else if (event == MapEngine.ExternalEventType.UserGestureEnded.ordinal()) {
            engine.userGestureEndedCallback(extra != 0);
        }
    }

    /** Moves the centre by the meter offset and the level by the scale's power of two. */
    @Implementation
    protected boolean nativeSetMapCenterAndScale(float scale, double dx, double dy, boolean animate) {
        centerX += dx;
        centerY += dy;
        changeLevel(level + (int) Math.round(Math.log(scale) / Math.log(2)), 0);
        return true;
    }

    @Implementation
    protected double[] nativeScreenToWorld(int x, int y) {
        double mpp = metersPerPixel();
        return new double[]{centerX + (x - engine.mScreenCenter.x) * mpp, centerY - (y - engine.mScreenCenter.y) * mpp};
    }

    @Implementation
    protected int[] nativeWorldToScreen(double x, double y) {
        double mpp = metersPerPixel();
        return new int[]{(int) Math.round(engine.mScreenCenter.x + (x - centerX) / mpp),
                (int) Math.round(engine.mScreenCenter.y - (y - centerY) / mpp)};
    }

    @Implementation
    protected double[] nativeGetMapCenter() {
        return new double[]{centerX, centerY};
    }

    @Implementation
    protected boolean nativeHitObject(float x, float y, int type) {
        double[] world = nativeScreenToWorld((int) x, (int) y);
        VSMMarkerBase marker = VSMMarkerManager.findMarker(engine, world[0], world[1], HIT_RADIUS_PX * metersPerPixel());
        if (marker instanceof VSMMarkerRouteLine) {
            return engine.hitObjectRouteLineCallback(marker.getId(), marker.getIndex(), world[0], world[1]);
        } else if (marker != null) {
            return engine.hitObjectMarkerCallback(marker.getIndex(), world[0], world[1], new Bundle());
        }
        return engine.hitObjectNoneCallback(world[0], world[1]);
    }
}
