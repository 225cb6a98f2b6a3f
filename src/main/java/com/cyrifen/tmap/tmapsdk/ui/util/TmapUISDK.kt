/*
 * Starts and stops a navigation SDK that draws on a VSM map, all through static members of one
 * companion. initialize checks permissions, stores the credentials, listener and saved map
 * settings, then drives the shared VsmUtil state machine. When VSM is ready, vsmListener calls
 * initSdk, which builds an SDKOption and starts SDKManager with authListener. On completion,
 * authListener marks the SDK initialized and, on the main thread, sets up the single
 * NavigationFragment and tells the listener. finish undoes these steps, and it shares the
 * companion lock with initialize.
 */
package com.cyrifen.tmap.tmapsdk.ui.util

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.annotation.Keep
import androidx.lifecycle.MutableLiveData
import app.navigation.AddressMode
import app.navigation.AppPaths
import app.navigation.MapFontSize
import app.navigation.MapSetting
import app.navigation.NightMode
import app.navigation.RouteSection
import app.navigation2.NavigationFragment
import binding.PermissionChecker
import binding.VsmTileSource
import com.skt.tmap.engine.navigation.MapViewType
import com.skt.tmap.engine.navigation.SDKManager
import com.skt.tmap.engine.navigation.SDKOption
import com.skt.tmap.engine.navigation.network.AuthEventListener
import com.skt.tmap.engine.navigation.network.ndds.NddsDataType
import com.skt.tmap.engine.navigation.network.util.SystemInfo
import com.skt.tmap.engine.navigation.route.RoutePlanType
import com.skt.tmap.vsm.map.VSMMap
import java.lang.ref.WeakReference

class TmapUISDK {
    /**
     * Callbacks for one initialize call; onError2 gets either an ErrorCode value or a code passed
     * on unchanged from VSM or the licence check, and onInfo follows onSuccess only when a
     * destination name is available.
     */
    interface InitializeListener {
        fun onError2(iErrorCode: Int, message: String?)
        fun onSuccess()
        fun onInfo(message: String?)
    }

    interface ErrorCallback {
        fun onError(errorCode: Int, message: String)
        fun onSuccess()
    }

