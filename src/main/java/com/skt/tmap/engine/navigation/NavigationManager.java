/*
 * Runs guidance as a process-wide singleton. startDriving resets the per-drive state, loads the
 * route through applyRoute and registers for fixes with TmapLocationManager. onLocationChanged
 * turns each fix into posts on the LiveData fields and updates on every attached map view. It then
 * calls fireDriveStatus, which compares against the previous guidance data to raise listener
 * events and may start a reroute. Only one reroute request runs at a time, held in rerouteCall,
 * and a completed one goes back through applyRoute. stopDriving sets the mode to NONE first, so
 * late fixes and late reroute results drop out.
 */
package com.skt.tmap.engine.navigation;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.location.Location;

import androidx.lifecycle.MutableLiveData;

import com.skt.tmap.engine.navigation.data.DriveMode;
import com.skt.tmap.engine.navigation.data.EvSocHistoryData;
import com.skt.tmap.engine.navigation.data.RGData;
import com.skt.tmap.engine.navigation.data.TBTListInfo;
import com.skt.tmap.engine.navigation.livedata.CustomizedZoomLevelController;
import com.skt.tmap.engine.navigation.livedata.ObservableCrossroadInfo;
import com.skt.tmap.engine.navigation.livedata.ObservableDrivingData;
import com.skt.tmap.engine.navigation.livedata.ObservableHighwayData;
import com.skt.tmap.engine.navigation.livedata.ObservableLaneData;
import com.skt.tmap.engine.navigation.livedata.ObservableLocationData;
import com.skt.tmap.engine.navigation.livedata.ObservableMapData;
import com.skt.tmap.engine.navigation.livedata.ObservableRemainTbtListData;
import com.skt.tmap.engine.navigation.livedata.ObservableRouteProgressData;
import com.skt.tmap.engine.navigation.livedata.ObservableSDIData;
import com.skt.tmap.engine.navigation.livedata.ObservableSDIDataOnMap;
import com.skt.tmap.engine.navigation.livedata.ObservableTBTData;
import com.skt.tmap.engine.navigation.livedata.ZoomLevelController;
import com.skt.tmap.engine.navigation.location.TmapLocationListener;
import com.skt.tmap.engine.navigation.location.TmapLocationManager;
import com.skt.tmap.engine.navigation.location.TmapLocationService;
import com.skt.tmap.engine.navigation.network.NetworkManagerV3;
import com.skt.tmap.engine.navigation.network.ndds.NddsDataType;
import com.skt.tmap.engine.navigation.network.ndds.dto.ResponseDto;
import com.skt.tmap.engine.navigation.route.RouteEventListener;
import com.skt.tmap.engine.navigation.route.RouteOption;
import com.skt.tmap.engine.navigation.route.RoutePlanType;
import com.skt.tmap.engine.navigation.route.RouteRepository;
import com.skt.tmap.engine.navigation.route.RouteResult;
import com.skt.tmap.engine.navigation.route.data.WayPoint;
import com.skt.tmap.engine.navigation.util.V2VLibraryWrapper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.jvm.internal.Ref;

/**
 * Holds the guidance state of the SDK: the engine, the route being driven and its selected index,
 * the drive mode and the EV state-of-charge history sent with EV reroutes. While driving it turns
 * each fix into the guidance LiveData, the attached map views and the drive-status events.
 */
public class NavigationManager implements TmapLocationListener {
    /** RGData.eRgStatus as the engine reports it: no route, on the route, off it, at the goal. */
    public static final int RG_STATUS_NONE = 0;
    public static final int RG_STATUS_GUIDING = 1;
    public static final int RG_STATUS_BREAKAWAY = 2;
    public static final int RG_STATUS_ARRIVED = 3;

    /**
     * Volatile is what lets the double-checked locking in getInstance publish a fully built
     * object.
     */
    private static volatile NavigationManager instance;

    /**
     * Volatile because fixes and network callbacks read these on other threads. Methods copy them
     * into a local before checking and using them, so a concurrent change cannot swap the object
     * between the check and the use.
     */
    private volatile TmapNavigationEngineInterface tmapNavigationEngineInterface;
    private volatile RouteResult routeResult;
    private volatile int selectedRouteIndex;
    private volatile DriveMode driveMode = DriveMode.NONE;
    /**
     * Final and never replaced, so every caller of getEvSocHistory shares one history across
     * drives.
     */
    private final EvSocHistoryData evSocHistory = new EvSocHistoryData();
    private final NaviConfigData naviConfigData = new NaviConfigData();

