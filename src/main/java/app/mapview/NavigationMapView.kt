/*
 * Wraps the T map navigation view as the app's map: it feeds an ArrayLocationProvider with matched
 * positions, draws route lines with start, via and goal markers and dotted connector lines, and
 * turns map points into addresses. Location callbacks from SDKManager pass through a
 * LocationSmoother whose interpolated output goes to the provider, and a rotation sensor feeds it
 * a heading only while positionIconType is 3. Reverse geocoding is a two-handler loop: a handler
 * on the creating thread throttles incoming points, and a worker HandlerThread does the lookup and
 * posts the address back. The constructor runs init, which sets the engine holder that the
 * view-level methods need; pauseMap and restoreMap pair location tracking with the engine
 * lifecycle, and cleanUpResources ends the worker thread.
 */
package app.mapview

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Point
import android.graphics.Rect
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.location.Location
import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.MotionEvent
import android.view.WindowManager
import androidx.fragment.app.FragmentActivity
import com.google.gson.GsonBuilder
import com.skt.tmap.engine.navigation.MapViewInterface
import com.skt.tmap.engine.navigation.SDKManager
import com.skt.tmap.engine.navigation.data.AlternativeRouteInfo
import com.skt.tmap.engine.navigation.data.MapMatchPositionDrawingData
import com.skt.tmap.engine.navigation.data.RGData
import com.skt.tmap.engine.navigation.data.RouteRenderData
import com.skt.tmap.engine.navigation.data.SDIInfo
import com.skt.tmap.engine.navigation.location.TmapLocationListener
import com.skt.tmap.engine.navigation.route.RouteResult
import com.skt.tmap.engine.navigation.route.data.MapPoint
import com.skt.tmap.engine.navigation.route.data.WayPoint
import com.skt.tmap.navirenderer.location.ArrayLocationProvider
import com.skt.tmap.navirenderer.location.MatchedLocation
import com.skt.tmap.navirenderer.route.RouteLineData
import com.skt.tmap.vsm.coordinates.VSMCoordinates
import com.skt.tmap.vsm.data.VSMMapPoint
import com.skt.tmap.vsm.map.MapEngine
import com.skt.tmap.vsm.map.VSMNavigationView
import com.skt.tmap.vsm.map.marker.MarkerImage
import com.skt.tmap.vsm.map.marker.VSMMarkerPoint
import com.skt.tmap.vsm.map.marker.VSMMarkerPolyline
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import com.cyrifen.tmap.tmapsdk.ui.R
import app.navigation.AddressMode
import app.navigation.MapFontSize
import xd.LocationSmoother
import yd.AddressResponse
import binding.AddressFormatter
import binding.NightModeUtils

class NavigationMapView(context: FragmentActivity) : VSMNavigationView(context), MapViewInterface, SensorEventListener {
    /**
     * Reverse-geocoding throttle state used by startGeocodeThread and handleRouteMessage:
     * lastPoint is the newest point received, pendingPoint is the point last sent to the worker,
     * and awaitingPoint is true when no request is in flight and the one-second pause after the
     * last address has passed.
     */
    private var lastPoint: MapPoint? = null
    private var pendingPoint: MapPoint? = null
    private var awaitingPoint = false
    /**
     * Sized 16 so getRotationMatrixFromVector fills a 4x4 matrix, from which getOrientation writes
     * azimuth, pitch and roll into orientation.
     */
    private val rotationMatrix = FloatArray(16)
    private val orientation = FloatArray(3)
    private var mapEngineHolder: MapEngineHolder? = null
    private var sensorManager: SensorManager? = null

    private var sensor: Sensor? = null
    /**
     * Keyed by marker id, so clearRouteMarkers can find route markers by suffix and putMarker can
     * replace a marker with the same id. Concurrent maps let those loops remove entries while they
     * iterate the keys.
     */
    private val markerMap = ConcurrentHashMap<String, VSMMarkerPoint>()
    private val polylineMap = ConcurrentHashMap<String, VSMMarkerPolyline>()
    /**
     * Feeds the engine's location component. Its data is set directly by init and
     * onLocationChanged, and also by the heading filter's callback with smoothed output.
     */
    @JvmField val locationProvider = ArrayLocationProvider<MatchedLocation>()
    private val mapInfoListener = MapViewInfoRelay(this)
    private val gestureListener = GestureRelay(this)
    @JvmField val hitObjectHandler = HitObjectForwarder(this)
    @JvmField val hitCalloutHandler = HitCalloutPopupForwarder(this)
    /**
     * Registered with SDKManager in init and resumeLocationTracking and removed in
     * stopLocationUpdates; every fix goes to onLocationUpdate.
     */
    private val locationListener = TmapLocationListener { location, data, index, count, flags, enabled ->
        onLocationUpdate(location, data, index, count, flags, enabled)
    }
    /**
     * Codes understood by handleRouteMessage on reverseGeocodeHandler: 100 carries a MapPoint to
     * geocode, 101 carries the finished address string, and 102 ends the one-second pause after an
     * address. Code 1000 is the only one handled by the worker's handleReverseGeocode.
     */
    @JvmField val msgRouteMarker = 100
    private val msgAddressReady = 101
    private val msgAddressDelayed = 102
    private val msgGeocode = 1000
    /**
     * Runs on the looper of the thread that constructs the view. It receives both incoming points
     * and the worker's finished addresses, so address listeners are called on that thread.
     */
    @JvmField var reverseGeocodeHandler: Handler? = null
    /**
     * Worker thread for the blocking address lookups; its looper backs geocodeWorkerHandler.
     */
    private var geocodeThread: HandlerThread? = null
    private var geocodeWorkerHandler: Handler? = null
    /**
     * Read on the worker thread for each lookup: true asks the online HTTPS service and formats
     * the JSON reply, while false uses the offline lookup.
     */
    var useOnlineAddress = true
    /**
     * Passed to AddressFormatter on the online path; init sets it to true when the saved
     * AddressMode is ROAD.
     */
    @JvmField var addressTypeRoad = true
    /**
     * Set to 0 by setNormalState; onLocationUpdate tests for 0 before its first centering.
     */
    @JvmField var posState = 0
    /** The zoom level last seen, for the level-change notice. */
    @JvmField var lastViewLevel = 0
    private var pendingState = 0
    /**
     * Becomes true after the first fix handled in naviMoveMode 1 or 2, and nothing here resets it.
     */
    private var initialCentered = false
    /**
     * Time of the previous onLocationChanged call, 0 until the first one; applyLocations derives
     * the playback interval from it.
     */
    private var lastLocationTime: Long = 0

