/*
 * Builds and sends the app's authentication, route-planning and VMS guide requests to the
 * navigation server through a Retrofit client whose OkHttp chain switches between configured
 * hosts. A single shared instance is created through the companion object, and its constructor
 * calls initialize to build the client before any request can be made. Each request method stamps
 * its DTO with a fresh common header and derives the HTTP header map from it. It then enqueues the
 * call with a RetryableCallback and turns the server's own result code into onResponse or
 * onFailure. Route calls alone are tracked in callQueue so that cancelAllRequest can cancel them.
 */
package com.skt.tmap.engine.navigation.network

import android.content.Context
import android.os.Build
import androidx.annotation.Keep
import com.skt.tmap.engine.navigation.network.ChannelDomainType.TMAP
import com.skt.tmap.engine.navigation.network.ChannelDomainType.TOP
import com.skt.tmap.engine.navigation.network.ndds.dto.RequestTmapHeader
import com.skt.tmap.engine.navigation.network.ndds.dto.request.EvRouteRequestDto
import com.skt.tmap.engine.navigation.network.ndds.dto.request.PlanningRouteMultiFormatRequestDto
import com.skt.tmap.engine.navigation.network.ndds.dto.request.TOPAuthRequestDto
import com.skt.tmap.engine.navigation.network.ndds.dto.request.VmsGuideInfoRequestDto
import com.skt.tmap.engine.navigation.network.ndds.dto.response.PlanningRouteMultiFormatResponseDto
import com.skt.tmap.engine.navigation.network.ndds.dto.response.TOPAuthResponseDto
import com.skt.tmap.engine.navigation.network.ndds.dto.response.VmsGuideInfoResponse
import com.skt.tmap.engine.navigation.network.task.NetworkTaskUtil
import com.skt.tmap.engine.navigation.network.task.URLConnectionTask
import com.skt.tmap.engine.navigation.network.util.SystemInfo
import com.skt.tmap.engine.navigation.route.RoutePlanType
import com.skt.tmap.engine.navigation.util.TmapNavigationLog
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.TimeUnit

/**
 * Holds the per-device header values that are copied into every request, plus the channel, MDN and
 * access key state that shape the HTTP headers.
 */
