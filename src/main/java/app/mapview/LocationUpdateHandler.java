/*
 * Kotlin function object that takes one ObservableLocationData and reacts to it on
 * NavigationController. It shows or hides the speed readout and passes the weak-signal state to
 * the map view. Outside the free-moving mode that MapGestureForwarder.onDown selects, it asks the
 * map view's reverse-geocode handler for the address of the new position, with online lookup
 * turned off. MapViewInfoForwarder covers the free-moving case, with online lookup on.
 */
package app.mapview;

import android.location.Location;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.skt.tmap.engine.navigation.livedata.ObservableLocationData;
import com.skt.tmap.engine.navigation.location.TmapLocationManager;
import com.skt.tmap.engine.navigation.route.data.MapPoint;
import com.cyrifen.tmap.tmapsdk.ui.view.SDISpeedView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Shows the current speed and signal state of each location update and, unless the map
 * is moved freely, looks up the address of the new position.
 */
final class LocationUpdateHandler extends Lambda implements Function1 {

  final NavigationController owner;

  public LocationUpdateHandler(NavigationController navigationController) {
    // Arity 1 matches Function1; invoke casts its single argument and always returns Unit.
    super(1);
    this.owner = navigationController;
  }

  @Override
  public Object invoke(Object obj) {
    onLocationData((ObservableLocationData) obj);
    return Unit.INSTANCE;
  }

  public final void onLocationData(ObservableLocationData data) {
    // A null update changes nothing at all, not even the speed readout or the signal state.
    if (data == null) {
      return;
    }
    // The shade-area and weak-GPS flag is read once and used for both the speed text colour and
    // the map view.
    boolean shadeAreaAndWeakGpsSignal = TmapLocationManager.getInstance().isShadeAreaAndWeakGpsSignal();
    NavigationController owner = this.owner;
    int speedInKmPerHour = data.getSpeedInKmPerHour();
    SDISpeedView sdiSpeedView = owner.sdiSpeedView;
    // Negative speeds hide the readout; zero and above are shown, e.g. 42 sets currentSpeed to 42
    // and the text to "42".
    if (speedInKmPerHour < 0) {
      sdiSpeedView.setSpeedVisibility(View.GONE);
    } else {
      sdiSpeedView.setSpeedVisibility(View.VISIBLE);
      sdiSpeedView.currentSpeed = speedInKmPerHour;
      sdiSpeedView.speedTextView.setText(String.valueOf(speedInKmPerHour));
      sdiSpeedView.updateSpeedTextColor(false, shadeAreaAndWeakGpsSignal);
    }
    NavigationMapView mapView = this.owner.mapView;
    if (mapView != null) {
      mapView.setWeakSignal(shadeAreaAndWeakGpsSignal);
    }
    // Mode 1 is the free-moving mode set on touch; in that mode MapViewInfoForwarder requests
    // addresses instead. A null location also skips the lookup.
    if (this.owner.autoCycleViewMode != 1 && data.getLocation() != null) {
      NavigationController locationOwner = this.owner;
      Location location = data.getLocation();
      double longitude = location.getLongitude();
      Location latitudeLocation = data.getLocation();
      double latitude = latitudeLocation.getLatitude();
      // MapPoint takes longitude first, then latitude.
      MapPoint point = new MapPoint(longitude, latitude);
      NavigationMapView onlineMapView = locationOwner.mapView;
      if (onlineMapView != null) {
        onlineMapView.setUseOnlineAddress(false);
      }
      NavigationMapView addressMapView = locationOwner.mapView;
      if (addressMapView != null) {
        Handler handler = addressMapView.reverseGeocodeHandler;
        if (handler != null) {
          // The point travels as the message object, with msgRouteMarker as its what. Nothing is
          // sent when the map view, its handler or the message is absent.
          Message message = handler.obtainMessage(addressMapView.msgRouteMarker, point);
          if (message != null) {
            message.sendToTarget();
          }
        }
      }
    }
  }
}
