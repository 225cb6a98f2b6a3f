/*
 * Relays each map-object hit from the map engine to the OnHitObjectListener currently set on the
 * owning NavigationMapView, and returns that listener's answer. With no listener set, every method
 * returns false, which reports the hit as unhandled to the engine. The listener field is read on
 * each call, so a listener set or cleared on the view applies from the next hit.
 */
package app.mapview;

import android.os.Bundle;

import com.skt.tmap.vsm.data.VSMMapPoint;
import com.skt.tmap.vsm.map.MapEngine;
import com.skt.tmap.vsm.map.marker.VSMMarkerBase;

/**
 * Passes object hits of the map on to the listener set on [NavigationMapView];
 * reports the hit as unhandled when no listener is set.
 */
public final class HitObjectForwarder implements MapEngine.OnHitObjectListener {
    /**
     * Source of hitObjectListener for every hit; set only in the constructor, and the forwarder
     * holds no listener itself.
     */
    public final NavigationMapView owner;

    public HitObjectForwarder(NavigationMapView owner) {
        this.owner = owner;
    }

    @Override // com.skt.tmap.vsm.map.MapEngine.OnHitObjectListener
    public final boolean OnHitObjectAlternativeRoute(String name, VSMMapPoint point) {
        // A null listener yields false; otherwise the listener's boolean comes back unchanged, so
        // the listener alone decides whether the hit counts as handled.
        MapEngine.OnHitObjectListener hitObjectListener = this.owner.hitObjectListener;
        return hitObjectListener != null ? hitObjectListener.OnHitObjectAlternativeRoute(name, point) : false;
    }

    @Override // com.skt.tmap.vsm.map.MapEngine.OnHitObjectListener
    public final boolean OnHitObjectCctv(String name, int id, VSMMapPoint point, Bundle bundle) {
        MapEngine.OnHitObjectListener hitObjectListener = this.owner.hitObjectListener;
        return hitObjectListener != null ? hitObjectListener.OnHitObjectCctv(name, id, point, bundle) : false;
    }

    @Override // com.skt.tmap.vsm.map.MapEngine.OnHitObjectListener
    public final boolean OnHitObjectMarker(VSMMarkerBase marker, Bundle bundle) {
        MapEngine.OnHitObjectListener hitObjectListener = this.owner.hitObjectListener;
        return hitObjectListener != null ? hitObjectListener.OnHitObjectMarker(marker, bundle) : false;
    }

    @Override // com.skt.tmap.vsm.map.MapEngine.OnHitObjectListener
    public final boolean OnHitObjectNone(VSMMapPoint point) {
        // Called with only the map point when no object was hit; the same false default applies
        // when no listener is set.
        MapEngine.OnHitObjectListener hitObjectListener = this.owner.hitObjectListener;
        return hitObjectListener != null ? hitObjectListener.OnHitObjectNone(point) : false;
    }

    @Override // com.skt.tmap.vsm.map.MapEngine.OnHitObjectListener
    public final boolean OnHitObjectOilInfo(String name, int id, VSMMapPoint point) {
        MapEngine.OnHitObjectListener hitObjectListener = this.owner.hitObjectListener;
        return hitObjectListener != null ? hitObjectListener.OnHitObjectOilInfo(name, id, point) : false;
    }

    @Override // com.skt.tmap.vsm.map.MapEngine.OnHitObjectListener
    public final boolean OnHitObjectPOI(String name, int id, VSMMapPoint point, Bundle bundle) {
        MapEngine.OnHitObjectListener hitObjectListener = this.owner.hitObjectListener;
        // Name, id, point and bundle are handed over as received; the forwarder neither checks nor
        // copies them.
        return hitObjectListener != null ? hitObjectListener.OnHitObjectPOI(name, id, point, bundle) : false;
    }

    @Override // com.skt.tmap.vsm.map.MapEngine.OnHitObjectListener
    public final boolean OnHitObjectRouteFlag(String name, int id, VSMMapPoint point) {
        MapEngine.OnHitObjectListener hitObjectListener = this.owner.hitObjectListener;
        return hitObjectListener != null ? hitObjectListener.OnHitObjectRouteFlag(name, id, point) : false;
    }

    @Override // com.skt.tmap.vsm.map.MapEngine.OnHitObjectListener
    public final boolean OnHitObjectRouteLine(String name, int id, VSMMapPoint point) {
        MapEngine.OnHitObjectListener hitObjectListener = this.owner.hitObjectListener;
        return hitObjectListener != null ? hitObjectListener.OnHitObjectRouteLine(name, id, point) : false;
    }

    @Override // com.skt.tmap.vsm.map.MapEngine.OnHitObjectListener
    public final boolean OnHitObjectTraffic(String name, int id, String contents, String iconPath, String infoSource, VSMMapPoint point) {
        MapEngine.OnHitObjectListener hitObjectListener = this.owner.hitObjectListener;
        // Same pattern for traffic hits: six arguments in their original order, and false without
        // a listener.
        return hitObjectListener != null ? hitObjectListener.OnHitObjectTraffic(name, id, contents, iconPath, infoSource, point) : false;
    }
}
