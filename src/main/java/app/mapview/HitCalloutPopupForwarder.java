/*
 * Relays every callout-popup hit from the map engine, unchanged, to the OnHitCalloutPopupListener
 * that the owning NavigationMapView currently holds. The field is read on each call. Replacing or
 * clearing the listener on the view therefore takes effect from the next hit without registering
 * this forwarder again. Hits that arrive while the field is null are dropped without notice.
 */
package app.mapview;

import android.os.Bundle;

import com.skt.tmap.vsm.data.VSMMapPoint;
import com.skt.tmap.vsm.map.MapEngine;
import com.skt.tmap.vsm.map.marker.VSMMarkerBase;

/**
 * Passes callout popup hits of the map on to the listener set on [NavigationMapView].
 */
public final class HitCalloutPopupForwarder implements MapEngine.OnHitCalloutPopupListener {
    /**
     * View whose hitCalloutPopupListener is consulted on every hit; the forwarder keeps no
     * listener of its own, and this reference is set only in the constructor.
     */
    public final NavigationMapView owner;

    public HitCalloutPopupForwarder(NavigationMapView owner) {
        this.owner = owner;
    }

    @Override // com.skt.tmap.vsm.map.MapEngine.OnHitCalloutPopupListener
    public final void OnHitCalloutPopupCctv(String name, int id, VSMMapPoint point, Bundle bundle) {
        // Copied into a local so the null check and the call see the same listener, even if the
        // view's field changes between them.
        MapEngine.OnHitCalloutPopupListener hitCalloutPopupListener = this.owner.hitCalloutPopupListener;
        if (hitCalloutPopupListener != null) {
            hitCalloutPopupListener.OnHitCalloutPopupCctv(name, id, point, bundle);
        }
    }

    @Override // com.skt.tmap.vsm.map.MapEngine.OnHitCalloutPopupListener
    public final void OnHitCalloutPopupMarker(VSMMarkerBase marker) {
        MapEngine.OnHitCalloutPopupListener hitCalloutPopupListener = this.owner.hitCalloutPopupListener;
        if (hitCalloutPopupListener != null) {
            hitCalloutPopupListener.OnHitCalloutPopupMarker(marker);
        }
    }

    @Override // com.skt.tmap.vsm.map.MapEngine.OnHitCalloutPopupListener
    public final void OnHitCalloutPopupPOI(String name, int id, VSMMapPoint point, Bundle bundle) {
        MapEngine.OnHitCalloutPopupListener hitCalloutPopupListener = this.owner.hitCalloutPopupListener;
        if (hitCalloutPopupListener != null) {
            hitCalloutPopupListener.OnHitCalloutPopupPOI(name, id, point, bundle);
        }
    }

    @Override // com.skt.tmap.vsm.map.MapEngine.OnHitCalloutPopupListener
    public final void OnHitCalloutPopupTraffic(String name, int id, String contents, String iconPath, String infoSource, VSMMapPoint point) {
        // All six arguments pass through in the same order; nothing is checked, converted or
        // copied on the way.
        MapEngine.OnHitCalloutPopupListener hitCalloutPopupListener = this.owner.hitCalloutPopupListener;
        if (hitCalloutPopupListener != null) {
            hitCalloutPopupListener.OnHitCalloutPopupTraffic(name, id, contents, iconPath, infoSource, point);
        }
    }

    @Override // com.skt.tmap.vsm.map.MapEngine.OnHitCalloutPopupListener
    public final void OnHitCalloutPopupUserDefine(String name, int id, VSMMapPoint point) {
        MapEngine.OnHitCalloutPopupListener hitCalloutPopupListener = this.owner.hitCalloutPopupListener;
        if (hitCalloutPopupListener != null) {
            hitCalloutPopupListener.OnHitCalloutPopupUserDefine(name, id, point);
        }
    }
}
