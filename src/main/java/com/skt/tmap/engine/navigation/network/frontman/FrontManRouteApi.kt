/*
 * Builds a Retrofit client for the car route endpoint whose OkHttp interceptor stamps each request
 * with app, device and access-key headers, and wraps calls so that a changed access key from a
 * response is stored. Companion fields hold shared app settings written by init. create reads the
 * base URL from them once, while building, so init must run before create. Header values are read
 * again on every request. enqueue passes results to the caller's callback and then compares the
 * response's access key with the one sent.
 */
package com.skt.tmap.engine.navigation.network.frontman

import android.content.Context
import android.os.Build
import com.skt.tmap.engine.navigation.network.NetworkManagerV3
import com.skt.tmap.engine.navigation.network.util.SystemInfo
import com.skt.tmap.engine.navigation.util.TmapNavigationLog
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.POST
import java.util.Locale
import java.util.TimeZone

interface FrontManRouteApi {
    /**
     * Posts the DTO as a JSON body through the Gson converter and returns an unstarted Call; run
     * it through enqueue to get the access-key update.
     */
    @POST("/rsd/car/route")
    fun getRoute(@Body routeRequest: RouteRequestDto): Call<RouteResponseDto>

    companion object {
        // These fields are shared by every client that create builds; the interceptor reads them
        // at request time, so a later init changes the headers of clients that already exist.
        private var buildNumber: Int = 0
        private var appCode: String = ""
        private var appVersion: String = ""
        private var url: String = ""
        private var appSessionId: String = ""
        private var accessKeyControlInterface: NetworkManagerV3.AccessKeyControlInterface? = null

        fun create(
            context: Context,
            cmnInjection: Boolean = false,
            userKey: Boolean = false,
            jsonContent: Boolean = false,
            devCode: Boolean = false
        ): FrontManRouteApi {
            val interceptor = Interceptor { chain ->
                val req = chain.request()
                // Clamps to six digits: zero or negative gives "000000", 1000000 or more gives
                // "999999", and 1234 pads to "001234".
                var strBuildNo = when {
                    buildNumber <= 0 -> "000000"
                    buildNumber >= 1000000 -> "999999"
                    else -> buildNumber.toString().padStart(6, '0')
                }
                val newRequest = req.newBuilder().apply {
                    // With no access-key provider, as before init runs, empty AccessKey and euk
                    // headers are sent.
                    header("AccessKey", accessKeyControlInterface?.accessKey ?: "")
                    header("euk", accessKeyControlInterface?.getEncryptedUserKey() ?: "")
                    header("App-Code", appCode)
                    header("App-Version", appVersion)
                    header("Os-Type", "AND")
                    header("Os-Version", Build.VERSION.RELEASE)
                    header("Device-Id", SystemInfo.getDeviceID(context))
                    header("Model-No", Build.MODEL)
                    header("Build-No", strBuildNo)
                    header("Using", "MAIN")
                    header("Req-Time", SystemInfo.GetDateTime())
                    header("App-Session-Id", appSessionId)

                    // The following optional headers are added only when the matching create flag
                    // is true; all flags default to false.
                    if (cmnInjection) {
                        header("Cmn-Injection", "true")
                        header("Cmn", "\$cmn")
                    }
                    if (userKey) {
                        header("UserKey", "\$userKey")
                    }
                    if (jsonContent) {
                        header("Content-Type", "application/json")
                    }
                    // Any exception while reading the carrier still produces a Carrier header,
                    // with an empty value.
                    try {
                        header("Carrier", SystemInfo.GetCarrierName(context))
                    } catch (e: Exception) {
                        header("Carrier", "")
                    }
                    if (devCode) {
                        header("DEV_CODE", "D004")
                    }

                    // User-Agent ( CUA / App-Code / KU / Android Version.Build-Number / (OS-Version; Model; Brand; Language; Time zone) )
                    header(
                        "User-Agent", " " + "CUA" + "/" + appCode + "/" + "KU" + "/Android" +
                                appVersion + "." + buildNumber + "/" + "(" + "Android" + " " +
                                Build.VERSION.RELEASE + "; " + Build.MODEL + "; " + Build.BRAND + "; " +
                                Locale.getDefault().language + "; " +
                                TimeZone.getDefault().getDisplayName(Locale.ENGLISH) + ")"
                    )
                }
                // Request builders make a new request, so only the rebuilt copy carries these
                // headers.
                chain.proceed(newRequest.build())
            }

            val loggingInterceptor = HttpLoggingInterceptor()
            // At level NONE the logging interceptor records nothing.
            loggingInterceptor.level = HttpLoggingInterceptor.Level.NONE

            val httpClient = OkHttpClient.Builder()
                .addInterceptor(interceptor)
                .addInterceptor(loggingInterceptor)
                .build()

            // baseUrl takes url's current value, so this client keeps that URL even if init runs
            // again later.
            return Retrofit.Builder()
                .baseUrl(url)
                .client(httpClient)
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(FrontManRouteApi::class.java)
        }

        fun <T> enqueue(
            accessKeyControlInterface: NetworkManagerV3.AccessKeyControlInterface,
            call: Call<T>,
            callback: Callback<T>
        ) {
            val interceptorCallback = object : Callback<T> {
                override fun onFailure(call: Call<T>, t: Throwable) {
                    callback.onFailure(call, t)
                }

                // The caller's callback runs before the key check, so it sees the previously
                // stored key. OkHttp header lookups ignore case, so "accessKey" matches the
                // AccessKey header set by the interceptor.
                override fun onResponse(call: Call<T>, response: Response<T>) {
                    callback.onResponse(call, response)
                    val oldAccessKey = call.request().header("accessKey")
                    val newAccessKey = response.raw().header("accessKey")
                    // The key is replaced only when the response carries a non-empty value that
                    // differs from the one sent; onFailure never changes it.
                    if (!newAccessKey.isNullOrEmpty() && (oldAccessKey != newAccessKey)) {
                        accessKeyControlInterface.accessKey = newAccessKey
                    }
                }
            }

            call.enqueue(interceptorCallback)
        }

        // Captures the access-key provider from NetworkManagerV3 at call time; it is not refreshed
        // until init runs again.
        @JvmStatic
        fun init(buildNumber: Int, appCode: String, appVersion: String, url: String, appSessionId: String) {
            TmapNavigationLog.d("FrontManRouteApi", "init() buildNumber: $buildNumber, appCode: $appCode, appVersion: $appVersion, url: $url")
            this.buildNumber = buildNumber
            this.appCode = appCode
            this.appVersion = appVersion
            this.url = url
            this.appSessionId = appSessionId
            this.accessKeyControlInterface = NetworkManagerV3.instance.accessKeyControlInterface
        }
    }
}
