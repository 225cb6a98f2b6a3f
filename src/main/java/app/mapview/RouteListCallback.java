/*
 * Adapts route preview list events for an overlay controller before passing them on. Selection and
 * unselection reset the controller's state and then go to the wrapped callback. Index changes are
 * handled here and not forwarded: markers are cleared, the index is stored, and the route at that
 * index is drawn from the RouteResult given at construction.
 */
package app.mapview;

import com.skt.tmap.engine.navigation.route.RouteResult;

import app.navigation.RoutePreviewData;
import kotlin.jvm.internal.Intrinsics;

public final class RouteListCallback implements RoutePreviewCallback {
    public final RoutePreviewCallback callback;
    public final RouteOverlayController previewController;
    public final RouteResult routeResult;

    public RouteListCallback(RouteOverlayController previewController, RoutePreviewCallback callback, RouteResult routeResult) {
        this.previewController = previewController;
        this.callback = callback;
        this.routeResult = routeResult;
    }

    @Override
    public final void onRouteSelected(RoutePreviewData routePreviewData) {
        Intrinsics.checkNotNullParameter(routePreviewData, "routePreviewData");
        // The reset comes first, so the wrapped callback already sees a reset controller.
        this.previewController.resetState();
        this.callback.onRouteSelected(routePreviewData);
    }

    @Override
    public final void onRouteUnselected(RoutePreviewData routePreviewData) {
        Intrinsics.checkNotNullParameter(routePreviewData, "routePreviewData");
        this.previewController.resetState();
        this.callback.onRouteUnselected(routePreviewData);
    }

    @Override
    public final void onRouteIndexChanged(int index) {
        // Gas station markers of the previous route are cleared before the new index is drawn.
        this.previewController.clearGasStationMarkers();
        this.previewController.selectedIndex = index;
        this.previewController.selectRoute(index, this.routeResult);
    }
}
