/*
 * Handles map-view notifications for NavigationController but acts on only two of them. A position
 * update in free-moving mode 1 requests the address of that position through the map view's
 * reverse-geocode handler, with online lookup on; LocationUpdateHandler covers the other modes. A
 * rotation update sets the toolbar guide's heading.
 */
package app.mapview;

import android.os.Handler;
import android.os.Message;

import com.skt.tmap.engine.navigation.route.data.MapPoint;
import com.skt.tmap.vsm.data.VSMMapPoint;
import com.skt.tmap.vsm.map.MapEngine;

/**
 * Reacts to map-view notifications of [MapEngine.OnMapViewInfoChangeListener] for [NavigationController]:
 * looks up the address of the position while the map is moved freely and turns the guide with the map.
 */
public final class MapViewInfoForwarder implements MapEngine.OnMapViewInfoChangeListener {

  public final NavigationController owner;

  public MapViewInfoForwarder(NavigationController owner) {
    this.owner = owner;
  }

  @Override
  public final void OnCameraAnimationBegan() {
  }

  @Override
  public final void OnCameraAnimationEnded() {
  }

  @Override
  public final void OnMapLoadComplete() {
  }

  @Override
  public final void OnUpdateMyPosition(VSMMapPoint vsmPoint) {
    MapPoint mapPoint;
    NavigationController owner = this.owner;
    // Outside mode 1, position updates are ignored here.
    if (owner.autoCycleViewMode == 1) {
      if (vsmPoint == null) {
        // A null point is still looked up, as longitude 0 and latitude 0, rather than being
        // skipped.
        mapPoint = new MapPoint(0.0d, 0.0d);
      } else {
        mapPoint = new MapPoint(vsmPoint.getLongitude(), vsmPoint.getLatitude());
      }
      NavigationMapView navigationMapView = owner.mapView;
      if (navigationMapView != null) {
        // Set before the message is sent; LocationUpdateHandler sets it back to false for its own
        // requests.
        navigationMapView.setUseOnlineAddress(true);
      }
      NavigationMapView addressMapView = owner.mapView;
      if (addressMapView != null) {
        Handler handler = addressMapView.reverseGeocodeHandler;
        if (handler != null) {
          Message obtainMessage = handler.obtainMessage(addressMapView.msgRouteMarker, mapPoint);
          if (obtainMessage != null) {
            obtainMessage.sendToTarget();
          }
        }
      }
    }
  }

  @Override
  public final void OnUpdateRotationAngle(float angle) {
    // Passed on for every rotation change, whatever the current mode.
    this.owner.binding.toolbar.guideBinding.setHeading(angle);
  }

  @Override
  public final void OnUpdateTiltAngle(float angle) {
  }

  @Override
  public final void OnUpdateViewLevel(int level) {
  }

  @Override
  public final void OnUserGestureBegan() {
  }

  @Override
  public final void OnUserGestureEnded(boolean changed) {
  }
}
