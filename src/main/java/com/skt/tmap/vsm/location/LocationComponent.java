/*
 * Owns the two map markers that show the current position: an icon marker and an accuracy circle.
 * The constructor creates both hidden and untouchable and registers them with a marker manager
 * built from the same MapEngine. VSMLocationManager moves both markers together through
 * applyLocation each time it takes a new position, and removes them with clearMarkers on destroy.
 * The public setters pass styling, visibility and 3D model settings straight to one of the two
 * markers.
 */
package com.skt.tmap.vsm.location;

import com.skt.tmap.vsm.data.VSMMapPoint;
import com.skt.tmap.vsm.map.MapEngine;
import com.skt.tmap.vsm.map.marker.Marker3DModel;
import com.skt.tmap.vsm.map.marker.MarkerImage;
import com.skt.tmap.vsm.map.marker.VSMMarkerCircle;
import com.skt.tmap.vsm.map.marker.VSMMarkerLocation;
import com.skt.tmap.vsm.map.marker.VSMMarkerManager;

import app.R;

/**
 * 현재 위치 컴포넌트
 */
public final class LocationComponent {

    /**
     * The builder below passes renderMode(0), which is the same value as
     * LOCATION_ICON_RENDERMODE_GROUND.
     */
    public static final int LOCATION_ICON_RENDERMODE_GROUND = 0x00;
    public static final int LOCATION_ICON_RENDERMODE_BILLBOARD = 0x01;

    /**
     * Marker manager that both markers are added to here and removed from in clearMarkers.
     */
    private final VSMMarkerManager marker;
    private VSMMarkerLocation locationMarker;
    private VSMMarkerCircle accuracyCircle;

    LocationComponent(MapEngine mapEngine) {
        MarkerImage icon =
                MarkerImage.fromResource(mapEngine.getContext(), R.drawable.vsm_action_overlay_current_location_fix);
        // Multiplies the bitmap's pixel width by 160 over its density to get the icon size in dp;
        // for example a 96 px wide bitmap of density 320 gives 96 * 0.5 = 48 for both width and
        // height.
        float density = 160f / icon.mBitmap.getDensity();
        VSMMarkerLocation locationMarker = new VSMMarkerLocation.Builder("Location@__VSM__")
                .renderOrder(8)
                .showPriority(40)
                .visible(false)
                .touchable(false)
                .icon(icon)
                .iconSize(icon.mBitmap.getWidth() * density, icon.mBitmap.getWidth() * density)
                .showGuide(false)
                .renderMode(0)
                .create();

        // The accuracy circle starts hidden with radius 0, so it shows nothing until a location
        // sets its radius and it is made visible.
        VSMMarkerCircle circleMarker = new VSMMarkerCircle.Builder("Accuracy@__VSM__")
                .renderOrder(8)
                .showPriority(50)
                .visible(false)
                .touchable(false)
                .fillColor(0x10176FE6)
                .strokeColor(0x66176FE6)
                .strokeWidth(1.0f)
                .radius(0f)
                .visibleRadius(false)
                .create();

        marker = new VSMMarkerManager(mapEngine);
        marker.addMarker(locationMarker);
        marker.addMarker(circleMarker);
        this.locationMarker = locationMarker;
        this.accuracyCircle = circleMarker;
    }

    /**
     * Detaches both markers from the manager; VSMLocationManager calls this on destroy, after
     * which the component shows nothing.
     */
    void clearMarkers() {
        marker.removeMarker(locationMarker);
        marker.removeMarker(accuracyCircle);
    }

    /**
     * Places the icon and the circle at the same point, built longitude first and then latitude.
     * It turns the icon to the bearing and uses the accuracy value unchanged as the circle radius.
     */
    void applyLocation(VSMLocationData location) {
        VSMMapPoint point = new VSMMapPoint(location.getLongitude(), location.getLatitude());
        locationMarker.setPosition(point);
        locationMarker.setBearing(location.getBearing());
        accuracyCircle.setPosition(point);
        accuracyCircle.setRadius(location.getAccuracy());
    }

    public void set3DModel(Marker3DModel model) {
        locationMarker.set3DModelIcon(model);
    }

    public void set3DModelFilterOut(String[] objectNamePart) {
        locationMarker.set3DModelFilterOut(objectNamePart);
    }

    public void set3DModelHitBoundsFilterOut(String[] objectNamePart) {
        locationMarker.set3DModelHitBoundsFilterOut(objectNamePart);
    }

    public void setAccuracyFillColor(int color) {
        accuracyCircle.setFillColor(color);
    }

    public void setAccuracyStrokeColor(int color) {
        accuracyCircle.setStrokeColor(color);
    }

    public void setAccuracyStrokeWidth(float width) {
        accuracyCircle.setStrokeWidth(width);
    }

    public void setAccuracyVisible(boolean visible) {
        accuracyCircle.setVisible(visible);
    }

    public void setGuideStyle(VSMMarkerLocation.LocationGuideStyle guideStyle) {
        locationMarker.setGuideStyle(guideStyle);
    }

    public void setGuideVisible(boolean visible) {
        locationMarker.setShowGuide(visible);
    }

    public void setIcon(MarkerImage icon) {
        locationMarker.setIcon(icon);
    }

    public void setIcon(MarkerImage icon, MarkerImage guideIcon) {
        locationMarker.setIcon(icon, guideIcon);
    }

    public void setIconRenderMode(int renderMode) {
        locationMarker.setRenderMode(renderMode);
    }

    public void setIconSize(float widthDp, float heightDp) {
        locationMarker.setIconSize(widthDp, heightDp);
    }

    public void setIconVisible(boolean visible) {
        locationMarker.setVisible(visible);
    }
}
