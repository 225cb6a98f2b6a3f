/*
 * Connects a host app to the navigation engine through one process-wide instance. `init` stores
 * client, map-view and location settings, checks location permissions, picks a channel from the
 * credentials, builds the network manager and asks `AuthManager` for authorization. Only when
 * authorization completes does it start the location manager, create the engine with TTS and set
 * `initialized`. Driving is then run by `startDriving`, `pauseDriving`, `resumeDriving` and
 * `stopDriving`, which keep a `DriveInfo` record and rebuild the location providers for live,
 * simulated or log-file input. Engine events arrive at one internal `DriveStatusChangedListener`,
 * which passes each event to weakly held registered listeners and then to the current drive's
 * listener. Most LiveData streams are shared with `NavigationManager`, while TTS scripts and V2V
 * alerts are posted from here, and `finalize` tears everything down and clears the singleton so
 * the next `getInstance` builds a fresh one.
 */
package com.skt.tmap.engine.navigation

import android.app.Notification
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.net.Uri
import android.os.HandlerThread
import android.util.DisplayMetrics
import android.view.WindowManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.skt.tmap.engine.navigation.data.DriveMode
import com.skt.tmap.engine.navigation.data.RGConfig
import com.skt.tmap.engine.navigation.data.RGData
import com.skt.tmap.engine.navigation.data.RerouteRIDData
import com.skt.tmap.engine.navigation.data.TTSLanguage
import com.skt.tmap.engine.navigation.livedata.ObservableCrossroadInfo
import com.skt.tmap.engine.navigation.livedata.ObservableDrivingData
import com.skt.tmap.engine.navigation.livedata.ObservableHighwayData
import com.skt.tmap.engine.navigation.livedata.ObservableLaneData
import com.skt.tmap.engine.navigation.livedata.ObservableLocationData
import com.skt.tmap.engine.navigation.livedata.ObservableMapData
import com.skt.tmap.engine.navigation.livedata.ObservableRemainTbtListData
import com.skt.tmap.engine.navigation.livedata.ObservableRouteProgressData
import com.skt.tmap.engine.navigation.livedata.ObservableSDIData
import com.skt.tmap.engine.navigation.livedata.ObservableSDIDataOnMap
import com.skt.tmap.engine.navigation.livedata.ObservableTBTData
import com.skt.tmap.engine.navigation.livedata.ObservableTrafficSignalData
import com.skt.tmap.engine.navigation.livedata.ObservableV2VData
import com.skt.tmap.engine.navigation.livedata.TemporaryLiveEvent
import com.skt.tmap.engine.navigation.livedata.ZoomLevelController
import com.skt.tmap.engine.navigation.location.AutoDriveLocationProvider
import com.skt.tmap.engine.navigation.location.CsvFileReader
import com.skt.tmap.engine.navigation.location.FusedLocationProvider
import com.skt.tmap.engine.navigation.location.GpsProvider
import com.skt.tmap.engine.navigation.location.SimulationLocationProviderListener
import com.skt.tmap.engine.navigation.location.TmapLocationListener
import com.skt.tmap.engine.navigation.location.TmapLocationManager
import com.skt.tmap.engine.navigation.location.sunrisesunset.SunriseLocation
import com.skt.tmap.engine.navigation.network.AuthEventListener
import com.skt.tmap.engine.navigation.network.ChannelDomainType
import com.skt.tmap.engine.navigation.network.NetworkManagerV3
import com.skt.tmap.engine.navigation.network.UrlSwitchInterceptor
import com.skt.tmap.engine.navigation.network.ndds.NddsDataType
import com.skt.tmap.engine.navigation.network.ndds.dto.ResponseDto
import com.skt.tmap.engine.navigation.network.util.SystemInfo
import com.skt.tmap.engine.navigation.route.RouteEventListener
import com.skt.tmap.engine.navigation.route.RouteOption
import com.skt.tmap.engine.navigation.route.RoutePlanType
import com.skt.tmap.engine.navigation.route.RouteRepository
import com.skt.tmap.engine.navigation.route.RouteResult
import com.skt.tmap.engine.navigation.safedrive.NetworkTileLoader
import com.skt.tmap.engine.navigation.safedrive.TileSource
import com.skt.tmap.engine.navigation.util.DistanceUtil
import com.skt.tmap.engine.navigation.util.TmapNavigationLog
import com.skt.tmap.engine.navigation.util.V2VLibraryWrapper
import java.io.File
import java.io.IOException
import java.lang.ref.WeakReference
import java.util.Locale
import java.util.StringTokenizer

/**
 * SDK 를 직접 핸들링하기 위한 클래스
 */
class SDKManager private constructor() : TTSScriptListener {

    /**
     * Set by init from the resolved channel's serviceName; getChannelName reports "NA" until then
     * and after a failed permission check, because that check returns before the channel is
     * resolved.
     */
    private var channelName: String? = null
    /**
     * Built by init from InitOption. initNetworkManager reads it and gives up without creating
     * NetworkManagerV3 when it is null. finalize clears it.
     */
    var clientInfo: SDKClientInfo? = null
    /**
     * location initial config.
     */
    private var clientLocationInitParam: SDKLocationInitParam? = null
    /**
     * Map-view settings captured by init. initTmapNavigation creates the engine only when this is
     * non-null, and installs a network tile loader only when its layer id is non-zero.
     */
    private var clientMapviewInfo: MAPViewInfo? = null
    /**
     * init always stores the application context here, never the caller's own Context; finalize
     * sets it back to null, after which location and route calls that need it do nothing.
     */
    var context: Context? = null
    /**
     * Non-null only from startDriving until stopDriving or finalize. pauseDriving, resumeDriving,
     * the simulation controls and the reroute requests all read their mode and status from it.
     */
    private var drivingInfo: DriveInfo? = null
    /**
     * When non-null, addLocationProvider replays this file and adds no live provider; setGpsLog
     * writes it and clears it again when the path is missing or unreadable.
     */
    private var gpsLogInfo: SDKFileLogInfo? = null
    /**
     * Becomes true only at the end of the authorization onComplete callback; finalize does nothing
     * while it is false.
     */
    private var initialized = false
    /**
     * Stays null unless init received a V2V option; in that case it is the LiveData of the
     * TrafficSignalInfoRepository created in initV2VLib.
     */
    var observableTrafficSignalData: MutableLiveData<ObservableTrafficSignalData>? = null
    /**
     * Holds the last result delivered by requestRoute's callbacks. setNewRouteResult and
     * startDriving do not write it, so getRouteResult can differ from the engine route that
     * getCurrentRouteResult returns.
     */
    private var routeResult: RouteResult? = null
    /**
     * Optional observer told about route requests and drive state changes; every call site uses a
     * null-safe call, so leaving it unset just skips those notifications.
     */
    var sdkNaviagationStatus: SDKNavigationStatus? = null
    /**
     * Created together with observableTrafficSignalData in initV2VLib and otherwise left null.
     */
    private var trafficSignalInfoRepository: TrafficSignalInfoRepository? = null

    /**
     * Fallback position given to TmapLocationManager.InitParam when init received no
     * SDKLocationInitParam.
     */
    val DEFAULT_LATITUDE = 37.56525071049127
    val DEFAULT_LONGITUDE = 126.98677284073436

    private val TAG = "TmapSDKManager"

    /**
     * initNetworkManager uses HOST_COMMERCE with HOST_PORT, or HOST_TMAP_COMMERCE with
     * HOST_TMAP_PORT, as the defaults for the tmap.server.host and tmap.server.port system
     * properties.
     */
    private val HOST_DEVELOP = "gateway.example"
    private val HOST_SAME_COMMERCE = "gateway.example"
    private val HOST_COMMERCE = "gateway.example"
    private val HOST_PORT = 443
    private val HOST_TMAP_DEVELOP = "dev.route-server.example"
    private val HOST_TMAP_SAME_COMMERCE = "stg.route-server.example"
    private val HOST_TMAP_COMMERCE = "route-server.example"
    private val HOST_TMAP_PORT = 9443
    /**
     * Used as the service type for NetworkManagerV3 when SDKClientInfo.svcType is null.
     */
    private val SVC_TYPE_TMAP_B2B: Short = 96

    /**
     * Read and written by NetworkManagerV3 through accessKeyController; finalize resets it.
     */
    private var accessKey = ""

    /**
     * Strong list kept by the SDK. startDriving and stopDriving rebuild the providers and then
     * re-register every entry with TmapLocationManager, and addLocationListener keeps each
     * listener here only once.
     */
    private val resisteredLocationListener = ArrayList<TmapLocationListener>()

