/*
 * Events a route preview list reports: route selected, route unselected, and selected index
 * changed.
 */
package app.mapview;

import app.navigation.RoutePreviewData;

public interface RoutePreviewCallback {
    void onRouteSelected(RoutePreviewData routePreviewData);

    void onRouteUnselected(RoutePreviewData routePreviewData);

    void onRouteIndexChanged(int index);
}
