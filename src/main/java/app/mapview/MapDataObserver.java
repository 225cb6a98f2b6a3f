/*
 * Applies zoom and tilt from each map-data update to the controller's navigation map view. invoke
 * casts the value for updateMapView, which ignores null data and autoCycleViewMode 1, sets zoom
 * only when the stored scale-map preference allows, then sets tilt on any existing view.
 */
package app.mapview;

import android.content.Context;

import com.skt.tmap.engine.navigation.livedata.ObservableMapData;
import com.skt.tmap.vsm.map.VSMNavigationView;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class MapDataObserver extends Lambda implements Function1 {

    final NavigationController controller;

    public MapDataObserver(NavigationController controller) {
        super(1);
        this.controller = controller;
    }

    public final void updateMapView(ObservableMapData mapData) {
        if (mapData == null) return;

        if (controller.autoCycleViewMode == 1) return;

        Context appContext = controller.activity.getApplicationContext();

        // Read on every update; a missing setting defaults to true, so zoom follows the data.
        boolean useScaleMap = appContext.getSharedPreferences("user.settings.info", Context.MODE_PRIVATE)
                .getBoolean("feature.useScaleMap", true);

        if (useScaleMap && controller.mapView != null) {
            controller.mapView.setViewLevel(mapData.getZoomLevel(), mapData.getSubZoomLevel(), true);
        }

        VSMNavigationView mapView = controller.mapView;
        if (mapView != null) {
            mapView.setTiltAngle(mapData.getTilt(), true);
        }
    }

    @Override
    public Object invoke(Object o) {
        updateMapView((ObservableMapData)o);
        return kotlin.Unit.INSTANCE;
    }
}
