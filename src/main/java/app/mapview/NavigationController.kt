/*
 * Runs one navigation session on top of the SDK's SDKManager and keeps the guide toolbar, the map
 * view and the SDK in step. startDriving sets the drive mode and options, starts the SDK session
 * and fills routeDestination and the toolbar bindings. It then prepares the turn, lane, speed and
 * optional simulator views, configures the map and subscribes FunctionObserver-wrapped handlers to
 * the SDK's observable streams. showRouteOverview stashes the current guide mode and expands the
 * toolbar over a whole-route view; refreshMapState restores that mode and collapses the toolbar.
 * Deferred UI work goes through handler, and autoCycleTask reposts itself every 5 seconds while
 * the mode is 4. stopNavigation undoes the session: it stops the SDK, removes observers, locks the
 * handler and cancels sdiTimer; sdiSpeedView exists only after startDriving.
 */
package app.mapview

import android.animation.Animator
import android.animation.ValueAnimator
import android.app.Activity
import android.app.Notification
import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageButton
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.skt.tmap.engine.navigation.LockableHandler
import com.skt.tmap.engine.navigation.SDKConstant
import com.skt.tmap.engine.navigation.SDKManager
import com.skt.tmap.engine.navigation.SDKOption
import com.skt.tmap.engine.navigation.data.DriveMode
import com.skt.tmap.engine.navigation.data.RouteRenderData
import com.skt.tmap.engine.navigation.data.SDIInfo
import com.skt.tmap.engine.navigation.livedata.ObservableSDIDataOnMap
import com.skt.tmap.engine.navigation.route.RoutePlanType
import com.skt.tmap.engine.navigation.route.data.MapPoint
import com.skt.tmap.engine.navigation.route.data.WayPoint
import com.skt.tmap.engine.navigation.util.SdiCodeConvert
import com.skt.tmap.vsm.data.VSMMapPoint
import com.skt.tmap.vsm.data.VSMSDI
import com.cyrifen.tmap.tmapsdk.ui.util.TmapUISDK
import com.cyrifen.tmap.tmapsdk.ui.view.HipassLaneView
import com.cyrifen.tmap.tmapsdk.ui.view.LaneView
import com.cyrifen.tmap.tmapsdk.ui.view.SDISpeedView
import com.cyrifen.tmap.tmapsdk.ui.view.SimulatorControlView
import com.cyrifen.tmap.tmapsdk.ui.view.TBTView
import com.cyrifen.tmap.tmapsdk.ui.view.VerticalSeekBar
import app.navigation.DrivingData
import app.navigation.RoutePreviewData
import navigation.ui.binding.ProgressBinding
import java.text.NumberFormat
import kotlin.jvm.internal.FunctionAdapter
import ui.R
import notification.DriveNotification
import dialog.ConfirmBottomDialog
import binding.NightModeUtils
import binding.WayPointStorage
import binding.RouteFormatter
import binding.ViewRecycler
import style.SimulatorViewHolder

/**
 * One instance serves one screen; when mapView is null, every map step below is skipped through
 * safe calls while the toolbar bindings are still updated.
 */
