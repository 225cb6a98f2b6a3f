package com.skt.tmap.engine.navigation;

import com.skt.tmap.engine.navigation.data.DriveMode;
import com.skt.tmap.engine.navigation.data.EvSocHistoryData;
import com.skt.tmap.engine.navigation.route.RouteResult;

/**
 * Holds the guidance state of the SDK: the engine, the route being driven and its selected index,
 * the drive mode and the EV state-of-charge history sent with EV reroutes.
 */
public class NavigationManager {
    /** RGData.eRgStatus as the engine reports it: no route, on the route, off it, at the goal. */
    public static final int RG_STATUS_NONE = 0;
    public static final int RG_STATUS_GUIDING = 1;
    public static final int RG_STATUS_BREAKAWAY = 2;
    public static final int RG_STATUS_ARRIVED = 3;

    private static volatile NavigationManager instance;

    private volatile TmapNavigationEngineInterface tmapNavigationEngineInterface;
    private volatile RouteResult routeResult;
    private volatile int selectedRouteIndex;
    private volatile DriveMode driveMode = DriveMode.NONE;
    private final EvSocHistoryData evSocHistory = new EvSocHistoryData();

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

    public void setRouteResult(RouteResult routeResult) {
        this.routeResult = routeResult;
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
}
