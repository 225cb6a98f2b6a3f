/*
 * Holds one route link's identity, road classification, length, endpoint coordinates and limits as
 * immutable private properties that default to zero or false. Equality, hashing and text output
 * are written by hand over the same fourteen properties, so instances with matching values act as
 * a single key in hash-based collections.
 */
package com.skt.tmap.engine.navigation.network.frontman.route

import androidx.annotation.Keep

/**
 * Keeps the class and its private property names from being removed or renamed by code shrinking.
 * Every property has a default, so construction with no arguments also works.
 */
@Keep
data class RouteLinkDetailInformationDto(
    /** MESH 코드 */
    private val meshCode: Short =0,
    /** 링크 ID  */
    private val linkId: Int = 0,
    /**
     * 링크 방향 : 0: 정방향 ~ 1:역방향 2:링크 방향없음
     */
    private val dir: Int = 0,
    /**
     * UNIXTIME(초).
     */
    private val gpsTime: Long = 0,
    /**
     * 링크의 형태.
     */
    private val linkType: Int = 0,
    /**
     * 도로 종별 1:고속도로   2:도시고속   3:일반국도   4:지방도   5:시도, 6:구도, 7:기타
     */
    private val roadType: Int = 0,
    /**
     * 도로시설물 구분 1:Normal 2: 교량 3: 터널 4:고가 5:지하차도.
     */
    private val linkFacType: Int = 0,
    /**
     * 링크길이(미터).
     */
    private val length: Int = 0,
    /**
     * 출발지 좌표경도 * 1000000.
     */
    private val departX: Double = 0.0,
    /**
     * 출발지 좌표위도 * 1000000.
     */
    private val departY: Double = 0.0,
    /**
     * 도착지 좌표 경도 * 1000000.
     */
    private val destX: Double = 0.0,
    /**
     * 도착지 좌표 위도 * 1000000.
     */
    private val destY: Double = 0.0,
    /**
     * 속도제한.
     */
    private val speedLimit: Int = 0,
    /**
     * 스쿨존 여부.
     */
    private val schoolZoneYn: Boolean = false
) {
    /**
     * Returns true at once for the same instance, then compares each field in declaration order
     * and returns false at the first mismatch.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RouteLinkDetailInformationDto) return false

        if (meshCode != other.meshCode) return false
        if (linkId != other.linkId) return false
        if (dir != other.dir) return false
        if (gpsTime != other.gpsTime) return false
        if (linkType != other.linkType) return false
        if (roadType != other.roadType) return false
        if (linkFacType != other.linkFacType) return false
        if (length != other.length) return false
        // Coordinates use Double.compareTo rather than ==, so two NaN values count as equal while
        // 0.0 and -0.0 count as different, which matches how Double.hashCode treats them below.
        if (departX.compareTo(other.departX) != 0) return false
        if (departY.compareTo(other.departY) != 0) return false
        if (destX.compareTo(other.destX) != 0) return false
        if (destY.compareTo(other.destY) != 0) return false
        if (speedLimit != other.speedLimit) return false
        if (schoolZoneYn != other.schoolZoneYn) return false

        return true
    }

    /**
     * Folds each property into a running Int as 31 * result + field hash, wrapping on overflow.
     * Every field that equals checks is included, so equal objects hash alike.
     */
    override fun hashCode(): Int {
        var result = meshCode.hashCode()
        result = 31 * result + linkId.hashCode()
        result = 31 * result + dir.hashCode()
        result = 31 * result + gpsTime.hashCode()
        result = 31 * result + linkType.hashCode()
        result = 31 * result + roadType.hashCode()
        result = 31 * result + linkFacType.hashCode()
        result = 31 * result + length.hashCode()
        result = 31 * result + departX.hashCode()
        result = 31 * result + departY.hashCode()
        result = 31 * result + destX.hashCode()
        result = 31 * result + destY.hashCode()
        result = 31 * result + speedLimit.hashCode()
        // The boolean adds 1 or 0 directly, so a school-zone link hashes exactly 1 higher than an
        // otherwise identical link.
        result = 31 * result + (if (schoolZoneYn) 1 else 0)
        return result
    }

    override fun toString(): String {
        // The printed label is LinkInformationDto2 and the flag appears as schoolZone, so log
        // searches must use these texts rather than the class and property names.
        return "LinkInformationDto2 [meshCode=$meshCode, linkId=$linkId, dir=$dir, " +
                "gpsTime=$gpsTime" +
                ", linkType=$linkType, roadType=$roadType, linkFacType=$linkFacType, " +
                "length=$length, " +
                "departX=$departX, departY=$departY, destX=$destX, destY=$destY, " +
                "speedLimit=$speedLimit, schoolZone=$schoolZoneYn]"
    }
}
