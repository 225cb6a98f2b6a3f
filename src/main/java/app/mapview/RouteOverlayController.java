/*
 * Runs the route-preview screen on a navigation map. It fills the route bar and the selectable
 * route list, draws and frames the chosen route, and toggles fuel-station or EV-charger markers
 * along it. showRoutePreview sets up the bar, the button listeners and the list, then calls
 * selectRoute, which redraws the route lines, sets the station button's highlight and calls
 * updateRouteCamera. All route data is read from SDKManager's current route result, indexed by
 * selectedIndex. The icon panel's selected, enabled and highlighted flags and the markersByEngine
 * registry are shared by station drawing, clearing and resetState; the constructor and the cancel
 * button both use resetState to return the screen to its empty state.
 */
package app.mapview;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.location.Location;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.skt.tmap.engine.navigation.SDKManager;
import com.skt.tmap.engine.navigation.data.EVStationBrandInfo;
import com.skt.tmap.engine.navigation.data.EVStationInfo;
import com.skt.tmap.engine.navigation.data.GasStationInfo;
import com.skt.tmap.engine.navigation.data.RouteRenderData;
import com.skt.tmap.engine.navigation.network.ndds.CarOilType;
import com.skt.tmap.engine.navigation.route.RoutePlanType;
import com.skt.tmap.engine.navigation.route.RouteResult;
import com.skt.tmap.engine.navigation.route.data.MapPoint;
import com.skt.tmap.engine.navigation.route.data.RouteInfo;
import com.skt.tmap.engine.navigation.route.data.WayPoint;
import com.skt.tmap.vsm.data.VSMMapPoint;
import com.skt.tmap.vsm.map.MapEngine;
import com.skt.tmap.vsm.map.NaviMapEngine;
import com.skt.tmap.vsm.map.marker.MarkerImage;
import com.skt.tmap.vsm.map.marker.VSMMarkerManager;
import com.skt.tmap.vsm.map.marker.VSMMarkerPoint;
import com.cyrifen.tmap.tmapsdk.ui.util.TmapUISDK;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import kotlin.jvm.functions.Function2;

import app.navigation.RoutePreviewData;
import app.navigation.VehicleSetting;
import app.navigation2.RoutePreviewCallback;
import binding.RouteFormatter;
import navigation.ui.binding.IconToggleBinding;
import navigation.ui.binding.ProgressBinding;
import com.cyrifen.tmap.tmapsdk.ui.R;

public final class RouteOverlayController {

  /**
   * Source of strings, colors, dimensions and display metrics, the context for inflating marker
   * views, and the thread that toasts are posted to.
   */
  public final Activity activity;
  public final ProgressBinding binding;
  /**
   * May be null; each use in this class checks it first, so without a map the calls only update
   * the panel and bar bindings.
   */
  public final NavigationMapView mapView;
  public final VehicleSetting carOption;
  /**
   * May be null; onCancelClick checks it before calling onNavigationStart.
   */
  public final TmapUISDK.RouteEventListener2 closeListener;

  /**
   * Index into routeInfos used by the location and station buttons and by showRoutePreview; in
   * this class only resetState writes it, setting it to 0.
   */
  public int selectedIndex;
  /**
   * Registry of EV charger markers this controller added, keyed first by the engine that drew them
   * and then by marker id, so clearGasStationMarkers can remove exactly those ids from the same
   * engine's marker manager.
   */
  public final ConcurrentHashMap<NaviMapEngine, ConcurrentHashMap<String, VSMMarkerPoint>> markersByEngine;
  /**
   * Every EV marker id is this prefix plus a running index, and clearGasStationMarkers removes
   * only ids that start with it.
   */
  public final String markerIdPrefix = "GAS_STATION_";

  public RouteOverlayController(
      FragmentActivity activity,
      ProgressBinding binding,
      NavigationMapView mapView,
      VehicleSetting carOption,
      TmapUISDK.RouteEventListener2 closeListener
  ) {
    this.activity = activity;
    this.binding = binding;
    this.mapView = mapView;
    this.carOption = carOption;
    this.closeListener = closeListener;

    // resetState runs before markersByEngine is assigned, so its null check on the registry is
    // what lets construction get through that step.
    resetState();
    markersByEngine = new ConcurrentHashMap<>();
  }