    /**
     * Receives positions from AutoDriveLocationProvider and passes them to the engine. Each call
     * is ignored unless NavigationManager's drive mode is SIMULATION_DRIVE, so simulated fixes
     * never reach a real or safe drive.
     */
    private val tmapAutodriveLocationListener = object : SimulationLocationProviderListener {
        override fun putLocationForSimulation(location: Location, data: RGData?) {
            if (NavigationManager.getInstance().driveMode != DriveMode.SIMULATION_DRIVE) {
                return
            }
            TmapNavigationLog.d(TAG, "putLocationToEngine")
            // The night flag comes from SunriseLocation.isNight for the simulated location itself;
            // the other numeric arguments are passed unchanged.
            NavigationManager.getInstance()
                .onLocationChanged(location, data, 2, 4, 0, SunriseLocation.isNight(location))
        }
    }

    /**
     * Holds only weak references, so a listener that nobody else references can be collected and
     * then silently stops getting events. Cleared references stay in the list and are skipped by
     * the null-safe get() calls.
     */
    private val resisteredDriveStatusListener = ArrayList<WeakReference<DriveStatusChangedListener>>()

    /**
     * SDK Instance 생성시 내부 이벤트 리스너 설정
     */
    private val sdkDriveStatusChangedListener = object : DriveStatusChangedListener {

        override fun onAlternativeRouteChanged() {
            resisteredDriveStatusListener.forEach {
                it.get()?.onAlternativeRouteChanged()
            }
            drivingInfo?.driveStatusListener?.onAlternativeRouteChanged()
        }

        override fun onApproachingAlternativeRoute() {
            resisteredDriveStatusListener.forEach {
                it.get()?.onApproachingAlternativeRoute()
            }
            drivingInfo?.driveStatusListener?.onApproachingAlternativeRoute()
        }

        override fun onApproachingDestination() {
            resisteredDriveStatusListener.forEach {
                it.get()?.onApproachingDestination()
            }
            drivingInfo?.driveStatusListener?.onApproachingDestination()
        }

        override fun onApproachingViaOrDestination() {
            resisteredDriveStatusListener.forEach {
                it.get()?.onApproachingViaOrDestination()
            }
            drivingInfo?.driveStatusListener?.onApproachingViaOrDestination()
        }

        override fun onApproachingViaPoint() {
            resisteredDriveStatusListener.forEach {
                it.get()?.onApproachingViaPoint()
            }
            drivingInfo?.driveStatusListener?.onApproachingViaPoint()
        }

        override fun onArrivedDestination(
            destination: String,
            startTime: Int,
            endTime: Int
        ) {
            // The destination and the start and end times are passed to every receiver unchanged.
            resisteredDriveStatusListener.forEach {
                it.get()?.onArrivedDestination(destination, startTime, endTime)
            }
            drivingInfo?.driveStatusListener?.onArrivedDestination(destination, startTime, endTime)
        }

        override fun onBreakAwayRequestComplete() {
            resisteredDriveStatusListener.forEach {
                it.get()?.onBreakAwayRequestComplete()
            }
            drivingInfo?.driveStatusListener?.onBreakAwayRequestComplete()
        }

        override fun onBreakawayFromRouteEvent(rgData: RGData?) {
            resisteredDriveStatusListener.forEach {
                it.get()?.onBreakawayFromRouteEvent(rgData)
            }
            drivingInfo?.driveStatusListener?.onBreakawayFromRouteEvent(rgData)
        }

        override fun onChangeRouteOptionComplete(routePlanType: RoutePlanType) {
            resisteredDriveStatusListener.forEach {
                it.get()?.onChangeRouteOptionComplete(routePlanType)
            }
            drivingInfo?.driveStatusListener?.onChangeRouteOptionComplete(routePlanType)
        }

        override fun onDestinationDirResearchComplete() {
            resisteredDriveStatusListener.forEach {
                it.get()?.onDestinationDirResearchComplete()
            }
            drivingInfo?.driveStatusListener?.onDestinationDirResearchComplete()
        }

        override fun onDoNotRerouteToDestinationComplete() {
            resisteredDriveStatusListener.forEach {
                it.get()?.onDoNotRerouteToDestinationComplete()
            }
            drivingInfo?.driveStatusListener?.onDoNotRerouteToDestinationComplete()
        }

        // Error code and message from the engine reach the app listeners untouched; nothing is
        // retried here.
        override fun onFailRouteRequest(errorCode: String, errorMessage: String) {
            resisteredDriveStatusListener.forEach {
                it.get()?.onFailRouteRequest(errorCode, errorMessage)
            }
            drivingInfo?.driveStatusListener?.onFailRouteRequest(errorCode, errorMessage)
        }

        override fun onForceReroute(rgData: RGData?, periodicType: NddsDataType.DestSearchFlag) {
            resisteredDriveStatusListener.forEach {
                it.get()?.onForceReroute(rgData, periodicType)
            }
            drivingInfo?.driveStatusListener?.onForceReroute(rgData, periodicType)
        }

        override fun onLocationChanged() {
            resisteredDriveStatusListener.forEach {
                it.get()?.onLocationChanged()
            }
            drivingInfo?.driveStatusListener?.onLocationChanged()
        }

        override fun onNoLocationSignal(isSessionStart: Boolean) {
            resisteredDriveStatusListener.forEach {
                it.get()?.onNoLocationSignal(isSessionStart)
            }
            drivingInfo?.driveStatusListener?.onNoLocationSignal(isSessionStart)
        }

        override fun onPassedAlternativeRouteJunction() {
            resisteredDriveStatusListener.forEach {
                it.get()?.onPassedAlternativeRouteJunction()
            }
            drivingInfo?.driveStatusListener?.onPassedAlternativeRouteJunction()
        }

        override fun onPassedTollgate(passedLinkId: Int, passedTollgateParam: Int) {
            resisteredDriveStatusListener.forEach {
                it.get()?.onPassedTollgate(passedLinkId, passedTollgateParam)
            }
            drivingInfo?.driveStatusListener?.onPassedTollgate(passedLinkId, passedTollgateParam)
        }

        override fun onPassedViaPoint() {
            resisteredDriveStatusListener.forEach {
                it.get()?.onPassedViaPoint()
            }
            drivingInfo?.driveStatusListener?.onPassedViaPoint()
        }

        override fun onPeriodicReroute(rgData: RGData?) {
            resisteredDriveStatusListener.forEach {
                it.get()?.onPeriodicReroute(rgData)
            }
            drivingInfo?.driveStatusListener?.onPeriodicReroute(rgData)
        }

        override fun onPeriodicRerouteComplete() {
            resisteredDriveStatusListener.forEach {
                it.get()?.onPeriodicRerouteComplete()
            }
            drivingInfo?.driveStatusListener?.onPeriodicRerouteComplete()
        }

        override fun onRouteChanged(param: Int) {
            resisteredDriveStatusListener.forEach {
                it.get()?.onRouteChanged(param)
            }
            drivingInfo?.driveStatusListener?.onRouteChanged(param)
        }

        override fun onUserRerouteComplete() {
            resisteredDriveStatusListener.forEach {
                it.get()?.onUserRerouteComplete()
            }
            drivingInfo?.driveStatusListener?.onUserRerouteComplete()
        }

    }

    /**
     * These fields are the very LiveData objects held by NavigationManager, fetched once when the
     * singleton is built, so the engine's posts and clearObservableData's resets reach the same
     * observers.
     */
    val observableLocationData: MutableLiveData<ObservableLocationData> =
        NavigationManager.getInstance().observableLocationData
    val observableMapData: MutableLiveData<ObservableMapData> =
        NavigationManager.getInstance().observableMapData
    val observableSDIDataOnMapOnMap: MutableLiveData<ObservableSDIDataOnMap> =
        NavigationManager.getInstance().observableSDIDataOnMapOnMap
    val observableSDIData: MutableLiveData<ObservableSDIData> =
        NavigationManager.getInstance().observableSDIData
    val observableTBTData: MutableLiveData<ObservableTBTData> =
        NavigationManager.getInstance().observableTBTData
    val observableRemainTBTData: MutableLiveData<ObservableRemainTbtListData> =
        NavigationManager.getInstance().observableRemainTBTData
    val observableHighwayData: MutableLiveData<ObservableHighwayData> =
        NavigationManager.getInstance().observableHighwayData
    val observableDrivingData: MutableLiveData<ObservableDrivingData> =
        NavigationManager.getInstance().observableDrivingData
    val observableCrossroadUrl: MutableLiveData<String> =
        NavigationManager.getInstance().observableCrossroadUrl
    val observableCrossroadAutoUrl: MutableLiveData<String> =
        NavigationManager.getInstance().observableCrossroadAutoUrl
    val observableLaneData: MutableLiveData<ObservableLaneData> =
        NavigationManager.getInstance().observableLaneData
    val passedDestinationOpposite: MutableLiveData<Boolean> =
        NavigationManager.getInstance().passedDestinationOpposite
    val requestingRoute: MutableLiveData<Boolean> =
        NavigationManager.getInstance().requestingRoute

