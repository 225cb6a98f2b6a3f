/*
 * Compose content lambda that shows the route plan preview list. Each composition builds a fresh
 * RouteListCallback from the stored controller, callback and route result, and passes it with the
 * route list to RoutePlanPreview. When Compose reports no relevant change, it skips the group
 * instead.
 */
package app.mapview;

import com.skt.tmap.engine.navigation.route.RouteResult;

import java.util.ArrayList;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import app.navigation.RoutePreviewData;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

final class RouteListContent extends Lambda implements Function2 {
    final RouteOverlayController previewController;
    final ArrayList<RoutePreviewData> routes;
    final RoutePreviewCallback callback;
    final RouteResult routeResult;

    public RouteListContent(ArrayList<RoutePreviewData> routes,
                            RouteOverlayController preview, RoutePreviewCallback cb,
                            RouteResult routeResult) {
        // Arity 2 matches the composer and change-flag arguments of invoke.
        super(2);
        this.routes = routes;
        this.previewController = preview;
        this.callback = cb;
        this.routeResult = routeResult;
    }

    @Override
    public Object invoke(Object arg, Object changed) {
        content((Composer) arg, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }

    public final void content(Composer $composer, int $changed) {
        // Skipping requires both the change flags masked with 11 to equal 2 and the composer to be
        // in skipping mode; otherwise the preview is composed again.
        if (($changed & 11) == 2 && $composer.getSkipping()) {
            $composer.skipToGroupEnd();
        } else {
            // Trace start and end are guarded by the same check, so they stay paired whenever
            // tracing is on.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(590514804, $changed, -1, "com.cyrifen.tmap.tmapsdk.ui.view.PreviewLayoutController.setRouteListLayout.<anonymous> (PreviewLayoutController.kt:593)");
            }

            RoutePlanPreviewKt.RoutePlanPreview(this.routes, new RouteListCallback(this.previewController, this.callback, this.routeResult), $composer, 8);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
    }
}