  /**
   * Cycles the location button through three behaviors, and does nothing while there is no route
   * result. Position icon types 0 or 1 switch to following with track mode 1 and icon type 2. Type
   * 2 switches to track mode 2 and icon type 3. Any other value, including null, returns to the
   * free overview and refits the camera on the selected route. The button's drawable is set to
   * match each outcome.
   */
  public static final void onLocationButtonClick(RouteOverlayController controller, View view) {
    RouteResult routeResult = SDKManager.Companion.getInstance().getRouteResult();

    if (routeResult == null) {
      return;
    }

    // Null when there is no map view or no icon type, which makes both flags false and sends the
    // press to the overview branch.
    Integer currentPositionType = controller.mapView == null? null : controller.mapView.getPositionIconType();
    boolean isVehicleMode = currentPositionType != null
        && (currentPositionType == 0
        || currentPositionType == 1);
    boolean isPedestrianMode = currentPositionType != null
        && currentPositionType == 2;

    if (isVehicleMode) {
      controller.binding.iconPanel.stopIcon.setImageResource(R.drawable.location_tracking);
      if (controller.mapView != null) {
        controller.mapView.resumeLocationTracking();
      }
      NavigationMapView naviMapView = controller.mapView;
      if (naviMapView != null) {
        // Only zooms in: a view level already at 10 or above is left unchanged.
        if (naviMapView.getViewLevel() < 10) {
          naviMapView.setViewLevel(10, true);
        }
        naviMapView.setTrackMode(1);
        naviMapView.setPositionIconType(2);
        naviMapView.posState = 2;
      }
      return;
    }

    if (isPedestrianMode) {
      controller.binding.iconPanel.stopIcon.setImageResource(R.drawable.location_compass);
      if (controller.mapView != null) {
        controller.mapView.resumeLocationTracking();
      }
      NavigationMapView naviMapView = controller.mapView;
      if (naviMapView != null) {
      naviMapView.setTrackMode(2);
      naviMapView.setPositionIconType(3);
      naviMapView.posState = 2;
      }
      return;
    }

      controller.binding.iconPanel.stopIcon.setImageResource(R.drawable.location_normal);

      // Location updates are stopped only when leaving the compass state, type 3.
      if (currentPositionType != null && currentPositionType == 3 && controller.mapView != null) {
        controller.mapView.stopLocationUpdates();
      }

      if (controller.mapView != null) {
        controller.mapView.setNormalState(false);
        controller.mapView.setNaviViewMode(1, true);
        controller.mapView.setNaviMoveMode(0);
      }

      RouteRenderData[] renderDataList = null;
      if (controller.mapView != null) {
        // Render data is collected only when a map exists; otherwise updateRouteCamera gets null,
        // which it also passes on when it draws.
        renderDataList = NavigationMapView.routeRenderDataOf(routeResult);
      }
      WayPoint destination = routeResult.getRouteOption().getDestination();
      // Uses the stored selectedIndex, so the overview frames whichever route the screen currently
      // treats as selected.
      controller.updateRouteCamera(renderDataList, destination, routeResult.routeInfos.size(), controller.selectedIndex);
      return;
  }