    /**
     * Owned here rather than by NavigationManager: audioScript fills it and clearObservableData
     * resets it to null.
     */
    val observableTTSScript = MutableLiveData<List<String>>()
    /**
     * Written only by the V2V message listener; apps observe it through the read-only v2vEvent.
     */
    private val _v2vEvent = TemporaryLiveEvent<ObservableV2VData>()
    val v2vEvent: LiveData<ObservableV2VData> = _v2vEvent
    val observableRouteProgressData: MutableLiveData<ObservableRouteProgressData> =
        NavigationManager.getInstance().observableRouteProgressData
    val observableCrossroadInfo: MutableLiveData<ObservableCrossroadInfo> =
        NavigationManager.getInstance().observableCrossroadInfo

    /**
     * One HandlerThread shared by every GpsProvider, FusedLocationProvider and custom provider.
     * initLocationManager starts it once and finalize quits it. A Java thread cannot be started
     * twice, so finalize also discards the instance.
     */
    private val locationThread = HandlerThread("LOCATION_THREAD")

    /**
     * Called by V2VLibraryWrapper for each MQTT message. It returns early while context is null
     * (before init or after finalize), builds a display message, classifies the alarm and posts
     * one ObservableV2VData.
     */
    private val mqttMessageArrivedListener =
        V2VLibraryWrapper.OnMqttMessageArrivedListener { v2vEventType, distance, eventInfo ->
            if (context == null) return@OnMqttMessageArrivedListener
            // Event types without a branch below keep this empty message but are still posted.
            var msg = ""
            when (v2vEventType) {
                V2VLibraryWrapper.V2VEventType.SUDDEN_BRAKE -> {
                    msg = "\uc804\ubc29 \uae09\uc815\uac70 \ubc1c\uc0dd"
                }
                V2VLibraryWrapper.V2VEventType.ACCIDENT -> {
                    msg = "\uc804\ubc29\uc5d0 \uc0ac\uace0 \ubc1c\uc0dd"
                }
                V2VLibraryWrapper.V2VEventType.EMERGENCY_ALARM -> {
                    msg = String.format(
                        Locale.KOREA, "%s \ub4a4\uc5d0 119 \uc751\uae09\ucc28\ub7c9 \ucd9c\ub3d9 \uc911",
                        DistanceUtil.getDistanceString(
                            distance
                        )
                    )
                }
                V2VLibraryWrapper.V2VEventType.EX_CITS_IF1001 -> {
                    // StringTokenizer treats each character of "::" as a delimiter, and the loop
                    // keeps only the last token. For example, "A::B::C" yields "C" and "A:B"
                    // yields "B"; eventInfo with no colon is used whole.
                    val v2vEvent = StringTokenizer(eventInfo, "::")
                    while (v2vEvent.hasMoreTokens()) {
                        msg = v2vEvent.nextToken()
                    }
                    // The last token and the formatted distance fill the Korean message template;
                    // DistanceUtil.getDistanceString formats the distance in meters.
                    msg = String.format(
                        Locale.KOREA, "\uc804\ubc29 %s %s \uc8fc\uc758",
                        DistanceUtil.getDistanceString(
                            distance
                        ), msg
                    )
                }
                // Same last-token extraction as the branch above, with a different template.
                V2VLibraryWrapper.V2VEventType.EX_CITS_IF1005 -> {
                    val v2vEvent = StringTokenizer(eventInfo, "::")
                    while (v2vEvent.hasMoreTokens()) {
                        msg = v2vEvent.nextToken()
                    }
                    msg = String.format(
                        Locale.KOREA, "\ud6c4\ubc29 %s %s \uc811\uadfc \uc911",
                        DistanceUtil.getDistanceString(distance), msg
                    )
                }
                else -> {
                }
            }
            // SUDDEN_BRAKE, ACCIDENT and EX_CITS_IF1001 are classed as V2V; EMERGENCY_ALARM,
            // EX_CITS_IF1005 and any other type fall to V2X.
            val alarmType: V2VLibraryWrapper.NaviAlarmType =
                if (v2vEventType == V2VLibraryWrapper.V2VEventType.SUDDEN_BRAKE ||
                    v2vEventType == V2VLibraryWrapper.V2VEventType.ACCIDENT ||
                    v2vEventType == V2VLibraryWrapper.V2VEventType.EX_CITS_IF1001
                ) {
                    V2VLibraryWrapper.NaviAlarmType.V2V
                } else {
                    V2VLibraryWrapper.NaviAlarmType.V2X
                }
            ObservableV2VData().also { observableV2VData ->
                observableV2VData.alarmType = alarmType
                observableV2VData.v2vType = v2vEventType
                observableV2VData.distanceInMeter = distance
                observableV2VData.v2vEventInfo = eventInfo
                observableV2VData.korMessage = msg
                // postValue allows delivery from the MQTT thread. Per LiveData, several posts
                // before the main thread runs deliver only the latest value.
                _v2vEvent.postValue(observableV2VData)
            }
        }

    /**
     * Lets NetworkManagerV3 read and store the access key in this singleton's accessKey field
     * rather than keeping its own copy.
     */
    private val accessKeyController = object : NetworkManagerV3.AccessKeyControlInterface {
        override var accessKey: String
            get() = this@SDKManager.accessKey
            set(key) {
                this@SDKManager.accessKey = key
            }

        override fun getEncryptedUserKey(): String {
            return ""
        }
    }

    /**
     * Live-provider rules when no GPS log is set. A null param adds GpsProvider and
     * FusedLocationProvider. Otherwise the custom providers are added, plus that default pair only
     * when providerUsageType is BOTH. For example, a non-BOTH param with an empty or null
     * providerList adds no provider at all.
     */
    private fun addLocationProvider(context: Context, param: SDKLocationInitParam?) {
        val gpsLogInfo = this.gpsLogInfo
        // A GPS log takes precedence over every other source. Only the reader for its suffix
        // (.csv or .nmea) is added and param is ignored. If the log has no fullPath, the method returns without adding any
        // provider.
        if (gpsLogInfo != null) {
            val fullPath: String = gpsLogInfo.fullPath ?: return
            TmapNavigationLog.d(TAG, "addLocationProvider. set gpsLog - $gpsLogInfo")
            TmapLocationManager.getInstance().addProvider(com.skt.tmap.engine.navigation.location.FileReaderFactory.createFileReader(fullPath))
            return
        }
        if (param == null) {
            TmapNavigationLog.d(TAG, "addLocationProvider. use default setting")
            TmapLocationManager.getInstance().addProvider(GpsProvider(context, locationThread))
            TmapLocationManager.getInstance().addProvider(FusedLocationProvider(context, locationThread))
        } else {
            // Each custom provider is changed in place: it gets the context and the shared
            // locationThread before TmapLocationManager receives it.
            if (param.providerList != null && param.providerList!!.size > 0) {
                TmapNavigationLog.d(TAG, "addLocationProvider. use custom provider")
                for (provider in param.providerList!!) {
                    provider.context = context
                    provider.locationThread = locationThread
                    TmapLocationManager.getInstance().addProvider(provider)
                }
            }
            if (param.providerUsageType != LocationProviderType.BOTH) {
                return
            }
            TmapNavigationLog.d(TAG, "addLocationProvider. use custom and default")
            TmapLocationManager.getInstance().addProvider(GpsProvider(context, locationThread))
            TmapLocationManager.getInstance().addProvider(FusedLocationProvider(context, locationThread))
        }
    }

    /**
     * Returns true when the permission is granted. Otherwise it appends the name to list (when
     * list is non-null) and returns false. A null permission throws on the non-null assertion.
     */
    private fun addPermission(context: Context, list: MutableList<String>?, permission: String?): Boolean {
        if (context.checkSelfPermission(permission!!) != PackageManager.PERMISSION_GRANTED) {
            list?.add(permission)
            return false
        }
        return true
    }

    /**
     * Detaches the listener from the record before dropping it, so any DriveInfo reference held
     * elsewhere no longer leads to the app's listener.
     */
    private fun clearDrivingInfo() {
        drivingInfo?.driveStatusListener = null
        drivingInfo = null
    }