    /**
     * This class writes these only with postValue, so the fix thread can update them. Observers on
     * the main thread may see only the newest of several quick posts.
     */
    private final MutableLiveData<ObservableLocationData> observableLocationData = new MutableLiveData<>();
    private final MutableLiveData<ObservableMapData> observableMapData = new MutableLiveData<>();
    private final MutableLiveData<ObservableSDIDataOnMap> observableSDIDataOnMapOnMap = new MutableLiveData<>();
    private final MutableLiveData<ObservableSDIData> observableSDIData = new MutableLiveData<>();
    private final MutableLiveData<ObservableTBTData> observableTBTData = new MutableLiveData<>();
    private final MutableLiveData<ObservableRemainTbtListData> observableRemainTBTData = new MutableLiveData<>();
    private final MutableLiveData<ObservableHighwayData> observableHighwayData = new MutableLiveData<>();
    private final MutableLiveData<ObservableDrivingData> observableDrivingData = new MutableLiveData<>();
    private final MutableLiveData<String> observableCrossroadUrl = new MutableLiveData<>();
    private final MutableLiveData<String> observableCrossroadAutoUrl = new MutableLiveData<>();
    private final MutableLiveData<ObservableLaneData> observableLaneData = new MutableLiveData<>();
    private final MutableLiveData<Boolean> passedDestinationOpposite = new MutableLiveData<>();
    private final MutableLiveData<Boolean> requestingRoute = new MutableLiveData<>();
    private final MutableLiveData<ObservableRouteProgressData> observableRouteProgressData = new MutableLiveData<>();
    private final MutableLiveData<ObservableCrossroadInfo> observableCrossroadInfo = new MutableLiveData<>();

    /**
     * Copy-on-write, so the per-fix loops walk a snapshot while views attach or detach on another
     * thread.
     */
    private final List<MapViewInterface> mapViews = new CopyOnWriteArrayList<>();
    private volatile DriveStatusChangedListener driveStatusChangedListener;
    private AutomotiveDataInterface automotiveDataInterface;
    private EVDataInterface evSocManager;
    private ZoomLevelController zoomLevelController;
    private int periodicRerouteInterval;
    /**
     * Weak, so the manager does not keep the decider alive; once it is gone, periodic reroute
     * results are applied without that check.
     */
    private WeakReference<PeriodicRerouteIngerface> periodicRerouteIngerface = new WeakReference<>(null);
    private Context context;

    /** Per-drive state, reset by startDriving. */
    private ObservableLocationData locationData = new ObservableLocationData();
    /**
     * locationData and mapData are updated in place and posted again on each fix, so observers
     * hold the live object rather than a copy.
     */
    private ObservableMapData mapData = new ObservableMapData();
    /**
     * drivingData lives for a whole drive across reroutes, progressData is rebuilt for each
     * applied route, and crossroadInfo exists only while a junction image is shown.
     */
    private ObservableDrivingData drivingData;
    private ObservableRouteProgressData progressData;
    private ObservableCrossroadInfo crossroadInfo;
    private volatile RGData lastRGData;
    private Location lastLocation;
    /**
     * Reset to 0 both at drive start and whenever a route is applied, including after reroutes.
     */
    private int movedDistance;
    /**
     * lastRgStatus and lastViaCount hold the previous fix's values, so fireDriveStatus fires on
     * changes rather than on every fix.
     */
    private int lastRgStatus;
    private int lastViaCount;
    /**
     * One-shot per applied route: set when the approaching event fires, and cleared by applyRoute
     * and startDriving.
     */
    private boolean approachingDestination;
    private boolean noLocationSignal;
    /**
     * Start time for the periodic reroute interval. It is restarted by applyRoute, when a periodic
     * reroute is sent, and when its result is declined.
     */
    private long routeAppliedAt;
    /**
     * Non-null while a reroute request runs; reroute sends nothing while it is set.
     */
    private volatile retrofit2.Call<?> rerouteCall;
    private final Object rerouteLock = new Object();

    /**
     * Double-checked, so the lock is taken only while no instance exists.
     */
    public static NavigationManager getInstance() {
        if (instance == null) {
            synchronized (NavigationManager.class) {
                if (instance == null) {
                    instance = new NavigationManager();
                }
            }
        }
        return instance;
    }

