/*
 * Lists the route-guidance events as constants, each paired with a fixed string label. Every label
 * is the constant's name with its first letter lowercased, so OnReroute carries "onReroute" and
 * NotDriving carries "notDriving".
 */
package app.route.sdk;

public enum RouteEvent {
    NotDriving("notDriving"),
    OnAlternativeRouteChanged("onAlternativeRouteChanged"),
    OnApproachingDestination("onApproachingDestination"),
    OnArrivedDestination("onArrivedDestination"),
    OnBreakawayFromRouteEvent("onBreakawayFromRouteEvent"),
    OnApproachingAlternativeRoute("onApproachingAlternativeRoute"),
    OnPassedAlternativeRouteJunction("onPassedAlternativeRouteJunction"),
    OnPeriodicReroute("onPeriodicReroute"),
    OnRouteChanged("onRouteChanged"),
    OnForceReroute("onForceReroute"),
    OnNoLocationSignal("onNoLocationSignal"),
    OnApproachingViaPoint("onApproachingViaPoint"),
    OnApproachingViaOrDestination("onApproachingViaOrDestination"),
    OnPassedViaPoint("onPassedViaPoint"),
    OnChangeRouteOptionComplete("onChangeRouteOptionComplete"),
    OnBreakAwayRequestComplete("onBreakAwayRequestComplete"),
    OnPeriodicRerouteComplete("onPeriodicRerouteComplete"),
    OnUserRerouteComplete("onUserRerouteComplete"),
    OnForceRerouteComplete("onForceRerouteComplete"),
    OnDestinationDirResearchComplete("onDestinationDirResearchComplete"),
    DoNotDestinationDirSearchFromNowOn("doNotDestinationDirSearchFromNowOn"),
    OnFailRouteRequest("onFailRouteRequest"),
    OnPassedTollgate("onPassedTollgate"),
    OnFinishRouteRequestOnComplete("onFinishRouteRequestOnComplete"),
    OnReroute("onReroute"),
    OnRerouteComplete("onRerouteComplete"),
    OnRerouteFailed("onRerouteFailed"),
    OnIgnoringDisabledReroute("onIgnoringDisabledReroute"),
    PassedDestinationOpposite("passedDestinationOpposite"),
    OnNewRerouteIsIgnoredDuringRerouting("onNewRerouteIsIgnoredDuringRerouting");

    /**
     * Set once per constant by the constructor and never changed afterwards.
     */
    private final String label;

    RouteEvent(String label) {
        this.label = label;
    }

    /**
     * Returns the lowercased label rather than name(); for OnPassedTollgate, name() gives
     * "OnPassedTollgate" while this gives "onPassedTollgate", so code that matches the string keys
     * must use this method.
     */
    public String getLabel() {
        return this.label;
    }
}
