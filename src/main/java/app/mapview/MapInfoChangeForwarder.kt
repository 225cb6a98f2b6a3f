/*
 * Passes every map-view callback from the engine straight to the wrapped listener, except the
 * view-level update, which it replaces with the level reported by the owning NavigationMapView.
 */
package app.mapview

import com.skt.tmap.vsm.data.VSMMapPoint
import com.skt.tmap.vsm.map.MapEngine

class MapInfoChangeForwarder(private val listener: MapEngine.OnMapViewInfoChangeListener
    , private val nav: NavigationMapView): MapEngine.OnMapViewInfoChangeListener {
    override fun OnCameraAnimationBegan() {
        listener.OnCameraAnimationBegan()
    }

    override fun OnCameraAnimationEnded() {
        listener.OnCameraAnimationEnded()
    }

    override fun OnMapLoadComplete() {
        listener.OnMapLoadComplete()
    }

    override fun OnUpdateMyPosition(vsmMapPoint: VSMMapPoint?) {
        listener.OnUpdateMyPosition(vsmMapPoint)
    }

    override fun OnUpdateRotationAngle(angle: Float) {
        listener.OnUpdateRotationAngle(angle)
    }

    override fun OnUpdateTiltAngle(angle: Float) {
        listener.OnUpdateTiltAngle(angle)
    }

    // Reports the view level as exposed by the map view rather than the engine's raw level.
    override fun OnUpdateViewLevel(level: Int) {
        // The engine's level argument is ignored; nav.viewLevel is the engine level minus 6,
        // floored at 0, so an engine level of 16 is reported as 10.
        listener.OnUpdateViewLevel(nav.viewLevel)
    }

    override fun OnUserGestureBegan() {
        listener.OnUserGestureBegan()
    }

    override fun OnUserGestureEnded(isLongTap: Boolean) {
        listener.OnUserGestureEnded(isLongTap)
    }
}
