/*
 * Immutable holder built by RouteRequest.parser. NavView reads it once initialization succeeds:
 * continueDriving is tried first, then safeDriving, and otherwise the points, the preview flag and
 * the options go to requestRoute.
 */
package app.route.sdk;

import com.skt.tmap.engine.navigation.route.RoutePlanType;
import com.skt.tmap.engine.navigation.route.data.WayPoint;

import java.util.ArrayList;

/**
 * A host route request as the navigation screen takes it: the arguments of
 * NavigationFragment.requestRoute in their order, and the two flags that ask for safe driving or
 * for the stored destination instead. The error callback is the host's; the parser leaves it null.
 */
public final class RouteRequestParams {
    private final WayPoint source;
    private final ArrayList<WayPoint> wayPoints;
    private final WayPoint destination;
    private final boolean guideWithoutPreview;
    /**
     * Untyped, and NavView passes its own callback to requestRoute instead of this one.
     */
    private final Object errorCallback;
    private final boolean safeDriving;
    /**
     * safeDriving takes the place of the given route, and continueDriving takes the place of both
     * when a stored destination is accepted.
     */
    private final boolean continueDriving;
    /**
     * The lists are stored and returned as given, not copied, so changes made through a getter
     * reach this object.
     */
    private final ArrayList<RoutePlanType> routeOptions;

    public RouteRequestParams(WayPoint source, ArrayList<WayPoint> wayPoints, WayPoint destination, boolean guideWithoutPreview,
            Object errorCallback, boolean safeDriving, boolean continueDriving, ArrayList<RoutePlanType> routeOptions) {
        this.source = source;
        this.wayPoints = wayPoints;
        this.destination = destination;
        this.guideWithoutPreview = guideWithoutPreview;
        this.errorCallback = errorCallback;
        this.safeDriving = safeDriving;
        this.continueDriving = continueDriving;
        this.routeOptions = routeOptions;
    }

    public WayPoint getSource() {
        return source;
    }

    public ArrayList<WayPoint> getWayPoints() {
        return wayPoints;
    }

    public WayPoint getDestination() {
        return destination;
    }

    public boolean getGuideWithoutPreview() {
        return guideWithoutPreview;
    }

    public Object getErrorCallback() {
        return errorCallback;
    }

    public boolean getSafeDriving() {
        return safeDriving;
    }

    public boolean getContinueDriving() {
        return continueDriving;
    }

    public ArrayList<RoutePlanType> getRouteOptions() {
        return routeOptions;
    }
}