  public static final void showToast(RouteOverlayController controller, String message) {
    // Uses the application context so the toast does not hold the activity; showMessage is the
    // wrapper that posts this to the UI thread.
    Toast.makeText(controller.activity.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
  }

  /**
   * Either reports that stations are unavailable, clears the markers already drawn, or draws
   * stations for the route at selectedIndex. The car's oil type picks the path: EV types build one
   * bitmap marker per charging station and add it to the engine's marker manager, and every other
   * type hands the station ids to the map view's gas-station drawing.
   */
  public static final void onStationButtonClick(RouteOverlayController controller, View view) {
    IconToggleBinding toggle = controller.binding.iconPanel;
    // selected must be true, which showRoutePreview sets, or the button only shows the R.string.evStationUnavailable
    // message. When enabled is true, markers are already showing and this press removes them
    // instead.
    if (!toggle.selected) {
      String message = controller.activity.getString(R.string.evStationUnavailable);
      controller.showMessage(message);
      return;
    }

    int selectedIndex = controller.selectedIndex;
    if (toggle.enabled) {
      controller.clearGasStationMarkers();
      return;
    }

    // Fuel kind code handed to setDrawGasStationInfo; 3 selects the EV charger markers.
    int fuelKind = 0;
    CarOilType carOilType = controller.carOption.getCarOilType();
    // Any oil type not listed here leaves fuelKind at 0, the same code Gasoline gets.
    switch (carOilType) {
      case Electric:
      case EV_DCCombo:
      case EV_AC3:
      case EV_CHAdeMO:
      case TeslaSupercharger:
        fuelKind = 3;
        break;
      case Gasoline:
        fuelKind = 0;
        break;
      case Diesel:
        fuelKind = 1;
        break;
      case Lpg:
        fuelKind = 2;
        break;
      case PremiumGasoline:
        fuelKind = 4;
        break;
    }

    RouteResult routeResult = SDKManager.Companion.getInstance().getRouteResult();
    // Returning here skips the enabling at the end, so without a route the toggle stays off and
    // the next press tries to draw again.
    if (routeResult == null) {
      return;
    }

    // The toggle is switched on once a route exists, even when no marker gets drawn.
    stations:
    {
    // Breaking out of the labeled block jumps straight to enabling the toggle. The EV branch
    // always ends by breaking out, so the gas-station drawing below runs only for fuel kinds other
    // than 3.
    if (fuelKind == 3) {
      // selectedIndex must be a valid index into routeInfos, or get throws.
      EVStationInfo[] evStationInfoList = routeResult.routeInfos.get(selectedIndex).evStationInfos;
      CarOilType carOilType2 = controller.carOption.getCarOilType();
      if (evStationInfoList == null) {
        break stations;
      }

      List<EVStationInfo> arrEVInfo = kotlin.collections.ArraysKt.toList(evStationInfoList);
      if (arrEVInfo == null) {
        break stations;
      }

      // Each connector type only checks that at least one station on the route supports it; if
      // none does, nothing is drawn. Markers are then built from the whole station list, not from
      // the matched sublist. Oil types not named here break out without drawing.
      switch (carOilType2) {
        case Electric:
          if (arrEVInfo.isEmpty()) {
            break stations;
          }
          break;
        case EV_DCCombo: {
          List<EVStationInfo> matched = new ArrayList<>();
          for (EVStationInfo item : arrEVInfo) {
            if (item.nIsDcCombo) {
              matched.add(item);
            }
          }
          if (matched.isEmpty()) {
            break stations;
          }
          break;
        }
        case EV_AC3: {
          List<EVStationInfo> matched = new ArrayList<>();
          for (EVStationInfo item : arrEVInfo) {
            if (item.nIsAC3) {
              matched.add(item);
            }
          }
          if (matched.isEmpty()) {
            break stations;
          }
          break;
        }
        case EV_CHAdeMO: {
          List<EVStationInfo> matched = new ArrayList<>();
          for (EVStationInfo item : arrEVInfo) {
            if (item.nIsDcCHA) {
              matched.add(item);
            }
          }
          if (matched.isEmpty()) {
            break stations;
          }
          break;
        }
        case TeslaSupercharger: {
          List<EVStationInfo> matched = new ArrayList<>();
          for (EVStationInfo item : arrEVInfo) {
            if (item.nIsTeslaSuperCharger) {
              matched.add(item);
            }
          }
          if (matched.isEmpty()) {
            break stations;
          }
          break;
        }
        default:
          break stations;
      }

      // Markers can be added only through a NaviMapEngine; with any other engine, or no map,
      // nothing is drawn, but the toggle is still enabled.
      MapEngine mapEngine = controller.mapView == null? null : controller.mapView.mapEngine();
      NaviMapEngine naviEngine = mapEngine instanceof NaviMapEngine ? (NaviMapEngine) mapEngine : null;
      if (naviEngine == null) {
        break stations;
      }

      // One marker view is inflated and refilled for every station before being rendered to a new
      // bitmap. This is why each tier branch below sets the visibility of both dots: otherwise a
      // dot shown for one station would carry over to the next.
      View markerView = LayoutInflater.from(controller.activity).inflate(R.layout.ev_station_marker, null);
      int markerIndex = 0;
      for (EVStationInfo evStationInfo : arrEVInfo) {
        // Stations with no brand chargers are skipped and do not use up a marker index, so ids
        // stay consecutive across the drawn markers.
        if (evStationInfo.nBrandChargerCount <= 0) {
          continue;
        }

        EVStationBrandInfo[] arrEVStationBrandInfo = evStationInfo.arrEVStationBrandInfo;
        if (arrEVStationBrandInfo == null || arrEVStationBrandInfo.length == 0) {
          continue;
        }

        // -1 means no recognized brand yet; drawable ids are positive, so the later checks test
        // for greater than zero.
        int brandIconRes = -1;
        int superFastCount = 0;
        int fastCount = 0;
        int slowCount = 0;
        for (EVStationBrandInfo brandInfo : arrEVStationBrandInfo) {
          // Available counts are summed over all brands at the station. For example, brands with
          // fast counts 1 and 2 give fastCount 3.
          superFastCount += brandInfo.getAvailableSuperFastCount();
          fastCount += brandInfo.getAvailableFastCount();
          slowCount += brandInfo.getAvailableSlowCount();

          int iconRes = -1;
          switch (brandInfo.getBrandCode()) {
            case "KE":
              iconRes = R.drawable.ev_brand_ke;
              break;
            case "PI":
              iconRes = R.drawable.ev_brand_pi;
              break;
            case "SF":
              iconRes = R.drawable.ev_brand_sf;
              break;
            case "KP":
              iconRes = R.drawable.ev_brand_kp;
              break;
            case "ME":
              iconRes = R.drawable.ev_brand_me;
              break;
            case "CV":
              iconRes = R.drawable.ev_brand_cv;
              break;
            case "HE":
              iconRes = R.drawable.ev_brand_he;
              break;
            case "VO":
              iconRes = R.drawable.ev_brand_vo;
              break;
            case "GN":
              iconRes = R.drawable.ev_brand_gn;
              break;
            case "KL":
              iconRes = R.drawable.ev_brand_kl;
              break;
            case "JE":
              iconRes = R.drawable.ev_brand_je;
              break;
            case "EP":
              iconRes = R.drawable.ev_brand_ep;
              break;
            case "EV":
              iconRes = R.drawable.ev_brand_ev;
              break;
            default:
              break;
          }

          if (iconRes > 0) {
            // A station with exactly one recognized brand code shows that brand's icon. A second
            // recognized brand switches the icon to R.drawable.ev_brand_multi and it stays there. For
            // example, KE then PI gives F3 and then B3; KE then an unknown code keeps F3.
            brandIconRes = brandIconRes > 0? R.drawable.ev_brand_multi : iconRes;
          }
        }

        Bitmap bitmap = null;
        // A station whose three summed counts are all zero gets no bitmap and is skipped by the
        // check after this block.
        if (markerView != null && (superFastCount > 0 || fastCount > 0 || slowCount > 0)) {
          // When counts exist but no brand code was recognized, the multi-brand icon is used.
          if (brandIconRes < 0) {
            brandIconRes = R.drawable.ev_brand_multi;
          }

          View card = markerView.findViewById(R.id.ev_card);
          if (card != null) {
            card.setBackgroundResource(R.drawable.ev_card_background);
          }

          ImageView iconView = markerView.findViewById(R.id.ev_brand_icon);
          if (iconView != null) {
            iconView.setImageResource(brandIconRes);
          }

          // The fastest charger type with any available count becomes the headline, with its count
          // in the main text. Lower tiers appear as dots. For example, super-fast 2, fast 0, slow
          // 3 gives headline R.string.evSuperFast with "2", the fast dot gone, and the slow dot showing
          // "3".
          if (superFastCount > 0) {
            TextView typeText = markerView.findViewById(R.id.ev_tier_label);
            if (typeText != null) {
              typeText.setTextColor(ContextCompat.getColor(controller.activity, R.color.evFastText));
            }
            if (typeText != null) {
              typeText.setText(controller.activity.getString(R.string.evSuperFast));
            }
            TextView countText = markerView.findViewById(R.id.ev_tier_count);
            if (countText != null) {
              countText.setText(String.valueOf(superFastCount));
            }

            // The fast dot is shown only under a super-fast headline; the fast and slow branches
            // below always hide it, because fast is then the headline or has no count.
            View fastDot = markerView.findViewById(R.id.ev_fast_dot);
            if (fastCount > 0) {
              if (fastDot != null) fastDot.setVisibility(View.VISIBLE);
              TextView fastText = markerView.findViewById(R.id.ev_fast_count);
              if (fastText != null) fastText.setText(String.valueOf(fastCount));
            } else if (fastDot != null) {
              fastDot.setVisibility(View.GONE);
            }

            if (slowCount > 0) {
              View slowDot = markerView.findViewById(R.id.ev_slow_dot);
              if (slowDot != null) slowDot.setVisibility(View.VISIBLE);
              TextView slowText = markerView.findViewById(R.id.ev_slow_count);
              if (slowText != null) slowText.setText(String.valueOf(slowCount));
            } else {
              View slowDot = markerView.findViewById(R.id.ev_slow_dot);
              if (slowDot != null) slowDot.setVisibility(View.GONE);
            }
          } else if (fastCount > 0) {
            TextView typeText = markerView.findViewById(R.id.ev_tier_label);
            if (typeText != null) {
              typeText.setTextColor(ContextCompat.getColor(controller.activity, R.color.evFastText));
            }
            if (typeText != null) {
              typeText.setText(controller.activity.getString(R.string.evFast));
            }
            TextView countText = markerView.findViewById(R.id.ev_tier_count);
            if (countText != null) {
              countText.setText(String.valueOf(fastCount));
            }

            View fastDot = markerView.findViewById(R.id.ev_fast_dot);
            if (fastDot != null) fastDot.setVisibility(View.GONE);

            if (slowCount > 0) {
              View slowDot = markerView.findViewById(R.id.ev_slow_dot);
              if (slowDot != null) slowDot.setVisibility(View.VISIBLE);
              TextView slowText = markerView.findViewById(R.id.ev_slow_count);
              if (slowText != null) slowText.setText(String.valueOf(slowCount));
            } else {
              View slowDot = markerView.findViewById(R.id.ev_slow_dot);
              if (slowDot != null) slowDot.setVisibility(View.GONE);
            }
          } else if (slowCount > 0) {
            TextView typeText = markerView.findViewById(R.id.ev_tier_label);
            if (typeText != null) {
              typeText.setTextColor(ContextCompat.getColor(controller.activity, R.color.evSlowText));
            }
            if (typeText != null) {
              typeText.setText(controller.activity.getString(R.string.evSlow));
            }
            TextView countText = markerView.findViewById(R.id.ev_tier_count);
            if (countText != null) {
              countText.setText(String.valueOf(slowCount));
            }

            View fastDot = markerView.findViewById(R.id.ev_fast_dot);
            // With only slow chargers, slow is the headline itself, so both dots are hidden.
            if (fastDot != null) fastDot.setVisibility(View.GONE);
            View slowDot = markerView.findViewById(R.id.ev_slow_dot);
            if (slowDot != null) slowDot.setVisibility(View.GONE);
          }

          // Lays the view out by hand at no more than the screen size, because it is never
          // attached to a window, then draws it into a fresh ARGB_8888 bitmap cleared to
          // transparent so the area outside the card stays see-through.
          DisplayMetrics metrics = controller.activity.getResources().getDisplayMetrics();
          markerView.measure(
              View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.AT_MOST),
              View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.AT_MOST)
          );
          markerView.layout(0, 0, markerView.getMeasuredWidth(), markerView.getMeasuredHeight());
          bitmap = Bitmap.createBitmap(metrics, markerView.getMeasuredWidth(), markerView.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
          Canvas canvas = new Canvas(bitmap);
          canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
          markerView.draw(canvas);
        }

        if (bitmap == null) {
          continue;
        }

        // Indices restart at 0 on every draw. This relies on the enabled toggle making the next
        // press clear the previous markers before anything is drawn again.
        String markerId = controller.markerIdPrefix + markerIndex;
        VSMMapPoint mapPoint = new VSMMapPoint(evStationInfo.posX, evStationInfo.posY);
        VSMMarkerPoint markerPoint = new VSMMarkerPoint(markerId);
        markerPoint.setIcon(MarkerImage.fromBitmap(bitmap));

        // Converts pixels to dp by dividing by densityDpi / 160. For example, a 240 by 120 pixel
        // bitmap at 480 dpi gives a scale of 3 and an icon size of 80 by 40.
        float iconWidthPx = controller.activity.getResources().getDisplayMetrics().densityDpi / 160f;
        int iconWidthDp = (int) (bitmap.getWidth() / iconWidthPx);
        int iconHeightDp = (int) (bitmap.getHeight() / (controller.activity.getResources().getDisplayMetrics().densityDpi / 160f));
        markerPoint.setIconSize(iconWidthDp, iconHeightDp);

        markerPoint.setShowPriority(121);
        markerPoint.setPosition(mapPoint);
        markerPoint.setIconAnchor(0.5f, 1.0f);
        markerPoint.setClicked(true);
        markerPoint.setBlockLabelScale(false);
        markerPoint.setBlockIconScale(true);

        VSMMarkerManager markerManager = naviEngine.getMarkerManager();
        if (markerManager != null) {
          markerManager.addMarker(markerPoint);
        }

        // Creates the per-engine map on first use, then records the marker under its id so
        // clearing can find it later.
        ConcurrentHashMap<String, VSMMarkerPoint> markerMap = controller.markersByEngine.get(naviEngine);
        if (markerMap == null) {
          markerMap = new ConcurrentHashMap<>();
          controller.markersByEngine.put(naviEngine, markerMap);
        }
        markerMap.put(markerPoint.getId(), markerPoint);

        markerIndex++;
      }
      break stations;
    }

    // A null list exits without calling the map view, though the toggle is still enabled
    // afterwards.
    GasStationInfo[] gasStationInfoList = routeResult.routeInfos.get(selectedIndex).gasStationInfos;
    if (gasStationInfoList == null) {
      break stations;
    }

    // Collects every station's poiId. The low-price id is that of the last flagged station, or 0
    // when none is flagged. For example, ids 11, 22 and 33 with only 22 flagged give goodsId [11,
    // 22, 33] and 22.
    int[] goodsId = new int[gasStationInfoList.length];
    int lowFuelPriceID = 0;
    for (int i = 0; i < gasStationInfoList.length; i++) {
      goodsId[i] = gasStationInfoList[i].poiId;
      if (gasStationInfoList[i].isLowerPrice > 0) {
        lowFuelPriceID = gasStationInfoList[i].poiId;
      }
    }

    NavigationMapView mapView = controller.mapView;
    if (mapView != null) {
      mapView.setDrawGasStationInfo(goodsId, lowFuelPriceID, fuelKind);
    }
    }
    controller.binding.iconPanel.setEnabled(true);
  }

