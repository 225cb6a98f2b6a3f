/*
 * Builds per-section progress data for one route of a RouteResult and tracks remaining and moved
 * distance and time during guidance. The init block turns each summary entry into a SestionInfo,
 * fills in running sums, stamps the route totals onto every section, estimates how far the current
 * energy reaches, and picks out via sections by turn code before dropping zero-length sections.
 * After construction, update takes each RGData to refresh the remaining values and derives the
 * moved values from the fixed totals.
 */
package com.skt.tmap.engine.navigation.livedata

import com.skt.tmap.engine.navigation.data.RGData
import com.skt.tmap.engine.navigation.route.RouteResult

class ObservableRouteProgressData(
    routeResult: RouteResult,
    routeIndex: Int,
    currentEnergy: Int
) {
    enum class TrafficStatus(
        val value: Byte
    ) {
        Good(0x31.toByte()),
        Delay(0x32.toByte()),
        Tieup(0x34.toByte()),
        none(0x30.toByte());

        companion object {
            /**
             * Returns the entry whose byte matches; first throws when none does, and the catch
             * turns that into none.
             */
            fun fromValue(value: Byte): TrafficStatus {
                return try {
                    values().first { it.value == value }
                } catch (_: Exception) {
                    none
                }
            }
        }
    }

    data class SestionInfo(
        val distance: Int,
        val time: Int,
        val energy: Int,
        val traffic: TrafficStatus,
        var accumulatedDistance: Int = 0,
        var accumulatedTime: Int = 0,
        var accumulatedEnergy: Int = 0,
        var totalDistance: Int = 0,
        var totalTime: Int = 0,
        var totalEnergy: Int = 0
    ) {
        /**
         * Share of the whole route covered by the end of this section; it stays zero until init
         * stamps the totals onto the section.
         */
        val distanceRatio: Float
            get() = when {
                totalDistance <= 0 -> 0f
                else -> accumulatedDistance.toFloat() / totalDistance
            }
        val energyRatio: Float
            get() = when {
                totalEnergy <= 0 -> 0f
                else -> accumulatedEnergy.toFloat() / totalEnergy
            }
        val timeRatio: Float
            get() = when {
                totalTime <= 0 -> 0f
                else -> accumulatedTime.toFloat() / totalTime
            }
    }

    var remainDistance = 0

    var remainTime = 0

    var movedDistance = 0

    var movedTime = 0

    var trafficInfo: List<SestionInfo>

    var viaTrafficInfo: List<SestionInfo>

    var totalDistance = 0

    var totalTime = 0
    var totalEnergy = 0

    var possibleDistanceWithCurrentEnergy = 0

    init {
        // The totals are still zero at this point, so both moved values start at zero until update
        // runs.
        movedDistance = totalDistance - remainDistance
        movedTime = totalTime - remainTime

        val collectedTrafficInfo: List<Pair<SestionInfo, Short>> =
            routeResult.routeInfos[routeIndex].summaryLists.let {
                val list = it.map { item ->
                    Pair(
                        SestionInfo(
                            item.nSectionDist,
                            item.nSectionTime,
                            item.EnergyConsumption,
                            TrafficStatus.fromValue(item.ucTrafficCollectCon)
                        ), item.ucRsdTurnCode
                    )
                }

                // Running sums give each section the distance, time and energy reached at its end,
                // so distances 100, 200 and 300 become 100, 300 and 600.
                var acc = 0
                var time = 0
                var energy = 0
                list.forEach {
                    acc += it.first.distance
                    time += it.first.time
                    energy += it.first.energy
                    it.first.accumulatedDistance = acc
                    it.first.accumulatedTime = time
                    it.first.accumulatedEnergy = energy
                }
                list
            }

        trafficInfo = collectedTrafficInfo.map { it.first }

        totalDistance = trafficInfo.fold(0) { acc, item ->
            acc + item.distance
        }

        totalTime = trafficInfo.fold(0) { acc, item ->
            acc + item.time
        }

        totalEnergy = trafficInfo.fold(0) { acc, item ->
            acc + item.energy
        }

        // Each section gets the route totals so that its ratio getters can divide by them.
        collectedTrafficInfo.forEach {
            it.first.totalDistance = totalDistance
            it.first.totalTime = totalTime
            it.first.totalEnergy = totalEnergy
        }

        // Takes the accumulated distance of the first section whose cumulative energy reaches
        // currentEnergy. With cumulative energies 10, 30 and 60 and currentEnergy 25, that is the
        // second section. If no section reaches it, the whole route distance is used.
        possibleDistanceWithCurrentEnergy =
            trafficInfo.filter { it.accumulatedEnergy >= currentEnergy }.let {
                when {
                    it.isEmpty() -> totalDistance
                    else -> it.first().accumulatedDistance
                }
            }

        viaTrafficInfo =
            collectedTrafficInfo.filter {
                // Keeps sections whose turn code lies in 184..189. This runs before the
                // zero-length filter, so via sections stay even when their distance or time is
                // zero.
                it.second.toInt() in 184..189
            }.map {
                it.first
            }

        // 거리가 0 인 노선 제거
        trafficInfo = trafficInfo.filter {
            it.distance > 0 && it.time > 0
        }
    }

    fun update(rgData: RGData) {
        // A status of zero leaves all values unchanged.
        if (rgData.eRgStatus == 0) {
            return
        }

        remainDistance = rgData.nTotalDist
        remainTime = rgData.nTotalTime

        // The totals come from init and include the zero-length sections that were later removed
        // from trafficInfo.
        movedDistance = totalDistance - remainDistance
        movedTime = totalTime - remainTime
    }
}
