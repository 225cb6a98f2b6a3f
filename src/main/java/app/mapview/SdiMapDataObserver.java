/*
 * Mirrors the current speed-sign data onto the navigation map. invoke casts the value for
 * updateSdiOnMap, which clears the map's sign while the toolbar is expanded and otherwise passes a
 * VSMSDI built from the converted type code, point and speed limit. The data is stored on the
 * controller in both cases, even when no map view exists.
 */
package app.mapview;

import com.skt.tmap.engine.navigation.livedata.ObservableSDIDataOnMap;
import com.skt.tmap.engine.navigation.util.SdiCodeConvert;
import com.skt.tmap.vsm.data.VSMMapPoint;
import com.skt.tmap.vsm.data.VSMSDI;
import com.skt.tmap.vsm.map.VSMNavigationView;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class SdiMapDataObserver extends Lambda implements Function1 {

    final NavigationController controller;

    public SdiMapDataObserver(NavigationController controller) {
        super(1);
        this.controller = controller;
    }

    public final void updateSdiOnMap(ObservableSDIDataOnMap sdiDataOnMap) {
        if (sdiDataOnMap == null) return;

        // Expanding the toolbar removes the sign by passing null, not by skipping the update.
        if (controller.binding.toolbar.isExpanded()) {
            VSMNavigationView mapView = controller.mapView;
            if (mapView != null) mapView.setCurrentRGSDI(null);
        } else {
            VSMNavigationView mapView = controller.mapView;
            if (mapView != null) {
                VSMSDI vsmSdi = new VSMSDI();
                vsmSdi.mSdiCode = SdiCodeConvert.getCode(sdiDataOnMap.getSdiType());
                // VSMMapPoint takes longitude before latitude.
                vsmSdi.mSdiPoint = new VSMMapPoint(
                        sdiDataOnMap.getMapPoint().getLongitude(),
                        sdiDataOnMap.getMapPoint().getLatitude()
                );
                vsmSdi.mSdiSpeedLimit = sdiDataOnMap.getSpeedLimit();
                mapView.setCurrentRGSDI(vsmSdi);
            }
        }

        controller.sdiOnMap = sdiDataOnMap;
    }

    @Override
    public Object invoke(Object o) {
        updateSdiOnMap((ObservableSDIDataOnMap)o);
        return kotlin.Unit.INSTANCE;
    }
}