  /**
   * Cancels outstanding SDK requests only while the progress indicator is visible, resets the
   * screen, and then notifies the listener if one was given.
   */
  public static final void onCancelClick(RouteOverlayController controller, View view) {
    if (controller.binding.progressIndicator.getVisibility() == View.VISIBLE) {
      SDKManager.Companion.getInstance().cancelAllRequest();
    }
    controller.resetState();
    if (controller.closeListener != null) {
      controller.closeListener.onNavigationStart();
    }
  }

  /**
   * Returns the screen to its empty state: it clears the route bar texts, hides and disposes the
   * preview list, clears the icon panel flags and sets selectedIndex to 0. With a map present it
   * also recenters on the current position, removes route data and overlays, and installs the
   * touch listener.
   */
  public final void resetState() {
    binding.setEmpty(false);
    binding.contentView.setPrimaryText(null);
    binding.contentView.setSecondaryText(null);
    binding.contentView.setDistanceUnit(0);
    binding.composeView.setVisibility(View.GONE);
    // The hidden list's countdown ends with it; the next preview starts a new one.
    binding.composeView.disposeComposition();

    if (mapView != null) {
      Location location = SDKManager.Companion.getInstance().getCurrentPosition();
      // Reads the current position from SDKManager to recenter the map without animation.
      MapPoint locationPoint = new MapPoint(location.getLongitude(), location.getLatitude());
      mapView.setMapCenter(locationPoint.getLongitude(), locationPoint.getLatitude(), false);
      mapView.clearRouteRenderData(false);
      mapView.resetOverlays(false);
      mapView.setNaviMoveMode(0, true);
      mapView.setPositionIconType(1);
      mapView.setShowRoute(true, 98);
      // Replaces any earlier touch listener. Of its callbacks, only onDown does anything;
      // onDoubleTap returns false.
      mapView.setMapTouchListener(new NavigationMapView.MapTouchListener() {
        @Override
        public void onDown(MotionEvent event) {
          // A touch while following (icon types 2 or 3) drops to the free view with the same three
          // map calls showRoutePreview uses, and resets the button's drawable, so the button and
          // the map stay in step.
          if (mapView != null) {
            Integer positionIconType = mapView.getPositionIconType();
            if (positionIconType != null
                && (positionIconType == 2
                || positionIconType == 3)) {
              NavigationMapView naviMapView = mapView;
              if (naviMapView != null) {
                naviMapView.setNormalState(false);
                naviMapView.setNaviViewMode(1, true);
                naviMapView.setNaviMoveMode(0);
              }
              binding.iconPanel.stopIcon.setImageResource(R.drawable.location_normal);
            }
          }
        }

        @Override
        public void onSingleTap(MotionEvent event) {
        }

        @Override
        public boolean onDoubleTap(MotionEvent event) {
          return false;
        }

        @Override
        public void onLongPress(MotionEvent event) {
        }

        @Override
        public void onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {
        }

        @Override
        public void onMove(int x, int y) {
        }
      });
    }

    // Clearing selected makes the next station press show the unavailable message until
    // showRoutePreview sets it again.
    binding.iconPanel.setVisible(false);
    binding.iconPanel.setActive(false);
    binding.iconPanel.setSelected(false);

    // Only this controller's record of markers is emptied here; removing markers from the engine's
    // marker manager happens in clearGasStationMarkers.
    if (markersByEngine == null || markersByEngine.isEmpty()) {
    } else {
      markersByEngine.clear();
    }

    selectedIndex = 0;
  }