    public TmapNavigationEngineInterface getTmapNavigationEngineInterface() {
        return tmapNavigationEngineInterface;
    }

    public void setTmapNavigationEngineInterface(TmapNavigationEngineInterface engine) {
        tmapNavigationEngineInterface = engine;
    }

    /** The route being guided (or last loaded into the engine). */
    public RouteResult getRouteResult() {
        return routeResult;
    }

    /**
     * Stores the reference only; unlike the three-argument overload, it leaves the engine, the
     * selected index and the map views as they are.
     */
    public void setRouteResult(RouteResult routeResult) {
        this.routeResult = routeResult;
    }

    /** Loads a new route into the engine while driving, selects index and redraws it. */
    public void setRouteResult(RouteOption routeOption, RouteResult routeResult, int index) {
        applyRoute(routeResult, index);
    }

    public int getSelectedRouteIndex() {
        return selectedRouteIndex;
    }

    public DriveMode getDriveMode() {
        return driveMode;
    }

    public EvSocHistoryData getEvSocHistory() {
        return evSocHistory;
    }

    public NaviConfigData getNaviConfigData() {
        return naviConfigData;
    }

    public RGData getLastRGData() {
        return lastRGData;
    }

    /**
     * Returns null when there is no route or the route has no option.
     */
    public String getLastRouteSessionId() {
        RouteResult result = routeResult;
        return result == null || result.getRouteOption() == null ? null : result.getRouteOption().getLastRouteSessionId();
    }

    /** Metres driven since the route was last set. */
    public int getNTotalMovedDistanceMeterAfterRouteSearch() {
        return movedDistance;
    }

    /**
     * Falls back to Traffic_Recommend when there is no route, when the index is past the list
     * (index 2 of two routes), or when the route's option code maps to no plan type.
     */
    public RoutePlanType getRoutePlanType() {
        RouteResult result = routeResult;
        if (result == null || selectedRouteIndex >= result.routeInfos.size()) {
            return RoutePlanType.Traffic_Recommend;
        }
        RoutePlanType type = RoutePlanType.getRoutePlanType(result.routeInfos.get(selectedRouteIndex).summaryInfo.nRouteOption);
        return type != null ? type : RoutePlanType.Traffic_Recommend;
    }

    public MutableLiveData<ObservableLocationData> getObservableLocationData() {
        return observableLocationData;
    }

    public MutableLiveData<ObservableMapData> getObservableMapData() {
        return observableMapData;
    }

    public MutableLiveData<ObservableSDIDataOnMap> getObservableSDIDataOnMapOnMap() {
        return observableSDIDataOnMapOnMap;
    }

    public MutableLiveData<ObservableSDIData> getObservableSDIData() {
        return observableSDIData;
    }

    public MutableLiveData<ObservableTBTData> getObservableTBTData() {
        return observableTBTData;
    }

    public MutableLiveData<ObservableRemainTbtListData> getObservableRemainTBTData() {
        return observableRemainTBTData;
    }

    public MutableLiveData<ObservableHighwayData> getObservableHighwayData() {
        return observableHighwayData;
    }

    public MutableLiveData<ObservableDrivingData> getObservableDrivingData() {
        return observableDrivingData;
    }

    public MutableLiveData<String> getObservableCrossroadUrl() {
        return observableCrossroadUrl;
    }

    public MutableLiveData<String> getObservableCrossroadAutoUrl() {
        return observableCrossroadAutoUrl;
    }

    public MutableLiveData<ObservableLaneData> getObservableLaneData() {
        return observableLaneData;
    }

    public MutableLiveData<Boolean> getPassedDestinationOpposite() {
        return passedDestinationOpposite;
    }

    public MutableLiveData<Boolean> getRequestingRoute() {
        return requestingRoute;
    }

    public MutableLiveData<ObservableRouteProgressData> getObservableRouteProgressData() {
        return observableRouteProgressData;
    }

    public MutableLiveData<ObservableCrossroadInfo> getObservableCrossroadInfo() {
        return observableCrossroadInfo;
    }

    public DriveStatusChangedListener getDriveStatusChangedListener() {
        return driveStatusChangedListener;
    }

    public void setDriveStatusChangedListener(DriveStatusChangedListener listener) {
        driveStatusChangedListener = listener;
    }

    public void setAutomotiveDataInterface(AutomotiveDataInterface automotiveDataInterface) {
        this.automotiveDataInterface = automotiveDataInterface;
        TmapLocationManager.getInstance().setAutomotiveDataInterface(automotiveDataInterface);
    }