    /**
     * Interpolates between raw positions and pushes the results into locationProvider; with
     * enabled set, it also takes a heading from the rotation sensor. Created in init and set to
     * null by cleanUpResources.
     */
    private var headingFilter: LocationSmoother? = null
    var addressChangeListener: AddressChangeListener? = null
    @JvmField var hitObjectListener: MapEngine.OnHitObjectListener? = null
    @JvmField var hitCalloutPopupListener: MapEngine.OnHitCalloutPopupListener? = null
    var mapTouchListener: MapTouchListener? = null
    var mapViewInfoChangedListener: MapEngine.OnMapViewInfoChangeListener? = null

    /**
     * Tears down in this order: pause the view, release engine resources, detach the location
     * listener and sensor, then end the geocoding worker. join waits for the worker to finish, so
     * any address it posted before quitting is already queued, and the final
     * removeCallbacksAndMessages(null) discards it along with a pending delayed code 102.
     */
    override fun cleanUpResources() {
        onPause()
        super.cleanUpResources()
        stopLocationUpdates()
        locationManager.setLocationProvider(null)
        headingFilter = null

        if (geocodeThread != null) {
            geocodeThread!!.quit()
            try {
                geocodeThread!!.join()
            } catch (ignored: Exception) {
            }
            geocodeThread = null
        }
        if (reverseGeocodeHandler != null) {
            reverseGeocodeHandler!!.removeCallbacksAndMessages(null)
        }
    }

    /**
     * Removes the route line, the route markers and the current SDI. The flag goes to
     * clearRouteMarkers, where true keeps the goal and end-point markers and the goal dotted line.
     */
    override fun clearRouteRenderData(fullyClear: Boolean) {
        drawRouteCancel(false)
        clearRouteMarkers(fullyClear)
        setCurrentRGSDI(null)
    }

    /**
     * Zoom bounds in this view's levels; with the offset of 6 used by getViewLevel and
     * setViewLevel, they span engine levels 6 to 18.
     */
    override fun getMaxZoomLevel(): Int = 12
    override fun getMinZoomLevel(): Int = 0
    override fun getName(): String = "VsmSdkMapView"

    /**
     * Returns the engine inherited from VSMNavigationView; refreshMap repaints through it.
     */
    fun getVSMMapview(): MapEngine = mMapEngine

