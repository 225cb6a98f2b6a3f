/*
 * Hosts the navigation map and runs route requests and guidance for the host app. onCreateView
 * inflates a ProgressBinding and initMapView adds a NavigationMapView to it. requestRoute and
 * requestRouteToDefaultDestination both go through requestRouteInternal, which builds a
 * RouteOption and hands it to SDKManager with a RouteRequestListener. That listener later either
 * shows a preview through RouteOverlayController or creates a NavigationController through
 * initNavigationController and starts driving. The fields binding, mapView, previewController,
 * navigationController and the start, via and destination points are shared by these steps, and
 * clearNavigation resets them. WayPointStorage keeps the origin in slot 1, the destination in slot
 * 2 and via points from slot 3 upward.
 */
package app.navigation2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import com.google.android.gms.common.api.ResolvableApiException;

import kotlin.Pair;

import app.flatdata.Archive;
import app.flatdata.Header;

import app.mapview.NavigationController;
import app.mapview.NavigationMapView;
import app.mapview.RouteOverlayController;

import app.navigation.AddressMode;
import app.navigation.Coordinate;
import app.navigation.MapSetting;
import app.navigation.RouteSection;
import app.navigation.TrafficSegment;
import app.navigation.TruckSetting;
import app.navigation.VehicleSetting;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;

import binding.EdcBundleFactory;
import binding.NightModeUtils;
import binding.PermissionChecker;
import binding.WayPointStorage;

import com.skt.tmap.engine.navigation.SDKConstant;
import com.skt.tmap.engine.navigation.SDKManager;
import com.skt.tmap.engine.navigation.data.DriveMode;
import com.skt.tmap.engine.navigation.data.RouteSummaryInfo;
import com.skt.tmap.engine.navigation.livedata.ObservableRouteProgressData;
import com.skt.tmap.engine.navigation.network.ndds.NddsDataType;
import com.skt.tmap.engine.navigation.network.ndds.TollCarType;
import com.skt.tmap.engine.navigation.network.ndds.dto.request.TruckType;
import com.skt.tmap.engine.navigation.network.util.SystemInfo;
import com.skt.tmap.engine.navigation.route.RouteOption;
import com.skt.tmap.engine.navigation.route.RoutePlanType;
import com.skt.tmap.engine.navigation.route.RouteResult;
import com.skt.tmap.engine.navigation.route.data.MapPoint;
import com.skt.tmap.engine.navigation.route.data.RouteInfo;
import com.skt.tmap.engine.navigation.route.data.WayPoint;
import com.skt.tmap.engine.navigation.util.TmapNavigationLog;
import com.skt.tmap.navirenderer.route.RouteLineData;
import com.skt.tmap.vsm.coordinates.VSMCoordinates;
import com.skt.tmap.vsm.data.VSMMapPoint;
import com.skt.tmap.vsm.internal.MeterPoint;
import com.skt.tmap.vsm.map.MapEngine;
import com.cyrifen.tmap.tmapsdk.ui.util.TmapUISDK;
import com.cyrifen.tmap.tmapsdk.ui.util.TmapUISDK.Companion.ErrorCode;
import com.cyrifen.tmap.tmapsdk.ui.view.SDISpeedView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import com.cyrifen.tmap.tmapsdk.ui.R;

import navigation.ui.binding.NavigationLayoutBinding;
import navigation.ui.binding.ProgressBinding;

import kotlin.text.StringsKt;

public final class NavigationFragment extends Fragment {
    public static final Companion Companion = new Companion();
    public static final int STABILITY = 8;
    /**
     * Root view size in dp, written by updateOrientation once the view has been laid out. Both
     * stay null until then, and onConfigurationChanged applies its split-screen override only
     * after both are set.
     */
    public Integer viewWidthDp;
    public Integer viewHeightDp;
    /**
     * Read by RouteRequestListener.onComplete through isUsingLastRouteIndex: true starts guidance
     * on the last route of the result, false on the first.
     */
    public boolean useLastRouteIndex;
    /**
     * Assigned in onCreateView and set back to null in onDestroyView, so every method that touches
     * the UI reads it through getBinding and checks it for null first.
     */
    public ProgressBinding binding;
    public NavigationMapView mapView;
    /**
     * Created by RouteRequestListener.onComplete when a route preview is shown, reset and cleared
     * by clearNavigation and by the controller's close listener.
     */
    public RouteOverlayController previewController;
    /**
     * Non-null while guidance is set up. onResume, onStop, toNextViaPoint and
     * onConfigurationChanged all use this to choose between driving behavior and plain map
     * behavior.
     */
    public NavigationController navigationController;
    /**
     * Start, via and destination of the route shown in the preview, written by
     * RouteRequestListener just before showPreview and cleared by clearNavigation; showPreview
     * needs the start and destination to be non-null, while viaPoints may stay null.
     */
    public WayPoint startPoint;
    public ArrayList<WayPoint> viaPoints;
    public WayPoint destinationPoint;
    public TmapUISDK.RouteEventListener2 navigationListener;
    /**
     * Vehicle settings used for every route request. requestRouteInternal saves them and, for
     * truck requests, writes a computed truckTotalWeight back into their options map.
     */
    public VehicleSetting routeSettings = new VehicleSetting();

    /**
     * Local broadcast action the gpsDialogReceiver listens for; the receiver is registered for it
     * in onCreate and unregistered in onDestroyView.
     */
    public final String gpsDialogAction = "show_gps_enable_dialog";
    /**
     * requestRouteInternal keeps only this many plan types from the requested list.
     */
    public final int maxRoutePlanCount = 2;

    public final RoutePlanType[] routePlanTypes = {
            RoutePlanType.Traffic_MinTime,
            RoutePlanType.Traffic_Free,
            RoutePlanType.Shortest_ChargedAndFree,
            RoutePlanType.Traffic_Highway,
            RoutePlanType.Traffic_GeneralRoad,
            RoutePlanType.Traffic_AvoidSchoolZone
    };
    /**
     * Second plan type requested after Traffic_Recommend when the caller passes no plan types of
     * its own.
     */
    public RoutePlanType defaultRoutePlanType = RoutePlanType.Traffic_MinTime;