    public void setEvSocManager(EVDataInterface evSocManager) {
        this.evSocManager = evSocManager;
    }

    public void setZoomLevelInfo(int maxZoomLevel, Map<ZoomLevelController.AutoZoomType, float[]> zoomForAlternative,
                                 Map<ZoomLevelController.AutoZoomType, float[]> zoomBySpeed, float[] zoomByTurn) {
        // The zoom controller is kept for later drives too, because startDriving builds each new
        // map data around it. Until one is set, the default map data is used.
        zoomLevelController = new CustomizedZoomLevelController(maxZoomLevel, zoomForAlternative, zoomBySpeed, zoomByTurn);
        mapData = new ObservableMapData(zoomLevelController);
    }

    /** 0 turns periodic reroutes off. */
    public void setPeriodicRerouteInterval(int intervalMillis) {
        // The interval is also checked on each fix: with 300000 a periodic reroute can go out once
        // five minutes have passed since the route was applied.
        periodicRerouteInterval = intervalMillis;
        naviConfigData.setPeriodicReRoute(intervalMillis > 0);
    }

    public void setPeriodicRerouteIngerface(WeakReference<PeriodicRerouteIngerface> periodicRerouteIngerface) {
        // A null argument becomes an empty reference, so reroute can call get() without a null
        // check.
        this.periodicRerouteIngerface = periodicRerouteIngerface != null ? periodicRerouteIngerface : new WeakReference<>(null);
    }

    public void attachMapView(MapViewInterface mapView) {
        // Attaching the same view twice leaves one entry.
        if (!mapViews.contains(mapView)) {
            mapViews.add(mapView);
        }
        RouteResult result = routeResult;
        // A view attached mid-drive draws the current route at once; outside a drive, or with no
        // routes, nothing is drawn.
        if (driveMode != DriveMode.NONE && result != null && !result.routeInfos.isEmpty()) {
            mapView.setRouteResult(selectedRouteIndex, false, result, false, false);
        }
    }

    public void detachMapView(MapViewInterface mapView) {
        mapViews.remove(mapView);
    }

    /**
     * Starts guidance: REAL and SIMULATION drive the given route (loaded into the engine and
     * selected), SAFE drives without one. The drive notification goes to the foreground location
     * service, and fixes start coming in.
     */
    public void startDriving(Context context, DriveMode mode, Notification notification, int notificationId,
                             RouteResult route, int index) {
        // Only the application context is kept, so a passed Activity is not held by the singleton.
        this.context = context != null ? context.getApplicationContext() : null;
        driveMode = mode;
        selectedRouteIndex = index;
        movedDistance = 0;
        lastLocation = null;
        lastRGData = null;
        lastRgStatus = RG_STATUS_NONE;
        approachingDestination = false;
        noLocationSignal = false;
        locationData = new ObservableLocationData();
        mapData = zoomLevelController != null ? new ObservableMapData(zoomLevelController) : new ObservableMapData();
        // These must be cleared before applyRoute, which builds driving data only when none
        // exists; otherwise the last drive's object would be reused.
        drivingData = null;
        progressData = null;
        crossroadInfo = null;
        if (route != null) {
            applyRoute(route, index);
        } else {
            // Safe drive keeps no route and has the engine drop any loaded one, so fixes post
            // guidance without the route-based data.
            routeResult = null;
            TmapNavigationEngineInterface engine = tmapNavigationEngineInterface;
            if (engine != null) {
                engine.cancelRoute(false);
            }
        }
        // Without a context or a notification no service is started, but fixes are still
        // requested.
        if (this.context != null && notification != null) {
            Intent service = new Intent(this.context, TmapLocationService.class);
            service.putExtra("notification", notification);
            service.putExtra("notificationId", notificationId);
            this.context.startForegroundService(service);
        }
        // Registration comes last, so the first fix already sees this drive's mode and route.
        requestLocationUpdate();
    }

