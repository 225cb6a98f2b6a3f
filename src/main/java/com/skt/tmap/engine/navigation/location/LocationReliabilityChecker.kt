package com.skt.tmap.engine.navigation.location

import android.location.Location
import android.location.LocationManager
import com.skt.tmap.engine.navigation.NavigationManager
import com.skt.tmap.engine.navigation.util.AverageQueue
import com.skt.tmap.engine.navigation.util.TmapNavigationLog
import com.skt.tmap.engine.navigation.util.getSatelliteCount
import com.skt.tmap.engine.navigation.util.isAndroidAutoConnected
import com.skt.tmap.engine.navigation.util.isAutoDriveLocation
import com.skt.tmap.engine.navigation.util.isDummyLocation
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * Decides whether an incoming fix may be used and keeps the last accepted fix as the reference.
 * The caller's fix may have its speed and bearing overwritten in place.
 */
class LocationReliabilityChecker {
    companion object {
        const val TAG = "LocationReliabilityChecker" // Log Tag

        const val MULTIPLIER_VARIABLE_FOR_CHANGING_KM_H = 3.6f     // 초당 m 를 시속km로 바꿀 수 있는 변수 = 3.6f : ( 3600 / 1000 )
        const val POSSIBLE_SPEED_IN_REAL = 1000f        // 계산한 속도(km/h)의 상한값
        const val POSSIBLE_ANGLE_IN_UTURN = 40f         // 초당 허용되는 최대 방향 변화 각도
        const val POSSIBLE_ANGLE_IN_SHADEAREA = 20f     // 음영지역에서 android auto에서 들어온 위치 신뢰에 대한 각도 차이 한계값(20도)
        const val RELIABLE_TIME_DIFF = 2000             // 음영지역에서 android auto에서 들어온 위치 신뢰에 대한 이전 위치 신뢰 후 시간 한계(2초)
        const val RELIABLE_TIME_DIFF_MAX = 10000        // 음영지역에서 android auto에서 들어온 위치 신뢰에 대한 이전 위치 신뢰 후 최대 시간 한계(10초)
        const val IGNORE_TIME_AFTER_LOCATION_RECEIVED = 900             // 위치를 받고 900ms 패킷을 무시
    }

    var lastReliableLocation: Location? = null

    private val fusedSpeedList  =  AverageQueue(20)
    private val reliableSpeedList  =  AverageQueue(20)

    /**
     * 2개의 Location의 속도 차이를 계산하는 메소드
     * @param curLocation 현재 위치
     * @param prevLocation 이전 위치
     * @return 두 loc 의 시간차와 거리차를 구한 속도 (최대 1000)
     */
    private fun calculateSpeedBetweenLocationInKm(curLocation: Location, prevLocation: Location): Float {
        val diff = curLocation.distanceTo(prevLocation)
        val diffTime = curLocation.time - prevLocation.time
        if (diffTime == 0L) return 0f

        // Metres over milliseconds times 3600 give km/h, so 500 m in 20000 ms is 90 km/h. The
        // result is capped at 1000. Equal timestamps return 0, so such a fix always passes the
        // reachability test.
        return POSSIBLE_SPEED_IN_REAL.coerceAtMost(diff * 3600 / diffTime)
    }

    /**
     * 두 각도의 차이를 구하는 메소드 (range 180)
     * @param angle1 각도1
     * @param angle2 각도2
     * @return 두 각도의 차이 (range 180)
     */
    private fun getAngleDiff(angle1: Float, angle2: Float): Float {
        // For example, 350 and 10 give 340, which folds to 20.
        val diff: Float = abs(angle2 - angle1) % 360f
        return if (diff > 180f) {   // 180을 넘는다면 0~180 범위 안으로 변환
            360f - diff
        } else diff
    }

    /**
     * 장비의 속도와 [curLocation]의 시간차로 나올수 있는 최대 속도를 계산하여 리턴하는 메소드
     * @param curLocation 현재 위치
     * @param prevLocation 이전 위치
     */
    private fun getPossibleMaxSpeed(curLocation: Location, prevLocation: Location?): Float {
        // prevLocation must be non-null. The only caller passes lastReliableLocation after its
        // null check.
        val diffTime = (curLocation.time - prevLocation!!.time) / 1000f   // 두 로케이션의 시간 차 ( to Second )
        // 속도 outlier 걸러내기
        val sensorSpeed = if (curLocation.hasSpeed() && !reliableSpeedList.checkOutLier(curLocation.speed)) {
            curLocation.speed // 장비에서 받은 속도
        } else {
            TmapNavigationLog.d(TAG, "speed is outlier. use average(${reliableSpeedList.average()}) original:${curLocation.speed}")
            reliableSpeedList.average()
        }
        // Device speed in m/s times 3.6 times the gap in seconds, floored at 20 and scaled by
        // 1.85. For example, 20 m/s over 2 s gives 144 * 1.85 = 266.4. The result is capped at
        // 1000.
        var timeBasedSpeed = sensorSpeed * MULTIPLIER_VARIABLE_FOR_CHANGING_KM_H * diffTime
        if (timeBasedSpeed < 20f) timeBasedSpeed = 20f
        return POSSIBLE_SPEED_IN_REAL.coerceAtMost(timeBasedSpeed * 1.85f)
    }