    /**
     * Runs on stopDriving and resets the per-drive streams. Location, map, highway, remaining-TBT,
     * crossroad-auto-URL, crossroad-info and the route-request flags keep their last values.
     */
    private fun clearObservableData() {
        observableSDIDataOnMapOnMap.postValue(null)
        observableSDIData.postValue(null)
        observableTBTData.postValue(null)
        observableDrivingData.postValue(null)
        observableCrossroadUrl.postValue("")
        observableLaneData.postValue(null)
        observableTTSScript.postValue(null)
        observableRouteProgressData.postValue(null)
    }

    /**
     * Detaches this manager as script listener and removes the engine's audio output; it is called
     * from finalize just before the engine is closed.
     */
    private fun finishTTS() {
        if (TmapNavigation.getInstance() != null) {
            TTSHelper.getInstance().setScriptListener(null)
            if (TmapNavigation.getInstance() is TmapNavigation) {
                (TmapNavigation.getInstance() as TmapNavigation).setNaviAudio(null)
            }
        } else {
            TmapNavigationLog.d(TAG, "finishTTS" + " nothing to do")
        }
    }

    /**
     * No duplicate check: a listener added twice receives each event twice.
     * removeDriveStatusChangedListener drops every copy at once.
     */
    fun addDriveStatusChangedListener(listener: DriveStatusChangedListener) {
        resisteredDriveStatusListener.add(WeakReference(listener))
    }

    /**
     * 사용자의 현재 위치에 대한 Callback 을 등록한다.
     *
     * @param listener   TmapLocationListener 콜백함수
     */
    fun addLocationListener(listener: TmapLocationListener?) {
        // A null listener is ignored. The local list never holds duplicates, but the listener is
        // passed to TmapLocationManager on every call.
        if (listener == null) return
        if (!resisteredLocationListener.contains(listener)) {
            resisteredLocationListener.add(listener)
        }
        TmapLocationManager.getInstance().addLocationListener(listener)
    }

    /**
     * Attach the Map View.
     */
    fun attachMapView(mvi: MapViewInterface?) {
        // A null view is ignored; attach and detach are passed straight to NavigationManager.
        if (mvi != null) {
            NavigationManager.getInstance().attachMapView(mvi)
        }
    }

    /**
     * 음성 스크립트에 대한 콜백 함수 (TTSScriptListener interface)
     */
    @Throws(IOException::class)
    override fun audioScript(ss: Array<String>?) {
        // Null arrays are dropped. Otherwise the array is logged, copied into a List and posted,
        // so observers of observableTTSScript get the latest script on the main thread.
        if (ss != null) {
            TmapNavigationLog.d(TAG, "audio Script: " + ss.joinToString(","))
            observableTTSScript.postValue(ss.toList())
        }
    }

    /**
     * Passed straight to NavigationManager without an authorization check.
     */
    fun cancelAllRequest() {
        NavigationManager.getInstance().cancelAllRequest()
    }

    fun changeAlternativeRoute() {
        NavigationManager.getInstance().changeAlternativeRoute()
    }

    fun detachMapView(mvi: MapViewInterface?) {
        if (mvi != null) {
            NavigationManager.getInstance().detachMapView(mvi)
        }
    }

    /**
     * Uses the same monitor as init, so teardown and initialization of one instance never overlap.
     * The steps run in order: stop the thread and driving, close TTS and the engine, drop
     * providers, then clear all state and the singleton reference.
     */
    @Synchronized
    fun finalize() {
        if (initialized) {
            TmapNavigationLog.d(TAG, "finalize")

            // isAlive guards a second quit, and once quit the thread cannot be restarted; the
            // instance reset below makes the next getInstance build a manager with a new thread.
            if (locationThread.isAlive) {
                locationThread.quit()
            }
            NavigationManager.getInstance().stopDriving()
            NavigationManager.getInstance().removeLocationUpdate()
            NavigationManager.getInstance().setDriveStatusChangedListener(null)

            finishTTS()
            TmapNavigation.getInstance()?.close()
            NavigationManager.getInstance().setTmapNavigationEngineInterface(null)
            V2VLibraryWrapper.getInstance()?.close()
            TmapLocationManager.getInstance().removeAllProvider()
            TmapLocationManager.getInstance().stop()
            routeResult?.routeOption = null
            routeResult = null

            accessKey = ""

            context = null
            // Callers that kept the old reference still hold this torn-down object; getInstance
            // now returns a new SDKManager.
            instance = null
            clientInfo = null
            clientMapviewInfo = null
            clearDrivingInfo()
            resisteredLocationListener.clear()
            AuthManager.getInstance().reset()

            initialized = false
        }
    }

    fun getBuildType(): String {
        return "release"
    }

    /**
     * Channel service name stored by init, or "NA" if none was resolved.
     */
    fun getChannelName(): String {
        return channelName ?: "NA"
    }

    /**
     * 현재 주행하고 있는 Mode를 반환
     */
    fun getCurrentDriveMode(): DriveMode {
        // Reports NONE when unauthorized; otherwise NavigationManager's current mode. setGpsLog
        // relies on this to decide whether providers must be rebuilt.
        TmapNavigationLog.d(TAG, "getCurrentDriveMode")
        if (!isAuthorized()) {
            TmapNavigationLog.e(TAG, "getCurrentDriveMode" + " not authorized")
            return DriveMode.NONE
        }

        return NavigationManager.getInstance().driveMode
    }

    /**
     * 최신 측위 정보
     */
    fun getCurrentPosition(): Location {
        TmapNavigationLog.d(TAG, "getCurrentPosition")
        // No authorization check; TmapLocationManager decides what position it holds before the
        // first fix.
        return TmapLocationManager.getInstance().currentPosition
    }

    /**
     * Returns null when unauthorized or when the engine has no route; otherwise pairs the engine's
     * route with its selected index.
     */
    fun getCurrentRouteResult(): Pair<RouteResult, Int>? {
        TmapNavigationLog.d(TAG, "getCurrentRouteResult")
        if (!isAuthorized()) {
            TmapNavigationLog.e(TAG, "getCurrentRouteResult" + " not authorized")
            return null
        }
        val routeResult = NavigationManager.getInstance().routeResult
        val selectedIndex = NavigationManager.getInstance().selectedRouteIndex
        return if (routeResult != null) Pair(routeResult, selectedIndex) else null
    }

    /**
     * Unlike getCurrentRouteResult, this always returns a Pair. Both parts are null only when
     * unauthorized; otherwise the route may be null while the index is present.
     */
    fun getDrivingRouteResult(): Pair<RouteResult?, Int?> {
        TmapNavigationLog.d(TAG, "getDrivingRouteResult")
        if (!isAuthorized()) {
            TmapNavigationLog.e(TAG, "getDrivingRouteResult" + " not authorized")
            return Pair(null, null)
        }
        return Pair(
            NavigationManager.getInstance().routeResult,
            NavigationManager.getInstance().selectedRouteIndex
        )
    }

    /**
     * Epoch milliseconds captured by startDriving; null when no drive is active.
     */
    fun getFirstDepartureTime(): Long? {
        return drivingInfo?.firstDepartureTime
    }

    fun getLastSessionId(): String? {
        return NavigationManager.getInstance().lastRouteSessionId
    }

    fun getMovedDistanceAfterRouteSearch(): Int {
        return NavigationManager.getInstance().nTotalMovedDistanceMeterAfterRouteSearch
    }

    fun getRecentRGData(): RGData? {
        return NavigationManager.getInstance().lastRGData
    }

    /**
     * No authorization check; it needs the engine instance created during the authorization
     * callback.
     */
    fun getRerouteRidData(): RerouteRIDData? {
        return TmapNavigation.getInstance().reRouteRIDData
    }

    /**
     * RouteOption 을 반환 (RouteResult.routeOption)
     */
    fun getRouteOption(): RouteOption? {
        TmapNavigationLog.d(TAG, "getRouteOption")
        if (!isAuthorized()) {
            TmapNavigationLog.e(TAG, "getRouteOption" + " not authorized")
            return null
        }
        return routeResult?.routeOption
    }

    /**
     * Returns the integer routeOption of NavigationManager's RoutePlanType.
     */
    fun getRoutePlanType(): Int {
        val rpt = NavigationManager.getInstance().routePlanType
        return rpt.routeOption
    }

    /**
     * 최신 추천결과
     */
    fun getRouteResult(): RouteResult? {
        TmapNavigationLog.d(TAG, "getRouteResult")
        if (!isAuthorized()) {
            TmapNavigationLog.e(TAG, "getRouteResult" + " not authorized")
            return null
        }

        return routeResult
    }