    private void applyRoute(RouteResult route, int index) {
        TmapNavigationEngineInterface engine = tmapNavigationEngineInterface;
        routeResult = route;
        selectedRouteIndex = index;
        movedDistance = 0;
        // The first fireDriveStatus compares the engine's via count against this, so a lower count
        // raises onPassedViaPoint.
        lastViaCount = route.getRouteOption().getWayPoints().size();
        approachingDestination = false;
        // 0 W when there is no EV manager or it has no reading.
        int energy = evSocManager != null && evSocManager.getCurrentEnergyW() != null ? evSocManager.getCurrentEnergyW() : 0;
        // Only the TmapNavigation engine is loaded with the route and energy; any other engine is
        // only told which route to select.
        if (engine instanceof TmapNavigation) {
            ((TmapNavigation) engine).applyRouteResult(route, energy);
        }
        if (engine != null) {
            engine.selectRoute(index, true);
        }
        routeAppliedAt = System.currentTimeMillis();
        // With an index outside the new route's list, the LiveData and map views are left alone,
        // though the engine selection and the listener still run.
        if (index < route.routeInfos.size()) {
            // Made once per drive, so reroutes keep the same object and the reroute path can call
            // rerouteComplete on it.
            if (drivingData == null) {
                drivingData = new ObservableDrivingData(route.getRouteOption().getOriginData(),
                        engine != null ? engine.getRouteSummaryList() : null, index);
            }
            progressData = new ObservableRouteProgressData(route, index, energy);
            observableDrivingData.postValue(drivingData);
            observableRouteProgressData.postValue(progressData);
            for (MapViewInterface mapView : mapViews) {
                mapView.setRouteResult(index, false, route, false, false);
            }
        }
        DriveStatusChangedListener listener = driveStatusChangedListener;
        if (listener != null) {
            listener.onRouteChanged(index);
        }
    }

    /** Ends guidance: the engine drops the route, fixes stop, the service and map route go. */
    public void stopDriving() {
        // The mode goes to NONE first, so fixes arriving during teardown return early, and a
        // reroute result that lands later fails its mode check.
        driveMode = DriveMode.NONE;
        cancelReroute();
        TmapNavigationEngineInterface engine = tmapNavigationEngineInterface;
        if (engine != null) {
            engine.cancelRoute(false);
        }
        removeLocationUpdate();
        if (context != null) {
            context.stopService(new Intent(context, TmapLocationService.class));
        }
        // The route result, selected index and LiveData values stay as they were; only the map
        // views' route drawing is cleared.
        for (MapViewInterface mapView : mapViews) {
            mapView.clearRouteRenderData(true);
        }
    }

    public void requestLocationUpdate() {
        TmapLocationManager.getInstance().addLocationListener(this);
    }

    public void removeLocationUpdate() {
        TmapLocationManager.getInstance().removeLocationListener(this);
    }