    /**
     * 입력받은 Location이 시간적으로 정상인지 판독하는 메소드
     * @param curLocation 현재 위치
     * @return 이전 신뢰 위치와의 시간 간격이 비정상인지 여부
     */
    private fun isIrregularTime(curLocation: Location): Boolean {
        val isGpsLoc = curLocation.provider == LocationManager.GPS_PROVIDER

        // 시간차가 갑자기 크게 걸려 들어오는 경우 예외 처리
        if (!isGpsLoc && abs(curLocation.time - lastReliableLocation!!.time) > 100000000000L) return true

        // gps가 아니거나 위성이 부족한 경우 짧은 간격의 위치를 무시
        if (curLocation.provider != LocationManager.GPS_PROVIDER || getSatelliteCount(curLocation) < 4) {
            if (lastReliableLocation?.provider == LocationManager.GPS_PROVIDER) {
                if (curLocation.time - lastReliableLocation!!.time < 1000L) return true
            } else {
                if (curLocation.time - lastReliableLocation!!.time < IGNORE_TIME_AFTER_LOCATION_RECEIVED) return true
            }
        }

        return false
    }

    /**
     * 갑자기 튀어나온 위치가 도달 가능한 위치인지를 확인하는 메소드
     * @param curLocation 현재 위치
     * @param prevLocation 이전 위치
     * @return 도달 가능한 위치 여부
     */
    private fun isReachableLocation(curLocation: Location, prevLocation: Location): Boolean {
        // This short-circuits, so Android Auto fixes and fixes with at least 4 satellites skip the
        // speed comparison entirely.
        return curLocation.isAndroidAutoConnected() ||
            getSatelliteCount(curLocation) >= 4 ||
            !(calculateSpeedBetweenLocationInKm(curLocation, prevLocation) > getPossibleMaxSpeed(curLocation, prevLocation)) ||
            lastReliableLocation == null
    }