  /**
   * Redraws all route lines with the given index highlighted, sets the station button's highlight
   * to whether the route has stations for the car's oil type, and refits the camera. It does not
   * store index in selectedIndex.
   */
  public final void selectRoute(int index, RouteResult routeResult) {
    if (mapView != null) {
      List<RouteRenderData> renderDataList = routeResult.routeInfos.stream()
          .map(routeInfo -> routeInfo.renderData)
          .collect(Collectors.toList());

      // With no routes, nothing is drawn on the map, but routeInfos.get(index) below still runs.
      if (!renderDataList.isEmpty()) {
        ByteBuffer[] byteBuffers = renderDataList.stream()
        .map(RouteRenderData::getBuffer)
        .toArray(ByteBuffer[]::new);

        mapView.setDrawRouteData(byteBuffers, false);
        mapView.selectRouteLine(index);
        mapView.setCurrentRGSDI(null);
        mapView.setShowRoute(true, 166);
        mapView.drawWaypoints(index, renderDataList.toArray(new RouteRenderData[0]), routeResult);
      }
    }

    RouteInfo routeInfo = routeResult.routeInfos.get(index);
    // Switching routes marks the markers as not shown, so the next station press draws for this
    // route instead of clearing.
    binding.iconPanel.setEnabled(false);

    CarOilType carOilType = carOption.getCarOilType();
    switch (carOilType) {
      case Electric:
        binding.iconPanel.setHighlighted(routeInfo.evStationInfos != null && routeInfo.evStationInfos.length != 0);
        break;
      case EV_DCCombo: {
        List<EVStationInfo> matched = new ArrayList<>();
        // A null station array is treated as empty, which leaves the button unhighlighted.
        for (EVStationInfo item : routeInfo.evStationInfos != null ? routeInfo.evStationInfos : new EVStationInfo[0]) {
          if (item.nIsDcCombo) {
            matched.add(item);
          }
        }
        binding.iconPanel.setHighlighted(!matched.isEmpty());
        break;
      }
      case EV_AC3: {
        List<EVStationInfo> matched = new ArrayList<>();
        for (EVStationInfo item : routeInfo.evStationInfos != null ? routeInfo.evStationInfos : new EVStationInfo[0]) {
          if (item.nIsAC3) {
            matched.add(item);
          }
        }
        binding.iconPanel.setHighlighted(!matched.isEmpty());
        break;
      }
      case EV_CHAdeMO: {
        List<EVStationInfo> matched = new ArrayList<>();
        for (EVStationInfo item : routeInfo.evStationInfos != null ? routeInfo.evStationInfos : new EVStationInfo[0]) {
          if (item.nIsDcCHA) {
            matched.add(item);
          }
        }
        binding.iconPanel.setHighlighted(!matched.isEmpty());
        break;
      }
      case TeslaSupercharger: {
        List<EVStationInfo> matched = new ArrayList<>();
        for (EVStationInfo item : routeInfo.evStationInfos != null ? routeInfo.evStationInfos : new EVStationInfo[0]) {
          if (item.nIsTeslaSuperCharger) {
            matched.add(item);
          }
        }
        binding.iconPanel.setHighlighted(!matched.isEmpty());
        break;
      }
      case Gasoline:
      case Diesel:
      case Lpg:
      case PremiumGasoline:
        // Fuel cars are highlighted whenever the route lists any gas station at all, with no
        // filtering by fuel kind.
        binding.iconPanel.setHighlighted(
            routeInfo.gasStationInfos != null && routeInfo.gasStationInfos.length != 0
        );
        break;
    }

    RouteRenderData[] renderDataList = null;
    if (mapView != null) {
      renderDataList = NavigationMapView.routeRenderDataOf(routeResult);
    }

    WayPoint destination = routeResult.getRouteOption().getDestination();
    updateRouteCamera(renderDataList, destination, routeResult.routeInfos.size(), index);
  }