    /**
     * One fix: without guidance data the engine's is taken (in simulation the simulator hands its
     * own, so the plain path is skipped). The guidance LiveData, map views and drive-status events
     * follow from it.
     */
    @Override
    public void onLocationChanged(Location location, RGData rgData, int status, int satelliteCount,
                                  int activityType, boolean isNight) {
        TmapNavigationEngineInterface engine = tmapNavigationEngineInterface;
        if (location == null || engine == null || driveMode == DriveMode.NONE) {
            return;
        }
        if (rgData == null) {
            if (driveMode == DriveMode.SIMULATION_DRIVE) {
                return;
            }
            rgData = engine.getRouteGuidance();
            if (rgData == null) {
                return;
            }
        }
        lastRGData = rgData;
        if (V2VLibraryWrapper.getInstance() != null) {
            V2VLibraryWrapper.getInstance().updateLinkData(rgData);
        }
        // Adds the straight line between consecutive fixes, cut to whole metres at each step, so a
        // 12.7 m hop adds 12. The first fix of a drive adds nothing.
        if (lastLocation != null) {
            movedDistance += (int) lastLocation.distanceTo(location);
        }
        lastLocation = location;

        // Metres per second to km/h, rounded: 13.9 m/s gives 50.
        int kmh = Math.round(location.getSpeed() * 3.6f);
        // A nonzero eVirtualGps gives TUNNEL before accuracy is looked at. Otherwise an accuracy
        // worse than 50 m, say 65 m, is BAD, and a fix with no accuracy counts as GOOD.
        ObservableLocationData.GpsStatus gpsStatus = rgData.eVirtualGps != 0 ? ObservableLocationData.GpsStatus.TUNNEL
                : location.hasAccuracy() && location.getAccuracy() > 50 ? ObservableLocationData.GpsStatus.BAD
                : ObservableLocationData.GpsStatus.GOOD;
        locationData.update(location, rgData, gpsStatus, kmh);
        observableLocationData.postValue(locationData);
        // A fix without accuracy passes 0 here.
        mapData.update(rgData, gpsStatus, (int) location.getAccuracy(), isNight);
        observableMapData.postValue(mapData);
        RouteResult result = routeResult;
        String pointName = rgData.stGuidePoint != null ? rgData.stGuidePoint.szTBTMainText : null;
        // Turn, safety and lane data are posted as new objects on every fix, with or without a
        // route.
        observableTBTData.postValue(new ObservableTBTData(rgData, pointName));
        observableSDIData.postValue(new ObservableSDIData(rgData));
        observableLaneData.postValue(new ObservableLaneData(rgData));
        if (result != null) {
            // Highway and remaining-turn data need the full turn list, which only the
            // TmapNavigation engine gives; with another engine they are not posted.
            TBTListInfo[] tbtList = engine instanceof TmapNavigation ? ((TmapNavigation) engine).getAllTBTList() : null;
            if (tbtList != null) {
                observableHighwayData.postValue(new ObservableHighwayData(rgData, tbtList, rgData.alternativeRouteInfo != null));
                observableRemainTBTData.postValue(new ObservableRemainTbtListData(rgData, tbtList));
            }
            if (drivingData != null) {
                drivingData.update(rgData);
                observableDrivingData.postValue(drivingData);
            }
            if (progressData != null) {
                progressData.update(rgData);
                observableRouteProgressData.postValue(progressData);
            }
        }
        updateCrossroad(rgData, isNight);

        for (MapViewInterface mapView : mapViews) {
            mapView.onLocationChanged(engine.GetMapMatchPositionDrawingDatas(false));
            mapView.updatePosition(rgData.vpPosPointLon, rgData.vpPosPointLat, rgData.nPosSpeed, rgData.nPosAngle);
            mapView.updateSDI(rgData.sdiInfo);
            mapView.setNightMode(isNight);
        }
        if (automotiveDataInterface != null) {
            automotiveDataInterface.sendMapMatchedFeedback(location, rgData, status);
        }
        fireDriveStatus(rgData);
    }

    private void updateCrossroad(RGData rgData, boolean isNight) {
        // The image URL is the base URL plus the day or night path, so a switch between day and
        // night counts as a new image. A new info object is made only when the URL differs from
        // the LiveData's current value, and the same image updates the existing object. When the
        // image goes away, null is posted once, because crossroadInfo is cleared with it.
        String uri = isNight ? rgData.szImageNightUri : rgData.szImageDayUri;
        if (rgData.szImageBaseUrl != null && uri != null && !uri.isEmpty() && rgData.stGuidePoint != null) {
            String url = rgData.szImageBaseUrl + uri;
            if (crossroadInfo == null || !url.equals(observableCrossroadUrl.getValue())) {
                crossroadInfo = new ObservableCrossroadInfo(url, rgData);
                observableCrossroadUrl.postValue(url);
            } else {
                crossroadInfo.update(rgData);
            }
            observableCrossroadInfo.postValue(crossroadInfo);
        } else if (crossroadInfo != null) {
            crossroadInfo = null;
            observableCrossroadUrl.postValue(null);
            observableCrossroadInfo.postValue(null);
        }
    }