    fun isReliableLocation(curLocation: Location, inShadeArea: Boolean, expectedBearing: Float = -1f): Boolean {
        TmapNavigationLog.d(TAG, "${curLocation.provider} ${getSatelliteCount(curLocation)}")
        // Auto-drive fixes are accepted without becoming the reference location.
        if (isAutoDriveLocation(curLocation)) return true

        if (isDummyLocation(curLocation)) {
            // Dummy fixes become the reference only in a shade area. Elsewhere they pass without
            // changing it.
            if (inShadeArea) {
                lastReliableLocation = Location(curLocation)
                TmapNavigationLog.d(TAG, "Dummy Location is Reliable inShadeArea")
            }
            return true
        }

        // Fused speed 누적 (실제 speed 와 비교하기 위함)
        if (curLocation.provider == LocationManager.FUSED_PROVIDER) {
            // Fused speeds are recorded before any rejection, so the average covers every fused
            // fix received.
            fusedSpeedList.add(curLocation.speed)
        }

        if (lastReliableLocation == null) {
            TmapNavigationLog.d(TAG, "Reliable : no location")
            // A copy is stored, so later changes to the caller's object do not alter the
            // reference.
            lastReliableLocation = Location(curLocation)
            return true
        }

        val sattelitelCount = getSatelliteCount(curLocation)

        // 음영 지역일때
        if (sattelitelCount < 4) {
            var needSearch = false
            if (curLocation.provider == LocationManager.GPS_PROVIDER && !curLocation.hasBearing() && !curLocation.hasSpeed()) {
                TmapNavigationLog.d(TAG, "unReliable : invalid gps signal in shade area.")
                needSearch = true
            }

            // Android Auto 로 들어오는 조건에 대해서 처리.
            if (curLocation.isAndroidAutoConnected() &&
                expectedBearing >= 0f && getAngleDiff(curLocation.bearing, expectedBearing) > POSSIBLE_ANGLE_IN_SHADEAREA
            ) {
                TmapNavigationLog.d(TAG, "unReliable : invalid location angle in shade area.")
                needSearch = true
            }
            if (curLocation.isAndroidAutoConnected() &&
                curLocation.time - lastReliableLocation!!.time > RELIABLE_TIME_DIFF &&
                curLocation.time - lastReliableLocation!!.time < RELIABLE_TIME_DIFF_MAX
            ) {
                TmapNavigationLog.d(TAG, "unReliable : shadeArea and no satellite")
                needSearch = true
            }

            if (needSearch) {
                val autoDrivePosition =
                    NavigationManager.getInstance().tmapNavigationEngineInterface?.getAutoDrivePosition((curLocation.speed * MULTIPLIER_VARIABLE_FOR_CHANGING_KM_H).toInt())
                // 엔진이 예측한 위치와 가깝고 방향이 비슷하면 신뢰
                val posOK = autoDrivePosition != null && autoDrivePosition.distanceTo(curLocation) < 20f &&
                    autoDrivePosition.hasBearing() && curLocation.hasBearing() &&
                    getAngleDiff(autoDrivePosition.bearing, curLocation.bearing) < 10f

                if (!posOK) {
                    return false
                }
            }
        }

        if (isIrregularTime(curLocation)) {
            TmapNavigationLog.d(TAG, "unReliable : short interval")
            return false
        }
        // This is null when the reference is a dummy fix, so dummy values are never copied into
        // other fixes.
        val lastLocSpeed = if (lastReliableLocation != null && !isDummyLocation(lastReliableLocation!!)) lastReliableLocation?.speed else null
        val lastLocBearing = if (lastReliableLocation != null && !isDummyLocation(lastReliableLocation!!)) lastReliableLocation?.bearing else null

        // 속도와 방향을 갖지 못한 위치 필터링
        if (!curLocation.hasSpeed() ||
            (curLocation.speed == 0f && (lastReliableLocation?.speed ?: 0f) > 10f)
        ) {
            if (!curLocation.hasBearing()) {
                TmapNavigationLog.d(TAG, "unReliable : inaccurate speed, & bearing")
                return false
            }
        }

        // The gap is rounded to whole seconds with a minimum of 1, so 2600 ms gives 3.
        val timeInSecond = max(1, ((curLocation.time - lastReliableLocation!!.time) / 1000.0).roundToInt())

        // gps가 아닌 경우 정확도 확인
        if (curLocation.provider != LocationManager.GPS_PROVIDER &&
            (!curLocation.hasAccuracy() || curLocation.accuracy > min(200, timeInSecond * 45))
        ) {
            TmapNavigationLog.d(TAG, "unReliable : low accuracy")
            return false
        }

        var changeSpeed = false

        // 속도 없으면 마지막 속도치로 대신함
        if (!curLocation.hasSpeed() && lastLocSpeed != null) {
            curLocation.speed = lastLocSpeed
            changeSpeed = true
        }

        // 마지막 소스가 gps이고 fused 제공 속도가 fused 평균 속도와 거의 같을 경우 마지막 gps 속도치로 대체
        if (curLocation.provider == LocationManager.FUSED_PROVIDER &&
            lastReliableLocation?.provider == LocationManager.GPS_PROVIDER &&
            abs(curLocation.speed - fusedSpeedList.average()) < 1f
        ) {
            // This applies only when the reference is a GPS fix. A fused speed that matches the
            // fused average is replaced by that GPS speed.
            curLocation.speed = lastReliableLocation!!.speed
            changeSpeed = true
        }

        // 방향이 없으면 마지막 방향치로 대신함
        if (!curLocation.hasBearing() && lastLocBearing != null) curLocation.bearing = lastLocBearing

        // 이전위치와의 방향차이가 심할경우 마지막 방향으로 대체
        if (!curLocation.isAndroidAutoConnected() && lastLocBearing != null) {
            val angleDiff = getAngleDiff(lastLocBearing, curLocation.bearing)
            // The bearing may turn at most 40 degrees per second, so a 2 s gap allows 80 degrees.
            // A larger jump keeps the previous bearing.
            val maxAngleDiff = timeInSecond * POSSIBLE_ANGLE_IN_UTURN
            val changeDirection = angleDiff > maxAngleDiff
            TmapNavigationLog.d(TAG, "Change bearing ${curLocation.bearing} > $lastLocBearing - change:$changeDirection diff:$angleDiff max:$maxAngleDiff timeInSeconds:$timeInSecond")

            // 방향 변경
            if (changeDirection) curLocation.bearing = lastLocBearing
        }

        if (isReachableLocation(curLocation, lastReliableLocation!!)) {  // 도달가능한 위치
            val reliableLocation = Location(curLocation)
            lastReliableLocation = reliableLocation
            // Substituted speeds are kept out of reliableSpeedList, so they never enter the
            // outlier baseline.
            if (!isDummyLocation(reliableLocation) && reliableLocation.hasSpeed() && !changeSpeed) {
                reliableSpeedList.add(reliableLocation.speed)
            }

            TmapNavigationLog.d(TAG, "Reliable")
            return true
        }

        TmapNavigationLog.d(TAG, "unReliable : unReachableLocation")
        return false
    }
}