    // Engine view levels are offset by 6 from the levels exposed here.
    override fun getViewLevel(): Int = if (mapEngineHolder != null) Math.max(mapEngineHolder!!.mapEngine.getViewLevel() - 6, 0) else 0

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}

    /**
     * Passes the time of the previous call before updating it, so applyLocations sees the gap
     * between two batches; the first batch after construction sees 0.
     */
    override fun onLocationChanged(locationArray: Array<MapMatchPositionDrawingData>?) {
        applyLocations(locationArray, lastLocationTime, locationProvider)
        lastLocationTime = System.currentTimeMillis()
    }

    /**
     * The azimuth from the rotation vector, converted from radians to degrees in the range -180 to
     * 180, becomes the heading filter's heading. The listener is registered only while
     * positionIconType is 3.
     */
    override fun onSensorChanged(event: SensorEvent?) {
        SensorManager.getRotationMatrixFromVector(rotationMatrix, event!!.values)
        SensorManager.getOrientation(rotationMatrix, orientation)
        val angle = Math.toDegrees(orientation[0].toDouble())
        if (headingFilter != null) {
            headingFilter!!.heading = angle.toFloat()
        }
    }

    /**
     * Night selects the TMAP:NIGHT style and day selects TMAP:DEFAULT; onLocationUpdate calls this
     * on every fix, so the style follows NightModeUtils.
     */
    fun setMapStyle(isNight: Boolean) {
        setMapStyle(if (isNight) "TMAP:NIGHT" else "TMAP:DEFAULT")
    }

    override fun setNightMode(isNight: Boolean) = setMapStyle(isNight)

    /**
     * With needCentering false, the track mode goes to 0. The positionIconType assignment runs its
     * setter, which turns off the heading sensor and shows the normal puck.
     */
    fun setNormalState(needCentering: Boolean) {
        if (!needCentering) setTrackMode(0)
        positionIconType = 1
        posState = 0
    }

    /**
     * Theme ids match setCustomTheme: 3 and 4 are the day and night themes, and 5 and 6 are the
     * navigation day and night themes used when naviMoveMode is 1 or 2. For example, night mode
     * with naviMoveMode 2 selects 6.
     */
    fun setObjectTheme(isNight: Boolean) {
        setObjectTheme(
            if (isNight) {
                if (naviMoveMode != 1 && naviMoveMode != 2) 4 else 6
            } else {
                if (naviMoveMode != 1 && naviMoveMode != 2) 3 else 5
            }
        )
    }

    override fun setRouteRenderData(
        index: Int,
        fitView: Boolean,
        buffers: Array<RouteRenderData?>,
        routeResult: RouteResult,
        recalculate: Boolean,
        release: Boolean
    ) {
        if (index < buffers.size) {
            val buffer = Array(buffers.size) { i -> buffers[i]!!.buffer }
            setDrawRouteData(buffer, fitView)
            if (recalculate) {
                selectRouteLine(0)
            } else {
                selectRouteLine(index)
                applySelectRouteLine(index)
            }

            setCurrentRGSDI(null)
            setShowRoute(true, 166)
            // Places the start, via and goal markers from the render data at the same index.
            drawWaypoints(index, buffers, routeResult)
        }
    }

    override fun setRouteResult(
        index: Int,
        fitView: Boolean,
        routeResult: RouteResult,
        recalculate: Boolean,
        release: Boolean
    ) {
        // routeRenderDataOf returns null when the result has no route infos, and then nothing is
        // drawn.
        val buffers = routeRenderDataOf(routeResult)
        if (buffers != null) setRouteRenderData(index, fitView, buffers, routeResult, recalculate, release)
    }

    /**
     * Tilt applies only when naviMoveMode is not 0.
     */
    override fun setTilt(altitude: Int) {
        if (naviMoveMode != 0) setTiltAngle(altitude.toFloat(), true)
    }

    /**
     * Adds the offset of 6 that getViewLevel removes, so level 10 from getDefaultViewLevel becomes
     * engine level 16. Reading back gives the engine level minus 6, floored at 0. Both overloads
     * return false until init sets mapEngineHolder.
     */
    override fun setViewLevel(zoomLevel: Int, align: Int, backgroundTransfer: Boolean): Boolean = mapEngineHolder?.mapEngine?.setViewLevel(zoomLevel + 6, align, backgroundTransfer)?: false

    override fun setViewLevel(zoomLevel: Int, backgroundTransfer: Boolean): Boolean = mapEngineHolder?.mapEngine?.setViewLevel(zoomLevel + 6, backgroundTransfer)?: false

    /**
     * Acts only when naviMoveMode is not 0 and feature.useScaleMap is on (default true). The
     * fraction becomes thousandths in the second argument: 14.375 gives setViewLevel(14, 375,
     * true), which sends engine level 20.
     */
    override fun setZoomLevel(level: Double) {
        if (naviMoveMode != 0) {
            if (context.getSharedPreferences("user.settings.info", Context.MODE_PRIVATE).getBoolean("feature.useScaleMap", true)) {
                val wholeZoom = level.toInt()
                val floatZoom = ((level - wholeZoom) * 1000).toInt()
                setViewLevel(wholeZoom, floatZoom, true)
            }
        }
    }

    override fun updatePosition(lon: Double, lat: Double, speed: Int, bearing: Int) {}

    override fun updateSDI(sdiInfo: Array<SDIInfo>) {}

    /**
     * Only a change redraws the icon; the value matters only for positionIconType 4, where it
     * picks the weak large puck.
     */
    var weakSignal = false
        set(value) {
            if (field != value) {
                field = value
                applyIconBitmap()
            }
        }

    /**
     * Types drawn by applyIconBitmap are 1 normal, 2 alternative, 3 reverse and 4 large; any other
     * value hides the icon. Only type 3 turns on the heading filter's heading and the rotation
     * sensor.
     */
    var positionIconType = 0
        set(t) {
            if (3 == t) {
                if (headingFilter != null) {
                    // The filter is restarted only when its enabled flag actually changes: it
                    // stops before the change and starts after it.
                    if (!headingFilter!!.enabled) {
                        headingFilter!!.stop()
                        headingFilter!!.enabled = true
                        headingFilter!!.start()
                    }
                }
                // Rate 2 is SensorManager.SENSOR_DELAY_UI.
                sensorManager?.registerListener(this, sensor, 2)
            } else {
                // During init this runs before sensorManager is set, so the safe call does nothing
                // then.
                sensorManager?.unregisterListener(this)
                if (headingFilter != null) {
                    if (headingFilter!!.enabled) {
                        headingFilter!!.stop()
                        headingFilter!!.enabled = false
                        headingFilter!!.start()
                    }
                }
            }
            // applyIconBitmap reads this field, so the new type must be stored before the redraw.
            field = t
            applyIconBitmap()
            updateScreenCenter()
        }

    /**
     * Runs after the property initialisers above, so markerMap, locationProvider and the listeners
     * already exist when init uses them.
     */
    init {
        init(context)
    }

    /**
     * Decodes the icon and hands the marker to putMarker, which replaces any marker with the same
     * id. GOAL_ON_ROUTE is anchored at 90% of its height so the lower part of the icon sits on the
     * point; every other marker is centered.
     */
    private fun addMarker(bitmapResId: Int, id: String, lon: Double, lat: Double,showPriority: Float) {
        val iconBitmap: Bitmap = BitmapFactory.decodeResource(resources, bitmapResId)
        val marker = VSMMarkerPoint(id)
        marker.setIcon(MarkerImage.fromBitmap(iconBitmap))
        marker.setShowPriority(showPriority)
        marker.setPosition(VSMMapPoint(lon, lat))
        if (TextUtils.equals(id, "GOAL_ON_ROUTE")) {
            marker.setIconAnchor(0.5f, 0.9f)
        } else {
            marker.setIconAnchor(0.5f, 0.5f)
        }

        putMarker(marker.id, marker)
    }

    /**
     * index selects the role: 0 draws only the marker, 99 is the goal, and any other value is a
     * via point whose line id uses index - 1. The marker sits at origin, or at dest when origin is
     * null, so at least one of them must be non-null.
     */
    fun addWaypointLine(
        origin: VSMMapPoint?, dest: VSMMapPoint?, iconRes: Int, label: String,
        index: Int , priority: Float
    ) {
        if (origin != null) {
            // For the goal, drawWaypoints passes the requested destination as origin and the
            // route's last point as dest. When the two differ, END_POINT_ON_ROUTE marks where the
            // route line stops.
            if (index == 99 && dest != origin) {
                addMarker(
                    R.drawable.route_endpos, "END_POINT_ON_ROUTE",
                    dest!!.longitude, dest.latitude, 550f
                )
            }
            val lineIconRes = R.drawable.route_dotted_line
            // For a via point, drawWaypoints passes the same object as both points, so from
            // drawWaypoints only the goal gets a dotted line.
            if (dest != null && dest != origin && index != 0) {
                val lineId = if (index != 99) {
                    String.format("WAYPOINT%d", index - 1) + "_DOTTED_LINE"
                } else {
                    "GOAL_DOTTED_LINE"
                }

                val centerBitmap = BitmapFactory.decodeResource(resources, lineIconRes)
                val builder = VSMMarkerPolyline.Builder(lineId)
                    .visible(true)
                    .lineWidth(3f)
                    .icon(MarkerImage.fromBitmap(centerBitmap))
                // Via lines get index + 552, so index 2 gives WAYPOINT1_DOTTED_LINE at priority
                // 554; the goal line gets 551.
                val linePriority = if (index != 99) index + 553 - 1 else 551
                builder.showPriority(linePriority)
                    .add(dest)
                    .add(origin)
                    .renderOrder(2)
                val line = builder.create()
                // Lines are stored in polylineMap so clearRouteMarkers can remove them by their
                // _DOTTED_LINE suffix.
                markerManager.addMarker(line)
                polylineMap[lineId] = line
            }
        }

        val position = origin ?: dest!!
        addMarker(iconRes, label, position.longitude, position.latitude, priority)
    }

    /**
     * The caption scale comes from MapFontSize.size and the icon scale from the
     * NightModeUtils.FontScale of the same name, both as percentages: a size of 120 becomes 1.2.
     * The saved name must match an entry in both enums.
     */
    fun applyFontScale() {
        val context: Context = context
        val userSettings =
            context.getSharedPreferences("user.settings.info", Context.MODE_PRIVATE)
        val userFont =
            userSettings.getString("feature.mapFontSize", MapFontSize.NORMAL.toString())
        val fontSizeType =
            MapFontSize.valueOf(userFont ?: MapFontSize.NORMAL.toString())
        val fontSize = NightModeUtils.FontScale.valueOf(fontSizeType.toString())

        viewSetting.setPOICaptionScale(fontSizeType.size / 100f)
        viewSetting.setPOIIconScale(fontSize.scale / 100f)
    }

    /**
     * Chooses the puck bitmap for positionIconType and pushes it to the engine's location
     * component at 74 by 74, or 114 by 114 for type 4. With no bitmap, the icon is hidden instead.
     * The same bitmap supplies both images given to setIcon.
     */
    private fun applyIconBitmap() {
        val options = BitmapFactory.Options()
        options.inScaled = false

        val bitmap: Bitmap?
        var width = 74f
        var height = 74f

        when (positionIconType) {
            2 -> bitmap = BitmapFactory.decodeResource(resources, R.drawable.guide_puck_alt)
            1 -> bitmap = BitmapFactory.decodeResource(resources, R.drawable.guide_puck_normal)
            3 -> bitmap = BitmapFactory.decodeResource(resources, R.drawable.guide_puck_reverse)
            4 -> {
                bitmap = BitmapFactory.decodeResource(
                    resources,
                    if (weakSignal)
                        R.drawable.guide_puck_large_weak else R.drawable.guide_puck_large
                )
                width = 114f
                height = 114f
            }

            else -> bitmap = null
        }

        val manager = locationManager
        val component = manager.getLocationComponent()

        if (bitmap == null) {
            component.setIconVisible(false)
            return
        }

        val image: MarkerImage = MarkerImage.fromBitmap(bitmap)
        val triggerImage: MarkerImage = MarkerImage.fromBitmap(bitmap)
        component.setIcon(image, triggerImage)
        component.setIconSize(width, height)
        component.setIconVisible(true)
    }

    /**
     * Registers object themes 3 to 6 from JSON assets. The second argument pairs the day assets (3
     * and 5) with 1 and the night assets (4 and 6) with 2; setObjectTheme selects among these ids.
     */
    private fun setCustomTheme(context: Context) {
        createObjectTheme(3, 1)
        updateObjectTheme(3, readAsset("theme_day.json", context))

        createObjectTheme(4, 2)
        updateObjectTheme(4, readAsset("theme_night.json", context))

        createObjectTheme(5, 1)
        updateObjectTheme(5, readAsset("theme_navi_day.json", context))

        createObjectTheme(6, 2)
        updateObjectTheme(6, readAsset("theme_navi_night.json", context))
    }

    fun getDefaultViewLevel(): Int = 10
    /**
     * Removes every marker ending in _ON_ROUTE and every line ending in _DOTTED_LINE from both the
     * engine and the local maps. With preserveDetail true, END_POINT_ON_ROUTE, GOAL_ON_ROUTE and
     * GOAL_DOTTED_LINE stay. Removing while iterating is allowed because ConcurrentHashMap key
     * iterators do not throw on concurrent change.
     */
    private fun clearRouteMarkers(preserveDetail: Boolean) {
        for (markerId in markerMap.keys) {
            if (markerId.endsWith("_ON_ROUTE")) {
                if (!preserveDetail || (!TextUtils.equals(
                        markerId, "END_POINT_ON_ROUTE"
                    ) && !TextUtils.equals(markerId, "GOAL_ON_ROUTE"))
                ) {
                    markerMap.remove(markerId)
                    markerManager.removeMarker(markerId)
                }
            }
        }

        for (lineId in polylineMap.keys) {
            if (lineId.endsWith("_DOTTED_LINE")) {
                if (!preserveDetail || !lineId.equals("GOAL_DOTTED_LINE")) {
                    polylineMap.remove(lineId)
                    markerManager.removeMarker(lineId)
                }
            }
        }
    }

    /**
     * Selects the route line and fits the map so that every vertex of that route lies inside the
     * padded view rectangle, plus routeSummary's map center when both its coordinates are
     * positive. A negative routeIndex does nothing; a missing buffer leaves only the selection.
     */
    fun drawRouteLines(
        routeIndex: Int,
        mapViewOffsetY: Int,
        mapViewWidth: Int,
        mapViewHeight: Int,
        renderDataBuffers: ArrayList<RouteRenderData?>?,
        routeSummary: WayPoint?
    ) {
        if (routeIndex >= 0) {
            selectRouteLine(routeIndex)
            if (renderDataBuffers != null && renderDataBuffers.size > 0 && renderDataBuffers.size > routeIndex && renderDataBuffers.get(
                    routeIndex
                ) != null
            ) {
                val routeData =
                    RouteLineData.decodeByteBuffer(renderDataBuffers.get(routeIndex)!!.buffer)
                val lonList = ArrayList<Double>()
                val latList = ArrayList<Double>()
                // Longitudes and latitudes are gathered separately so their minima and maxima give
                // the bounding-box corners below.
                for (pt in routeData!!.vertices) {
                    lonList.add(pt.toVSMMapPoint().longitude)
                    latList.add(pt.toVSMMapPoint().latitude)
                }
                if (routeSummary != null && routeSummary.mapCenterPoint != null) {
                    val position = routeSummary.mapCenterPoint!!
                    if (position.longitude > 0.0 && position.latitude > 0.0) {
                        lonList.add(position.longitude)
                        latList.add(position.latitude)
                    }
                }
                // Keep an eighth of the visible area free on each side.
                val viewRegion: Rect = run {
                    // For width 1080, height 1600 and offset 200, the padding is 135 by 175,
                    // giving Rect(135, 375, 945, 1625).
                    val paddingX = Point(
                        ((mapViewWidth - 0) * 0.125).toInt(),
                        ((mapViewHeight - mapViewOffsetY) * 0.125).toInt()
                    )

                    Rect(
                        0 + paddingX.x,
                        mapViewOffsetY + paddingX.y,
                        mapViewWidth - 0 - paddingX.x,
                        mapViewOffsetY + mapViewHeight - paddingX.y
                    )
                }
                val topLeft = VSMMapPoint(Collections.min(lonList), Collections.min(latList))
                val bottomRight = VSMMapPoint(Collections.max(lonList), Collections.max(latList))
                drawMBRAll(viewRegion, topLeft, bottomRight, false)
            }
        }
    }

    /**
     * Rebuilds all route markers for one route from its decoded waypoints: old route markers are
     * cleared, the first waypoint becomes the start, the last becomes the goal, and the ones
     * between become via points. Nothing is cleared when the index is out of range or the buffer
     * or waypoints are missing.
     */
    fun drawWaypoints(routeIndex: Int, renderDataBuffers: Array<RouteRenderData?>?, routeSummary: RouteResult) {
        if (renderDataBuffers != null && renderDataBuffers.size > routeIndex) {
            val buffer = renderDataBuffers.get(routeIndex)
            if (buffer != null) {
                val routeData = RouteLineData.decodeByteBuffer(buffer.buffer)
                if (routeData != null) {
                    val waypoints = routeData.waypoints
                    if (waypoints != null) {
                        clearRouteMarkers(false)
                        val waypointCount = waypoints.size
                        for (i in 0 until waypointCount) {
                            var position = waypoints.get(i)
                            if (i == 0) {
                                addMarker(
                                    R.drawable.route_startpos, "START_ON_ROUTE",
                                    position.longitude, position.latitude, 600f
                                )
                            } else {
                                val drawOrder: Int
                                val markerId: String
                                var iconRes = 0
                                val position2: VSMMapPoint
                                val priority: Float
                                // The goal marker uses the route option's requested destination as
                                // origin and the decoded route's last point as dest, so
                                // addWaypointLine can join them with a dotted line.
                                if (i == waypoints.size - 1) {
                                    val destination = routeSummary.routeOption.destination
                                    val destPosition = destination.mapPoint
                                    position2 = VSMMapPoint(destPosition.longitude, destPosition.latitude)
                                    position = routeData.lastPoint
                                    iconRes = R.drawable.route_goalpos
                                    markerId = "GOAL_ON_ROUTE"
                                    drawOrder = 99
                                    priority = 140f
                                } else {
                                    // Via points count from 0: waypoint i = 3 gives
                                    // WAYPOINT2_ON_ROUTE with route_viapos_03, draw order 3 and
                                    // priority 143. Only the first five have numbered icons; later
                                    // ones reuse the start icon.
                                    val waypointIndex = i - 1
                                    markerId = when (waypointIndex) {
                                        0 -> {
                                            iconRes = R.drawable.route_viapos_01
                                            String.format("WAYPOINT%d", waypointIndex) + "_ON_ROUTE"
                                        }
                                        1 -> {
                                            iconRes = R.drawable.route_viapos_02
                                            String.format("WAYPOINT%d", waypointIndex) + "_ON_ROUTE"
                                        }
                                        2 -> {
                                            iconRes = R.drawable.route_viapos_03
                                            String.format("WAYPOINT%d", waypointIndex) + "_ON_ROUTE"
                                        }
                                        3 -> {
                                            iconRes = R.drawable.route_viapos_04
                                            String.format("WAYPOINT%d", waypointIndex) + "_ON_ROUTE"
                                        }
                                        4 -> {
                                            iconRes = R.drawable.route_viapos_05
                                            String.format("WAYPOINT%d", waypointIndex) + "_ON_ROUTE"
                                        }
                                        else -> {
                                            iconRes = R.drawable.route_startpos
                                            String.format("WAYPOINT%d", waypointIndex) + "_ON_ROUTE"
                                        }
                                    }
                                    // drawOrder is the via index plus 1, so addWaypointLine never
                                    // treats a via point as index 0, and 99 stays reserved for the
                                    // goal.
                                    drawOrder = waypointIndex + 1
                                    priority = (waypointIndex + 141).toFloat()
                                    position2 = position
                                }
                                addWaypointLine(position2, position, iconRes, markerId, drawOrder, priority)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Order matters here: mapEngineHolder must exist before setViewLevel, and applyLocations seeds
     * the provider from the SDK's current position before the provider is attached.
     * positionIconType is set before the sensor fields, so its setter finds no sensor manager yet.
     */
    private fun init(context: Context) {
        setShowTrafficInfo(
            context.getSharedPreferences(
                "user.settings.info",
                Context.MODE_PRIVATE
            ).getBoolean("feature.trafficInfoDisplayAlways", true)
        )
        setShowAccidentInfo(
            context.getSharedPreferences(
                "user.settings.info",
                Context.MODE_PRIVATE
            ).getBoolean("feature.trafficInfoDisplayAlways", true)
        )
        this.setShowTrafficInfoOnRouteLine(true)
        this.mapEngineHolder = MapEngineHolder(mapEngine())
        applyLocations(null, this.lastLocationTime, this.locationProvider)
        if (this.headingFilter != null) {
            this.headingFilter!!.stop()
        }

        // The filter's callback hands each batch of interpolated locations to locationProvider,
        // the same provider that is attached to the engine next.
        this.headingFilter =
            LocationSmoother(object : LocationSmoother.LocationUpdateCallback {
                override fun onUpdate(locations: Array<MatchedLocation>, count: Int) {
                    locationProvider.setLocationData(locations, count)
                }
            })
        this.locationManager.setLocationProvider(this.locationProvider)

        // The view starts in naviMoveMode 0, so setTilt and setZoomLevel ignore calls and fixes do
        // not recenter the map until the mode changes.
        this.setNaviMoveMode(0, false)
        this.setNaviViewMode(1, false)
        this.positionIconType = 1
        this.setBackgroundColor(0)
        // Sensor types 11 and 20 are Android's rotation vector and geomagnetic rotation vector;
        // the second is used only when the first is absent.
        this.sensorManager = context.getSystemService("sensor") as SensorManager
        this.sensor = sensorManager!!.getDefaultSensor(11)
        if (this.sensor == null) {
            this.sensor = sensorManager!!.getDefaultSensor(20)
        }

        // The screen density in dpi is passed to the engine's view settings.
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = wm.defaultDisplay

        val dm = DisplayMetrics()
        display.getMetrics(dm)

        val density = dm.densityDpi
        viewSetting.setDensityDpi(density)
        applyFontScale()
        // This call goes through the overridden setMapInfoChangeListener, so the relay is wrapped
        // in a MapInfoChangeForwarder.
        this.setMapInfoChangeListener(this.mapInfoListener)
        this.setOnGestureListener(this.gestureListener)

        applyIconBitmap()
        setCustomTheme(context)
        setMapStyle(NightModeUtils.isNightMode(context))
        // Default level 10 is sent as engine level 16.
        setViewLevel(getDefaultViewLevel(),false)

        this.setFPS(60)
        setNaviViewMode(3)
        setTiltAngle(0f, false)
        setRotationAngle(0f, false)
        // Road display is the default; a saved AddressMode name replaces it and decides
        // addressTypeRoad for the online address format.
        var addressType = AddressMode.ROAD
        val userSettings = context.getSharedPreferences("user.settings.info", Context.MODE_PRIVATE)
        if (userSettings != null) {
            val userTypeString = userSettings.getString("feature.addressDisplayType", addressType.toString())
            if (userTypeString != null) {
                addressType =
                    AddressMode.valueOf(userTypeString)
            }
        }

        this.addressTypeRoad = addressType == AddressMode.ROAD
        startGeocodeThread()
        SDKManager.getInstance().addLocationListener(this.locationListener)
    }

    /**
     * Each fix queues a smoothing sample and, in naviMoveMode 1 or 2, recenters the map on the
     * fix. The sample uses the SDK's current raw position rather than the location argument. The
     * map style is refreshed on every call, even when location is null.
     */
    private fun onLocationUpdate(location: Location?, data: RGData?, index: Int, count: Int, flags: Int, enabled: Boolean) {
        if (location != null) {
            if (this.headingFilter != null && !this.headingFilter!!.running) {
                this.headingFilter!!.start()
            }

            val smoother = this.headingFilter
            if (smoother != null) {
                val rawPosition = SDKManager.getInstance().getCurrentPosition()
                // Queue a transition from the currently interpolated location to the new raw one.
                synchronized(smoother) {
                    // Locking the smoother keeps lastSample and lastSampleTime consistent as a
                    // pair. Starting from where the previous sample places the icon now keeps the
                    // icon from jumping; the first sample starts at the raw point itself.
                    if (rawPosition != null) {
                        val now = System.currentTimeMillis()
                        val rawLocation = MatchedLocation(
                            rawPosition.longitude, rawPosition.latitude, rawPosition.bearing, rawPosition.accuracy
                        )
                        val previous = smoother.lastSample
                        val startLocation = if (previous != null) {
                            previous.locationAt(System.currentTimeMillis())
                        } else {
                            rawLocation
                        }
                        val sample = LocationSmoother.Sample()
                        sample.from = startLocation
                        sample.to = rawLocation
                        val lastTime = smoother.lastSampleTime
                        // The duration is the gap between samples: fixes at 5000 and 6200 ms give
                        // 1200 ms, and the first sample gets 1000 ms.
                        sample.duration = if (lastTime != 0L) now - lastTime else 1000L
                        sample.timestamp = now
                        smoother.lastSample = sample
                        smoother.lastSampleTime = now
                    }
                }
            }

            // Centering happens only in naviMoveMode 1 or 2; initialCentered records that the
            // first such fix has been handled.
            if (this.naviMoveMode == 1 || this.naviMoveMode == 2) {
                val lon = location.longitude
                val lat = location.latitude
                val speed = location.speed
                val bearing = location.bearing


                if (!this.initialCentered && this.posState == 0) {
                    this.setMapCenter(lon, lat, true)
                }
                this.setMapCenter(lon, lat, true)

                if (!this.initialCentered) {
                    this.initialCentered = true
                }


            }

        }
        setMapStyle(NightModeUtils.isNightMode(context))
    }

    /**
     * Replaces any marker with the same id in both the engine and markerMap. The icon size is the
     * bitmap size converted to dp and enlarged by a quarter: a 96 px bitmap at 480 dpi is 32 dp,
     * drawn at 40.
     */
    private fun putMarker(id: String, markerItem: VSMMarkerPoint) {
        if (markerMap.containsKey(id)) {
            markerMap.remove(id)
            markerManager.removeMarker(id)
        }

        val icon = markerItem.icon
        val iconBitmap = icon.mBitmap
        if (iconBitmap != null && !iconBitmap.isRecycled) {
            var width =
                (iconBitmap.width.toFloat() / (this.context.resources.displayMetrics.densityDpi.toFloat() / 160.0f)).toInt()
                    .toFloat()
            width *= 1.25f
            var height =
                (iconBitmap.height.toFloat() / (this.context.resources.displayMetrics.densityDpi.toFloat() / 160.0f)).toInt()
                    .toFloat()
            height *= 1.25f
            markerItem.setIconSize(width, height)
            markerItem.setBlockLabelScale(false)
            markerItem.setBlockIconScale(true)
        }
        markerManager.addMarker(markerItem)
        markerMap.put(id, markerItem)
    }

    /**
     * Reverses stopLocationUpdates: it restarts the filter and reattaches the provider and
     * listener. The sensor is registered again only for positionIconType 3, because
     * stopLocationUpdates unregisters it whatever the type.
     */
    fun resumeLocationTracking() {
        if (this.headingFilter != null && !this.headingFilter!!.running) {
            this.headingFilter!!.start()
        }
        this.locationManager.setLocationProvider(this.locationProvider)
        SDKManager.getInstance().addLocationListener(this.locationListener)
        if (positionIconType == 3) sensorManager?.registerListener(this, sensor, 2)
    }

    /**
     * Does nothing while a worker thread is alive. Otherwise it resets the throttle so the first
     * point is sent at once and creates the result handler on the calling thread's looper. It then
     * starts the worker and binds geocodeWorkerHandler to the worker's looper, which exists only
     * after start.
     */
    private fun startGeocodeThread() {
        if (this.geocodeThread == null || !this.geocodeThread!!.isAlive) {
            this.lastPoint = MapPoint(0.0, 0.0)
            this.awaitingPoint = true
            this.reverseGeocodeHandler = Handler(Handler.Callback { message: Message ->
                this.handleRouteMessage(
                    message
                )
            })

            geocodeThread = HandlerThread("reverse_geocoding").apply { start() }

            this.geocodeWorkerHandler = Handler(
                this.geocodeThread!!.looper,
                Handler.Callback { message: Message -> this.handleReverseGeocode(message) })
        }
    }

    /**
     * Detaches the SDK listener and the sensor and stops the filter; restoreMap and onDriveStart
     * undo this through resumeLocationTracking.
     */
    fun stopLocationUpdates() {
        SDKManager.getInstance().removeLocationListener(this.locationListener)
        sensorManager?.unregisterListener(this)
        if (this.headingFilter != null) {
            this.headingFilter!!.stop()
        }
        this.locationManager.setLocationProvider(this.locationProvider)
    }

    /** The fragment resumes: the map and the position tracking run again. */
    fun restoreMap() {
        onResume()
        resumeLocationTracking()
    }

    /** The fragment stops: the map and the position tracking pause. */
    fun pauseMap() {
        onPause()
        stopLocationUpdates()
    }

    /** Settings changed: the map is drawn again with them. */
    fun refreshMap() {
        getVSMMapview().triggerRepaint()
    }

    /** The route lines and markers go. */
    fun resetRoute() = clearRouteRenderData(false)

    /** The fuel or charging stations and the alternative route go. */
    fun resetOverlays(keep: Boolean) {
        if (!keep) {
            clearDrawGasStationInfo()
            setAlternativeRoute(false, null)
        }
    }

    /** Guidance starts: the position smoother and provider run again. */
    fun onDriveStart() = resumeLocationTracking()

    /** Guidance ends: the route is cleared and the map stops following the position. */
    fun onDriveStop() {
        clearRouteRenderData(false)
        setNaviMoveMode(0)
        positionIconType = 1
    }

    /**
     * Centers the screen anchor in the view. For positionIconType 4 outside naviViewMode 1, the
     * anchor moves down: in a 1600 px tall view, y goes from 800 to 1160.
     */
    fun applyScreenCenter() {
        val center = Point(this.measuredWidth / 2, this.measuredHeight / 2)
        if (this.positionIconType == 4 && this.naviViewMode != 1) {
            center.y = (center.y.toFloat() * 1.45f).toInt()
        }

        this.setScreenCenter(center)
    }

    /**
     * Called on reverseGeocodeHandler's thread with each trimmed address, which is empty when the
     * lookup gave no result.
     */
    fun interface AddressChangeListener {
        fun onAddressChanged(address: String?)
    }

    /**
     * Callbacks for map touch gestures, held in mapTouchListener.
     */
    interface MapTouchListener {
        fun onDoubleTap(event: MotionEvent?): Boolean
        fun onDown(event: MotionEvent?)
        fun onFling(startEvent: MotionEvent?, endEvent: MotionEvent?, velocityXPixel: Float, velocityYPixel: Float)
        fun onLongPress(event: MotionEvent?)
        fun onMove(distanceXPixel: Int, distanceYPixel: Int)
        fun onSingleTap(event: MotionEvent?)
    }

    override fun setAlternativeRoute(visible: Boolean, alternativeRouteInfo: AlternativeRouteInfo?) {}

    /**
     * Every listener, including the one set in init, is wrapped so that view-level callbacks
     * report this view's level; null clears the engine listener.
     */
    override fun setMapInfoChangeListener(listener: MapEngine.OnMapViewInfoChangeListener?) {
        val wrapped = if (listener != null) MapInfoChangeForwarder(listener, this) else null
        super.setMapInfoChangeListener(wrapped)
    }

    companion object {
        /**
         * Reads a whole asset as UTF-8 text; use closes the reader even if reading fails.
         */
        private fun readAsset(fileName: String, context: Context): String {
            return context.assets.open(fileName).bufferedReader(charset = Charsets.UTF_8).use { reader ->
                    reader.readText()
                }
        }

        /**
         * Builds the batch for the provider. An empty batch, or one whose first point is at 0,0,
         * is replaced by the SDK's current raw position with index and id -1 and interval 0.
         * Otherwise, on the first call the interval is the per-point interval times the count (200
         * ms by 5 points gives 1000). Later calls use the time since the previous batch, and
         * anything over 2000 ms becomes 1000.
         */
        private fun applyLocations(
            locationArray: Array<MapMatchPositionDrawingData>?,
            lastLocationTime: Long,
            locationProvider: ArrayLocationProvider<MatchedLocation>?
        ) {
            var locations: Array<MatchedLocation>
            var intervalMs: Int

            if (locationArray == null || locationArray.size == 0 || locationArray.get(0).latitude == 0.0 && locationArray.get(0).longitude == 0.0) {
                val rawLocation = SDKManager.getInstance().getCurrentPosition()
                locations = arrayOf(
                    MatchedLocation(
                        rawLocation.longitude, rawLocation.latitude, rawLocation.bearing, rawLocation.accuracy, -1, -1
                    )
                )
                intervalMs = 0
            } else {
                intervalMs = if (lastLocationTime == 0L) locationArray[0].intervalMilliseconds * locationArray.size
                else (System.currentTimeMillis() - lastLocationTime).toInt()

                // The first element's tvasId is applied to every location in the batch.
                val tvasId = locationArray[0].tvasId

                locations = Array(locationArray.size) { index ->
                    val src = locationArray[index]
                    MatchedLocation(
                        src.longitude, src.latitude, src.angle, src.accuracy, src.index, tvasId
                    )
                }

                if (intervalMs > 2000) {
                    intervalMs = 1000
                }
            }

            locationProvider?.setLocationData(locations, intervalMs)
        }

        /**
         * Runs on the worker thread and answers only code 1000. A null result becomes an empty
         * string, which is trimmed of leading and trailing spaces and control characters. The
         * address is posted back as code 101, so each request delivers one result to
         * handleRouteMessage.
         */
        private fun NavigationMapView.handleReverseGeocode(message: Message): Boolean {
            if (message.what == this.msgGeocode) {
                val point = message.obj as MapPoint

                var address = ""
                val result: String?
                if (this.useOnlineAddress) {
                    // The online path parses the JSON reply into AddressResponse, normalizes it
                    // and formats it according to addressTypeRoad.
                    var onlineResult: String? = ""
                    try {
                        onlineResult = VSMCoordinates.getAddressOnlineHttps(point.longitude, point.latitude)
                        val addressResponse = if (onlineResult == null) {
                            null
                        } else {
                            GsonBuilder().create().fromJson(
                                onlineResult, AddressResponse::class.java
                            )
                        }
                        if (addressResponse != null) {
                            addressResponse.normalize()
                            onlineResult = AddressFormatter.format(
                                addressResponse, this.addressTypeRoad
                            )
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    result = onlineResult
                } else {
                    result = VSMCoordinates.getAddressOffline(point.longitude, point.latitude)
                }
                if (result != null) {
                    address = result
                }

                this.reverseGeocodeHandler?.let { handler ->
                    val address = address.trim { it <= ' ' }
                    handler.obtainMessage(this.msgAddressReady, address)?.sendToTarget()
                }

                return true
            } else {
                return false
            }
        }

        /**
         * Collects one render buffer per route info, and entries may be null. It returns null when
         * routeInfos is null or empty, which callers treat as nothing to draw.
         */
        @JvmStatic
        fun routeRenderDataOf(routeSummary: RouteResult): Array<RouteRenderData?>? {
            val routeInfo = routeSummary.routeInfos
            return if (routeInfo != null && routeInfo.isNotEmpty()) {
                Array<RouteRenderData?>(routeInfo.size) { index ->
                    routeInfo[index].renderData
                }
            } else {
                null
            }
        }

        // Throttles reverse geocoding: a new request is only sent after the previous address was delivered.
        private fun NavigationMapView.handleRouteMessage(message: Message): Boolean {
            // Example: points A, B and C arrive while A is being looked up. B and C only update
            // lastPoint. When A's address arrives, the listener gets it and code 102 is scheduled
            // one second later; C then differs from pendingPoint A, so C is sent and B is never
            // looked up. A point equal to lastPoint is dropped.
            val nav: MapPoint?
            if (message.what == this.msgRouteMarker) {
                val point = message.obj as MapPoint
                if (point == this.lastPoint) {
                  return true
                }

                this.lastPoint = point
                if (!this.awaitingPoint) {
                    return true
                }

                this.awaitingPoint = false
                nav = point
            } else {
                if (message.what == this.msgAddressReady) {
                    val address = message.obj as String
                    this.addressChangeListener?.onAddressChanged(address)

                    this.reverseGeocodeHandler!!.sendEmptyMessageDelayed(this.msgAddressDelayed, 1000L)
                    return true
                }
                // Any other code is left unhandled.
                if (message.what != this.msgAddressDelayed) return false

                this.awaitingPoint = true
                // If nothing newer arrived during the request and the pause, the handler waits for
                // the next incoming point; otherwise it sends the newest point at once.
                if (this.lastPoint == this.pendingPoint) {
                    return true
                }
                this.awaitingPoint = false
                nav = this.lastPoint
            }

            this.pendingPoint = nav
            this.geocodeWorkerHandler!!.obtainMessage(this.msgGeocode, this.pendingPoint).sendToTarget()
            return true
        }
    }


}