    companion object {
        /**
         * Negative codes handed to onError2; in this file only PERMISSION, USER_CANCEL and
         * NEED_TO_INIT_PARAMETER are raised.
         */
        enum class ErrorCode(val code: Int) {
            ERROR_PERMISSION(-1),
            ERROR_USER_CANCEL(-2),
            ERROR_NETWORK(-3),
            ERROR_VSM_INIT_FAIL(-4),
            ERROR_NEED_TO_CHECK_LOCATION_STATUS(-5),
            ERROR_NEED_TO_INIT_PARAMETER(-6),
            ERROR_ABNORMAL_CONDITION(-7)
        }

        // SDK 클라이언트 설정값들
        private const val serviceName: String = "TmapUISDK"
        private const val appVersion: String = "1.0.0"
        private const val svcType: Int = 96
        private const val apCode: String = "TMAP"

        /**
         * Holds the application context weakly, so the companion never keeps an Activity alive; if
         * it has been cleared, initSdk reports ERROR_NEED_TO_INIT_PARAMETER.
         */
        private var contextRef: WeakReference<Context> = WeakReference(null)
        /**
         * clientId and apiKey must be set before initSdk runs, while userKey and deviceKey fall
         * back to an empty string there.
         */
        private var clientId: String? = null
        private var apiKey: String? = null
        private var userKey: String? = null
        private var deviceKey: String? = null
        private var initializeListener: InitializeListener? = null
        /**
         * Created lazily by getFragment and reused by every later call until finish sets it to
         * null.
         */
        private var currentFragment: NavigationFragment? = null
        /**
         * Rebuilt from preferences on each initialize that passes the permission check, and
         * applied once the licence check completes.
         */
        private var mapSetting: MapSetting? = null
        /**
         * Set true only in authListener.onComplete and cleared only by finish.
         */
        private var initializedFlag = false

        @JvmStatic
        @Keep
        fun getFragment(): NavigationFragment {
            if (currentFragment == null) {
                currentFragment = NavigationFragment()
            }
            return currentFragment!!
        }

        @JvmStatic
        @Keep
        fun isInitialized(): Boolean = initializedFlag

        @JvmStatic
        @Keep
        @Synchronized
        fun finish() {
            // Route requests still in flight (the screen cancels only while its progress shows) are
            // cancelled, so their listeners hear it and no answer comes after the engine is gone.
            if (initializedFlag) SDKManager.getInstance().cancelAllRequest()
            // The flag is cleared next, so isInitialized() returns false during teardown. This
            // method shares the companion lock with initialize().
            initializedFlag = false

            // Runs only if a fragment was ever created, and happens before the VSM resources below
            // are released.
            currentFragment?.stopNavigation()

            // The VsmUtil object itself is kept; only its loaders and queued work are dropped, and
            // the state goes back to 0 so that the next initialize calls VSMMap.createInstance
            // again.
            VsmUtil.instance?.run {
                resourceLoader?.let {
                    it.destory()
                    resourceLoader = null
                }

                configurationLoader?.let {
                    it.destroy()
                    configurationLoader = null
                }

                // A null token removes every queued callback and message on this handler, so no
                // pending state step runs after teardown.
                handler.removeCallbacksAndMessages(null)
                // 0: not initialized
                initState = 0
                configurationLoader = null;
                VSMMap.removeInstance()
            }

            // Called whether or not initialization ever finished.
            SDKManager.getInstance().finalize()

            // With the listener gone, any late VSM or licence callback reaches no caller, because
            // each one goes through a null-safe call.
            currentFragment = null
            initializeListener = null
        }

        /**
         * Handed to VsmUtil through ActivityCallback in initialize; VSM errors go straight to the
         * caller, and VSM success moves on to the SDK step.
         */
        private val vsmListener = object : VsmUtil.ResultCallback {
            override fun onError(iErrorCode: Int, message: String?) {
                initializeListener?.onError2(iErrorCode, message)
            }

            override fun onSuccess() {
                initSdk()
            }
        }

        /**
         * Passed to SDKManager.init; a cancel becomes ERROR_USER_CANCEL, and a failure passes on
         * the engine's code and message while the info string is dropped.
         */
        private val authListener = object : AuthEventListener {
            override fun onCancelAction() {
                initializeListener?.onError2(ErrorCode.ERROR_USER_CANCEL.code, "cancel")
            }

            override fun onComplete() {
                // Set before the post below, so isInitialized() already returns true while the map
                // view is still being made.
                initializedFlag = true

                // The licence answer may come on a network thread; the map view is made, and the
                // caller told, on the main thread.
                Handler(Looper.getMainLooper()).post {
                    getFragment().initMapView()
                    // The settings read at initialize are applied now that the SDK is initialized.
                    mapSetting?.let { getFragment().applySettings(it) }

                    initializeListener?.onSuccess()

                    // The fragment reports a flag and a name together; the name is only passed on
                    // when the flag is true.
                    val (isOk, destinationName) = getFragment().getDestinationNameStatus()

                    if (isOk) {
                        // isOk 값이 참이 될 경우 onInfo 콜백에 정상적으로 목적지명 전달됨
                        initializeListener?.onInfo(destinationName)
                    }
                }
            }

            override fun onFailAction(errorCode: Int, info: String?, message: String?) {
                initializeListener?.onError2(errorCode, message)
            }
        }

        @JvmStatic
        @Keep
        @Synchronized
        fun initialize(
            activity: Activity, clientId: String, apiKey: String, userKey: String, deviceKey: String,
            initializeListener: InitializeListener,
        ) {
            AppPaths.initPaths(activity)

            if (!PermissionChecker.hasRequiredPermissions(activity)) {
                initializeListener.onError2(ErrorCode.ERROR_PERMISSION.code, "NO PERMISSION")
                return
            }

            contextRef = WeakReference(activity.applicationContext)
            this.clientId = clientId
            this.apiKey = apiKey
            this.userKey = userKey
            this.deviceKey = deviceKey
            this.initializeListener = initializeListener

            val settings = activity.applicationContext.getSharedPreferences("user.settings.info", Context.MODE_PRIVATE)
            // Missing keys fall back to NORMAL, ROAD and AUTO, and to true for every boolean, so
            // with no saved settings the result is MapSetting(NORMAL, ROAD, AUTO, true, true,
            // true, true); a stored string that matches no constant name makes valueOf throw out
            // of initialize.
            val fontSize = MapFontSize.valueOf(settings.getString("feature.mapFontSize", MapFontSize.NORMAL.toString()) ?: MapFontSize.NORMAL.toString())
            val showRoadAddress = AddressMode.valueOf(settings.getString("feature.addressDisplayType", AddressMode.ROAD.toString()) ?: AddressMode.ROAD.toString())
            val nightMode = NightMode.valueOf(settings.getString("feature.useMapNightMode", NightMode.AUTO.toString()) ?: NightMode.AUTO.toString())
            val useScaleBar = activity.applicationContext.getSharedPreferences("user.settings.info", Context.MODE_PRIVATE).getBoolean("feature.useScaleMap", true)
            val useEventMarker = activity.applicationContext.getSharedPreferences("user.settings.info", Context.MODE_PRIVATE).getBoolean("feature.trafficInfoDisplayAlways", true)
            val useAlphaPopup =  activity.applicationContext.getSharedPreferences("user.settings.info", Context.MODE_PRIVATE).getBoolean("set_closed_popup_state", true)
            val useRealTimeReroute = settings.getBoolean("set_use_periodic_reroute", true)
            mapSetting = MapSetting(fontSize, showRoadAddress, nightMode, useScaleBar, useEventMarker, useAlphaPopup, useRealTimeReroute)

            // The shared VsmUtil is kept across calls, so its state tells how far VSM got. States
            // 2, 3 and 4 skip the whole setup. Only state 0 creates the VSMMap instance. Any other
            // state is reset to 0 without creating it, so the state machine starts again from its
            // first step.
            (VsmUtil.instance ?: VsmUtil(activity).also { VsmUtil.instance = it }).let { vsmUtil ->
                // 2, 3, 4: VSM already initialized
                if (vsmUtil.initState != 2 && vsmUtil.initState != 3 && vsmUtil.initState != 4) {
                    // Each run of the setup installs a callback bound to the current activity, so
                    // VSM success for this call leads to initSdk.
                    vsmUtil.callback = vsmUtil.ActivityCallback(activity, vsmListener)
                    if (vsmUtil.initState == 0) {
                        VSMMap.createInstance(vsmUtil.context)
                    } else {
                        vsmUtil.initState = 0
                    }
                    vsmUtil.doNextState()
                } else if (vsmUtil.initState == 3) {
                    // VSM is ready: the SDK part runs again and tells this call's listener.
                    initSdk()
                }
            }
        }

        /**
         * Reached either from vsmListener.onSuccess or directly from initialize when VSM is in
         * state 3; its outcome is reported only through authListener or the parameter error below.
         */
        private fun initSdk() {
            val context = contextRef.get()
            val idKey = userKey ?: ""
            val sid = deviceKey ?: ""

            if (context == null || clientId == null || apiKey == null) {
                initializeListener?.onError2(ErrorCode.ERROR_NEED_TO_INIT_PARAMETER.code, "Need To Check Parameter")
                return
            }

            // These ids are read from VsmUtil after its setup and passed into the map options
            // below.
            val layerAndStackId = VsmUtil.instance.findLayerAndStackIds()
            val linkShapeStackId = VsmUtil.instance.linkShapeStackId
            val sdiStackId = VsmUtil.instance.sdiStackId
            // Replaces the callback with one built from a null activity and a null listener, which
            // drops the references set in initialize.
            VsmUtil.instance.callback = VsmUtil.instance.ActivityCallback(null, null)

            val initOption = SDKOption.InitOption().apply {
                clientServiceName = serviceName
                clientAppVersion = appVersion
                setSvcType(TmapUISDK.svcType.toShort())
                // Both values were checked as non-null above.
                clientID = clientId!!
                clientApiKey = apiKey!!
                clientApCode = apCode
                clientUserKey = idKey
                clientDeviceKey = sid
                clientDeviceId = SystemInfo.getDeviceID(context)
                setMapViewType(MapViewType.VSM)
                setMapLayerId(layerAndStackId)
                setMapLinkStackId(linkShapeStackId)
                setMapSdiStackId(sdiStackId)
                setMapTileSource(VsmTileSource())
                v2vOption = SDKOption.V2VOption().apply { userId = idKey }
            }

            // The result comes back asynchronously through authListener rather than as a return
            // value.
            SDKManager.getInstance().init(context.applicationContext, initOption, authListener)
        }

        @Keep
        @JvmField
        val observableRouteData = MutableLiveData<RouteSection>()

        @Keep
        @JvmField
        val observableEDCData = MutableLiveData<Bundle>()
    }

