/*
 * Carries the identifying part of a route link, a mesh code, link id, direction byte and seconds
 * timestamp, as private immutable properties. Equality, hashing and formatting are written by hand
 * over all four.
 */
package com.skt.tmap.engine.navigation.network.frontman.route

import androidx.annotation.Keep

/**
 * Frontman 의 클라이언트에서 공통적으로 사용되는 링크에 대한 ID 정보를 가진 DTO 임.
 *
 */
@Keep
data class RouteLinkInformationDto(
    /** MESH 코드 */
    private val meshCode: Short = 0,
    /** 링크 ID  */
    private val linkId: Int = 0,
    /**
     * 링크 방향 : 0: 정방향 ~ 6:역방향 7:링크 방향없음
     */
    private val dir: Byte = 0,
    /**
     * UNIXTIME(초).
     */
    private val gpsTime: Long = 0
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RouteLinkInformationDto) return false

        if (meshCode != other.meshCode) return false
        if (linkId != other.linkId) return false
        if (dir != other.dir) return false
        if (gpsTime != other.gpsTime) return false

        return true
    }

    /**
     * Example: meshCode 1, linkId 2, dir 0 and gpsTime 0 give 1, then 33, then 1023, then 31713.
     */
    override fun hashCode(): Int {
        var result = meshCode.hashCode()
        result = 31 * result + linkId.hashCode()
        result = 31 * result + dir.hashCode()
        result = 31 * result + gpsTime.hashCode()
        return result
    }

    /**
     * Each value is formatted with %s inside brackets, for example meshCode=[1] linkId=[2] dir=[0]
     * gpsTime=[0].
     */
    override fun toString(): String {
        return String.format(
            "meshCode=[%s] linkId=[%s] dir=[%s] gpsTime=[%s]",
            meshCode, linkId, dir, gpsTime
        )
    }
}
