/*
 * Holds a route response filled by Gson. The driving-route data arrives as a Base64 string in tvas
 * and is exposed as raw bytes through data.
 */
package com.skt.tmap.engine.navigation.network.frontman

import android.util.Base64
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.skt.tmap.engine.navigation.network.frontman.route.RouteLinkDetailInformationDto
import com.skt.tmap.engine.navigation.network.ndds.dto.response.UsedFavoriteRouteDto

@Keep
data class RouteResponseDto(
    @SerializedName("errorCode")
    val errorCode: String,

    @SerializedName("errorMessage")
    val errorMessage: String,

    @SerializedName("sessionId")
    val sessionId: String,

    @SerializedName(value = "linkInfoList")
    val linkInfoList:List<RouteLinkDetailInformationDto>?=null,

    @SerializedName("routeCount")
    val routeCount: Int,

    @SerializedName(value = "sizes")
    val sizes: List<Int>? = null,

    /*주행경로 정보*/
    @SerializedName(value = "tvas")
    val tvas: String? = null,

    @SerializedName(value = "usedFavoriteRouteInfo")
    val usedFavoriteRouteInfo: UsedFavoriteRouteDto? = null,
) {
    private var tvasesBytes: ByteArray? = null
    val data: ByteArray?
        get() {
            // Decodes again on every read and caches a copy. When tvas is null the cache, which
            // nothing else sets, stays null, so data returns null. Malformed Base64 makes decode
            // throw.
            if (tvas != null) {
                val decode = Base64.decode(tvas, Base64.DEFAULT)
                tvasesBytes = decode.clone()
            }
            return tvasesBytes
        }
}