    /**
     * Callbacks for a running route guidance, from its start through progress, reroutes and via
     * points to arrival.
     */
    interface RouteEventListener2 {
        fun onNavigationStart()
        fun onDestSearchFlagChanged(flag: NddsDataType.DestSearchFlag)
        fun onGuidanceUpdate(guideIdx: Int, remainDist: Int, remainTime: Int)
        fun onGuidanceError(errorCode: Int, errorMessage: String)
        fun onEventCodeChanged(eventCode: Int)
        fun onApproachingAlternativeRoute()
        fun onApproachingViaPoint()
        fun onArrivedDestination(poiName: String, poiId: Int, destType: Int)
        fun onBreakAwayRequestComplete()
        fun onBreakawayFromRouteEvent()
        fun onChangeRouteOptionComplete(planType: RoutePlanType)
        fun onDestinationDirResearchComplete()
        fun onDoNotRerouteToDestinationComplete()
        fun onFailRouteRequest(futureId: String, message: String)
        fun onLocationChanged()
        fun onNoLocationSignal(isNoSignal: Boolean)
        fun onPassedAlternativeRouteJunction()
        fun onPassedViaPoint()
        fun onPeriodicReroute()
        fun onPeriodicRerouteComplete()
        fun onRouteChanged(routeId: Int)
        fun onUserRerouteComplete()
    }
}