    /**
     * 앱이 마지막으로 저장한 측위 정보.
     */
    fun getSavedPosition(): Location {
        TmapNavigationLog.d(TAG, "getSavedPosition")
        // Passes the current context, which is null before init and after finalize.
        return TmapLocationManager.getInstance().getLastSavedLocation(context)
    }

    fun getSelectedRouteIndex(): Int {
        return NavigationManager.getInstance().selectedRouteIndex
    }

    fun getVersionCode(): Int {
        // The same number is also passed literally to NetworkManagerV3.createInstance.
        return 864
    }

    fun getVersionName(): String {
        return "10.6.0.0358"
    }

    /**
     * Called only from the authorization onComplete. It stops the location manager, builds a fresh
     * InitParam, adds providers, initializes the manager, and starts locationThread last if it is
     * not already running.
     */
    private fun initLocationManager() {
        TmapLocationManager.getInstance().stop()

        val initParam = TmapLocationManager.InitParam()
        // clientLocationInitParam 에서 값을 설정한다. 설정 값중 하나라도 에러가 발생하면 해당 설정 값 자체를 무시하고 기본값으로 설정된다.
        val clientInitParam = clientLocationInitParam
        if (clientInitParam != null) {
            initParam.defaultLatitude = clientInitParam.defaultLatitude
            initParam.defaultLongitude = clientInitParam.defaultLongitude
            initParam.saveGpsLog = false
            var saveDirToUri: Uri? = null
            // Only log saving falls back: if Uri.parse throws, saveGpsLog stays false and no
            // directory is set. The default coordinates are copied from the client param either
            // way.
            try {
                saveDirToUri = Uri.parse(clientInitParam.saveGpsLogDirPath)
            } catch (e: Exception) {
                TmapNavigationLog.d(TAG, "Invalid path. turn off saveGpsLog ")
                TmapNavigationLog.d(TAG, e.toString())
            }
            if (saveDirToUri != null) {
                initParam.saveGpsLog = clientInitParam.saveGpsLog
                initParam.saveGpsLogDirPath = saveDirToUri
            }
        } else {
            initParam.defaultLatitude = DEFAULT_LATITUDE
            initParam.defaultLongitude = DEFAULT_LONGITUDE
            initParam.saveGpsLog = false
        }
        // Without a context no provider is added and the manager is not initialized, but the
        // thread is still started.
        val context = this.context
        if (context != null) {
            addLocationProvider(context, clientLocationInitParam)
            TmapLocationManager.getInstance().initialize(context, initParam)
        }
        if (!locationThread.isAlive) {
            locationThread.start()
        }
    }

    /**
     * Always removes every provider first, so switching between simulated and live input never
     * leaves both active. With no context the manager is left with no provider, and location
     * updates are only requested when providers were added.
     */
    private fun initLocationProvider(isAutoDrive: Boolean) {
        TmapLocationManager.getInstance().removeAllProvider()
        val context = this.context
        if (context != null) {
            if (isAutoDrive) {
                // Auto-drive wraps a FusedLocationProvider; its simulated fixes reach the engine
                // through tmapAutodriveLocationListener rather than through the normal provider
                // path.
                val provider =
                    AutoDriveLocationProvider(context, FusedLocationProvider(context, locationThread))
                provider.setSimulationListener(tmapAutodriveLocationListener)
                TmapLocationManager.getInstance().addProvider(provider)
            } else {
                addLocationProvider(context, clientLocationInitParam)
            }
            TmapLocationManager.getInstance().requestLocationUpdate()
        }
    }