  /**
   * Fills the route bar with the start and destination names and sets the cancel icon's click
   * handler. setDistanceUnit receives the waypoint count, and with no waypoints it keeps the value
   * set earlier, which is 0 after resetState. executePendingBindings applies these to the views at
   * once.
   */
  public final void setupRouteBar(WayPoint start, ArrayList<WayPoint> waypointList, WayPoint destination) {
    binding.setEmpty(true);
    binding.contentView.setPrimaryText(start.getName());
    binding.contentView.setSecondaryText(destination.getName());
    if (waypointList == null || waypointList.isEmpty()) {
    } else {
      binding.contentView.setDistanceUnit(waypointList.size());
    }
    binding.contentView.imageIcon10.setOnClickListener(view -> onCancelClick(this, view));
    binding.executePendingBindings();
  }

  public final void showRoutePreview(
      WayPoint start,
      ArrayList<WayPoint> waypointList,
      WayPoint destination,
      RoutePreviewCallback onStartClickListener
  ) {
    // Starts the preview in the free view with the normal location drawable.
    binding.iconPanel.stopIcon.setImageResource(R.drawable.location_normal);
    if (mapView != null) {
      mapView.setNormalState(false);
      mapView.setNaviViewMode(1, true);
      mapView.setNaviMoveMode(0);
    }

    setupRouteBar(start, waypointList, destination);
    binding.iconPanel.setVisible(false);
    // Active and selected make the station button usable; its markers start cleared because
    // enabled was reset.
    binding.iconPanel.setActive(true);
    binding.iconPanel.setSelected(true);
    bindClickListeners();
    if (mapView != null) {
      mapView.stopLocationUpdates();
    }

    // Without a route result, the preview list stays hidden and only the bar and listeners are
    // set.
    RouteResult routeResult = SDKManager.Companion.getInstance().getRouteResult();
    if (routeResult != null) {
      binding.composeView.setVisibility(View.VISIBLE);

      // Exactly two routes use height R.dimen.previewListHeightTwoPlans; any other count uses R.dimen.previewListHeight.
      int containerHeight = routeResult.routeInfos.size() == 2
          ? activity.getResources().getDimensionPixelSize(R.dimen.previewListHeightTwoPlans)
          : activity.getResources().getDimensionPixelSize(R.dimen.previewListHeight);
      binding.setProgress(containerHeight);

      // Draws and frames the route at selectedIndex before the list is built, so the list's
      // selected row matches the map.
      selectRoute(selectedIndex, routeResult);

      ArrayList<RoutePreviewData> dataList = new ArrayList<>();
      // Builds one entry for each plan type. getOrNull pairs entry i with routeInfos[i] and gives
      // null when there are fewer route infos than plan types.
      for (int i = 0; i < routeResult.getRoutePlanTypes().length; i++) {
        RoutePlanType routePlanType = RoutePlanType.getRoutePlanType(routeResult.getRoutePlanTypes()[i]);
        String title = RouteFormatter.getRoutePlanLabel(activity, routePlanType);
        boolean selected = i == selectedIndex;
        RouteInfo routeInfo = null;
        if (routeResult.routeInfos != null) {
          routeInfo = kotlin.collections.CollectionsKt.getOrNull(routeResult.routeInfos, i);
        }
        dataList.add(new RoutePreviewData(i, routePlanType, title, selected, routeResult, routeInfo));
      }

      // The list content gets this controller, the start callback and the route result, so it can
      // act on this screen.
      if (!dataList.isEmpty()) {
        binding.composeView.setContent((Function2) ComposableLambdaKt.composableLambdaInstance(
          590514804,
            true,
            new RouteListContent(dataList, this, onStartClickListener, routeResult)
          )
        );
      }
    }
  }

