/*
 * Callbacks that report navigation events to a listener. The events cover location updates,
 * approaching or passing via points and the destination, arrival, tollgate passage, the different
 * reroute completions, route-option and route changes, breakaway from the route, failed route
 * requests and loss of location signal. RGData comes with the events that carry guidance data.
 */
package com.skt.tmap.engine.navigation;

import com.skt.tmap.engine.navigation.data.RGData;
import com.skt.tmap.engine.navigation.network.ndds.NddsDataType;
import com.skt.tmap.engine.navigation.route.RoutePlanType;

public interface DriveStatusChangedListener {
    void onLocationChanged();
    void onPassedViaPoint();
    void onPassedAlternativeRouteJunction();
    void onPeriodicRerouteComplete();
    void onUserRerouteComplete();
    void onAlternativeRouteChanged();
    void onDoNotRerouteToDestinationComplete();
    void onDestinationDirResearchComplete();
    void onBreakAwayRequestComplete();
    void onChangeRouteOptionComplete(RoutePlanType runRoutePlan);
    void onRouteChanged(int avoidOption);
    void onApproachingViaOrDestination();
    void onApproachingDestination();
    void onApproachingViaPoint();
    void onApproachingAlternativeRoute();
    /**
     * Passes the current guidance data and the destination search flag that apply to the forced
     * reroute.
     */
    void onForceReroute(RGData rgData, NddsDataType.DestSearchFlag parkingSearchFlag);
    void onPassedTollgate(int distanceToTollgateJunCtionPoint, int passedTollgateJunctionIndex);
    /**
     * Passes the arrival sound text, the distance to the arrival point and its index.
     */
    void onArrivedDestination(String destArrivalSoundText, int distanceToArrivalPoint, int arrivalPointIndex);
    void onBreakawayFromRouteEvent(RGData rgdata);
    void onPeriodicReroute(RGData rgResultData);
    void onFailRouteRequest(String errorCode, String errorMsg);
    void onNoLocationSignal(boolean showDrGPS);
}
