/*
 * Starts driving from a chosen route preview. Both selection callbacks initialise navigation on
 * the fragment, start driving through its controller and resume the map view, but only the
 * unselected path first checks GPS and stops there when GPS is off. Index changes are ignored.
 */
package app.navigation2;

import app.mapview.NavigationController;
import app.navigation.RoutePreviewData;

import com.skt.tmap.engine.navigation.SDKManager;
import com.skt.tmap.vsm.map.VSMNavigationView;
import com.cyrifen.tmap.tmapsdk.ui.util.TmapUISDK;
import com.cyrifen.tmap.tmapsdk.ui.util.TmapUISDK.Companion.ErrorCode;

import kotlin.jvm.internal.Intrinsics;

public final class RoutePreviewCallback implements app.mapview.RoutePreviewCallback {

   public final NavigationFragment activity;

   public RoutePreviewCallback(NavigationFragment activity) {
      this.activity = activity;
   }


   @Override
   public void onRouteSelected(RoutePreviewData routePreviewData) {
      // Throws at once if routePreviewData is null, before any navigation state is touched.
      Intrinsics.checkNotNullParameter(routePreviewData, "routePreviewData");

      // Initialisation runs first because the controller read next must be non-null, and
      // checkNotNull throws otherwise.
      NavigationFragment.initNavigationFromCallback(activity);
      NavigationController navigationController = NavigationFragment.navigationControllerOf(activity);
      Intrinsics.checkNotNull(navigationController);
      // Same sequence as onRouteUnselected, except that true is passed here.
      navigationController.startDriving(routePreviewData, true);

      VSMNavigationView vSMNavigationView = NavigationFragment.mapViewOf(activity);
      // The map view may be absent, and is resumed only when present.
      if (vSMNavigationView != null) {
         vSMNavigationView.onResume();
      }
   }

   @Override
   public void onRouteUnselected(RoutePreviewData routePreviewData) {
      Intrinsics.checkNotNullParameter(routePreviewData, "routePreviewData");

      // Without GPS the listener, if set, receives a location-status error, the SDK is asked to
      // turn GPS on, and driving is not started.
      if (!NavigationFragment.isGpsEnabled(activity)) {
         TmapUISDK.RouteEventListener2 requestNavigation = activity.getNavigationListener();
         if (requestNavigation != null) {
            requestNavigation.onGuidanceError(ErrorCode.ERROR_NEED_TO_CHECK_LOCATION_STATUS.getCode(), "need to check location service status");
         }

         SDKManager.Companion.getInstance().turnOnGps();
         return;
      }

      NavigationFragment.initNavigationFromCallback(activity);
      NavigationController _navigationController = NavigationFragment.navigationControllerOf(activity);
      Intrinsics.checkNotNull(_navigationController);
      // Passes false where onRouteSelected passes true; otherwise the steps are the same.
      _navigationController.startDriving(routePreviewData, false);

      VSMNavigationView vSMNavigationView = NavigationFragment.mapViewOf(activity);
      if (vSMNavigationView != null) {
         vSMNavigationView.onResume();
      }
   }

   @Override
   public void onRouteIndexChanged(int index) {

   }
}