  public final void showMessage(String message) {
    // Posts the toast to the UI thread, so this can be called from any thread.
    activity.runOnUiThread(() -> showToast(this, message));
  }

  /**
   * Computes the visible band between the header and the route list, then asks the map to fit the
   * route lines into it. For example, status bar 60, header 150 and top margin 40 give a top
   * padding of 250; three rows of 200 plus a bottom margin of 50 give 650; a 2000-pixel map then
   * leaves a height of 1100.
   */
  public final void updateRouteCamera(
      RouteRenderData[] routeRenderDataList,
      WayPoint destination,
      int routeCount,
      int selectedIndex
  ) {
    // Looks up the platform's status bar height by resource name and uses 0 when it is not found.
    int statusBarResId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
    int statusBarHeight = statusBarResId > 0 ? activity.getResources().getDimensionPixelSize(statusBarResId) : 0;
    int headerHeight = statusBarHeight + activity.getResources().getDimensionPixelSize(R.dimen.previewHeaderHeight);
    int topPadding = headerHeight + activity.getResources().getDimensionPixelSize(R.dimen.previewTopMargin);
    int bottomPadding = activity.getResources().getDimensionPixelSize(R.dimen.previewRowHeight) * routeCount
        + activity.getResources().getDimensionPixelSize(R.dimen.previewBottomMargin);

    // Falls back to the screen size when there is no map view.
    int mapHeight = mapView != null ? mapView.getHeight() : activity.getResources().getDisplayMetrics().heightPixels;
    int mapWidth = mapView != null ? mapView.getWidth() : activity.getResources().getDisplayMetrics().widthPixels;

    int guiHeight = mapHeight - (topPadding + bottomPadding);

    if (mapView != null) {
      mapView.setShowRoute(true, 98);
    }
    if (mapView != null) {
      mapView.drawRouteLines(
          selectedIndex,
          topPadding,
          mapWidth,
          guiHeight,
          routeRenderDataList != null ? (ArrayList) kotlin.collections.ArraysKt.toCollection(routeRenderDataList, new ArrayList<>()) : null,
          destination
      );
    }
  }

