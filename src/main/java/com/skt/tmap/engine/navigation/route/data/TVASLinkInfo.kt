/*
 * Stores one link of TVAS route data as twenty public read-only values: a start and an end vertex
 * index as Int, sixteen Short values, and a length and a time as Long. The type only holds and
 * compares these values. Its equals, hashCode and toString are written by hand, and each covers
 * all twenty fields in declaration order, so instances can serve as map keys or be deduplicated in
 * sets.
 */
package com.skt.tmap.engine.navigation.route.data

/**
 * TVAS 경로 데이터의 링크 정보.
 */
data class TVASLinkInfo(
    val uIdxVertexStart: Int,
    val uIdxVertexEnd: Int,
    val nIdxRoad: Short,
    val nIdxTollGate: Short,
    val nIdxTrafficLine: Short,
    val nDangerAreaCnt: Short,
    val nIdxDangerArea: Short,
    val nIdxRest: Short,
    val nIdxElectric: Short,
    val nIdxMultiCross: Short,
    val nIdxRoadName: Short,
    val nIdxCrossName: Short,
    val nIdxDirName: Short,
    val nIdxGuidePoint: Short,
    val nIdxLinkTraffic: Short,
    val nIdxHiwayTraffic: Short,
    val nIdxViaPosition: Short,
    val nIdxCityBoundary: Short,
    val uLength: Long,
    val uTime: Long
    ) {
    /**
     * No parameter has a default, so every construction must supply all twenty values. Equality
     * then requires each value to match; fields are checked in declaration order and the first
     * difference returns false.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TVASLinkInfo) return false

        if (uIdxVertexStart != other.uIdxVertexStart) return false
        if (uIdxVertexEnd != other.uIdxVertexEnd) return false
        if (nIdxRoad != other.nIdxRoad) return false
        if (nIdxTollGate != other.nIdxTollGate) return false
        if (nIdxTrafficLine != other.nIdxTrafficLine) return false
        if (nDangerAreaCnt != other.nDangerAreaCnt) return false
        if (nIdxDangerArea != other.nIdxDangerArea) return false
        if (nIdxRest != other.nIdxRest) return false
        if (nIdxElectric != other.nIdxElectric) return false
        if (nIdxMultiCross != other.nIdxMultiCross) return false
        if (nIdxRoadName != other.nIdxRoadName) return false
        if (nIdxCrossName != other.nIdxCrossName) return false
        if (nIdxDirName != other.nIdxDirName) return false
        if (nIdxGuidePoint != other.nIdxGuidePoint) return false
        if (nIdxLinkTraffic != other.nIdxLinkTraffic) return false
        if (nIdxHiwayTraffic != other.nIdxHiwayTraffic) return false
        if (nIdxViaPosition != other.nIdxViaPosition) return false
        if (nIdxCityBoundary != other.nIdxCityBoundary) return false
        // The Long pair is compared last. All fields are primitives, so == compares values, not
        // boxed references.
        if (uLength != other.uLength) return false
        if (uTime != other.uTime) return false

        return true
    }

    override fun hashCode(): Int {
        // Starts from the first vertex index and folds in each later field as 31 * result + its
        // hash, with Int overflow wrapping. A Short hashes to its numeric value, so nIdxRoad = 5
        // adds 5.
        var result = uIdxVertexStart.hashCode()
        result = 31 * result + uIdxVertexEnd.hashCode()
        result = 31 * result + nIdxRoad.hashCode()
        result = 31 * result + nIdxTollGate.hashCode()
        result = 31 * result + nIdxTrafficLine.hashCode()
        result = 31 * result + nDangerAreaCnt.hashCode()
        result = 31 * result + nIdxDangerArea.hashCode()
        result = 31 * result + nIdxRest.hashCode()
        result = 31 * result + nIdxElectric.hashCode()
        result = 31 * result + nIdxMultiCross.hashCode()
        result = 31 * result + nIdxRoadName.hashCode()
        result = 31 * result + nIdxCrossName.hashCode()
        result = 31 * result + nIdxDirName.hashCode()
        result = 31 * result + nIdxGuidePoint.hashCode()
        result = 31 * result + nIdxLinkTraffic.hashCode()
        result = 31 * result + nIdxHiwayTraffic.hashCode()
        result = 31 * result + nIdxViaPosition.hashCode()
        result = 31 * result + nIdxCityBoundary.hashCode()
        // A Long hashes as its low 32 bits XOR its high 32 bits. So uLength 5 adds 5, while
        // uLength 4294967296 adds 1.
        result = 31 * result + uLength.hashCode()
        result = 31 * result + uTime.hashCode()
        return result
    }

    /**
     * Output follows the data-class style ClassName(field=value, ...) and lists all twenty fields
     * in declaration order.
     */
    override fun toString(): String {
        return "TVASLinkInfo(uIdxVertexStart=$uIdxVertexStart, uIdxVertexEnd=$uIdxVertexEnd, nIdxRoad=$nIdxRoad, nIdxTollGate=$nIdxTollGate, nIdxTrafficLine=$nIdxTrafficLine, nDangerAreaCnt=$nDangerAreaCnt, nIdxDangerArea=$nIdxDangerArea, nIdxRest=$nIdxRest, nIdxElectric=$nIdxElectric, nIdxMultiCross=$nIdxMultiCross, nIdxRoadName=$nIdxRoadName, nIdxCrossName=$nIdxCrossName, nIdxDirName=$nIdxDirName, nIdxGuidePoint=$nIdxGuidePoint, nIdxLinkTraffic=$nIdxLinkTraffic, nIdxHiwayTraffic=$nIdxHiwayTraffic, nIdxViaPosition=$nIdxViaPosition, nIdxCityBoundary=$nIdxCityBoundary, uLength=$uLength, uTime=$uTime)"
    }
}