    /** Drive-status events from the change between this guidance data and the last. */
    private void fireDriveStatus(RGData rgData) {
        DriveStatusChangedListener listener = driveStatusChangedListener;
        // The previous values are replaced before the listener check, so changes are still
        // measured from the right point when a listener is set later.
        int previousStatus = lastRgStatus;
        lastRgStatus = rgData.eRgStatus;
        int previousVias = lastViaCount;
        lastViaCount = rgData.nRgViaCount;
        boolean noSignal = locationData.getNoLocationSignal();
        if (listener == null) {
            return;
        }
        listener.onLocationChanged();
        if (noSignal != noLocationSignal) {
            noLocationSignal = noSignal;
            listener.onNoLocationSignal(noSignal);
        }
        // With 2 vias left last time and 1 now, onPassedViaPoint fires once.
        if (previousVias > rgData.nRgViaCount) {
            listener.onPassedViaPoint();
        }
        // Fires once per applied route, and only while guiding.
        if (rgData.bAroundGoPos && !approachingDestination && rgData.eRgStatus == RG_STATUS_GUIDING) {
            approachingDestination = true;
            listener.onApproachingDestination();
        }
        // Arrival and breakaway fire on entry to the status, not for as long as it lasts.
        if (rgData.eRgStatus == RG_STATUS_ARRIVED && previousStatus != RG_STATUS_ARRIVED) {
            listener.onArrivedDestination(rgData.szGoPosName, rgData.nGoPosDist, selectedRouteIndex);
        }
        if (rgData.eRgStatus == RG_STATUS_BREAKAWAY && previousStatus != RG_STATUS_BREAKAWAY) {
            listener.onBreakawayFromRouteEvent(rgData);
            // A breakaway while another request runs sends none, and the next try waits until the
            // status leaves and re-enters BREAKAWAY.
            if (naviConfigData.getBreakawayReroute()) {
                reroute(NddsDataType.DestSearchFlag.LeaveReSearch, 0);
            }
        } else if (periodicRerouteInterval > 0 && naviConfigData.getPeriodicReRoute() && naviConfigData.getRealTimeAutoReroute()
                && rgData.eRgStatus == RG_STATUS_GUIDING && rerouteCall == null
                && System.currentTimeMillis() - routeAppliedAt >= periodicRerouteInterval) {
            // A periodic reroute needs the interval, all three config flags, guiding status, no
            // request running and the interval elapsed. For example, with the route applied at 0
            // ms and an interval of 300000, a fix at 300001 ms qualifies. The in-area flag chooses
            // the inner or outer search code.
            NddsDataType.DestSearchFlag periodicType = rgData.bPeriodicReRouteArea ? NddsDataType.DestSearchFlag.RegularResearchInnerCase
                    : NddsDataType.DestSearchFlag.RegularResearchOuterCase;
            listener.onPeriodicReroute(rgData);
            listener.onForceReroute(rgData, periodicType);
            // The clock restarts before reroute, so if reroute sends nothing, the next attempt
            // still waits a full interval.
            routeAppliedAt = System.currentTimeMillis();
            reroute(periodicType, 0);
        }
    }

    /** Reroute from the current position at the user's request. */
    public void userRerouteRequest() {
        reroute(NddsDataType.DestSearchFlag.UserResearch, 0);
    }

    /** Skips the next via point: reroute from here without it. */
    public void passViaPoint() {
        // Skipping 1 drops the first of the remaining vias from the new request.
        reroute(NddsDataType.DestSearchFlag.WaypointAfterResearch, 1);
    }

    /** Switches to the alternative route the engine offers, if any. */
    public void changeAlternativeRoute() {
        RGData rg = lastRGData;
        if (rg != null && rg.alternativeRouteInfo != null) {
            reroute(NddsDataType.DestSearchFlag.BranchAltResearch, 0);
        }
    }

    public void cancelAllRequest() {
        // The reroute is cancelled first so its field and the requesting flag are cleared here;
        // then all other network requests are cancelled.
        cancelReroute();
        NetworkManagerV3.instance.cancelAllRequest();
    }

    private void cancelReroute() {
        retrofit2.Call<?> call = rerouteCall;
        // Cleared before cancel, so the cancelled request's own end step finds it already null and
        // reroute can send again at once.
        rerouteCall = null;
        if (call != null) {
            call.cancel();
            // Posted only when a request was running.
            requestingRoute.postValue(false);
        }
    }

    /** Tells the route server guidance has ended (its answer is not used). */
    public void finishRouteRequest(RouteOption routeOption) {
        // context is set by startDriving, so nothing is sent before the first drive.
        if (context == null || routeOption == null) {
            return;
        }
        // A copy of the given option, marked as a reroute with EndResearch.
        RouteOption end = new RouteOption.Builder(routeOption).reroute(true)
                .destSearchCode(NddsDataType.DestSearchFlag.EndResearch).build();
        RouteRepository.requestRoute(context, end, new RouteEventListener() {
            @Override
            public void onComplete(RouteResult result) {
            }

            @Override
            public void onFailAction(ResponseDto dto, int errorType, String code, String message) {
            }

            @Override
            public void onCancelAction() {
            }
        });
    }