  /**
   * Turns the toggle off, clears the map view's gas-station drawing, and removes every prefixed EV
   * marker from the current engine's marker manager and from the registry. Removing entries while
   * iterating is allowed because the map is a ConcurrentHashMap.
   */
  public final void clearGasStationMarkers() {
    binding.iconPanel.setEnabled(false);

    if (mapView != null) {
      mapView.clearDrawGasStationInfo();
    }

    MapEngine mapEngine = mapView == null? null : mapView.mapEngine();
    NaviMapEngine naviMapEngine = mapEngine instanceof NaviMapEngine ? (NaviMapEngine) mapEngine : null;
    if (naviMapEngine != null) {
      ConcurrentHashMap<String, VSMMarkerPoint> markers = markersByEngine.get(naviMapEngine);
      if (markers != null) {
        for (Map.Entry<String, VSMMarkerPoint> entry : markers.entrySet()) {
          String markerId = entry.getKey();
          VSMMarkerPoint markerPoint = entry.getValue();
          if (markerId.startsWith(markerIdPrefix)) {
            ConcurrentHashMap<String, VSMMarkerPoint> remaining = markersByEngine.get(naviMapEngine);
            if (remaining != null) {
              remaining.remove(markerId);
              VSMMarkerManager markerManager = naviMapEngine.getMarkerManager();
              if (markerManager != null) {
                markerManager.removeMarker(markerId);
              }
            }
          }
        }
      }
    }
  }

  /**
   * Called from showRoutePreview, so the location and station buttons respond only once a preview
   * has been shown.
   */
  public final void bindClickListeners() {
    binding.iconPanel.stopIcon.setOnClickListener(view -> onLocationButtonClick(this, view));
    binding.iconPanel.playIcon.setOnClickListener(view -> onStationButtonClick(this, view));
  }
}