class NetworkManagerV3(
    val context: Context,
    private val headerAppVersion:String,
    private val headerServiceName:String,
    private val headerBuildNo:Int,
    private val headerWidth:Int,
    private val headerHeight:Int,
    private val headerPushKey:String,
    private var headerLoginCount:Int,
    private val headerServiceType:Short,
    val accessKeyControlInterface: AccessKeyControlInterface,
    serverUrlList:LinkedHashMap<String, Int>,
    hostChangedEventListener: UrlSwitchInterceptor.HostChangedEventListener){

    /**
     * Set by initialize; replaced by changeInterceptor, which rebuilds the Retrofit client.
     */
    private lateinit var service: NddsClient
    /**
     * Owns the host list; it is also handed to every RetryableCallback and read when logging the
     * request URL.
     */
    private lateinit var urlSwitchInterceptor: UrlSwitchInterceptor
    private lateinit var loggingInterceptor: HttpLoggingInterceptor
    /**
     * Keeps the host map so changeInterceptor can rebuild the base URL from its first entry.
     */
    private lateinit var serverMap:LinkedHashMap<String, Int>

    @Keep
    companion object {

        // Becomes the default retry timeout header in milliseconds: 10 × 1000 = "10000".
        val EXTENDED_TIMEOUT_IN_SECONDS = 10

        // RP_TIMEOUT and RP_TIMEOUT_RETRY are header names whose values are first- and
        // second-attempt timeouts in milliseconds; setTimeout overwrites both for route requests.
        val RP_TIMEOUT = "RP-TimeOut"
        val RP_TIMEOUT_RETRY = "RP-TimeOut-Retry"

        // CLIENT_REQUEST_TIME carries the same reqTime that goes into the body header and the
        // nonce.
        val CLIENT_REQUEST_TIME = "Client_ReqTime"
        val TOTAL_DISTANCE = "totalDistance"

        // Header name for apCode, which is sent only when the channel is not TMAP.
        val AP_CODE = "AP_CODE"

        @JvmStatic
        lateinit var instance : NetworkManagerV3

        // Builds the shared instance only on the first call. Later calls ignore every argument
        // except serverUrlList, which replaces the interceptor's host list, so changed header
        // values or listeners have no effect.
        @JvmStatic
        fun createInstance(context : Context,
                           appVersion:String,
                           serviceName:String,
                           headerBuildNo:Int,
                           headerWidth:Int,
                           headerHeight:Int,
                           pushDeviceKey:String,
                           headerLoginCount:Int,
                           headerServiceType:Short,
                           accessKeyControlInterface : AccessKeyControlInterface,
                           serverUrlList:LinkedHashMap<String, Int>,
                           hostChangedEventListener:UrlSwitchInterceptor.HostChangedEventListener
        ) {
            if(!::instance.isInitialized) {
                instance = NetworkManagerV3(
                    context,
                    appVersion,
                    serviceName,
                    headerBuildNo,
                    headerWidth,
                    headerHeight,
                    pushDeviceKey,
                    headerLoginCount,
                    headerServiceType,
                    accessKeyControlInterface,
                    serverUrlList,
                    hostChangedEventListener)
            } else {
                instance.urlSwitchInterceptor.setHosts(serverUrlList)
            }
        }

        // Clears only the initialized flag under the class lock; the instance and its client stay
        // in place.
        @JvmStatic
        fun removeInstance() {
            synchronized(NetworkManagerV3::class.java) {
                instance.initialized = false
            }
        }
    }


    val TAG = "NetworkManagerV3"

    /**
     * mdn, apCode and apiKey start empty. Empty mdn means no Client_MDN header, and apCode and
     * apiKey are used only after setChannel switches away from TMAP.
     */
    private var mdn:String = ""
    private var apCode:String = ""
    private var apiKey:String = ""
    var qaMode = false

    /**
     * Declared above the init block so that the true set by initialize is not overwritten by this
     * initializer afterward.
     */
    var initialized = false
    /**
     * Chooses the header's "using" value: "ANDROID_AUTO" when true, otherwise "MAIN".
     */
    var usingAuto = false
    private var channelDomain : ChannelDomainType = TMAP

    /**
     * These timeouts must stay declared above the init block, because initialize reads them during
     * construction; below it they would still be 0.
     */
    private val CONNECTION_TIMEOUT_IN_SECONDS = 1.toLong()
    private val READ_TIMEOUT_IN_SECONDS = 7.toLong()
    private val WRITE_TIMEOUT_IN_SECONDS = 7.toLong()
    private val DEFAULT_RETRIES = 3

    /**
     * Builds the client during construction, so request methods can rely on service and
     * urlSwitchInterceptor being set.
     */
    init {
        initialize(serverUrlList, hostChangedEventListener)
    }

    /**
     * Initialized after the init block runs, so initialize must not touch it. Holds route calls
     * from enqueue until their final response or cancelAllRequest removes them.
     */
    private val callQueue = ConcurrentLinkedQueue< Call<PlanningRouteMultiFormatResponseDto> >()

    /**
     * Path prefix for the current channel, prepended to every service path.
     */
    private fun getChannel(): String {
        return channelDomain.serviceName
    }

    /**
     * Creates a new header per request, so reqTime reflects the moment that request is built.
     */
    private fun getCommonHeader():RequestTmapHeader {

        val header = RequestTmapHeader()

        header.osType = "AND"
        header.deviceMno = SystemInfo.GetCarrierName(context)
        header.osVersion = Build.VERSION.RELEASE
        header.deviceId = SystemInfo.getDeviceID(context)
        header.appVersion = headerAppVersion
        header.modelNo = Build.MODEL
        header.svcRequester = headerServiceName
        header.buildNo = NetworkManager.getBuildNumberString(headerBuildNo)
        header.resolution = SystemInfo.getResolutionString_NDDS(headerWidth + headerHeight)
        header.carrier = SystemInfo.GetCarrierName(context)
        header.svcType = headerServiceType
        header.screenWidth = headerWidth
        header.screenHeight = headerHeight
        header.pushDeviceKey = headerPushKey
        // Post-increment: the header receives the current count and the field then advances by
        // one.
        header.appLaunchCount = headerLoginCount++

        header.reqTime = SystemInfo.GetDateTime()

        header.using = if (usingAuto) "ANDROID_AUTO" else "MAIN"

        return header
    }

    /**
     * Derives the HTTP headers from an already built RequestTmapHeader. isBinary switches Accept
     * to octet-stream, and a positive mltMillis adds an MLT date-time header.
     */
    private fun getHttpHeaderMap(header:RequestTmapHeader, isBinary: Boolean, mltMillis:Long = 0): HashMap<String,String> {

        val map = HashMap<String,String>()

        map["Content-Type"] = "application/json"
        val networkType = NetworkTaskUtil.getNetworkType(context)
        map["Network-Type"] = networkType
        if (isBinary) {
            map["Accept"] = "application/octet-stream"
        } else {
            map["Accept"] = "application/json"
        }
        map["Connection"] = "close"
        // The access key is read fresh for each request, so a key rotated by an earlier response
        // is used here.
        val accessKey = accessKeyControlInterface.accessKey
        map[URLConnectionTask.ACCESS_KEY_FIELD_NAME] = accessKey
        map["Requester"] = "CLIENT_SSL"
        map[CLIENT_REQUEST_TIME] = header.reqTime
        // CIH is the string form of the IP address's hashCode. The nonce combines the access key,
        // the header's reqTime and that hash, so it changes with every reqTime.
        val hash = URLConnectionTask.getIpAddress().hashCode().toString()
        val nonce = URLConnectionTask.getRequestHashToken(accessKey, header.reqTime, hash).toString()
        map["Nonce"] = nonce
        map["CIH"] = hash

        if (mdn.isNotEmpty()) {
            map["Client_MDN"] = mdn
        }

        if (mltMillis > 0) {
            val  mlt = ConvertUtil.convertToDateTime(mltMillis)
            map["MLT"] = mlt
        }

        // Defaults are 7000 and 10000 ms; only requestRoute replaces them through setTimeout.
        map[RP_TIMEOUT] = (READ_TIMEOUT_IN_SECONDS* 1000).toString()
        map[RP_TIMEOUT_RETRY] = (EXTENDED_TIMEOUT_IN_SECONDS* 1000).toString()

        if (channelDomain != TMAP) {
            map[AP_CODE] = apCode
        }

        if (qaMode) {
            map["DEV_CODE"] = "D004"
        }

        // The User-Agent is built in three steps: base fields with build version and locale
        // language, then the default time zone's English display name, then the closing
        // parenthesis.
        map["User-Agent"] = " CUA/" + headerServiceName +
                "/KU" +
                "/" + "Android" + headerAppVersion +
                "." + headerBuildNo +
                "/(Android " + android.os.Build.VERSION.RELEASE +
                "; " + android.os.Build.MODEL +
                "; " + Build.BRAND + ";" +
                " " + Locale.getDefault().language

        map["User-Agent"] = map["User-Agent"] + "; " + TimeZone.getDefault().getDisplayName(Locale.ENGLISH)

        map["User-Agent"] = map["User-Agent"] + ")"

        return map
    }

    /**
     * Affects the AP_CODE header, the path prefix from getChannel, and the route path chosen by
     * requestRouteServiceName, where apiKey is appended.
     */
    fun setChannel(channelDomainType: ChannelDomainType, apCode: String, apiKey: String) {
        channelDomain = channelDomainType
        this.apCode = apCode
        this.apiKey = apiKey
    }

    fun setMdn(mdn: String) {
        this.mdn = mdn
    }

    /**
     * Overrides the default timeout headers using the first route plan type, or Traffic_Recommend
     * when none is given.
     */
    private fun setTimeout(map: HashMap<String, String>, dto: PlanningRouteMultiFormatRequestDto) {
        val routePlanType = if (dto.getRoutePlanTypes().isNullOrEmpty())
            RoutePlanType.Traffic_Recommend
        else
            dto.getRoutePlanTypes()[0]

        // Short means at most 500 km and at most five waypoints, with null waypoints counted as
        // zero. A 400 km route with 6 waypoints is therefore long.
        val isShortRoute = dto.getTotalDistanceInKm() <= 500 && (dto.getWayPoints()?.size ?: 0) <= 5
        val firstTimeout: Int
        val secondTimeout: Int

        // Example: a truck route of 300 km with 2 waypoints is short and gets 10000/22500. A
        // general route of 600 km gets 15000/20000.
        if (routePlanType == RoutePlanType.Traffic_Truck) {
            if (isShortRoute) {
                // 트럭용 단거리 (10초, 22.5초)
                firstTimeout = 10000
                secondTimeout = 22500
            } else {
                // 트럭용 장거리 (15초, 30초)
                firstTimeout = 15000
                secondTimeout = 30000
            }
        } else {
            if (isShortRoute) {
                // 일반용 단거리 (7초, 10초)
                firstTimeout = 7000
                secondTimeout = 10000
            } else {
                // 일반용 장거리 (15초, 20초)
                firstTimeout = 15000
                secondTimeout = 20000
            }
        }

        map[RP_TIMEOUT] = firstTimeout.toString()
        map[RP_TIMEOUT_RETRY] = secondTimeout.toString()

        TmapNavigationLog.d(TAG, "setTimeout type ${dto.getRoutePlanTypes()?.firstOrNull()} dist: ${dto.getTotalDistanceInKm()} 1st:${map[RP_TIMEOUT]}, 2nd:${map[RP_TIMEOUT_RETRY]}")
    }

    /**
     * Records the host map, builds the host-switching and logging interceptors, and creates the
     * Retrofit service. The base URL is taken from the map's first entry; an empty map makes the
     * [0] index throw.
     */
    fun initialize(serverUrlList:LinkedHashMap<String, Int>, hostChangedEventListener: UrlSwitchInterceptor.HostChangedEventListener){
        serverMap = serverUrlList

        urlSwitchInterceptor = UrlSwitchInterceptor(serverUrlList, hostChangedEventListener)

        loggingInterceptor = HttpLoggingInterceptor()
        // Level NONE keeps the logging interceptor in the chain but logs nothing.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE)

        val firstHostKey = serverMap.keys.toTypedArray()[0]
        val endPoint:String = StringBuilder(System.getProperty("tmap.server.scheme", "https") + "://").append(firstHostKey).append(':').append(serverMap[firstHostKey]).toString()

        val client = OkHttpClient.Builder()
            .connectTimeout(CONNECTION_TIMEOUT_IN_SECONDS, TimeUnit.SECONDS)
            .readTimeout(READ_TIMEOUT_IN_SECONDS, TimeUnit.SECONDS)
            .writeTimeout(WRITE_TIMEOUT_IN_SECONDS, TimeUnit.SECONDS)
            .addInterceptor(urlSwitchInterceptor)
            .addInterceptor(loggingInterceptor)
            .build()

        val retrofit = Retrofit.Builder()
            .client(client)
            .baseUrl(endPoint)
            .addConverterFactory(TmapGsonConverterFactory.create())
            .build()

        service = retrofit.create(NddsClient::class.java)
        initialized = true
    }

    /**
     * TMAP keeps the DTO's own path. TOP picks a path by response type and pass count, and any
     * other channel uses the init path; each non-TMAP path ends with apiKey. Example: TOP,
     * non-binary, 12 passes gives "/routes/navi/sdk/init30?appKey=" followed by the key.
     */
    fun requestRouteServiceName(dtoServiceName: String, isBinaryResponse: Boolean, passListSize: Int): String {
        if (channelDomain == TMAP) return dtoServiceName

        val type = when (channelDomain) {
            TOP -> {
                when {
                    isBinaryResponse -> "/routes/navi/sdk?appKey="
                    passListSize <= 5 -> "/routes/navi/sdk/init?appKey="
                    passListSize <= 30 -> "/routes/navi/sdk/init30?appKey="
                    else -> "/routes/navi/sdk/init100?appKey="
                }
            }

            else -> {
                "/routes/navi/sdk/init?appKey="
            }
        }

        return type + apiKey
    }

    /**
     * Auth calls are not added to callQueue, so cancelAllRequest does not cancel them. Success
     * requires the body's resultCode to equal "OK".
     */
    fun requestAuth(requestDto: TOPAuthRequestDto, callback: Callback<TOPAuthResponseDto>): Call<TOPAuthResponseDto>? {

        TmapNavigationLog.d(TAG, "Request url : ${urlSwitchInterceptor.getCurrentHost()}${getChannel()}${requestDto.getServiceName()}")

        requestDto.header = getCommonHeader()
        val httpHeaderMap = getHttpHeaderMap(requestDto.header as RequestTmapHeader, false)
        val requestCall = service.getAuthResponse(getChannel() + requestDto.getServiceName(), httpHeaderMap)

        requestCall?.enqueue(object: RetryableCallback<TOPAuthResponseDto>(requestCall, DEFAULT_RETRIES, urlSwitchInterceptor) {
            override fun onFinalResponse(call: Call<TOPAuthResponseDto>, response: Response<TOPAuthResponseDto>) {

                // respond 성공
                if (response.body()?.resultCode == "OK") {
                    callback.onResponse(call, response)
                } else {// respond 실패
                    // Non-OK results are reported as failures carrying the body, HTTP status,
                    // resultCode (or "" when absent) and the server's error message.
                    callback.onFailure(
                        call,
                        TmapRequestThrowable(
                            response.body(),
                            response.code(),
                            response.body()?.resultCode ?: "",
                            response.body()?.errorMessage
                        )
                    )
                }

            }

            override fun onFinalFailure(call: Call<TOPAuthResponseDto>, t: Throwable) {
                // call 실패
                callback.onFailure(call, t)
            }
        })

        return requestCall
    }

    /**
     * The sim3 flag is passed to requestRouteServiceName as its binary-response argument, while
     * the Accept header follows requestDto.isBinaryResponse.
     */
    fun requestRoute(requestDto:PlanningRouteMultiFormatRequestDto, callback:Callback<PlanningRouteMultiFormatResponseDto>, mlt: Long, sim3: Boolean): Call<PlanningRouteMultiFormatResponseDto>? {

        val serviceName = requestRouteServiceName(requestDto.getServiceName(), sim3, requestDto.getWayPoints()?.size?: 0)
        TmapNavigationLog.d(TAG, "Request url : ${urlSwitchInterceptor.getCurrentHost()}${getChannel()}${serviceName}")

        requestDto.header = getCommonHeader()
        val httpHeaderMap = getHttpHeaderMap(requestDto.header as RequestTmapHeader, requestDto.isBinaryResponse, mlt)
        // Must run after getHttpHeaderMap, since it overwrites the timeout values that call wrote.
        setTimeout(httpHeaderMap, requestDto)

        // EV requests use their own endpoint, and the result is cast to the shared route response
        // call type.
        val requestCall = if(requestDto is EvRouteRequestDto) {
            service.getEvRouteResponse(getChannel() + serviceName, requestDto, httpHeaderMap) as Call<PlanningRouteMultiFormatResponseDto>
        } else {
            service.getRouteResponse(getChannel() + serviceName, requestDto, httpHeaderMap)
        }
        if (requestCall != null) {
            // Queued before enqueue, so a cancelAllRequest issued while the call is in flight
            // removes and cancels it.
            callQueue.add(requestCall)
            requestCall.enqueue(object: RetryableCallback<PlanningRouteMultiFormatResponseDto>(requestCall, DEFAULT_RETRIES, urlSwitchInterceptor){
                override fun onFinalResponse(call: Call<PlanningRouteMultiFormatResponseDto>, response: Response<PlanningRouteMultiFormatResponseDto>) {

                    // The response is handled only if the call was not canceled and this callback
                    // is the one that removes it from the queue. Otherwise cancelAllRequest
                    // already took it, and the else branch reports a failure.
                    if(!call.isCanceled && callQueue.remove(requestCall)){

                        // respond 성공
                        if (response.body()?.getHeader()?.errorCode == "000000") {
                            TmapNavigationLog.d(TAG, "onFinalResponse : success sessionId: ${response.body()?.getHeader()?.sessionId}")

                            // If the response returns a non-empty access key that differs from the
                            // one sent, it replaces the stored key for later requests.
                            val oldAuthorization = call.request().header(URLConnectionTask.ACCESS_KEY_FIELD_NAME)
                            val newAuthorization = response.headers()[URLConnectionTask.ACCESS_KEY_FIELD_NAME]
                            if(!newAuthorization.isNullOrEmpty() && oldAuthorization != newAuthorization){
                                accessKeyControlInterface.accessKey = newAuthorization
                            }

                            callback.onResponse(call, response)
                        } else {// respond 실패
                            TmapNavigationLog.d(TAG, "onFinalResponse : code: ${response.body()?.getHeader()?.errorCode} " +
                                    "errorDetailCode: ${response.body()?.getHeader()?.errorDetailCode} " +
                                    "sessionId: ${response.body()?.getHeader()?.sessionId} " +
                                    "errorMessage: ${response.body()?.getHeader()?.errorMessage} ")

                            callback.onFailure(
                                call,
                                TmapRequestThrowable(
                                    response.body(),
                                    response.code(),
                                    response.body()?.getHeader()?.errorCode ?: "",
                                    response.body()?.getHeader()?.errorMessage
                                )
                            )
                        }
                    }else{ // remove cancelled item
                        // Canceled or already-dequeued calls still reach the caller's onFailure,
                        // with the HTTP status message as the text.
                        TmapNavigationLog.d(TAG, "onFinalResponse : canceled")
                        call.cancel()
                        callback.onFailure(
                            call,
                            TmapRequestThrowable(
                                response.body(),
                                response.code(),
                                response.body()?.getHeader()?.errorCode ?: "",
                                response.message()
                            )
                        )
                    }
                }
                override fun onFinalFailure(call: Call<PlanningRouteMultiFormatResponseDto>, t: Throwable) {
                    // call 실패
                    TmapNavigationLog.d(TAG, "onFinalFailure : error : $t ")
                    callback.onFailure(call, t)
                }
            })
        }
        return requestCall
    }

    /**
     * Uses the default timeout headers and no MLT header, and is not tracked in callQueue.
     */
    fun requestVmsGuideInfo(requestDto: VmsGuideInfoRequestDto, callback: Callback<VmsGuideInfoResponse>): Call<VmsGuideInfoResponse>? {
        requestDto.header = getCommonHeader()

        val httpHeaderMap = getHttpHeaderMap(requestDto.header as RequestTmapHeader, requestDto.isBinaryResponse, 0)

        val requestCall = service.getVmsResponse(getChannel() + requestDto.getServiceName(), requestDto, httpHeaderMap)

        requestCall?.enqueue(object: RetryableCallback<VmsGuideInfoResponse>(requestCall, DEFAULT_RETRIES, urlSwitchInterceptor){
            override fun onFinalResponse(call: Call<VmsGuideInfoResponse>, response: Response<VmsGuideInfoResponse>) {

                // respond 성공
                if (response.body()?.getHeader()?.errorCode == "000000") {
                    val oldAuthorization = call.request().header(URLConnectionTask.ACCESS_KEY_FIELD_NAME)
                    val newAuthorization = response.headers()[URLConnectionTask.ACCESS_KEY_FIELD_NAME]
                    if(!newAuthorization.isNullOrEmpty() && oldAuthorization != newAuthorization){
                        accessKeyControlInterface.accessKey = newAuthorization
                    }
                    callback.onResponse(call, response)
                } else {// respond 실패

                    callback.onFailure(
                        call,
                        TmapRequestThrowable(
                            response.body(),
                            response.code(),
                            response.body()?.getHeader()?.errorCode ?: "",
                            response.body()?.getHeader()?.errorMessage
                        )
                    )
                }

            }

            override fun onFinalFailure(call: Call<VmsGuideInfoResponse>, t: Throwable) {
                // call 실패
                callback.onFailure(call, t)
            }
        })

        return requestCall
    }

    /**
     * Drains the queue and cancels each call; the route callbacks then see either isCanceled or a
     * failed remove and report failure.
     */
    fun cancelAllRequest(){
        while (!callQueue.isEmpty()) {
            callQueue.remove().cancel()
        }
    }

    /**
     * Both delegate to the interceptor, so the Retrofit base URL built in initialize is left
     * unchanged.
     */
    fun setHosts(hostList:LinkedHashMap<String, Int>) {
        urlSwitchInterceptor.setHosts(hostList)
    }

    fun changeHost() {
        urlSwitchInterceptor.switchHost()
    }

    /**
     * accessKey is read for every request's headers and written back when a response returns a new
     * key.
     */
    interface AccessKeyControlInterface {
        var accessKey:String
        abstract fun getEncryptedUserKey():String
    }

    /**
     * Rebuilds the client with only the supplied interceptor, so urlSwitchInterceptor and the
     * logging interceptor leave the chain. Callbacks still receive urlSwitchInterceptor, and the
     * base URL again comes from the first host in serverMap.
     */
    fun changeInterceptor(interceptor:Interceptor){
        val client = OkHttpClient.Builder()
            .connectTimeout(CONNECTION_TIMEOUT_IN_SECONDS, TimeUnit.SECONDS)
            .readTimeout(READ_TIMEOUT_IN_SECONDS, TimeUnit.SECONDS)
            .writeTimeout(WRITE_TIMEOUT_IN_SECONDS, TimeUnit.SECONDS)
            .addInterceptor(interceptor)
            .build()

        val firstHostKey = serverMap.keys.toTypedArray()[0]
        val endPoint:String = StringBuilder(System.getProperty("tmap.server.scheme", "https") + "://").append(firstHostKey).append(':').append(serverMap[firstHostKey]).toString()
        val retrofit = Retrofit.Builder()
            .client(client)
            .baseUrl(endPoint)
            .addConverterFactory(TmapGsonConverterFactory.create())
            .build()

        service = retrofit.create(NddsClient::class.java)
        initialized = true
    }

}