    // Shows the system dialog that asks the user to turn on location services
    public final BroadcastReceiver gpsDialogReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only this action is handled, and the intent must carry a ResolvableApiException
            // under "resolvable". 10200 is the request code the activity gets back with the
            // dialog's result. When the fragment is detached nothing is shown.
            if (intent != null && gpsDialogAction.equals(intent.getAction())) {
                try {
                    FragmentActivity activity = getActivity();
                    if (activity != null) {
                        ResolvableApiException resolvable = (ResolvableApiException) intent.getSerializableExtra("resolvable");
                        resolvable.startResolutionForResult(activity, 10200);
                    }
                } catch (IntentSender.SendIntentException e) {
                    // the dialog could not be shown
                }
            }
        }
    };

    public static final class Companion {
        private Companion() {
        }
    }

    /**
     * Applies defaults chosen by a bit mask: bit 1 forces withoutPreview to true and bit 2 drops
     * the error callback. For example, mask 3 calls requestRouteToDefaultDestination(true, null),
     * and mask 0 passes both arguments unchanged. The last argument is ignored.
     */
    public static boolean requestRouteToDefaultDestinationDefaults(NavigationFragment fragment, boolean withoutPreview, TmapUISDK.ErrorCallback errorCallback, int defaultsMask, Object unused) {
        return fragment.requestRouteToDefaultDestination((defaultsMask & 1) != 0 ? true : withoutPreview, (defaultsMask & 2) != 0 ? null : errorCallback);
    }

    private final ProgressBinding getBinding() {
        return this.binding;
    }

    // When the view is smaller than the screen (e.g. split screen), the orientation follows the view's own size
    public static final void updateOrientation(NavigationFragment fragment, ProgressBinding binding) {
        // Pixels are converted to dp by dividing by densityDpi / 160. For example, 1080 px at 480
        // dpi gives 1080 / 3 = 360 dp. Without a context both sizes become 0. onCreateView posts
        // this method so that it runs after layout, when the root has a real size.
        int height = binding.getRoot().getHeight();
        Context context = fragment.getContext();
        fragment.viewHeightDp = context == null ? 0
                : (int) (height / (context.getResources().getDisplayMetrics().densityDpi / 160.0F));
        int width = binding.getRoot().getWidth();
        fragment.viewWidthDp = context != null ? (int) (width / (context.getResources().getDisplayMetrics().densityDpi / 160.0F))
                : 0;
        Context activity = fragment.getActivity();
        Resources resources;
        Configuration configuration;
        int orientation;
        // This portrait fallback is overwritten below whenever the activity and its
        // configuration are available.
        if (activity != null && (resources = activity.getResources()) != null
                && (configuration = resources.getConfiguration()) != null) {
            orientation = configuration.orientation;
        } else {
            orientation = Configuration.ORIENTATION_PORTRAIT;
        }
        Context activity2 = fragment.getActivity();
        if (activity2 != null && (resources = activity2.getResources()) != null
                && (configuration = resources.getConfiguration()) != null) {
            orientation = configuration.orientation;
            Integer widthDp = fragment.viewWidthDp;
            Integer heightDp = fragment.viewHeightDp;
            if (widthDp != null && heightDp != null) {
                int viewWidth = widthDp.intValue();
                int viewHeight = heightDp.intValue();
                int screenWidthDp = configuration.screenWidthDp;
                // The override applies only when the view is smaller than the screen in both
                // pairings of width and height, as in split screen. For example, on a 800x1280 dp
                // screen, a view of 800x400 dp is marked landscape because it is wider than
                // tall.
                if ((screenWidthDp > viewWidth || configuration.screenHeightDp > viewHeight)
                        && (configuration.screenHeightDp > viewWidth || screenWidthDp > viewHeight)) {
                    orientation = viewWidth > viewHeight ? Configuration.ORIENTATION_LANDSCAPE : Configuration.ORIENTATION_PORTRAIT;
                }
            }
        }
        // The result goes into the binding, and invalidateAll makes the bound layout pick it up on
        // the next frame instead of waiting for another data change.
        binding.setOrientation(orientation);
        binding.invalidateAll();
    }

    /**
     * Copies the route that is being driven into WayPointStorage so that
     * requestRouteToDefaultDestination can rebuild it later. It does this only in REAL_DRIVE mode
     * and only when a route option exists. The origin goes to slot 1 and the destination to slot
     * 2. The via slots are cleared from 3 through 3 + MAX_WAYPOINT_COUNT inclusive, which for a
     * limit of 3 means slots 3 to 6. The via points are then written in order from slot 3.
     */
    public static final void syncRouteWayPoints(NavigationFragment fragment) {
        SDKManager.Companion companion = SDKManager.Companion;
        if (companion.getInstance().getCurrentDriveMode() == DriveMode.REAL_DRIVE) {
            Pair<RouteResult, Integer> drivingRouteResult = companion.getInstance().getDrivingRouteResult();
            RouteResult routeResult = drivingRouteResult.getFirst();
            RouteOption routeOption = routeResult != null ? routeResult.getRouteOption() : null;
            if (routeOption != null) {
                WayPointStorage.saveWayPoint(routeOption.getOriginData(), 1);
                WayPointStorage.saveWayPoint(routeOption.getDestination(), 2);
                int maxWayPointCount = SDKConstant.SDKLimitation.INSTANCE.getMAX_WAYPOINT_COUNT();
                if (maxWayPointCount >= 0) {
                    int index = 0;
                    while (true) {
                        WayPointStorage.deleteWayPoint(index + 3);
                        if (index == maxWayPointCount) {
                            break;
                        }
                        index++;
                    }
                }
                Collection<WayPoint> wayPoints = routeOption.getWayPoints();
                if (wayPoints != null && !wayPoints.isEmpty()) {
                    int index = 0;
                    for (WayPoint wayPoint : routeOption.getWayPoints()) {
                        WayPointStorage.saveWayPoint(wayPoint, index + 3);
                        index++;
                    }
                }
            }
        }
    }

    public static final boolean isGpsEnabled(NavigationFragment navigationFragment) {
        Context activity = navigationFragment.getActivity();
        // Uses the application context, or null when the fragment is no longer attached to an
        // activity.
        return SystemInfo.isGpsEnabled(activity != null ? activity.getApplicationContext() : null);
    }

    /**
     * These static accessors, together with the setters further down, let RouteRequestListener and
     * the anonymous callbacks in initNavigationController read and replace the fragment's fields.
     */
    public static final ProgressBinding bindingOf(NavigationFragment fragment) {
        return fragment.getBinding();
    }

    public static final NavigationController navigationControllerOf(NavigationFragment fragment) {
        return fragment.navigationController;
    }

    public static final RouteOverlayController previewControllerOf(NavigationFragment fragment) {
        return fragment.previewController;
    }

    public static final String getGpsDialogAction(NavigationFragment navigationFragment) {
        return navigationFragment.gpsDialogAction;
    }

    public static final boolean isUsingLastRouteIndex(NavigationFragment navigationFragment) {
        return navigationFragment.useLastRouteIndex;
    }

    public static final NavigationMapView mapViewOf(NavigationFragment fragment) {
        return fragment.mapView;
    }

    public static final void clearNavigationFromCallback(NavigationFragment fragment) {
        fragment.clearNavigation();
    }

    public static final void initNavigationFromCallback(NavigationFragment fragment) {
        fragment.initNavigationController();
    }

    /**
     * Builds a RouteSection for the selected route and posts it to TmapUISDK.observableRouteData.
     * The selected route is the index in the second half of getDrivingRouteResult, or 0 when that
     * is null. The section carries the distance, time and fees, the rounded route coordinates and
     * the merged traffic segments. It posts null when there is no result, when the index is out of
     * range or when decoding throws, so observers see the data cleared. Outside REAL_DRIVE nothing
     * is posted. The uiSdkCallback calls it after every event that changes the route.
     */
    public static final void postRouteData(NavigationFragment fragment) {
        SDKManager.Companion companion = SDKManager.Companion;
        if (companion.getInstance().getCurrentDriveMode() == DriveMode.REAL_DRIVE) {
            Pair<RouteResult, Integer> drivingRouteResult = companion.getInstance().getDrivingRouteResult();
            RouteResult routeResult = drivingRouteResult.getFirst();
            Integer routeIndex = drivingRouteResult.getSecond();
            MutableLiveData<RouteSection> observableRouteData = TmapUISDK.observableRouteData;
            int index = routeIndex != null ? routeIndex.intValue() : 0;
            RouteSection routeSection = null;
            if (routeResult != null) {
                ArrayList<RouteInfo> routeInfos = routeResult.routeInfos;
                if (routeInfos != null) {
                    RouteInfo routeInfo = CollectionsKt.getOrNull(routeInfos, index);
                    if (routeInfo != null) {
                        RouteSummaryInfo summaryInfo = routeInfo.summaryInfo;
                        int totalDistance = summaryInfo.nTotalDist;
                        int totalTime = summaryInfo.nTotalTime;
                        short tollFee = summaryInfo.usTallFee;
                        int taxiFee = summaryInfo.nTaxiFee;
                        // The route geometry and the traffic archive are both decoded from this
                        // render buffer. Any exception from decoding onward is logged, and
                        // routeSection then stays null.
                        ByteBuffer byteBuffer = routeInfo.renderData.getBuffer();
                        try {
                            RouteLineData lineData = RouteLineData.decodeByteBuffer(byteBuffer);
                            MeterPoint[] vertices = lineData != null ? lineData.getVertices() : null;
                            List coordinates;
                            if (vertices != null) {
                                ArrayList<VSMMapPoint> mapPoints = new ArrayList<>(vertices.length);
                                for (MeterPoint vertex : vertices) {
                                    mapPoints.add(vertex.toVSMMapPoint());
                                }
                                ArrayList<Coordinate> roundedPoints = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(mapPoints, 10));
                                for (VSMMapPoint mapPoint : mapPoints) {
                                    // Each coordinate is rounded to 6 decimals with
                                    // RoundingMode.UP, which rounds away from zero whenever a
                                    // dropped digit is nonzero, so 37.5652501 becomes 37.565251.
                                    // Going through String.valueOf rounds the double's shortest
                                    // decimal form rather than its exact binary value.
                                    double longitude = new BigDecimal(String.valueOf(mapPoint.getLongitude())).setScale(6, RoundingMode.UP).doubleValue();
                                    double latitude = new BigDecimal(String.valueOf(mapPoint.getLatitude())).setScale(6, RoundingMode.UP).doubleValue();
                                    roundedPoints.add(new Coordinate(longitude, latitude));
                                }
                                coordinates = CollectionsKt.toList(roundedPoints);
                            } else {
                                coordinates = null;
                            }
                            Archive routeData = lineData != null ? lineData.getRouteData() : null;
                            Number headerCount = routeData != null ? routeData.getHeaderCount() : null;
                            List trafficSegments = null;
                            if (headerCount != null) {
                                // Each header of the archive becomes one traffic segment, in
                                // archive order; a null archive leaves trafficSegments null rather
                                // than empty.
                                int count = headerCount.intValue();
                                ArrayList<TrafficSegment> segments = new ArrayList<>();
                                for (int i = 0; i < count; i++) {
                                    Header header = routeData.getHeader(i);
                                    // converts the traffic code into the status byte that TrafficStatus expects
                                    int statusValue;
                                    // Codes 3 and 4 share one status, and any code outside 1 to 4,
                                    // including 0, falls to the default value.
                                    switch (header.getCode()) {
                                        case 1:
                                            statusValue = 49;
                                            break;
                                        case 2:
                                            statusValue = 50;
                                            break;
                                        case 3:
                                        case 4:
                                            statusValue = 52;
                                            break;
                                        default:
                                            statusValue = 48;
                                            break;
                                    }
                                    ObservableRouteProgressData.TrafficStatus status = ObservableRouteProgressData.TrafficStatus.Companion.fromValue((byte) statusValue);
                                    int start = header.getCrc();
                                    int end = header.getSizeField();
                                    segments.add(new TrafficSegment(start, end, status));
                                }
                                // adjacent segments with the same status are merged into one
                                ArrayList<TrafficSegment> mergedSegments = new ArrayList<>();
                                for (TrafficSegment segment : segments) {
                                    // When mergeWith on the last kept segment returns true, that
                                    // segment has absorbed the current one and nothing is added.
                                    // Otherwise the current segment starts a new entry. The first
                                    // segment is always added.
                                    if (!mergedSegments.isEmpty() && CollectionsKt.last(mergedSegments).mergeWith(segment)) {
                                        continue;
                                    }
                                    mergedSegments.add(segment);
                                }
                                trafficSegments = mergedSegments;
                            }
                            routeSection = new RouteSection(totalDistance, totalTime, tollFee, taxiFee, coordinates, trafficSegments);
                        } catch (Exception e) {
                            TmapNavigationLog.e("f", e.toString());
                        }
                    }
                }
            }
            observableRouteData.postValue(routeSection);
        }
    }

    public static final void setDestinationPoint(NavigationFragment fragment, WayPoint wayPoint) {
        fragment.destinationPoint = wayPoint;
    }

    public static final void setStartPoint(NavigationFragment fragment, WayPoint wayPoint) {
        fragment.startPoint = wayPoint;
    }

    public static final void setViaPoints(NavigationFragment fragment, ArrayList viaPointList) {
        fragment.viaPoints = viaPointList;
    }

    public static final void setNavigationController(NavigationFragment fragment, NavigationController controller) {
        fragment.navigationController = controller;
    }

    /**
     * Requires a start, a destination and a preview controller. It returns false when any of them
     * is missing, and the controller's close listener uses that result to decide between showing
     * the preview again and ending navigation.
     */
    public static final boolean showPreview(NavigationFragment fragment) {
        WayPoint start = fragment.startPoint;
        if (start != null && fragment.destinationPoint != null) {
            RouteOverlayController routeOverlayController = fragment.previewController;
            if (routeOverlayController != null) {
                routeOverlayController.showRoutePreview(start, fragment.viaPoints, fragment.destinationPoint, new RoutePreviewCallback(fragment));
                return true;
            }
        }
        TmapNavigationLog.d("NavigationFragment", "setPreviewLayout invalid condition");
        return false;
    }

    public static final void setPreviewController(NavigationFragment fragment, RouteOverlayController controller) {
        fragment.previewController = controller;
    }

    /**
     * Rebuilds a request from WayPointStorage. Without a stored destination in slot 2 it returns
     * false and sends nothing. Via slots 3 up to 3 + MAX_WAYPOINT_COUNT - 1 are read, and empty
     * slots are skipped, so stored gaps close up. The origin is left null, so requestRouteInternal
     * starts from the current position. The request is marked as not new and goes out as a
     * reroute. The return value is true once the request is sent; it does not mean the route
     * succeeded.
     */
    public final boolean requestRouteToDefaultDestination(boolean withoutPreview, TmapUISDK.ErrorCallback errorCallback) {
        WayPoint destination = WayPointStorage.loadWayPoint(2);
        if (destination == null) {
            return false;
        }
        ArrayList<WayPoint> viaPointList = new ArrayList<>();
        int maxWayPointCount = SDKConstant.SDKLimitation.INSTANCE.getMAX_WAYPOINT_COUNT();
        for (int i = 0; i < maxWayPointCount; i++) {
            WayPoint viaPoint = WayPointStorage.loadWayPoint(i + 3);
            if (viaPoint != null) {
                viaPointList.add(viaPoint);
            }
        }
        requestRouteInternal(null, viaPointList, destination, withoutPreview, false, errorCallback, null);
        return true;
    }

    public final VehicleSetting getRouteSettings() {
        return this.routeSettings;
    }

    public final TmapUISDK.RouteEventListener2 getNavigationListener() {
        return this.navigationListener;
    }

    public final MapEngine getMapEngine() {
        // Returns null until the SDK is initialized and initMapView has created a map view.
        if (TmapUISDK.isInitialized()) {
            NavigationMapView navigationMapView = this.mapView;
            if (navigationMapView != null) {
                return navigationMapView.getVSMMapview();
            }
        }
        return null;
    }

    public final Pair<Boolean, String> getDestinationNameStatus() {
        // Reports whether a destination is stored in slot 2, with its name, or false with a null
        // name when none is stored.
        WayPoint destination = WayPointStorage.loadWayPoint(2);
        return destination != null ? new Pair<>(Boolean.TRUE, destination.getName()) : new Pair<>(Boolean.FALSE, null);
    }

    public final void requestRoute(WayPoint origin, ArrayList<WayPoint> wayPoints, WayPoint destination, boolean withoutPreview, TmapUISDK.ErrorCallback errorCallback, ArrayList<RoutePlanType> planTypes) {
        // Requests made through this method are marked as new, so they are not sent as a reroute.
        requestRouteInternal(origin, wayPoints, destination, withoutPreview, true, errorCallback, planTypes);
    }

    public final void setRouteSettings(VehicleSetting vehicleSetting) {
        this.routeSettings = vehicleSetting;
    }

    public final void setNavigationListener(TmapUISDK.RouteEventListener2 navigationEventListener) {
        this.navigationListener = navigationEventListener;
    }

    public final void setMapListeners(MapEngine.OnHitObjectListener onHitObjectListener, MapEngine.OnHitCalloutPopupListener onHitCalloutPopupListener) {
        // Listeners passed before initMapView has created the map view are dropped, not kept for
        // later.
        NavigationMapView navigationMapView = this.mapView;
        if (navigationMapView != null) {
            navigationMapView.hitObjectListener = onHitObjectListener;
            navigationMapView.hitCalloutPopupListener = onHitCalloutPopupListener;
        }
    }

    /**
     * Returns false only when the SDK is not initialized. Otherwise it saves the settings, then
     * reads night mode back from the saved state to theme the toolbar and the map objects. After
     * that it applies the traffic, accident, style, font and address display from the
     * "user.settings.info" preferences and refreshes the map. Without an activity the save and
     * theming are skipped, but the map preferences are still applied.
     */
    public final boolean applySettings(MapSetting settings) {
        if (TmapUISDK.isInitialized()) {
            Context activity = getActivity();
            if (activity != null) {
                NightModeUtils.saveMapSettings(activity.getApplicationContext(), settings);
                ProgressBinding binding = getBinding();
                NavigationLayoutBinding navigationView = binding != null ? binding.toolbar : null;
                if (navigationView != null) {
                    navigationView.setNightMode(NightModeUtils.isNightMode(activity.getApplicationContext()));
                }
                NavigationMapView navigationMapView = this.mapView;
                if (navigationMapView != null) {
                    navigationMapView.setObjectTheme(NightModeUtils.isNightMode(activity.getApplicationContext()));
                }
                if (binding != null) {
                    binding.invalidateAll();
                }
            }
            NavigationMapView navigationMapView = this.mapView;
            if (navigationMapView != null) {
                Context context = navigationMapView.getContext();
                navigationMapView.setShowTrafficInfo(context.getSharedPreferences("user.settings.info", Context.MODE_PRIVATE)
                        .getBoolean("feature.trafficInfoDisplayAlways", true));
                navigationMapView.setShowAccidentInfo(context.getSharedPreferences("user.settings.info", Context.MODE_PRIVATE)
                        .getBoolean("feature.trafficInfoDisplayAlways", true));
                navigationMapView.setMapStyle(NightModeUtils.isNightMode(context));
                navigationMapView.applyFontScale();
                SharedPreferences sharedPreferences = context.getSharedPreferences("user.settings.info", Context.MODE_PRIVATE);
                AddressMode road = AddressMode.ROAD;
                // The address mode is stored as an AddressMode constant name, and a missing value
                // means ROAD. Enum.valueOf throws for a name that matches no constant.
                String string = sharedPreferences.getString("feature.addressDisplayType", road.toString());
                if (string == null) {
                    string = road.toString();
                }
                navigationMapView.addressTypeRoad = AddressMode.valueOf(string) == road;
                navigationMapView.refreshMap();
            }
            return true;
        }
        return false;
    }

    /**
     * The GPS check comes first. With location off it reports ERROR_NEED_TO_CHECK_LOCATION_STATUS
     * and starts nothing. Otherwise it builds a fresh controller and starts driving without
     * preview data. If the binding is gone and no controller exists yet, it returns quietly.
     */
    public final void startNavigation() {
        FragmentActivity activity = getActivity();
        if (!SystemInfo.isGpsEnabled(activity != null ? activity.getApplicationContext() : null)) {
            TmapUISDK.RouteEventListener2 navigationEventListener = this.navigationListener;
            if (navigationEventListener != null) {
                navigationEventListener.onGuidanceError(ErrorCode.ERROR_NEED_TO_CHECK_LOCATION_STATUS.getCode(), "need to check location service status");
            }
            return;
        }
        initNavigationController();
        NavigationController navigationController = this.navigationController;
        if (navigationController == null) {
            return;
        }
        navigationController.startDriving(null, false);
        NavigationMapView navigationMapView = this.mapView;
        if (navigationMapView != null) {
            navigationMapView.onResume();
        }
    }

    /**
     * Clears every navigation state first, then reports through onNavigationStart. This class also
     * sends that callback when the layout fails to inflate and after a guidance error.
     */
    public final void stopNavigation() {
        clearNavigation();
        TmapUISDK.RouteEventListener2 navigationEventListener = this.navigationListener;
        if (navigationEventListener != null) {
            navigationEventListener.onNavigationStart();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        TmapNavigationLog.d("NavigationFragment", "onCreate");
        super.onCreate(bundle);
        Context context = getActivity();
        if (context != null) {
            try {
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(gpsDialogAction);
                // LocalBroadcastManager.getInstance works on the application context, so this
                // registration and the unregister in onDestroyView, which passes the activity,
                // reach the same manager. Failures are only printed.
                LocalBroadcastManager.getInstance(context.getApplicationContext()).registerReceiver(this.gpsDialogReceiver, intentFilter);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final boolean toNextViaPoint() {
        // Only forwards to SDKManager while a controller exists; otherwise it returns false
        // without asking.
        if (this.navigationController != null) {
            return SDKManager.Companion.getInstance().toNextViaPointRequest();
        }
        return false;
    }

    /**
     * Runs only once per view. It needs the SDK initialized, a binding, and binding.loading still
     * false. It creates the map view, applies the night theme, adds the view to the binding's
     * container, centers it on the current position when one is known, and resumes it.
     */
    public final void initMapView() {
        if (TmapUISDK.isInitialized() && this.binding != null) {
            ProgressBinding binding = getBinding();
            if (binding != null && !binding.loading) {
                FragmentActivity activity = getActivity();
                if (activity != null) {
                    NavigationMapView newMapView = this.mapView = new NavigationMapView(activity);
                    newMapView.setObjectTheme(NightModeUtils.isNightMode(activity.getApplicationContext()));
                    NavigationMapView navigationMapView = this.mapView;
                    if (navigationMapView != null) {
                        navigationMapView.setMapLoadedListener(new MapLoadListener(navigationMapView));
                    }
                    if (this.binding == null) {
                        Log.e("NavigationFragment", "initMapView - binding is not ready");
                    } else {
                        if (binding != null) {
                            ViewGroup container = binding.container;
                            if (container != null) {
                                container.addView(this.mapView);
                            }
                        }
                        Location currentPosition = SDKManager.Companion.getInstance().getCurrentPosition();
                        if (currentPosition != null) {
                            MapPoint mapPoint = new MapPoint(currentPosition.getLongitude(), currentPosition.getLatitude());
                            if (navigationMapView != null) {
                                navigationMapView.setMapCenter(mapPoint.getLongitude(), mapPoint.getLatitude(), false);
                            }
                        }
                        if (navigationMapView != null) {
                            navigationMapView.onResume();
                        }
                        if (binding != null) {
                            binding.invalidateAll();
                        }
                    }
                }
                // loading is set to true even when the activity was null, so later calls stop at
                // the loading check until onCreateView sets it back to false for a new view.
                // onResume also reads this flag before it checks the location permission.
                if (binding != null) {
                    binding.setLoading(true);
                }
                if (binding != null) {
                    binding.invalidateAll();
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        TmapNavigationLog.d("NavigationFragment", "onCreateView");
        // If inflation yields no binding, the listener gets onNavigationStart and null is returned
        // as the view. Otherwise the method sets the starting orientation from the configuration
        // and calls initMapView before the view is returned.
        this.binding = (ProgressBinding) DataBindingUtil.inflate(inflater, R.layout.navigation_fragment_layout, viewGroup, false);
        final ProgressBinding binding = getBinding();
        if (binding == null) {
            TmapUISDK.RouteEventListener2 navigationEventListener = this.navigationListener;
            if (navigationEventListener != null) {
                navigationEventListener.onNavigationStart();
            }
            Log.e("NavigationFragment", "onCreateView - binding error");
            return null;
        }
        binding.setLoading(false);
        Context activity = getActivity();
        Resources resources;
        Configuration configuration;
        int orientation;
        if (activity != null && (resources = activity.getResources()) != null
                && (configuration = resources.getConfiguration()) != null) {
            orientation = configuration.orientation;
        } else {
            orientation = Configuration.ORIENTATION_PORTRAIT;
        }
        binding.setOrientation(orientation);
        binding.invalidateAll();
        initMapView();
        // Posted to the root so that it runs after the first layout; before that the root's width
        // and height are still 0.
        binding.getRoot().post(() -> updateOrientation(this, binding));
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        TmapNavigationLog.d("NavigationFragment", "onDestroy");
        super.onDestroy();
        NavigationMapView navigationMapView = this.mapView;
        if (navigationMapView != null) {
            navigationMapView.cleanUpResources();
        }
    }

    @Override
    public void onDestroyView() {
        TmapNavigationLog.d("NavigationFragment", "onDestroyView");
        // Map resources are released and the binding is dropped, so later callbacks such as
        // RouteRequestListener find no binding and skip their UI work. The GPS dialog receiver
        // registered in onCreate is unregistered here.
        NavigationMapView navigationMapView = this.mapView;
        if (navigationMapView != null) {
            navigationMapView.cleanUpResources();
        }
        this.binding = null;
        super.onDestroyView();
        FragmentActivity activity = getActivity();
        if (activity != null) {
            try {
                LocalBroadcastManager.getInstance(activity).unregisterReceiver(this.gpsDialogReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final void clearNavigation() {
        // The screen's own binding: a first request is pending before any preview controller exists.
        ProgressBinding currentBinding = getBinding();
        // The indicator is shown only while a route request is
        // pending, so visibility here means a request must be cancelled.
        if (currentBinding != null && currentBinding.progressIndicator.getVisibility() == View.VISIBLE) {
            SDKManager.Companion.getInstance().cancelAllRequest();
        }
        // The preview is reset and guidance is stopped before both references are dropped. The map
        // is then returned to its default view level, movement and view modes, icon and route
        // state, and its touch handling is replaced by NoOpTouchListener.
        RouteOverlayController routeOverlayController = this.previewController;
        if (routeOverlayController != null) {
            routeOverlayController.resetState();
        }
        this.previewController = null;
        NavigationController navigationController = this.navigationController;
        if (navigationController != null) {
            navigationController.stopNavigation();
        }
        this.navigationController = null;
        NavigationMapView navigationMapView = this.mapView;
        if (navigationMapView != null) {
            navigationMapView.setViewLevel(navigationMapView.getDefaultViewLevel(), false);
            navigationMapView.restoreMap();
            navigationMapView.setNaviMoveMode(0, false);
            navigationMapView.setNaviViewMode(1, false);
            navigationMapView.setPositionIconType(1);
            navigationMapView.resetRoute();
            navigationMapView.setShowRoute(false, 0);
            navigationMapView.setMapTouchListener(new NoOpTouchListener());
        }
        this.startPoint = null;
        this.viaPoints = null;
        this.destinationPoint = null;
    }

    /**
     * Builds a RouteOption from the origin, via points, destination, plan types and routeSettings,
     * shows the progress indicator and sends the request to SDKManager. The result goes to a
     * RouteRequestListener that holds the resolved origin and the other inputs. Without an
     * activity nothing is sent and ERROR_ABNORMAL_CONDITION goes to the error callback.
     */
    public final void requestRouteInternal(WayPoint origin, ArrayList<WayPoint> wayPoints, WayPoint destination, boolean withoutPreview, boolean isNewRequest, TmapUISDK.ErrorCallback errorCallback, ArrayList<RoutePlanType> requestedPlanTypes) {
        TmapNavigationLog.d("NavigationFragment", "requestRouteInternal");
        FragmentActivity activity = getActivity();
        if (activity != null) {
            WayPoint routeOrigin;
            // A null origin means starting from the current position, named by an offline address
            // lookup. When no position is known, a fixed default WayPoint with fixed coordinates
            // is used instead.
            if (origin == null) {
                Location currentPosition = SDKManager.Companion.getInstance().getCurrentPosition();
                if (currentPosition == null) {
                    routeOrigin = new WayPoint("기본 출발지", "예시시 예시구 예시로 1", new MapPoint(126.98677284073436, 37.56525071049127));
                } else {
                    String addressOffline = VSMCoordinates.getAddressOffline(currentPosition.getLongitude(), currentPosition.getLatitude());
                    routeOrigin = new WayPoint(addressOffline, new MapPoint(currentPosition.getLongitude(), currentPosition.getLatitude()));
                }
            } else {
                routeOrigin = origin;
            }
            RouteOption.Builder builder = new RouteOption.Builder();
            builder.reroute(false);
            builder.origin(routeOrigin);
            builder.destination(destination);
            builder.originAngle(-1);
            builder.speed(0.0);
            if (!(wayPoints == null || wayPoints.isEmpty())) {
                builder.setWayPointList(wayPoints);
            }
            builder.destSearchCode(NddsDataType.DestSearchFlag.IntegrationSearch);
            builder.searchDetailFlag(NddsDataType.DestSearchDetailFlag.None);
            RoutePlanType[] planTypes;
            // Without caller plan types the list is Traffic_Recommend followed by
            // defaultRoutePlanType, which with the field's initial value is [Traffic_Recommend,
            // Traffic_MinTime]. An empty list passed by the caller stays empty. It does not fall
            // back to these defaults.
            if (requestedPlanTypes == null || (planTypes = requestedPlanTypes.toArray(new RoutePlanType[0])) == null) {
                planTypes = ArraysKt.plus(new RoutePlanType[]{RoutePlanType.Traffic_Recommend}, new RoutePlanType[]{this.defaultRoutePlanType});
            }
            int maxCount = this.maxRoutePlanCount;
            // Only the first maxRoutePlanCount entries are kept. For example, four requested types
            // become the first two.
            if (planTypes.length > maxCount) {
                planTypes = ArraysKt.take(planTypes, maxCount).toArray(new RoutePlanType[0]);
            }
            Context context = getActivity();
            if (context != null) {
                NightModeUtils.saveVehicleSetting(context.getApplicationContext(), this.routeSettings);
            }
            TollCarType tollCarType = this.routeSettings.getTollCarType();
            // For the listed toll car types with a non-null options map, the request becomes a
            // truck route unless truckType is missing or None and neither truckHeight nor
            // truckWeight is filled in. In that case the break leaves the switch, so the plan
            // types are kept and no options are attached. Any other toll car type never changes
            // the request.
            switch (tollCarType) {
                case Car:
                case MediumVan:
                case LargeVan:
                case LargeTruck:
                case SpecialTruck:
                    HashMap<String, String> options = this.routeSettings.getOptions();
                    if (options != null) {
                        // without a truck type, a truck route needs at least a height or a weight
                        if (!options.containsKey("truckType") || options.get("truckType") == null
                                || StringsKt.equals(options.get("truckType"), TruckType.None.name(), false)) {
                            CharSequence truckHeight = options.get("truckHeight");
                            boolean hasHeight = options.containsKey("truckHeight") && truckHeight != null && truckHeight.length() != 0;
                            if (!hasHeight) {
                                CharSequence truckWeight = options.get("truckWeight");
                                if (!options.containsKey("truckWeight") || truckWeight == null || truckWeight.length() == 0) {
                                    break;
                                }
                            }
                        }
                        TollCarType tollCarType2 = this.routeSettings.getTollCarType();
                        // truckTotalWeight is the stored truckWeight plus an amount set by toll
                        // car type. A MediumVan adds 5000, a LargeVan 10000, and a LargeTruck or
                        // SpecialTruck 15000. For example, a LargeVan with truckWeight "3000" gets
                        // "13000.0". A Car instead has its stored weight rewritten to "0.0" and is
                        // given a total of "2500.0".
                        if (options != null && options.containsKey("truckWeight")
                                && options.get("truckWeight") != null && !options.get("truckWeight").isEmpty()) {
                            TruckSetting weightSetting = TruckSetting.TruckWeight;
                            double truckWeight = Double.parseDouble(options.get(weightSetting.getKey()));
                            double extraWeight;
                            switch (tollCarType2) {
                                case Car:
                                    options.put(weightSetting.getKey(), "0.0");
                                    truckWeight = 2500.0;
                                    // falls through: a car adds no extra weight
                                default:
                                    extraWeight = 0.0;
                                    break;
                                case MediumVan:
                                    extraWeight = 5000.0;
                                    break;
                                case LargeVan:
                                    extraWeight = 10000.0;
                                    break;
                                case LargeTruck:
                                case SpecialTruck:
                                    extraWeight = 15000.0;
                                    break;
                            }
                            options.put("truckTotalWeight", String.valueOf(extraWeight + truckWeight));
                        }
                        // A truck request replaces every plan type with the single Traffic_Truck
                        // and sends the whole options map as extra key-values, including the
                        // truckTotalWeight computed above.
                        RoutePlanType[] truckPlanTypes = {RoutePlanType.Traffic_Truck};
                        builder.extraKeyValues(options);
                        planTypes = truckPlanTypes;
                    }
                    break;
                default:
                    break;
            }
            builder.routePlanTypeList(ArraysKt.toList(planTypes));
            builder.searchTypeCode((byte) 7);
            builder.applyDataAutomatically(true);
            builder.setGpsDataList(null);
            builder.favoriteRoute(false);
            builder.usingHiPass(this.routeSettings.isTollEnabled());
            builder.carType(this.routeSettings.getTollCarType());
            builder.oilType(this.routeSettings.getCarOilType());
            // A request not marked as new is sent as a reroute, which overrides the reroute(false)
            // set at the start of the builder.
            if (!isNewRequest) {
                builder.reroute(true);
            }
            ProgressBinding binding = getBinding();
            View view = binding != null ? binding.progressIndicator : null;
            if (view != null) {
                // The indicator stays visible until the listener hides it on cancel, complete or
                // fail. clearNavigation reads this visibility to decide whether requests must be
                // cancelled.
                view.setVisibility(View.VISIBLE);
            }
            TmapNavigationLog.d("NavigationFragment", "requestRoute");
            SDKManager.Companion.getInstance().requestRoute(builder, new RouteRequestListener(errorCallback, this, withoutPreview, routeOrigin, wayPoints, destination, activity));
        } else {
            Log.e("NavigationFragment", "requestRouteInternal - Activity is not ready.");
            if (errorCallback != null) {
                errorCallback.onError(ErrorCode.ERROR_ABNORMAL_CONDITION.getCode(), "abnormal condition");
            }
        }
    }

    @Override
    public void onResume() {
        TmapNavigationLog.d("NavigationFragment", "onResume");
        super.onResume();
        ProgressBinding binding = getBinding();
        // While the map has been loaded, a missing location permission is reported as
        // ERROR_PERMISSION, and resuming is skipped, so the location provider is not attached
        // again either.
        if ((binding != null && binding.loading) && !PermissionChecker.hasLocationPermission(getActivity())) {
            TmapUISDK.RouteEventListener2 navigationEventListener = this.navigationListener;
            if (navigationEventListener != null) {
                navigationEventListener.onGuidanceError(ErrorCode.ERROR_PERMISSION.getCode(), "NO PERMISSION");
            }
            return;
        }
        // During guidance the SDK resumes driving; otherwise only the map is restored. In both
        // cases the location provider that onStop detached is attached again.
        if (this.navigationController != null) {
            SDKManager.Companion.getInstance().resumeDriving();
        } else {
            NavigationMapView navigationMapView = this.mapView;
            if (navigationMapView != null) {
                navigationMapView.restoreMap();
            }
        }
        NavigationMapView navigationMapView = this.mapView;
        if (navigationMapView != null) {
            navigationMapView.getLocationManager().setLocationProvider(navigationMapView.locationProvider);
        }
    }

    @Override
    public void onStop() {
        TmapNavigationLog.d("NavigationFragment", "onStop");
        // The mirror of onResume: it pauses driving or the map, then detaches the location
        // provider before the fragment stops.
        if (this.navigationController != null) {
            SDKManager.Companion.getInstance().pauseDriving();
        } else {
            NavigationMapView navigationMapView = this.mapView;
            if (navigationMapView != null) {
                navigationMapView.pauseMap();
            }
        }
        NavigationMapView navigationMapView = this.mapView;
        if (navigationMapView != null) {
            navigationMapView.getLocationManager().setLocationProvider(null);
        }
        super.onStop();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Configuration configuration = new Configuration(newConfig);
        // Uses the same split-screen rule as updateOrientation, but with the view sizes from the
        // last layout, which are null before the first layout. During guidance the speed view is
        // re-fetched from the controller's binding and given the new orientation. The toolbar
        // height also switches between the landscape and portrait guide dimensions, read back from
        // binding.orientation.
        int orientation = newConfig.orientation;
        Integer widthDp = this.viewWidthDp;
        if (widthDp != null) {
            int viewWidth = widthDp.intValue();
            Integer heightDp = this.viewHeightDp;
            if (heightDp != null) {
                int viewHeight = heightDp.intValue();
                int screenWidthDp = newConfig.screenWidthDp;
                if ((screenWidthDp > viewWidth || newConfig.screenHeightDp > viewHeight)
                        && (newConfig.screenHeightDp > viewWidth || screenWidthDp > viewHeight)) {
                    orientation = viewWidth > viewHeight ? Configuration.ORIENTATION_LANDSCAPE : Configuration.ORIENTATION_PORTRAIT;
                }
            }
        }
        configuration.orientation = orientation;
        ProgressBinding binding = getBinding();
        if (binding != null) {
            binding.setOrientation(configuration.orientation);
        }
        NavigationController navigationController = this.navigationController;
        if (navigationController != null) {
            SDISpeedView sdiSpeedView = navigationController.binding.toolbar.guideUiBinding.speedView;
            navigationController.sdiSpeedView = sdiSpeedView;
            sdiSpeedView.setOrientation(configuration.orientation);
            Context activity = getActivity();
            if (activity != null) {
                boolean landscape = binding != null && binding.orientation == Configuration.ORIENTATION_LANDSCAPE;
                NavigationLayoutBinding navigationView = binding != null ? binding.toolbar : null;
                if (navigationView != null) {
                    Resources resources = activity.getResources();
                    navigationView.setProgress(resources.getDimensionPixelSize(landscape ? R.dimen.guide_height_landscape : R.dimen.guide_height_portrait));
                }
            }
        }
        if (binding != null) {
            binding.invalidateAll();
        }
    }

    /**
     * With a binding present, it builds a new controller tied to the view lifecycle and replaces
     * any earlier one. Without a binding it keeps an existing controller, or returns when there is
     * none. Either way it then installs the close listener and the event callback that connect the
     * controller back to this fragment.
     */
    public final void initNavigationController() {
        final FragmentActivity activity = getActivity();
        if (activity != null) {
            ProgressBinding binding = getBinding();
            if (binding != null) {
                TmapNavigationLog.d("NavigationFragment", "initNavigationController - NavigationController");
                LifecycleOwner viewLifecycleOwner = getViewLifecycleOwner();
                this.navigationController = new NavigationController(activity, viewLifecycleOwner, binding, this.mapView);
            } else {
                TmapNavigationLog.d("NavigationFragment", "initNavigationController - binding is not ready");
                if (this.navigationController == null) {
                    return;
                }
            }
            NavigationController navigationController = this.navigationController;
            // On close, guidance is stopped and the controller is dropped, but the preview points
            // are kept. The preview is shown again when showPreview can still do so; otherwise
            // stopNavigation clears everything and notifies the listener.
            navigationController.closeListener = new NavigationController.OnCloseListener() {
                @Override
                public void onClose() {
                    NavigationController currentController = navigationControllerOf(NavigationFragment.this);
                    if (currentController != null) {
                        currentController.stopNavigation();
                    }
                    setNavigationController(NavigationFragment.this, null);
                    RouteOverlayController routeOverlayController = previewControllerOf(NavigationFragment.this);
                    if (routeOverlayController != null) {
                        routeOverlayController.resetState();
                    }
                    if (!showPreview(NavigationFragment.this)) {
                        NavigationFragment.this.stopNavigation();
                    }
                }
            };
            // Forwards each guidance event to navigationListener, which is read at event time, so
            // a listener set later still receives events. Events that produce a new or changed
            // route also call postRouteData after forwarding, so observers of the route data
            // update too.
            navigationController.uiSdkCallback = new TmapUISDK.RouteEventListener2() {
                @Override
                public void onNavigationStart() {
                    TmapUISDK.RouteEventListener2 listener = NavigationFragment.this.getNavigationListener();
                    if (listener != null) {
                        listener.onNavigationStart();
                    }
                    // The listener is told first, and only then is the navigation state cleared.
                    clearNavigationFromCallback(NavigationFragment.this);
                }

                @Override
                public void onDestSearchFlagChanged(NddsDataType.DestSearchFlag periodicType) {
                    TmapUISDK.RouteEventListener2 listener = NavigationFragment.this.getNavigationListener();
                    if (listener != null) {
                        listener.onDestSearchFlagChanged(periodicType);
                    }
                }

                @Override
                public void onGuidanceUpdate(int first, int second, int third) {
                    TmapUISDK.RouteEventListener2 listener = NavigationFragment.this.getNavigationListener();
                    if (listener != null) {
                        listener.onGuidanceUpdate(first, second, third);
                    }
                }

                @Override
                public void onGuidanceError(int code, String message) {
                    TmapUISDK.RouteEventListener2 listener = NavigationFragment.this.getNavigationListener();
                    if (listener != null) {
                        listener.onGuidanceError(code, message);
                    }
                    // A guidance error is reported as the error itself, followed by
                    // onNavigationStart, the same end signal stopNavigation sends.
                    TmapUISDK.RouteEventListener2 listener2 = NavigationFragment.this.getNavigationListener();
                    if (listener2 != null) {
                        listener2.onNavigationStart();
                    }
                }

                @Override
                public void onEventCodeChanged(int eventCode) {
                    TmapUISDK.RouteEventListener2 listener = NavigationFragment.this.getNavigationListener();
                    if (listener != null) {
                        listener.onEventCodeChanged(eventCode);
                    }
                }

                @Override
                public void onApproachingAlternativeRoute() {
                    TmapUISDK.RouteEventListener2 listener = NavigationFragment.this.getNavigationListener();
                    if (listener != null) {
                        listener.onApproachingAlternativeRoute();
                    }
                }

                @Override
                public void onApproachingViaPoint() {
                    TmapUISDK.RouteEventListener2 listener = NavigationFragment.this.getNavigationListener();
                    if (listener != null) {
                        listener.onApproachingViaPoint();
                    }
                }

                @Override
                public void onArrivedDestination(String destination, int first, int second) {
                    TmapUISDK.RouteEventListener2 listener = NavigationFragment.this.getNavigationListener();
                    if (listener != null) {
                        listener.onArrivedDestination(destination, first, second);
                    }
                }

                @Override
                public void onBreakAwayRequestComplete() {
                    TmapUISDK.RouteEventListener2 listener = NavigationFragment.this.getNavigationListener();
                    if (listener != null) {
                        listener.onBreakAwayRequestComplete();
                    }
                    postRouteData(NavigationFragment.this);
                }

                @Override
                public void onBreakawayFromRouteEvent() {
                    TmapUISDK.RouteEventListener2 listener = NavigationFragment.this.getNavigationListener();
                    if (listener != null) {
                        listener.onBreakawayFromRouteEvent();
                    }
                }

                @Override
                public void onChangeRouteOptionComplete(RoutePlanType routePlanType) {
                    TmapUISDK.RouteEventListener2 listener = NavigationFragment.this.getNavigationListener();
                    if (listener != null) {
                        listener.onChangeRouteOptionComplete(routePlanType);
                    }
                    postRouteData(NavigationFragment.this);
                }

                @Override
                public void onDestinationDirResearchComplete() {
                    TmapUISDK.RouteEventListener2 listener = NavigationFragment.this.getNavigationListener();
                    if (listener != null) {
                        listener.onDestinationDirResearchComplete();
                    }
                    postRouteData(NavigationFragment.this);
                }

                @Override
                public void onDoNotRerouteToDestinationComplete() {
                    TmapUISDK.RouteEventListener2 listener = NavigationFragment.this.getNavigationListener();
                    if (listener != null) {
                        listener.onDoNotRerouteToDestinationComplete();
                    }
                    postRouteData(NavigationFragment.this);
                }

                @Override
                public void onFailRouteRequest(String errorCode, String errorMessage) {
                    TmapUISDK.RouteEventListener2 listener = NavigationFragment.this.getNavigationListener();
                    if (listener != null) {
                        listener.onFailRouteRequest(errorCode, errorMessage);
                    }
                }

                @Override
                public void onLocationChanged() {
                    // Before forwarding, a fresh bundle built by EdcBundleFactory from the
                    // activity is posted to TmapUISDK.observableEDCData on each location update.
                    TmapUISDK.observableEDCData.postValue(EdcBundleFactory.factory.create(activity));
                    TmapUISDK.RouteEventListener2 listener = NavigationFragment.this.getNavigationListener();
                    if (listener != null) {
                        listener.onLocationChanged();
                    }
                }

                @Override
                public void onNoLocationSignal(boolean noSignal) {
                    TmapUISDK.RouteEventListener2 listener = NavigationFragment.this.getNavigationListener();
                    if (listener != null) {
                        listener.onNoLocationSignal(noSignal);
                    }
                }

                @Override
                public void onPassedAlternativeRouteJunction() {
                    TmapUISDK.RouteEventListener2 listener = NavigationFragment.this.getNavigationListener();
                    if (listener != null) {
                        listener.onPassedAlternativeRouteJunction();
                    }
                }

                @Override
                public void onPassedViaPoint() {
                    TmapUISDK.RouteEventListener2 listener = NavigationFragment.this.getNavigationListener();
                    if (listener != null) {
                        listener.onPassedViaPoint();
                    }
                    postRouteData(NavigationFragment.this);
                }

                @Override
                public void onPeriodicReroute() {
                    TmapUISDK.RouteEventListener2 listener = NavigationFragment.this.getNavigationListener();
                    if (listener != null) {
                        listener.onPeriodicReroute();
                    }
                }

                @Override
                public void onPeriodicRerouteComplete() {
                    TmapUISDK.RouteEventListener2 listener = NavigationFragment.this.getNavigationListener();
                    if (listener != null) {
                        listener.onPeriodicRerouteComplete();
                    }
                    postRouteData(NavigationFragment.this);
                }

                @Override
                public void onRouteChanged(int routeIndex) {
                    // The new route is written to WayPointStorage before the listener hears of it,
                    // so a later requestRouteToDefaultDestination rebuilds the route as it stands
                    // now.
                    syncRouteWayPoints(NavigationFragment.this);
                    TmapUISDK.RouteEventListener2 listener = NavigationFragment.this.getNavigationListener();
                    if (listener != null) {
                        listener.onRouteChanged(routeIndex);
                    }
                    postRouteData(NavigationFragment.this);
                }

                @Override
                public void onUserRerouteComplete() {
                    TmapUISDK.RouteEventListener2 listener = NavigationFragment.this.getNavigationListener();
                    if (listener != null) {
                        listener.onUserRerouteComplete();
                    }
                    postRouteData(NavigationFragment.this);
                }
            };
        }
    }

    /**
     * Clears the stored origin and destination, plus via slots 3 through 3 + MAX_WAYPOINT_COUNT
     * inclusive. With a limit of 3 that means slots 1 to 6. Afterwards
     * requestRouteToDefaultDestination returns false until a new route is stored.
     */
    public final void resetWayPoints() {
        WayPointStorage.deleteWayPoint(1);
        WayPointStorage.deleteWayPoint(2);
        int maxWayPointCount = SDKConstant.SDKLimitation.INSTANCE.getMAX_WAYPOINT_COUNT();
        if (maxWayPointCount >= 0) {
            int index = 0;
            while (true) {
                WayPointStorage.deleteWayPoint(index + 3);
                if (index == maxWayPointCount) {
                    return;
                }
                index++;
            }
        }
    }
}