class NavigationController(
    activity: FragmentActivity,
    val lifecycleOwner: LifecycleOwner,
    @JvmField val binding: ProgressBinding,
    @JvmField val mapView: NavigationMapView?
) {
    /**
     * Kept as a plain Activity, but the constructor only accepts a FragmentActivity, so the cast
     * back in showConfirmDialog holds.
     */
    @JvmField val activity: Activity = activity
    /**
     * Deferred UI work is posted here, and stopNavigation calls lockAndClear on it once the
     * session ends.
     */
    @JvmField val handler = LockableHandler()
    /**
     * These helpers are created once per controller, so the same instances are handed to the SDK
     * and the views and can later be removed or cancelled.
     */
    @JvmField val sdiTimer = SdiTimerTask(this)
    @JvmField val drivingListener = DriveStatusForwarder(this)
    @JvmField val routeListener = RouteListener(this)
    /**
     * A single Runnable instance is used both to post and to remove the task, and removeCallbacks
     * only finds a task when given that same object.
     */
    @JvmField val autoCycleTask = Runnable { autoCycleTick(this) }
    @JvmField val simulatorListener = ZoomSeekBarListener(this)

    @JvmField var uiSdkCallback: TmapUISDK.RouteEventListener2? = null
    @JvmField var closeListener: OnCloseListener? = null
    /**
     * Guide mode shown in the toolbar; 4 keeps autoCycleTick running, and any other value makes
     * the next tick stop the cycle.
     */
    @JvmField var autoCycleViewMode: Int = 0
    /**
     * Mode that refreshMapState puts back when it leaves the route overview.
     */
    @JvmField var savedAutoCycleViewMode: Int = 0
    @JvmField var driveMode: Int = 0
    /**
     * Set to 1 when driving starts and to 0 while the overview is shown; showRouteOverview copies
     * it into savedViewMode.
     */
    @JvmField var lastViewMode: Int = 1
    @JvmField var savedViewMode: Int = 1
    /**
     * One DrivingData object, changed in place; each change is pushed to the toolbar again with
     * setRouteData.
     */
    @JvmField val routeDestination: DrivingData = DrivingData()
    /**
     * Cycles 0, 1, 2 under autoCycleTick, and applyNaviState may force it to 2.
     */
    @JvmField var hintIndex: Int = 0
    /**
     * Index into the route result's routeInfos; it is reset to 0 where it falls outside the list.
     */
    @JvmField var routeIndex: Int = 0
    /**
     * Read from and written to preferences only while the feature.useScaleMap setting is off.
     */
    @JvmField var mapZoomLevel: Int = 10
    @JvmField var guideEnabled: Boolean = true
    /**
     * Ensures setupCrossroad attaches its click listener only once.
     */
    @JvmField var crossroadInitialized: Boolean = false
    /**
     * Chooses whether the next crossroad click grows or shrinks the layout;
     * CrossroadAnimatorListener flips it when an animation ends.
     */
    @JvmField var isNorthUp: Boolean = true
    /**
     * True while the crossroad animation runs, so onCrossroadClick ignores clicks until it ends or
     * is cancelled.
     */
    @JvmField var isAnimating: Boolean = false
    /**
     * View mode from 1 to 3 passed to setNaviViewMode; it is also loaded from set_map_theme and
     * handed to NightModeUtils on stop.
     */
    @JvmField var mapTheme: Int = 3
    @JvmField var cachedBitmap: Bitmap? = null
    @JvmField var tbtView: TBTView? = null
    @JvmField var laneView: LaneView? = null
    @JvmField var hipassLaneView: HipassLaneView? = null
    @JvmField var confirmDialog: ConfirmBottomDialog? = null
    @JvmField var simulatorView: SimulatorControlView? = null
    @JvmField var guideVisible: Boolean = false
    @JvmField var isSimulating: Boolean = false

    /**
     * Memory of the last SDI seen by isSdiPresent, which compares each new SDIInfo to these
     * fields.
     */
    @JvmField var hasSdiInfo: Boolean = false
    @JvmField var lastSdiType: Int = 77
    @JvmField var lastSdiLon: Double = 0.0
    @JvmField var lastSdiLat: Double = 0.0
    @JvmField var lastSpeedLimit: Int = -1
    @JvmField var lastBlockSpeed: Int = -1
    /**
     * When non-null, refreshMapState turns this into the map's current SDI marker; when null, the
     * marker is cleared.
     */
    @JvmField var sdiOnMap: ObservableSDIDataOnMap? = null
    /**
     * Assigned only in startDriving; hideSdi or refreshGuideView called before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var sdiSpeedView: SDISpeedView


    init {
        // The screen stays on from construction; stopNavigation does not clear this flag.
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    // Cycles the guide panel every 5 seconds while the auto mode (4) is active.
    private fun autoCycleTick(controller: NavigationController) {
        // Leaving mode 4 ends the loop here, so callers only have to change the mode instead of
        // cancelling the task.
        if (controller.autoCycleViewMode != 4) {
            controller.handler.removeCallbacks(controller.autoCycleTask)
            return
        }
        // Example: with an empty address, index 0 becomes 1, applyNaviState turns it into 2, and
        // the next tick wraps to 0, so the panel alternates between states 0 and 2.
        controller.hintIndex = (controller.hintIndex + 1) % 3
        controller.applyNaviState(controller.hintIndex)
        // Removing before reposting keeps at most one copy of the task pending.
        controller.handler.removeCallbacks(controller.autoCycleTask)
        controller.handler.putDelayed(controller.autoCycleTask, 5000)
    }

    /**
     * Modes 1 to 3 are applied and announced with a toast; any other value falls back to 3 without
     * a toast. The lane view direction and the map view mode then follow mapTheme.
     */
    fun setViewMode(mode: Int) {
        when (mode) {
            1 -> {
                mapTheme = 1

                showToast(activity.getString(R.string.view_mode_northup))
            }

            2 -> {
                mapTheme = 2
                showToast(activity.getString(R.string.view_mode_headup))
            }

            3 -> {
                mapTheme = 3
                showToast(activity.getString(R.string.view_mode_bird))
            }

            else -> mapTheme = 3
        }
        binding.toolbar.guideBinding.laneView.setDirection(mapTheme)
        mapView?.setNaviViewMode(mapTheme)
        // Leaves the left lane shown and the right lane hidden.
        setDrivingViewVisible(false)
    }

    private fun onCrossroadClick(layout: ConstraintLayout, view: View?) {
        // Clicks during a running animation are dropped, so a second click cannot start a
        // competing animator on the same layout params.
        if (isAnimating) return

        val initialHeight = layout.measuredHeight
        val initialWidth = layout.measuredWidth
        // Target height when growing: the root height minus the bottom margin reserved below the
        // crossroad view.
        val usable =
            binding.root.height - activity.resources.getDimensionPixelSize(
                R.dimen.crossroad_bottom_margin)

        // Growing animates from the current height to usable, and shrinking animates down to the
        // collapsed height. Both deltas are the distances to travel, used to scale the width.
        val (targetHeightDelta, targetWidthDelta, animator) = if (isNorthUp) {
            Triple(
                usable - initialHeight,
                binding.root.width - initialWidth,
                ValueAnimator.ofInt(initialHeight, initialHeight + (usable - initialHeight))
            )
        } else {
            Triple(
                initialHeight - activity.resources.getDimensionPixelSize(R.dimen.crossroad_collapsed_height),
                initialWidth - activity.resources.getDimensionPixelSize(R.dimen.crossroad_collapsed_width),
                ValueAnimator.ofInt(initialHeight,
                    activity.resources.getDimensionPixelSize(R.dimen.crossroad_collapsed_height))
            )
        }

        animator.apply {
            addUpdateListener {
                val animatedHeight = animator.animatedValue as Int
                val params = layout.layoutParams as CoordinatorLayout.LayoutParams
                params.height = animatedHeight
                params.width = if (isNorthUp) {
                    // Width follows height in proportion. Example: height 400 to 1000 (delta 600),
                    // width 500 to 1100 (delta 600); at height 700 the progress is 300/600, so the
                    // width is 500 + 300 = 800.
                    initialWidth + ((animatedHeight - initialHeight).toFloat() / targetHeightDelta * targetWidthDelta).toInt()
                } else {
                    // Shrinking mirrors this: the width drops by the same fraction of its delta as
                    // the height has dropped of its own.
                    initialWidth - ((initialHeight - animatedHeight).toFloat() / targetHeightDelta * targetWidthDelta).toInt()
                }
                layout.layoutParams = params
            }
            // The listener flips isNorthUp only on a normal end, so a cancelled animation leaves
            // the next click going the same way.
            addListener(CrossroadAnimatorListener(this@NavigationController))
            duration = 250
            start()
        }
    }

    /**
     * Reached through postMessage on the handler; the bindings are flushed at once so the toolbar
     * shows the new address immediately.
     */
    private fun setRouteDestination(name: String) {
        routeDestination.setAddress(name)
        binding.toolbar.setRouteData(routeDestination)
        binding.toolbar.executePendingBindings()
    }

    // Shows the whole route on the map together with its summary.
    fun showRouteOverview(restoreAutoCycle: Boolean) {
        // A second call while expanded returns early, so savedAutoCycleViewMode is not overwritten
        // with the overview's own mode 1.
        if (binding.toolbar.isExpanded) return
        // With the scale-map feature off, the current zoom is saved so refreshMapState can restore
        // it; the preference defaults to true.
        if (!activity.applicationContext.getSharedPreferences("user.settings.info", Context.MODE_PRIVATE)
                .getBoolean("feature.useScaleMap", true)) {
            mapZoomLevel = mapView?.getViewLevel() ?: 10
        }
        val previousMode: Int
        // When restoreAutoCycle is true, leaving the overview goes back to auto cycling (4) and
        // view mode 1; otherwise the current values are kept.
        if (restoreAutoCycle) {
            savedViewMode = 1
            previousMode = 4
        } else {
            savedViewMode = lastViewMode
            previousMode = autoCycleViewMode
        }
        savedAutoCycleViewMode = previousMode
        // With mode 1, the next autoCycleTick sees a mode other than 4 and stops cycling.
        autoCycleViewMode = 1
        // Without a route result the method returns with the modes already changed but the toolbar
        // still collapsed, so refreshMapState will not act on it.
        val routeResult = SDKManager.getInstance().getRouteResult() ?: return
        mapView?.let { m ->
            lastViewMode = 0
            m.setNaviMoveMode(0, false)
            m.setNaviViewMode(1, false)
            m.positionIconType = 1
            m.setCurrentRGSDI(null)
            // The platform's status bar height is looked up by name; if no such resource exists, 0
            // is used.
            val identifier = activity.resources.getIdentifier("status_bar_height", "dimen", "android")
            val statusBarHeight =
                if (identifier > 0) activity.resources.getDimensionPixelSize(identifier) else 0
            val topMargin =
                activity.resources.getDimensionPixelSize(R.dimen.overview_top_margin) + statusBarHeight
            // The route is drawn in the band between the header and the summary. Example: map
            // height 2000, top 300, bottom 500 gives a 1200-pixel band starting at y = 300.
            val top = activity.resources.getDimensionPixelSize(R.dimen.overview_header_height) + topMargin
            val bottomMargin = activity.resources.getDimensionPixelSize(R.dimen.overview_bottom_margin)
            val bottom =
                activity.resources.getDimensionPixelSize(R.dimen.overview_summary_height) + bottomMargin
            val viewHeight = mapView?.height ?: activity.resources.displayMetrics.heightPixels
            val viewWidth = mapView?.width ?: activity.resources.displayMetrics.widthPixels
            val height = viewHeight - (bottom + top)
            val routes = ArrayList<RouteRenderData?>()
            // Only the selected route's render data is drawn; the list stays empty if routeIndex
            // has no entry.
            SDKManager.getInstance().getRouteResult()?.routeInfos?.getOrNull(routeIndex)?.renderData?.let {
                routes.add(it)
            }
            mapView?.let { view ->
                view.setShowRoute(true, 98)
                view.drawRouteLines(0, top, viewWidth, height, routes,
                    SDKManager.getInstance().getRouteResult()?.routeOption?.destination)
            }
        }
        // An index equal to the size is not reset here, but getOrNull below then yields null and
        // the toolbar is left unchanged.
        if (routeIndex > (routeResult.routeInfos?.size ?: 0)) {
            routeIndex = 0
        }
        val info = routeResult.routeInfos?.getOrNull(routeIndex)
        if (info != null) {
            // routePlanTypes runs in parallel with routeInfos, so the same index picks this
            // route's plan type.
            val routePlanType = RoutePlanType.getRoutePlanType(routeResult.routePlanTypes[routeIndex])
            binding.toolbar.setExpanded(true)
            binding.toolbar.setArrowVisible(true)
            binding.toolbar.bottomInfoBinding.setRouteSummaryInfo(info.summaryInfo)
            binding.toolbar.bottomInfoBinding.setTimeText(
                RouteFormatter.getRoutePlanLabel(activity, routePlanType))
            // The toll is multiplied by ten and formatted with the locale's grouping; for example,
            // 350 becomes "3,500" in an English locale.
            val tollFee = info.summaryInfo.usTallFee * 10
            binding.toolbar.bottomInfoBinding.setDistanceText(NumberFormat.getInstance().format(tollFee.toLong()))
            binding.toolbar.setGuideType(autoCycleViewMode)
            binding.executePendingBindings()
        }
    }

    /**
     * The first via point wins over the destination. Example: a route via A to B shows A's name; a
     * route without via points shows B's name.
     */
    private fun applyDestinationFromRoute() {
        val currentRoute = SDKManager.getInstance().getCurrentRouteResult()
        val waypoint: WayPoint? = currentRoute?.let { route ->
            val plan = route.first
            var result: WayPoint? = plan.routeOption.destination
            val via = plan.routeOption.wayPoints.getOrNull(0)
            if (via != null) result = via
            result
        }
        waypoint?.name?.let { name ->
            routeDestination.setRoadName(name)
        }
        // Pushed even when no name was found, so the toolbar always reflects routeDestination's
        // current state.
        binding.toolbar.setRouteData(routeDestination)
    }

    /** The speed-camera caution behind the speed sign: the part of the guide panel that hides and blinks. */
    val cautionLayout: View get() = binding.toolbar.guideUiBinding.root.requireViewById<View>(R.id.caution_layout)

    fun hideSdi() {
        // The caution view is hidden and the bindings are flushed before the speed view drops its
        // caution state, so both change in the same frame.
        cautionLayout.visibility = View.GONE
        binding.toolbar.guideUiBinding.executePendingBindings()
        sdiSpeedView.setCaution(false)
    }

    fun applyNaviState(state: Int) {
        var naviState = state
        // State 1 needs an address; without one, state 2 is shown instead, and hintIndex is moved
        // to 2 so the auto cycle continues from there.
        if (routeDestination.getAddress()
                .isEmpty() && naviState == 1
        ) {
            binding.toolbar.setRouteData(routeDestination)
            naviState = 2
            hintIndex = 2
        } else {
            binding.toolbar.setRouteData(routeDestination)
        }
        binding.toolbar.setNaviState(naviState)
        binding.toolbar.executePendingBindings()
    }

    fun onViewClick(view: View?) {
        // Zooms are posted 200 ms later through the handler; other view ids only get the common
        // steps below.
        when (view?.id) {
            R.id.zoom_out_button -> handler.putDelayed({
                zoomOut()
            }, 200)

            R.id.zoom_in_button -> handler.putDelayed({
                zoomIn()
            }, 200)
        }
        // Every click hides the driving lane view and shows the zoom level title. Because the zoom
        // itself runs later, the level read here is the one before that zoom.
        setDrivingViewVisible(false)
        binding.toolbar.guideBinding.titleText.visibility = View.VISIBLE
        mapView?.let { m ->
            mapZoomLevel = m.getViewLevel()
        }
        binding.toolbar.guideBinding.titleText.setText(mapZoomLevel.toString())

    }

    fun postMessage(message: String?) {
        // TextUtils.isEmpty is true for null, so message is non-null inside the posted block.
        if (TextUtils.isEmpty(message)) return
        handler.put {
            setRouteDestination(message!!)
        }
    }

    fun startDriving(route: RoutePreviewData?, isSimulation: Boolean) {
        // Both the current and the saved mode start at 4, so leaving a later overview returns to
        // auto cycling.
        autoCycleViewMode = 4
        savedAutoCycleViewMode = 4
        lastViewMode = 1
        binding.setError(true)
        binding.toolbar.setGuideType(autoCycleViewMode)
        binding.toolbar.setLaneInfo(routeListener)
        // The guide height follows the binding's orientation, with separate landscape and portrait
        // dimensions.
        binding.toolbar.setProgress(
            if (binding.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                activity.resources.getDimensionPixelSize(R.dimen.guide_height_landscape)
            } else {
                activity.resources.getDimensionPixelSize(R.dimen.guide_height_portrait)
            }
        )
        binding.toolbar.setNightMode(false)
        val driveOption = SDKOption.DriveOption()
        val preferences =
            activity.applicationContext.getSharedPreferences("user.settings.info", Context.MODE_PRIVATE)
        // With set_use_periodic_reroute on (the default), the SDK reroutes every 5 × 60 × 1000 =
        // 300000 ms; 0 is passed when it is off.
        if (preferences.getBoolean("set_use_periodic_reroute", true)) {
            driveOption.setPeriodicRerouteIntervalInMillisec(5 * 60 * 1000)
        } else {
            driveOption.setPeriodicRerouteIntervalInMillisec(0)
        }
        driveOption.setEnableBreakAwayReroute(true)
        driveOption.setEnableReRouteInViaPoint(true)
        driveOption.setEnableForceReroute(true)
        // With a route, driveMode becomes 3 for a simulation and 2 for a real drive; without one,
        // a safe drive starts with mode 0 and no route.
        if (route != null) {
            driveMode = if (isSimulation) 3 else 2
            val mode = if (isSimulation) DriveMode.SIMULATION_DRIVE else DriveMode.REAL_DRIVE
            val notification: Notification =
                DriveNotification.create(activity, DriveMode.REAL_DRIVE, route.routeResult?.routeOption)
            // The displayed route index is stored before the SDK call so that the same index
            // selects the route in the SDK and in the summary below.
            this.routeIndex = route.displayIndex
            SDKManager.getInstance().startDriving(mode,
                route.routeResult,
                notification,
                1001091,
                this.routeIndex,
                drivingListener,
                driveOption)
            // The chosen route's totals are reported to the UI SDK callback once, with the toll
            // truncated to Int.
            val routeInfo = route.routeResult?.routeInfos?.getOrNull(routeIndex)
            if (routeInfo != null) {
                val summary = routeInfo.summaryInfo
                uiSdkCallback?.onGuidanceUpdate(
                    summary.nTotalDist,
                    summary.nTotalTime,
                    summary.usTallFee.toInt()
                )
            }
        } else {
            this.driveMode = 0
            this.routeIndex = 0
            val notification: Notification =
                DriveNotification.create(activity, DriveMode.SAFE_DRIVE, null)
            SDKManager.getInstance().startDriving(DriveMode.SAFE_DRIVE,
                null,
                notification,
                1001091,
                this.routeIndex,
                this.drivingListener,
                driveOption)
        }

        // Attaches the crossroad click handler on the first drive only.
        setupCrossroad()
        val result = SDKManager.getInstance().getRouteResult()
        // A summary exists only in route modes 2 and 3. An out-of-range index is reset first: with
        // 2 routes and index 2, index 0 is used.
        val summary =
            if (driveMode != 2 && driveMode != 3) {
                null
            } else {
                result?.routeInfos.let { infos ->
                    if (infos.isNullOrEmpty()) {
                        null
                    } else {
                        if (infos.size <= this.routeIndex) {
                            this.routeIndex = 0
                        }
                        result?.routeInfos?.get(this.routeIndex)?.summaryInfo
                    }
                }
            }
        // The road name follows the same via-first rule as applyDestinationFromRoute. At the
        // start, the remaining distance equals the total distance.
        summary.let {
            if (it != null) {
                val currentRoute = SDKManager.getInstance().getCurrentRouteResult()
                val waypoint: WayPoint? = currentRoute?.let { route ->
                    val plan = route.first
                    val option = plan.routeOption
                    val destination = option.destination
                    val via = plan.routeOption.wayPoints.getOrNull(0)
                    var result: WayPoint? = destination
                    if (via != null) result = via
                    result
                }
                waypoint?.name?.let { name ->
                    routeDestination.setRoadName(name)
                }
                SDKManager.getInstance().getRouteResult()?.routeOption?.destination?.poiId?.let { poiId ->
                    routeDestination.setDestinationPoiId(poiId)
                }
                routeDestination.setTotalDistance(it.nTotalDist)
                routeDestination.setRemainDistance(it.nTotalDist)
                routeDestination.setRemainTime(it.nTotalTime)
                binding.toolbar.setRouteData(routeDestination)
                // The route summary that takes the guide's place while the map is moved is the
                // driven route's, with its toll as the overview shows it.
                binding.toolbar.bottomInfoBinding.setRouteSummaryInfo(it)
                // Multiplied as Long, matching the ten-times toll shown by showRouteOverview.
                binding.toolbar.bottomInfoBinding.setDistanceText(NumberFormat.getInstance().format(it.usTallFee * 10L))
            }
        }
        binding.toolbar.setShowGuide(guideEnabled)
        binding.toolbar.setDriveMode(driveMode)
        binding.toolbar.setMapMode(false)
        binding.toolbar.setNaviState(hintIndex)
        // The current position is sent to the map's reverse-geocode handler as a route-marker
        // message, with online address lookup switched off first.
        SDKManager.getInstance().getCurrentPosition()?.let {
            val mapPoint = MapPoint(it.longitude, it.latitude)
            mapView?.useOnlineAddress = false
            mapView?.reverseGeocodeHandler?.let { h ->
                h.obtainMessage(mapView!!.msgRouteMarker, mapPoint)?.sendToTarget()
            }
        }

        // Both turn slots and the lane views are reset before the TBT and lane observers are
        // registered further down.
        tbtView = binding.toolbar.guideUiBinding.tbtView
        tbtView!!.setFirstTurn(11, 0)
        tbtView!!.setSecondTurn(11, 0)
        laneView = binding.toolbar.guideUiBinding.laneView
        laneView!!.visibility = View.GONE
        hipassLaneView = binding.toolbar.guideUiBinding.hipassLane
        hipassLaneView!!.visibility = View.GONE
        binding.toolbar.executePendingBindings()

        // This is the only place sdiSpeedView is assigned; its orientation comes from the
        // application configuration, not from binding.orientation.
        activity.applicationContext.resources.configuration.let {
            sdiSpeedView = binding.toolbar.guideUiBinding.speedView
            sdiSpeedView.setOrientation(it.orientation)
            sdiSpeedView.setState(2)
        }
        // refreshGuideView schedules autoCycleTask when driveMode is not 0, which starts the
        // 5-second cycle.
        setGuideVisible(false)
        refreshGuideView()

        // The simulator panel is built only for simulation drives and only once, because
        // simulatorView stays non-null afterwards.
        if (driveMode == 3 && simulatorView == null) {
            simulatorView = binding.toolbar.guideBinding.simulatorControl
            val simulator = simulatorView!!
            // Old children are recycled before the portrait layout is inflated and attached to the
            // same view group.
            ViewRecycler.recycleViewGroup(simulator)
            val view = LayoutInflater.from(simulator.context)
                .inflate(R.layout.simulator_layout_port, simulator, true)
            val context = simulator.context
            // Shared style holder, created on first use and kept on the application context.
            if (SimulatorViewHolder.instance == null) {
                // Checked again under the class lock, so two first callers create only one holder;
                // either path leaves the holder's context set to this application context.
                synchronized(SimulatorViewHolder::class.java) {
                    if (SimulatorViewHolder.instance == null) {
                        SimulatorViewHolder.instance = SimulatorViewHolder(context.applicationContext)
                    } else {
                        val holder = SimulatorViewHolder.instance
                        if (holder != null) {
                            val applicationContext = context.applicationContext
                            if (applicationContext != holder.context) {
                                holder.context = applicationContext
                            }
                        }
                    }
                }
            } else {
                val holder = SimulatorViewHolder.instance!!
                val applicationContext = context.applicationContext
                if (applicationContext != holder.context) {
                    holder.context = applicationContext
                }
            }
            SimulatorViewHolder.instance?.applyStyle(view, SimulatorViewHolder.Style.SKP_GO_B)
            simulator.setBackgroundResource(R.drawable.simulator_background)
            // The seek bar, the speed button, both extra buttons and play/pause all report to the
            // simulator view, which is their click or seek listener.
            val seekBar = simulator.findViewById<View>(R.id.simulator_seek_bar) as VerticalSeekBar
            simulator.speedSeekBar = seekBar
            seekBar.setOnSeekBarChangeListener(simulator.seekBarChangeListener)
            simulator.speedSeekBar?.setProgressAndThumb(0)
            val button = simulator.findViewById<View>(R.id.simulator_button) as Button
            simulator.speedButton = button
            button.setOnClickListener(simulator)
            (simulator.findViewById<View>(R.id.simulator_first_button) as Button).setOnClickListener(simulator)
            (simulator.findViewById<View>(R.id.simulator_second_button) as Button).setOnClickListener(simulator)
            val imageButton = simulator.findViewById<View>(R.id.simulator_image_button) as ImageButton
            simulator.playPauseButton = imageButton
            imageButton.setOnClickListener(simulator)
            // The play/pause icon starts in line with the simulator's paused flag.
            val icon = if (!simulator.paused) R.drawable.simulator_toggle_off else R.drawable.simulator_toggle_on
            simulator.playPauseButton!!.setImageResource(icon)
            // Speed restarts at 1, and seek bar changes are forwarded to simulatorListener.
            simulator.speedMultiple = 1
            simulator.seekBarListener = simulatorListener
        }

        // The theme comes from set_map_theme (default 3); the zoom comes from set_map_zoom_level
        // (default 10) only when the scale-map feature is off.
        mapView?.let { m ->
            activity.applicationContext.getSharedPreferences("user.settings.info", Context.MODE_PRIVATE)
                .apply {
                    mapTheme = getInt("set_map_theme", 3)

                }
            if (!activity.applicationContext.getSharedPreferences("user.settings.info", Context.MODE_PRIVATE)
                    .getBoolean("feature.useScaleMap", true)
            ) {
                mapZoomLevel =
                    activity.applicationContext.getSharedPreferences("user.settings.info", Context.MODE_PRIVATE)
                        .getInt("set_map_zoom_level", 10)
                m.setViewLevel(mapZoomLevel, true)
            }
            // The same move mode, view mode, icon type and route display that refreshMapState
            // applies when it leaves the overview.
            m.setNaviMoveMode(1, true)

            m.setNaviViewMode(mapTheme, true)

            m.positionIconType = 4
            m.applyScreenCenter()
            m.getViewSetting().setShowBuildingType(2)

            m.setShowRoute(true, 166)
            // These forwarders route touch, address and view-info events from the map back to this
            // controller.
            m.mapTouchListener = MapGestureForwarder(this)
            m.addressChangeListener = MessageForwarder(this)
            m.mapViewInfoChangedListener = MapViewInfoForwarder(this)
        }

        // Each handler is wrapped in a FunctionObserver and tied to lifecycleOwner; driving data
        // gets an observer that ignores its values. stopNavigation removes these same streams by
        // owner.
        SDKManager.getInstance().apply {
            observableLocationData.observe(lifecycleOwner,
                FunctionObserver(LocationUpdateHandler(this@NavigationController)))
            observableCrossroadUrl.observe(lifecycleOwner,
                FunctionObserver(CrossroadUrlObserver(this@NavigationController)))
            observableMapData.observe(lifecycleOwner,
                FunctionObserver(MapDataObserver(this@NavigationController)))
            observableTBTData.observe(lifecycleOwner,
                FunctionObserver(TbtDataObserver(this@NavigationController)))

            observableSDIData.observe(lifecycleOwner,
                FunctionObserver(SdiDataObserver(this@NavigationController)))

            observableSDIDataOnMapOnMap.observe(lifecycleOwner,
                FunctionObserver(SdiMapDataObserver(this@NavigationController)))

            observableLaneData.observe(lifecycleOwner,
                FunctionObserver(LaneDataObserver(this@NavigationController)))
            observableTTSScript.observe(lifecycleOwner,
                FunctionObserver(PlayWordListObserver(this@NavigationController)))
            observableDrivingData.observe(lifecycleOwner,
                FunctionObserver<Any?> { })

            // Inside apply, attachMapView is SDKManager's, called with mapView even when it is
            // null.
            mapView?.onDriveStart()
            attachMapView(mapView)
        }
    }

    /**
     * Exactly one lane is shown: true shows the right lane, false shows the left lane.
     */
    fun setDrivingViewVisible(visible: Boolean) {
        if (visible) {
            binding.toolbar.guideBinding.laneView.leftLane.visibility = View.GONE
            binding.toolbar.guideBinding.laneView.rightLane.visibility = View.VISIBLE
        } else {
            binding.toolbar.guideBinding.laneView.leftLane.visibility = View.VISIBLE
            binding.toolbar.guideBinding.laneView.rightLane.visibility = View.GONE
        }
    }

    fun setGuideVisible(visible: Boolean) {
        // The route summary takes the guide's place; the zoom and menu buttons are the bottom
        // info's, shown with its guide controls.
        binding.toolbar.setArrowVisible(visible)
        binding.toolbar.guideBinding.setSimulating(visible)
        binding.toolbar.guideBinding.laneView.setDirection(mapTheme)
        // The driving lane view is the inverse of the guide controls.
        setDrivingViewVisible(!visible)
        binding.toolbar.guideBinding.titleText.visibility = View.GONE
        binding.toolbar.summaryBinding.setGuideVisible(visible)
        binding.toolbar.executePendingBindings()
    }

    fun setupCrossroad() {
        // A repeat call returns here, so only one click listener is attached.
        if (crossroadInitialized) return
        binding.toolbar.setShowCrossroad(false)
        binding.toolbar.setNorthUp(isNorthUp)
        binding.toolbar.layoutRoot.let {
            // The outer it is layoutRoot itself, so the layout that is animated is the one that
            // was clicked.
            it.setOnClickListener { view -> onCrossroadClick(it, view) }
        }
        crossroadInitialized = true
    }

    /** A reroute starts or ends: the progress indicator shows it. */
    fun setReroutingState(rerouting: Boolean) = setProgressVisible(rerouting)

    /**
     * The change runs through handler rather than directly, so it is applied in posting order with
     * the other queued UI work.
     */
    fun setProgressVisible(visible: Boolean) {
        handler.put {
            if (visible) {
                binding.progressIndicator.visibility = View.VISIBLE
            } else {
                binding.progressIndicator.visibility = View.GONE
            }
        }
    }

    /**
     * Deferred through the handler like postMessage, so the destination update runs after work
     * queued before it.
     */
    fun postDestinationUpdate() {
        handler.put {
            applyDestinationFromRoute()
        }
    }

    fun refreshGuideView() {

        // Makes sure the speed sign is visible; refreshMapState then collapses the overview if it
        // is open.
        if (sdiSpeedView.visibility != View.VISIBLE) {
            sdiSpeedView.setVisibility(View.VISIBLE)
        }
        binding.toolbar.setGuideType(autoCycleViewMode)
        binding.toolbar.executePendingBindings()
        setGuideVisible(false)
        refreshMapState()
        SDKManager.getInstance().getCurrentPosition()?.let {
            val mapPoint = MapPoint(it.longitude, it.latitude)
            mapView?.useOnlineAddress = false
            mapView?.reverseGeocodeHandler?.let { h ->
                h.obtainMessage(mapView!!.msgRouteMarker, mapPoint)?.sendToTarget()
            }
        }
        // The auto-cycle task is scheduled only during a drive session, not when driveMode is 0.
        if (driveMode != 0) {
            handler.putDelayed(autoCycleTask, 5000)
        }
    }

    fun stopNavigation() {

        binding.setError(false)
        // A player is created if none exists, only to be stopped and released; the singleton is
        // then cleared, so the next use builds a fresh one.
        var ttsPlayer = TtsPlayer.instance
        if (ttsPlayer == null) {
            ttsPlayer = TtsPlayer(activity.applicationContext)
            TtsPlayer.instance = ttsPlayer
        }
        ttsPlayer.player.stop()
        ttsPlayer.player.release()
        TtsPlayer.instance = null

        // After the SDK stops, stored waypoints 1, 2 and 3 through max + 3 are deleted. Example:
        // max 5 deletes indices 3 to 8; a negative max deletes only 1 and 2.
        SDKManager.getInstance().stopDriving()
        WayPointStorage.deleteWayPoint(1)
        WayPointStorage.deleteWayPoint(2)
        val max = SDKConstant.SDKLimitation.INSTANCE.getMAX_WAYPOINT_COUNT()
        if (0 <= max) {
            var index = 0
            do {
                WayPointStorage.deleteWayPoint(index + 3)
                if (index == max) break
                index++
            } while (true)
        }


        // The map is recentred on the last known position once it leaves drive display.
        mapView?.let {
            it.onDriveStop()
            SDKManager.getInstance().getCurrentPosition()?.let { pos ->
                val mapPoint = MapPoint(pos.longitude, pos.latitude)
                it.setMapCenter(mapPoint.longitude, mapPoint.latitude, false)
            }
        }

        // removeObservers(owner) drops every observer on these streams that is tied to
        // lifecycleOwner, not only the ones startDriving added.
        val manager = SDKManager.getInstance()
        manager.detachMapView(mapView)
        manager.observableLocationData.removeObservers(lifecycleOwner)
        manager.observableCrossroadUrl.removeObservers(lifecycleOwner)
        manager.observableMapData.removeObservers(lifecycleOwner)
        manager.observableTBTData.removeObservers(lifecycleOwner)
        manager.observableSDIData.removeObservers(lifecycleOwner)
        manager.observableSDIDataOnMapOnMap.removeObservers(lifecycleOwner)
        manager.observableLaneData.removeObservers(lifecycleOwner)
        manager.observableTTSScript.removeObservers(lifecycleOwner)

        manager.observableDrivingData.removeObservers(lifecycleOwner)
        // This runs after the observers are removed, so pending tasks such as autoCycleTask are
        // cleared along with them.
        handler.lockAndClear()
        sdiTimer.cancel()
        NightModeUtils.apply(activity.applicationContext, mapTheme)
        // The zoom is saved only under the same condition in which startDriving reads
        // set_map_zoom_level.
        if (!activity.applicationContext.getSharedPreferences("user.settings.info", Context.MODE_PRIVATE)
                .getBoolean("feature.useScaleMap", true)) {
            NightModeUtils.saveMapZoomLevel(activity.applicationContext, mapZoomLevel)
        }
    }

    fun refreshMapState() {
        // Acts only after showRouteOverview has expanded the toolbar; collapsing it at the end
        // lets the next overview call proceed.
        if (!binding.toolbar.isExpanded) return
        if (!activity.applicationContext.getSharedPreferences("user.settings.info", Context.MODE_PRIVATE)
                .getBoolean("feature.useScaleMap", true)) {
            mapView?.setViewLevel(mapZoomLevel, true)
        }
        // The mode saved when the overview opened is put back; the cycle task is scheduled again
        // by refreshGuideView, not here.
        autoCycleViewMode = savedAutoCycleViewMode
        mapView?.let { m ->
            m.setNaviMoveMode(1, true)
            m.setNaviViewMode(mapTheme, true)
            m.positionIconType = 4
            m.applyScreenCenter()
            m.setShowRoute(true, 166)
            // The SDI marker that showRouteOverview cleared is rebuilt from sdiOnMap; with no SDI
            // data the marker stays cleared.
            val sdi =
                sdiOnMap?.let {
                    VSMSDI().apply {
                        mSdiCode = SdiCodeConvert.getCode(it.sdiType)
                        mSdiPoint = VSMMapPoint(it.mapPoint.longitude, it.mapPoint.latitude)
                        mSdiSpeedLimit = it.speedLimit
                    }
                }
            m.setCurrentRGSDI(sdi)
        }
        binding.toolbar.setGuideType(autoCycleViewMode)
        binding.toolbar.setExpanded(false)
        binding.executePendingBindings()

    }

    fun showConfirmDialog(i: Int) {
        // Any open dialog is dismissed first, so at most one confirm dialog exists.
        confirmDialog?.let {
            it.dismiss()
            confirmDialog = null
        }
        // With set_closed_popup_state off (default on), action 4 closes immediately without
        // asking.
        if (!activity.applicationContext.getSharedPreferences("user.settings.info", Context.MODE_PRIVATE)
                .getBoolean("set_closed_popup_state", true)
        ) {
            when (i) {
                4 -> {
                    closeListener?.onClose()
                    return
                }
            }
        }
        // Only actions 3 and 4 have texts; any other code returns without showing a dialog.
        val (body, left, right) = when (i) {
            3 -> Triple(activity.getString(R.string.route_guide_cancel_description),
                activity.getString(R.string.route_guide_cancel_tmap),
                activity.getString(R.string.route_guide_cancel_route))

            4 -> Triple(activity.getString(R.string.navigation_cancel_description),
                activity.getString(R.string.detail_pos_btn_no_voice),
                activity.getString(R.string.detail_pos_btn_yes_voice))

            else -> return
        }
        val dialog = ConfirmBottomDialog()
        val bundle = Bundle()
        bundle.putString("body", body)
        bundle.putString("leftButtonTitle", left)
        bundle.putString("rightButtonTitle", right)
        bundle.putBoolean("countType", true)
        bundle.putInt("count", 5)
        dialog.arguments = bundle
        confirmDialog = dialog
        // The listener carries the action code, which decides what each button does.
        confirmDialog?.setListener(ConfirmDialogListener(i, this))
        confirmDialog?.show((activity as FragmentActivity).supportFragmentManager,
            "bottomConfirmDialog")

    }

    private fun showToastMessage(message: String) {
        Toast.makeText(activity.applicationContext, message, Toast.LENGTH_SHORT).show()
    }

    fun showToast(message: String) {
        // Posting to the UI thread lets showToast be called from any thread.
        activity.runOnUiThread {
            showToastMessage(message)
        }
    }

    // Remembers the last SDI and returns whether it differs from the previous one.
    fun isSdiPresent(sdiInfo: SDIInfo): Boolean {
        var changed = true
        var sdiLon: Double = 0.0
        var sdiLat: Double = 0.0

        // The vp point is preferred when both its coordinates are positive, then the block end
        // point; otherwise the point stays 0, 0.
        if (sdiInfo.vpSdiPointLon > 0.0 && sdiInfo.vpSdiPointLat > 0.0) {
            sdiLon = sdiInfo.vpSdiPointLon
            sdiLat = sdiInfo.vpSdiPointLat
        } else if (sdiInfo.nSdiBlockEndpointLon > 0.0 && sdiInfo.nSdiBlockEndpointLat > 0.0) {
            sdiLon = sdiInfo.nSdiBlockEndpointLon
            sdiLat = sdiInfo.nSdiBlockEndpointLat
        }
        // A new type or point always counts as a change. Types 72–74 update only the speed limit,
        // taken from the truck limit; unlisted types keep the previous limits.
        if (lastSdiType != sdiInfo.nSdiType ||
            lastSdiLon != sdiLon ||
            lastSdiLat != sdiLat
        ) {
            when (sdiInfo.nSdiType) {
                2, 3, 4, 6, 7, 8, 0, 1, 15 -> {
                    lastSpeedLimit = sdiInfo.nSdiSpeedLimit
                    lastBlockSpeed = sdiInfo.nSdiBlockSpeed
                }

                72, 73, 74 -> {
                    lastSpeedLimit = sdiInfo.nSDITruckLimit
                }

                75, 76 -> {
                    lastSpeedLimit = sdiInfo.nSdiSpeedLimit
                    lastBlockSpeed = sdiInfo.nSdiBlockSpeed
                }
            }
            lastSdiType = sdiInfo.nSdiType
        } else {

            // At the same type and point, only types 2, 3 and 4 with a changed limit or block
            // speed count as a change. Example: type 2 going from 80 to 60 returns true, and type
            // 15 returns false.
            if (lastSdiType == sdiInfo.nSdiType &&
                (lastSpeedLimit != sdiInfo.nSdiSpeedLimit || lastBlockSpeed != sdiInfo.nSdiBlockSpeed) &&
                (sdiInfo.nSdiType == 2 || sdiInfo.nSdiType == 3 || sdiInfo.nSdiType == 4)
            ) {
                lastSpeedLimit = sdiInfo.nSdiSpeedLimit
                lastBlockSpeed = sdiInfo.nSdiBlockSpeed
            } else {
                changed = false
            }
        }
        // The point is stored on every call, whether it changed or not.
        lastSdiLon = sdiLon
        lastSdiLat = sdiLat
        return changed
    }

    fun zoomIn() {
        mapView?.ZoomIn()
    }

    fun zoomOut() {
        mapView?.ZoomOut()
    }

    companion object {
        /** The next view mode after the current one: 1, 2, 3, then 1 again. */
        @JvmStatic
        fun toggleViewMode(fromGesture: Boolean, controller: NavigationController) {
            // Example: mapTheme 3 gives 3 % 3 + 1 = 1.
            controller.setViewMode(controller.mapTheme % 3 + 1)
        }
    }

    interface OnViewClickListener {
        fun onViewClick(view: View)
    }

    /**
     * Called on the direct close for action 4 and by the dialog's right button for every action
     * except 3.
     */
    interface OnCloseListener {
        fun onClose()
    }

    /**
     * Brackets the crossroad animation: it raises isAnimating for the animation's duration and
     * flips the grow/shrink direction only on a normal end.
     */
    private class CrossroadAnimatorListener(
        private val controller: NavigationController
    ) : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {
            controller.isAnimating = true
        }

        override fun onAnimationEnd(animation: Animator) {
            // The toolbar learns the new direction only after the resize has finished.
            controller.isNorthUp = !controller.isNorthUp
            controller.binding.toolbar.setNorthUp(controller.isNorthUp)
            controller.isAnimating = false
        }

        override fun onAnimationCancel(animation: Animator) {
            controller.isAnimating = false
        }

        override fun onAnimationRepeat(animation: Animator) {
        }
    }

    /**
     * Handles the confirm dialog's two buttons according to the action code it was created with.
     */
    private class ConfirmDialogListener(
        private val action: Int,
        private val controller: NavigationController
    ) : ConfirmBottomDialog.OnDialogButtonListener {
        override fun onButtonClick(view: View) {
            when (view.id) {
                R.id.btn_left -> {
                    // For action 3, the left button deletes the same waypoint range as
                    // stopNavigation, frees the map's resources and finishes the activity; for
                    // action 4 it only dismisses the dialog.
                    if (action == 3) {
                        WayPointStorage.deleteWayPoint(1)
                        WayPointStorage.deleteWayPoint(2)
                        val max = SDKConstant.SDKLimitation.INSTANCE.getMAX_WAYPOINT_COUNT()
                        if (0 <= max) {
                            var index = 0
                            do {
                                WayPointStorage.deleteWayPoint(index + 3)
                                if (index == max) break
                                index++
                            } while (true)
                        }

                        controller.mapView?.cleanUpResources()
                        controller.activity.finish()
                    }
                }

                R.id.btn_right -> {
                    // For action 3, the right button asks the UI SDK to start navigation; for any
                    // other action it closes through closeListener.
                    if (action == 3) {
                        controller.uiSdkCallback?.onNavigationStart()
                    } else {
                        controller.closeListener?.onClose()
                    }
                }
            }
            // The dialog is dismissed and the field cleared after either button.
            controller.confirmDialog?.let {
                it.dismiss()
                controller.confirmDialog = null
            }
        }
    }

    /**
     * Adapts a Kotlin function to LiveData's Observer. Each registration in startDriving wraps a
     * newly created handler, so no two wrappers there are equal.
     */
    private class FunctionObserver<T>(private val function: (T) -> Any?) :
        Observer<T>, FunctionAdapter {
        override fun onChanged(t: T) {
            function(t)
        }

        /**
         * Two wrappers are equal when they hold the same function object, and hashCode uses that
         * same function, so the two stay consistent.
         */
        override fun equals(other: Any?): Boolean {
            return if (other is Observer<*> && other is FunctionAdapter) {
                this.function == other.functionDelegate
            } else {
                false
            }
        }

        override fun hashCode(): Int {
            return function.hashCode()
        }

        override fun getFunctionDelegate(): Function<*> {
            return function
        }
    }

}