    /**
     * Requests a route from the current position to the remaining via points (less skipVias of
     * them) and the destination, with the driven route's plans, then drives the selected plan's
     * route. Failure and cancellation are told as the forced reroute's listener tells them.
     */
    private void reroute(NddsDataType.DestSearchFlag flag, int skipVias) {
        RouteResult current = routeResult;
        Location from = lastLocation;
        // Only one request runs at a time. A reroute is dropped while rerouteCall is set, when
        // there is no route, context or fix yet, or outside a drive.
        if (current == null || context == null || from == null || driveMode == DriveMode.NONE || rerouteCall != null) {
            return;
        }
        RouteOption option = current.getRouteOption();
        List<WayPoint> vias = option.getWayPoints();
        RGData rg = lastRGData;
        // The remaining vias come from the engine's count, capped at the list size; with no
        // guidance data all are kept.
        int remaining = rg != null ? Math.min(rg.nRgViaCount, vias.size()) : vias.size();
        // The kept vias are the last ones: with 3 vias, 2 remaining and skipVias 1, the list
        // starts at 3 - 2 + 1 = 2 and keeps only the third. The start is capped at the size, so
        // skipping past the end gives an empty list. The copy detaches the list from the option's
        // own, since subList is a view.
        List<WayPoint> next = new ArrayList<>(vias.subList(Math.min(vias.size(), vias.size() - remaining + skipVias), vias.size()));
        RouteOption request = new RouteOption.Builder(option).reroute(true).destSearchCode(flag).origin(from)
                .setWayPointList(next).build();
        // Mode and index are captured so that a result arriving after the drive stopped or changed
        // mode is dropped, and the new route is selected at the same index.
        DriveMode mode = driveMode;
        int index = selectedRouteIndex;
        Ref.ObjectRef<NddsDataType.DestSearchFlag> searchFlag = new Ref.ObjectRef<>();
        searchFlag.element = flag;
        RouteEventListener outcome = new NavigationManagerDoForceRerouteListener(searchFlag, this);
        // Every callback below posts false again.
        requestingRoute.postValue(true);
        // A request that cannot be built fails before requestRoute returns: the call is kept only
        // while it is still running, or no later reroute of this drive would be sent.
        boolean[] ended = new boolean[1];
        Runnable end = () -> {
            synchronized (rerouteLock) {
                ended[0] = true;
                rerouteCall = null;
            }
        };
        // The lock spans both the request and the store. A callback on another thread blocks in
        // end until the call is stored, and then clears it. A callback that runs on this thread
        // before requestRoute returns sets ended, so the call is not stored.
        synchronized (rerouteLock) {
            retrofit2.Call<?> call = RouteRepository.requestRoute(context, request, new RouteEventListener() {
                @Override
                public void onComplete(RouteResult result) {
                    end.run();
                    requestingRoute.postValue(false);
                    // A result with too few routes for the captured index is also dropped, and the
                    // current route is kept.
                    if (driveMode != mode || result.routeInfos.size() <= index) {
                        return;
                    }
                    boolean periodic = flag == NddsDataType.DestSearchFlag.RegularResearchInnerCase
                            || flag == NddsDataType.DestSearchFlag.RegularResearchOuterCase;
                    PeriodicRerouteIngerface decider = periodicRerouteIngerface.get();
                    // A periodic result the decider declines is not applied and the interval
                    // restarts; the outcome listener hears nothing of it.
                    if (periodic && decider != null && !decider.usePeriodicRerouteResult(current, result)) {
                        routeAppliedAt = System.currentTimeMillis();
                        return;
                    }
                    // applyRoute resets the moved distance, the via count and the approaching flag
                    // for the new route.
                    applyRoute(result, index);
                    if (drivingData != null) {
                        drivingData.rerouteComplete(flag);
                    }
                    outcome.onComplete(result);
                    DriveStatusChangedListener listener = driveStatusChangedListener;
                    if (listener == null) {
                        return;
                    }
                    switch (flag) {
                        case LeaveReSearch:
                            listener.onBreakAwayRequestComplete();
                            break;
                        case UserResearch:
                            listener.onUserRerouteComplete();
                            break;
                        case WaypointAfterResearch:
                            listener.onPassedViaPoint();
                            break;
                        case BranchAltResearch:
                            listener.onAlternativeRouteChanged();
                            break;
                        default:
                            // Both periodic search codes end here.
                            listener.onPeriodicRerouteComplete();
                            break;
                    }
                }

                @Override
                public void onFailAction(ResponseDto dto, int errorType, String code, String message) {
                    end.run();
                    requestingRoute.postValue(false);
                    outcome.onFailAction(dto, errorType, code, message);
                }

                @Override
                public void onCancelAction() {
                    end.run();
                    requestingRoute.postValue(false);
                    outcome.onCancelAction();
                }
            });
            if (!ended[0]) {
                rerouteCall = call;
            }
        }
    }
}