    /**
     * Builds a one-entry host map for the TMAP and TOP channels and an empty map for any other.
     * For example, TMAP with no system properties gives {HOST_TMAP_COMMERCE: 9443}.
     * Integer.getInteger falls back to the default when the property is absent or not a number.
     */
    private fun initNetworkManager(channelType: ChannelDomainType) {
        val hosts = LinkedHashMap<String, Int>()
        TmapNavigationLog.d(TAG, "initNetworkManager" + " channel type : " + channelType)
        when (channelType) {
            ChannelDomainType.TMAP -> {
                hosts[System.getProperty("tmap.server.host", HOST_TMAP_COMMERCE)] = Integer.getInteger("tmap.server.port", HOST_TMAP_PORT)
            }
            ChannelDomainType.TOP -> {
                hosts[System.getProperty("tmap.server.host", HOST_COMMERCE)] = Integer.getInteger("tmap.server.port", HOST_PORT)
            }
            else -> {
            }
        }
        val channelInfo = clientInfo
        // Without client info or a context, NetworkManagerV3 is never created, so the later
        // setHosts and setChannel calls are skipped too.
        if (channelInfo == null) {
            TmapNavigationLog.e(TAG, "initNetworkManager" + " there is no client Info")
            return
        }
        val context = this.context ?: return
        // The default display's pixel size is reported to NetworkManagerV3 along with the client
        // identity.
        val dm: DisplayMetrics =
            (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.let {
                DisplayMetrics().apply {
                    it.getMetrics(this)
                }
            }
        NetworkManagerV3.createInstance(
            context,
            channelInfo.appVersion,
            channelInfo.serviceName,
            864,
            dm.widthPixels,
            dm.heightPixels,
            "",
            0,
            channelInfo.svcType ?: SVC_TYPE_TMAP_B2B,
            accessKeyController,
            hosts,
            object : UrlSwitchInterceptor.HostChangedEventListener {
                override fun onHostChanged(hostName: String, port: Int) {
                    TmapNavigationLog.d(TAG, "onHostChanged" + "SERVER changed : " + hostName + port)
                }
            })
        // The same host map is applied again through setHosts after creation, and then the channel
        // is set with the client's apCode and apiKey.
        NetworkManagerV3.instance.setHosts(hosts)
        val nmgr: NetworkManagerV3 = NetworkManagerV3.instance
        nmgr.setChannel(channelType, channelInfo.apCode, channelInfo.apiKey)
    }

    /**
     * Must run after the engine exists. It makes TTSHelper call audioScript on this manager and
     * uses TTSHelper as the engine's audio output; finishTTS undoes both.
     */
    private fun initTTS() {
        TmapNavigationLog.d(TAG, "initTTS")
        TTSHelper.getInstance().setScriptListener(this)
        TmapNavigation.getInstance().setNaviAudio(TTSHelper.getInstance())
    }

    /**
     * Creates the engine with a route directory under the app's filesDir and the dead-reckoning
     * flag from InitOption.isSupportDR. Without map-view info it returns false before TTS or tiles
     * are set up; init's onComplete ignores the result and still marks the SDK initialized.
     */
    private fun initTmapNavigation(supportDeadReckoning: Boolean = false): Boolean {
        val viewInfo: MAPViewInfo? = clientMapviewInfo
        if (viewInfo != null) {
            NavigationManager.getInstance().setTmapNavigationEngineInterface(
                TmapNavigation.createInstanceWithDR(
                    context,
                    context!!.filesDir.absolutePath + "/Tmap_VSM/Route",
                    TmapNavigation.DEFAULT_TVAS_VERSION,
                    0,
                    0,
                    supportDeadReckoning
                )
            )
        } else {
            TmapNavigationLog.e(TAG, "initTmapNavigation" + " there is no client mapview Info")
            return false
        }
        initTTS()

        // A zero layer id installs no tile loader. A non-zero id replaces the process-wide
        // NetworkTileLoader.defaultTileLoader and registers it with the engine.
        if (viewInfo.mapViewLayerId != 0) {
            NetworkTileLoader.defaultTileLoader =
                NetworkTileLoader(viewInfo.mapViewLayerId, viewInfo.tileSource)
            TmapNavigation.getInstance().setRoadNetworkTileRequestListener(
                NetworkTileLoader.defaultTileLoader
            )
        }
        return true
    }

    /**
     * With a null option nothing is set up and the traffic-signal fields stay null. Otherwise the
     * wrapper is created with the application context, the repository is created, and the library
     * is initialized with this manager's MQTT listener.
     */
    private fun initV2VLib(context: Context, option: SDKOption.V2VOption?) {
        if (option == null) return
        V2VLibraryWrapper.getInstance(context.applicationContext, true)

        trafficSignalInfoRepository = TrafficSignalInfoRepository()
        observableTrafficSignalData = trafficSignalInfoRepository!!.observableTrafficSignalData

        V2VLibraryWrapper.getInstance().initialize(
            option.userId,
            mqttMessageArrivedListener,
            { true },
            option.v2vLogSender,
            option.useProductionServer
        )
    }

    /**
     * 위치 권한이 없으면 필요한 권한의 이름 목록을 반환한다.
     */
    private fun makeNeedPermissions(list: MutableList<String>?): List<String> {
        val needPermissions = ArrayList<String>()
        var needLocation = false
        var needFineLocation = false
        val context = this.context
        if (context != null) {
            if (!addPermission(context, list, "android.permission.ACCESS_COARSE_LOCATION")) {
                TmapNavigationLog.d(TAG, "Manifest.permission.ACCESS_COARSE_LOCATION is needed")
                needLocation = true
            }
            if (!addPermission(context, list, "android.permission.ACCESS_FINE_LOCATION")) {
                TmapNavigationLog.d(TAG, "Manifest.permission.ACCESS_FINE_LOCATION is needed")
                needFineLocation = true
            }
        }
        if (needLocation) {
            needPermissions.add("\uc704\uce58")
        }
        if (!needLocation && needFineLocation) {
            needPermissions.remove("\uc704\uce58")
            needPermissions.add("\uc815\ud655\ud55c \uc704\uce58")
        }
        return needPermissions
    }

    /**
     * Passes a null list, so only the returned labels matter here; the raw permission names are
     * not collected.
     */
    private fun needPermissions(): Boolean {
        val needPermissions = makeNeedPermissions(null)
        if (!needPermissions.isNullOrEmpty()) {
            TmapNavigationLog.e(TAG, "needPermissions" + " SDK needs permission")
            return true
        }
        return false
    }

    /**
     * SDK 를 초기화하고 인증을 요청한다.
     *
     * @param context of Application
     * @param initOption SDK 초기화 옵션
     * @param authListener 인증 결과 콜백
     * @param checkLocationPermission 위치 권한 확인 여부
     */
    @Synchronized
    fun init(
        context: Context, initOption: SDKOption.InitOption,
        authListener: AuthEventListener?, checkLocationPermission: Boolean = true
    ) {
        TmapNavigationLog.d(TAG, "init")
        this.context = context.applicationContext
        initV2VLib(context.applicationContext, initOption.v2vOption)

        // A null or empty clientDeviceId is replaced by SystemInfo.getDeviceID.
        var clientDeviceID: String? = initOption.clientDeviceId
        if (clientDeviceID == null || clientDeviceID == "") {
            clientDeviceID = SystemInfo.getDeviceID(context)
        }
        clientInfo = SDKClientInfo(
            initOption.clientServiceName,
            initOption.clientAppVersion,
            initOption.clientID,
            initOption.clientApiKey,
            initOption.clientApCode,
            clientDeviceID!!,
            initOption.svcType
        )
        clientMapviewInfo = MAPViewInfo(
            initOption.mapViewType,
            initOption.mapLayerId,
            initOption.mapLinkStackId,
            initOption.mapSdiStackId,
            initOption.citsStackId,
            initOption.mapTileSource
        )
        clientLocationInitParam = initOption.locInit
        // Passing checkLocationPermission = false skips the check entirely. On failure the caller
        // gets onFailAction with the SDK manager error type, and no network setup or authorization
        // request happens.
        if (checkLocationPermission && needPermissions()) {
            TmapNavigationLog.e(
                TAG,
                "init" + " - need permission. init failed"
            )
            authListener?.onFailAction(
                SDKConstant.SDKManagerCode.ERROR_TYPE_SDKMANAGER,
                SDKConstant.SDKManagerCode.ERROR_CODE_WITHOUT_PERMISSION.toString(),
                SDKConstant.SDKManagerCode.ERROR_MSG_WITHOUT_PERMISSION
            )
            return
        }
        // The channel is resolved from the credentials before any network call; its serviceName
        // becomes channelName and its type selects the host map.
        val channelDomainType: ChannelDomainType =
            AuthManager.getInstance().checkCredentialInfo(
                initOption.clientID,
                initOption.clientApiKey,
                initOption.clientApCode
            )
        channelName = channelDomainType.serviceName

        initNetworkManager(channelDomainType)
        val localListener: AuthEventListener = object : AuthEventListener {
            // The location manager and engine are set up before the app's onComplete, and
            // initialized is set only afterwards. A finalize call made from inside the app's
            // onComplete therefore sees false and does nothing.
            override fun onComplete() {
                TmapNavigationLog.d(TAG, "onComplete" + " - AuthEventListener - onComplete")
                initLocationManager()
                initTmapNavigation(initOption.isSupportDR)
                authListener?.onComplete()
                initialized = true
            }

            // Cancel and failure only pass through to the app; initialized stays false and the
            // engine is not created.
            override fun onCancelAction() {
                TmapNavigationLog.d(TAG, "onCancelAction" + " - AuthEventListener - onCancelAction")
                authListener?.onCancelAction()
            }

            override fun onFailAction(
                errorType: Int, errorCode: String?,
                errorMsg: String?
            ) {
                TmapNavigationLog.e(
                    TAG,
                    "onFailAction" + " - AuthEventListener - onFailAction"
                )
                authListener?.onFailAction(errorType, errorCode, errorMsg)
            }
        }
        AuthManager.getInstance().requestAuth(
            initOption.clientID,
            initOption.clientApiKey,
            context.packageName,
            initOption.clientApCode,
            initOption.clientUserKey,
            initOption.clientDeviceKey,
            localListener
        )
    }

    /**
     * Most public calls below check this first; it reflects AuthManager's state, not whether the
     * engine was created.
     */
    fun isAuthorized(): Boolean {
        return AuthManager.getInstance().isAuthorized
    }

    //region 시뮬레이션 제어
    /**
     * Simulation 모드로 넘어와 주행중인지를 확인
     *
     * @return 자동 주행 지속 여부
     */
    fun isSimulatorRunning(): Boolean {
        // False whenever the current drive is not a simulation or no drive exists; otherwise the
        // location manager's auto-drive state decides.
        if (drivingInfo?.runSimulationDriving == true) {
            return TmapLocationManager.getInstance().isAutoDriveRunning
        }
        return false
    }

    fun passViaPoint() {
        // Unlike toNextViaPointRequest, this does no authorization or simulation check.
        NavigationManager.getInstance().passViaPoint()
    }

    /**
     * Allowed only from DRIVING. It stops engine location updates and removes every provider, so
     * no position is read while paused; resumeDriving rebuilds them.
     */
    fun pauseDriving() {
        TmapNavigationLog.d(TAG, "pauseDriving")
        if (!isAuthorized()) {
            TmapNavigationLog.e(TAG, "pauseDriving" + " not authorized")
            return
        }
        if (drivingInfo?.status != DriveStatus.DRIVING) {
            TmapNavigationLog.e(
                TAG,
                "pauseDriving" + " SKIPPED because drive.status:" + drivingInfo?.status
            )
            return
        }
        drivingInfo?.apply {
            status = DriveStatus.PAUSED
            TmapNavigationLog.d(
                TAG,
                "pauseDriving" + " DriveStatus:" + status.name
            )
        }

        NavigationManager.getInstance().removeLocationUpdate()
        TmapLocationManager.getInstance().removeAllProvider()

        sdkNaviagationStatus?.onPauseDrive()
    }

    fun removeDriveStatusChangedListener(listener: DriveStatusChangedListener) {
        // Removes every weak reference whose referent equals the listener; already cleared
        // references are left in place.
        resisteredDriveStatusListener.removeAll { it.get() == listener }
    }

    /**
     * 등록된 위치 Callback 을 해제한다.
     *
     * @param listener
     */
    fun removeLocationListener(listener: TmapLocationListener?) {
        // Removes the listener from both the local list and TmapLocationManager; a null listener
        // is ignored.
        if (listener == null) return
        if (resisteredLocationListener.contains(listener)) {
            resisteredLocationListener.remove(listener)
        }
        TmapLocationManager.getInstance().removeLocationListener(listener)
    }

    /**
     * 현재 위치를 바인딩 없이 SDK내부적으로 측위를 요청하여 받는다.
     */
    fun requestCurrentLocation(complete: TmapLocationManager.OnLocationRequestComplete?) {
        // One-off position request through TmapLocationManager; it does not register a listener
        // and has no authorization check.
        TmapLocationManager.getInstance().requestCurrentLocation(complete)
    }

    /**
     * 길찾기 단독 사용
     *
     * @param routeOptionBuilder
     * @param routeEventListener
     */
    fun requestRoute(
        routeOptionBuilder: RouteOption.Builder,
        routeEventListener: RouteEventListener?
    ): Boolean {
        TmapNavigationLog.d(TAG, "requestRoute")

        if (!isAuthorized()) {
            TmapNavigationLog.e(TAG, "requestRoute" + " not authorized")
            if (routeEventListener != null) {
                routeEventListener.onFailAction(
                    null, SDKConstant.SDKManagerCode.ERROR_TYPE_SDKMANAGER,
                    SDKConstant.SDKManagerCode.ERROR_CODE_NOT_AUTHED.toString(),
                    SDKConstant.SDKManagerCode.ERROR_MSG_NOT_AUTHED
                )
            }
            return false
        }

        // 경유지 개수 제한 체크
        if (routeOptionBuilder.wayPoints.size > SDKConstant.SDKLimitation.MAX_WAYPOINT_COUNT) {
            TmapNavigationLog.e(TAG, "requestRoute" + " waypoint exceed limit")
            if (routeEventListener != null) {
                routeEventListener.onFailAction(
                    null, SDKConstant.SDKManagerCode.ERROR_TYPE_INVALID_PARAM,
                    SDKConstant.SDKManagerCode.ERROR_CODE_EXCEED_WAYPOINT_LIMIT.toString(),
                    SDKConstant.SDKManagerCode.ERROR_MSG_EXCEED_WAYPOINT_LIMIT
                )
            }
            return false
        }
        val routeOpt = routeOptionBuilder.build()

        val context = this.context
        if (context != null) {
            // The engine name picks the request format: "TVAS" uses RouteRepository.requestRoute
            // and any other name uses requestProtobufRoute. Both listeners behave the same,
            // storing the result in routeResult, notifying the status observer, then the caller.
            if (TmapNavigation.getInstance().getEngineName() == "TVAS") {
                RouteRepository.requestRoute(context, routeOpt, object : RouteEventListener {
                    override fun onCancelAction() {
                        TmapNavigationLog.d(TAG, "onCancelAction" + " route request canceled")
                        sdkNaviagationStatus?.onRequestRouteCancelAction()
                        routeEventListener?.onCancelAction()
                    }

                    override fun onComplete(rResult: RouteResult) {
                        TmapNavigationLog.d(TAG, "onComplete" + " route request onComplete")

                        routeResult = rResult
                        sdkNaviagationStatus?.onRequestRouteComplete(rResult)
                        routeEventListener?.onComplete(rResult)
                    }

                    override fun onFailAction(
                        resDto: ResponseDto?, type: Int, c: String?,
                        errorMessage: String
                    ) {
                        TmapNavigationLog.e(
                            TAG, "onFailAction" + " route request failed " +
                                    " c:" + (c ?: "NA") +
                                    " msg:" + errorMessage
                        )
                        sdkNaviagationStatus?.onRequestRouteFailAction(resDto, type, c, errorMessage)
                        routeEventListener?.onFailAction(resDto, type, c, errorMessage)
                    }
                })
            } else {
                RouteRepository.requestProtobufRoute(context, routeOpt, object : RouteEventListener {
                    override fun onCancelAction() {
                        TmapNavigationLog.d(TAG, "onCancelAction" + " route request canceled")

                        sdkNaviagationStatus?.onRequestRouteCancelAction()
                        routeEventListener?.onCancelAction()
                    }

                    override fun onComplete(rResult: RouteResult) {
                        TmapNavigationLog.d(TAG, "onComplete" + " route request onComplete")

                        routeResult = rResult
                        sdkNaviagationStatus?.onRequestRouteComplete(rResult)
                        routeEventListener?.onComplete(rResult)
                    }

                    override fun onFailAction(
                        resDto: ResponseDto?, type: Int, c: String?,
                        errorMessage: String
                    ) {
                        TmapNavigationLog.e(
                            TAG, "onFailAction" + " route request failed " +
                                    " c:" + (c ?: "NA") +
                                    " msg:" + errorMessage
                        )

                        sdkNaviagationStatus?.onRequestRouteFailAction(resDto, type, c, errorMessage)
                        routeEventListener?.onFailAction(resDto, type, c, errorMessage)
                    }
                })
            }
        }

        sdkNaviagationStatus?.onRequestRoute(routeOptionBuilder, routeEventListener)

        return true
    }

    /**
     * 내비게이션 재개
     */
    fun resumeDriving() {
        // Engine location updates are always requested. Providers are rebuilt and the status set
        // back to DRIVING only when the current drive is not already DRIVING, so a repeated resume
        // adds no second set of providers.
        TmapNavigationLog.d(TAG, "resumeDriving")
        if (!isAuthorized()) {
            TmapNavigationLog.e(TAG, "resumeDriving" + " not authorized")
            return
        }

        NavigationManager.getInstance().requestLocationUpdate()

        drivingInfo?.apply {
            TmapNavigationLog.d(
                TAG,
                "resumeDriving" + " DriveStatus:" + status.name
            )
            if (status != DriveStatus.DRIVING) {
                initLocationProvider(runSimulationDriving)
                status = DriveStatus.DRIVING
            }
        }

        sdkNaviagationStatus?.onResumeDrive()
    }

    /**
     * These simulation controls are no-ops unless the current drive was started in
     * SIMULATION_DRIVE mode.
     */
    fun setAutoDriveMultiple(multiple: Int) {
        if (drivingInfo?.runSimulationDriving == true) {
            TmapLocationManager.getInstance().setAutoDriveMultiple(multiple)
        }
    }

    fun setAutoDrivePause() {
        if (drivingInfo?.runSimulationDriving == true) {
            TmapLocationManager.getInstance().setAutoDrivePause()
        }
    }

    fun setAutoDriveRatio(ratio: Float) {
        if (drivingInfo?.runSimulationDriving == true) {
            TmapLocationManager.getInstance().setAutoDriveRatio(ratio)
        }
    }

    fun setAutoDriveRepeat(repeat: Boolean) {
        if (drivingInfo?.runSimulationDriving == true) {
            TmapLocationManager.getInstance().setAutoDriveRepeat(repeat)
        }
    }

    fun setAutoDriveResume() {
        if (drivingInfo?.runSimulationDriving == true) {
            TmapLocationManager.getInstance().setAutoDriveResume()
        }
    }

    fun setAutoDriveSkipTo(skip: Boolean) {
        if (drivingInfo?.runSimulationDriving == true) {
            TmapLocationManager.getInstance().setAutoDriveSkipTo(skip)
        }
    }

    //endregion

    fun setAutomotiveDataInterface(automotiveDataInterface: AutomotiveDataInterface) {
        NavigationManager.getInstance().setAutomotiveDataInterface(automotiveDataInterface)
    }

    /**
     * Sets the engine's electric-vehicle flag directly; setEvSocManager also sets it from whether
     * an EV interface is present.
     */
    fun setElectricVehicle(isElectricVehicle: Boolean) {
        TmapNavigation.getInstance().SetElectricVehicle(isElectricVehicle)
    }

    fun setEvSocManager(evdi: EVDataInterface?) {
        // The interface goes to both RouteRepository and NavigationManager, and a null interface
        // turns the EV flag off.
        RouteRepository.setEvSocManager(evdi)
        NavigationManager.getInstance().setEvSocManager(evdi)
        setElectricVehicle(evdi != null)
    }

    /**
     * GPS 로그 파일을 위치 입력으로 설정한다.
     *
     * @param gpsLogInfo      gpsLog filename
     * @return 인증되지 않았거나 로그 경로가 없으면 false
     */
    fun setGpsLog(gpsLogInfo: SDKFileLogInfo? = null): Boolean {
        if (!isAuthorized()) {
            TmapNavigationLog.e(TAG, "setGpsLog" + " not authorized")
            return false
        }
        TmapNavigationLog.d(TAG, "setGpsLog - $gpsLogInfo")
        this.gpsLogInfo = gpsLogInfo
        if (gpsLogInfo != null) {
            val fullPath: String = gpsLogInfo.fullPath ?: run {
                this.gpsLogInfo = null
                return false
            }
            val file = File(fullPath)
            if (!file.canRead()) {
                TmapNavigationLog.d(TAG, "Cannot read log file. - $file")
                this.gpsLogInfo = null
            }
        }

        when (getCurrentDriveMode()) {
            DriveMode.REAL_DRIVE, DriveMode.SAFE_DRIVE -> {
                initLocationProvider(false)
            }
            else -> {
            }
        }
        return true
    }

    /**
     * 가이드 설정값 변경.
     *
     * @param config
     * @return 성공 여부
     */
    fun setGuidanceConfig(config: RGConfig?): Boolean {
        // Passed to the engine, whose result is returned as is.
        return TmapNavigation.getInstance().setGuidanceConfig(config)
    }

    fun setLog(bLogDebug: Boolean) {
        TmapNavigationLog.setEnabled(bLogDebug)
    }

    /**
     * 내비게이션 엔진에 새로운 경로를 설정.
     *
     * @param routeResult
     * @param selectedIndex
     */
    fun setNewRouteResult(routeResult: RouteResult, selectedIndex: Int = 0) {
        // The status observer is told before the engine gets the route. The route's own
        // routeOption is used, and the SDK's routeResult field is not updated.
        sdkNaviagationStatus?.onSetNewRouteResult(routeResult, selectedIndex)
        NavigationManager.getInstance()
            .setRouteResult(routeResult.routeOption, routeResult, selectedIndex)
    }

    fun setTTSLanguage(language: TTSLanguage): Boolean {
        return TmapNavigation.getInstance().setTTSLanguage(language)
    }

    fun setTTSScript(scriptSet: HashMap<TTSLanguage, ArrayList<String>>): Int {
        // Passed to the engine, whose integer result is returned as is.
        return TmapNavigation.getInstance().setTTSScript(scriptSet)
    }

    fun setZoomLevelInfo(
        maxZoomLevel: Int,
        zoomForAlternative: Map<ZoomLevelController.AutoZoomType, FloatArray>,
        zoomBySpeed: Map<ZoomLevelController.AutoZoomType, FloatArray>,
        zoomByTurn: FloatArray
    ) {
        // Zoom tables go to NavigationManager unchanged.
        NavigationManager.getInstance().setZoomLevelInfo(
            maxZoomLevel,
            zoomForAlternative,
            zoomBySpeed,
            zoomByTurn
        )
    }

    /**
     * 주행을 시작한다.
     */
    @JvmOverloads
    fun startDriving(
        mode: DriveMode, result: RouteResult?,
        notification: Notification,
        notiId: Int = 0, selectedRouteIndex: Int = 0, driveStatusListener: DriveStatusChangedListener? = null,
        option: SDKOption.DriveOption? = null
    ) {
        TmapNavigationLog.d(TAG, "startDriving")
        val runSimulationDriving = mode == DriveMode.SIMULATION_DRIVE
        if (!isAuthorized()) {
            TmapNavigationLog.e(TAG, "startDriving" + " not authorized")
            return
        }

        drivingInfo = DriveInfo(
            mode = mode,
            status = DriveStatus.DRIVING,
            runSimulationDriving = runSimulationDriving,
            notification = notification,
            notificationId = notiId,
            selectedIndex = selectedRouteIndex,
            driveStatusListener = driveStatusListener,
            firstDepartureTime = System.currentTimeMillis()
        )

        // Only REAL_DRIVE and SIMULATION_DRIVE send a route to the engine; for example, SAFE_DRIVE
        // started with a route passes null here but still reports the given route to
        // sdkNaviagationStatus.
        val finalResult: RouteResult? = when (mode) {
            DriveMode.REAL_DRIVE, DriveMode.SIMULATION_DRIVE -> result
            else -> null
        }

        NavigationManager.getInstance().setDriveStatusChangedListener(sdkDriveStatusChangedListener)
        NavigationManager.getInstance()
            .startDriving(context, mode, notification, notiId, finalResult, selectedRouteIndex)

        // 고도화_START
        if (option != null) {
            // The reroute switches and interval go to NavigationManager after startDriving; the
            // periodic-reroute interface is held only weakly.
            NavigationManager.getInstance().naviConfigData.inViaPointReroute = option.enableReRouteInViaPoint
            NavigationManager.getInstance().setPeriodicRerouteInterval(option.periodicRerouteIntervalInMillisec)
            NavigationManager.getInstance().naviConfigData.realTimeAutoReroute = option.enableForceReroute
            NavigationManager.getInstance().naviConfigData.breakawayReroute = option.enableBreakAwayReroute
            NavigationManager.getInstance()
                .setPeriodicRerouteIngerface(WeakReference(option.periodicRerouteIngerface))
        }
        // 고도화_END

        initLocationProvider(runSimulationDriving)
        for (listener in resisteredLocationListener) {
            TmapLocationManager.getInstance().addLocationListener(listener)
        }

        sdkNaviagationStatus?.onStartDrive(mode, result, selectedRouteIndex)
    }

    fun stopDriving() {
        // Closes the route request, stops the engine and drops the event listener. It then resets
        // streams and drive info and rebuilds live providers with the location listeners, so
        // positions keep arriving after a drive ends.
        TmapNavigationLog.d(TAG, "stopDriving")
        if (!isAuthorized()) {
            TmapNavigationLog.e(TAG, "stopDriving" + " not authorized")
            return
        }

        NavigationManager.getInstance().routeResult?.let {
            NavigationManager.getInstance().finishRouteRequest(it.routeOption)
        }
        NavigationManager.getInstance().stopDriving()
        NavigationManager.getInstance().setDriveStatusChangedListener(null)
        TmapLocationManager.getInstance().stop()

        clearObservableData()
        clearDrivingInfo()
        initLocationProvider(false)
        for (listener in resisteredLocationListener) {
            TmapLocationManager.getInstance().addLocationListener(listener)
        }

        sdkNaviagationStatus?.onStopDrive()
    }

    /**
     * Refused while simulating; returns true once the via-point pass has been handed to
     * NavigationManager.
     */
    fun toNextViaPointRequest(): Boolean {
        TmapNavigationLog.d(TAG, "toNextViaPointRequest")
        if (!isAuthorized()) {
            TmapNavigationLog.e(TAG, "toNextViaPointRequest" + " not authorized")
            return false
        }
        if (drivingInfo?.runSimulationDriving == true) {
            return false
        }
        NavigationManager.getInstance().passViaPoint()
        return true
    }

    fun turnOnGps() {
        TmapLocationManager.getInstance().turnOnGps()
    }

    /**
     * Refused while simulating; otherwise a user reroute is asked of NavigationManager and true
     * returned.
     */
    fun userRouteRequest(isForce: Boolean = true): Boolean {
        TmapNavigationLog.d(TAG, "userRouteRequest")
        if (!isAuthorized()) {
            TmapNavigationLog.e(TAG, "userRouteRequest" + " not authorized")
            return false
        }
        if (drivingInfo?.runSimulationDriving == true) {
            return false
        }
        NavigationManager.getInstance().userRerouteRequest()
        return true
    }

    /**
     * Per-drive record created by startDriving, which always sets status to DRIVING. pauseDriving
     * and resumeDriving change status in place, and the sdkDriveStatusChangedListener reads
     * driveStatusListener on every event.
     */
    data class DriveInfo(
        var status: DriveStatus = DriveStatus.NONE,
        var runSimulationDriving: Boolean,
        var mode: DriveMode,
        var notification: Notification,
        var notificationId: Int = 0,
        var selectedIndex: Int = 0,
        var firstDepartureTime: Long = 0L,
        var driveStatusListener: DriveStatusChangedListener?
    )

    /**
     * Moves DRIVING to PAUSED in pauseDriving and back in resumeDriving; NONE appears only as the
     * DriveInfo default.
     */
    enum class DriveStatus {
        NONE,
        DRIVING,
        PAUSED
    }

    /**
     * Built by init from InitOption. In this class only mapViewLayerId and tileSource are read, by
     * initTmapNavigation.
     */
    data class MAPViewInfo(
        val mapViewType: MapViewType = MapViewType.VSM,
        val mapViewLayerId: Int = 0,
        val mapViewLinkStackId: Int = 0,
        val mapViewSdiStackId: Int = 0,
        val mapViewCitsStackId: Int = 0,
        val tileSource: TileSource? = null
    )

    /**
     * Built by init, where deviceId gets the system device id fallback. initNetworkManager uses
     * appVersion, serviceName, svcType, apCode and apiKey.
     */
    data class SDKClientInfo(
        val serviceName: String = "",
        val appVersion: String = "",
        val clientID: String = "",
        val apiKey: String = "",
        val apCode: String = "",
        val deviceId: String = "",
        val svcType: Short? = null
    )

    companion object {

        /**
         * Volatile so a thread reading it without the lock sees a fully built instance; finalize
         * sets it back to null.
         */
        @Volatile
        private var instance: SDKManager? = null

        @JvmStatic
        fun getInstance(): SDKManager {
            // Double-checked locking on the companion object. This lock is separate from the
            // instance monitor used by init and finalize.
            return instance ?: synchronized(this) {
                if (instance == null) {
                    instance = SDKManager()
                }
                instance
            }!!
        }
    }
}
