/*
 * Simulates driving along the current route: a one-shot Timer that reschedules itself asks the
 * navigation engine for simulated route guidance, turns each RGData packet into an android
 * Location, and hands it to the listener and the simulation listener. When the drive mode is NONE,
 * the last location from the wrapped real provider is passed through instead. The timer thread and
 * callers share the timer, status and progress fields; requestUpdate, pause, removeLocationUpdates
 * and stop change the timer while holding the object's monitor. Nothing moves until requestUpdate
 * is called, and pause, resume, stop and reset control the run after that.
 */
package com.skt.tmap.engine.navigation.location

import android.content.Context
import android.location.Location
import com.skt.tmap.engine.navigation.NavigationManager
import com.skt.tmap.engine.navigation.data.DriveMode
import com.skt.tmap.engine.navigation.data.RGData
import com.skt.tmap.engine.navigation.location.sunrisesunset.SunriseLocation
import com.skt.tmap.engine.navigation.util.TmapNavigationLog
import java.util.Timer
import java.util.TimerTask

class AutoDriveLocationProvider(
    private val context: Context,
    private val realLocationProvider: LocationProviderInterface
): LocationProviderInterface {

    enum class AutodriveLocationProviderStatus {
        Na,
        Play,
        Paused,
        Stop,
    }

    /**
     * value is the code sent to getSimulationRouteGuidance. getLocation sets NextStep after every
     * packet, so any other code is used for one tick only.
     */
    enum class SimulationCode(val value: Int) {
        Start(0),
        First(1),
        PreviousGuidePoint(2),
        NextStep(3),
        NextGuidePoint(4),
        Position(5)
    }

    private val TAG = "AutoDriveLocationProvider" // Log Tag

    private var listener: LocationProviderListener? = null
    private var simulationListener: SimulationLocationProviderListener? = null

    /**
     * Set by the real provider's callback registered in initializeProvider, and only read when the
     * drive mode is NONE. It is null until that provider first reports.
     */
    private var realLocation: Location? = null

    private var updateInterval: Int = 0
    private var timer: Timer? = null

    // Auto Drive
    private val INITIAL_SPEED = 80 // 기본 속도
    private var currentSpeed = INITIAL_SPEED // 현재 속도
    private var speedMultiples: Float = 1f // 1~4배속

    /**
     * Code for the next tick. Skip and ratio requests take effect on the next timer run and then
     * fall back to NextStep.
     */
    private var simulationCode =  SimulationCode.Start
    private var driveStartDistance = 0 // 처음 시작 거리
    private var totalDiatance = 0 // start distance가 없다면 totalDiatance는 첫번째 패킷의 nTotalDist
    private var movedDistance = 0 // 위치 이동거리 : {simulationCode = SimulationCode.First} 후로 totalDiatance - rgData.nTotalDist

    /**
     * When true and the status is Play, reaching the route end restarts from First instead of
     * stopping.
     */
    private var repeatTimer = true
    private var currentStatus = AutodriveLocationProviderStatus.Na

    companion object {
        val NAME = "AutoDriveLocationProvider" // 프로바이더의 명칭
    }

    override fun getName(): String = NAME

    override fun initializeProvider(listener: LocationProviderListener?) {
        TmapNavigationLog.d(TAG, "initializeProvider")
        this.listener = listener
        realLocationProvider?.initializeProvider { location ->
            realLocation = location
        }
    }

    @Synchronized
    override fun removeLocationUpdates() {
        TmapNavigationLog.d(TAG, "removeLocationUpdates")
        // 타이머 정리
        timer?.cancel()
        timer = null
    }

    @Synchronized
    override fun requestUpdate(intervalTime: Int) {
        TmapNavigationLog.d(TAG, "requestUpdate $intervalTime")
        timer?.cancel()
        updateInterval = intervalTime
        currentStatus = AutodriveLocationProviderStatus.Play
        // Each call cancels the previous timer and schedules one delayed run on a fresh Timer.
        // Repeating comes from the task calling requestUpdate again.
        val newTimer = Timer(NAME)
        timer = newTimer
        newTimer.schedule(object : TimerTask() {

            override fun run() {
                // Runs outside the lock, so pause or stop can land while the engine is being
                // queried. The check below then decides whether to continue.
                getLocation(simulationCode)

                synchronized(this@AutoDriveLocationProvider) {
                    // The identity check keeps a tick from a replaced timer from starting a second
                    // chain. The status check ends the chain after pause, stop or
                    // requestUpdateOnce.
                    val statement = currentStatus == AutodriveLocationProviderStatus.Play && timer === newTimer
                    TmapNavigationLog.d(TAG,"repeat condition $statement")
                    if (statement) {
                        requestUpdate(intervalTime)
                    }
                }
            }
        }, intervalTime.toLong())
    }

    override fun requestUpdateOnce() {
        TmapNavigationLog.d(TAG, "requestUpdateOnce")
        // Only changes the status, so a pending tick still delivers one location and then does not
        // reschedule.
        currentStatus = AutodriveLocationProviderStatus.Stop
    }

    fun isRunning() : Boolean {
        // 시뮬레이션 실행 에 대한 상태값.
        return currentStatus == AutodriveLocationProviderStatus.Play
    }

    @Synchronized
    fun pause() {
        TmapNavigationLog.d(TAG, "pause")

        // 타이머 정리
        timer?.cancel()
        // updateInterval is kept, so resume restarts with the same interval.
        currentStatus = AutodriveLocationProviderStatus.Paused

    }

    fun resume() {
        TmapNavigationLog.d(TAG, "resume")
        // The last interval is reused. After reset() it is 0, and nothing is started.
        if (updateInterval > 0) {
            requestUpdate(updateInterval)
        }
    }

    override fun stop() {
        TmapNavigationLog.d(TAG, "stop")

        // 타이머 정리
        synchronized(this) {
            timer?.cancel()
            currentStatus = AutodriveLocationProviderStatus.Stop
        }

        // 현재 위치를 엔진에 전달
        val lastLocation: Location = TmapLocationManager.getInstance().currentLocation
        putLocationToEngine(lastLocation)
    }

    override fun turnOnGPS() {
    }

    override fun setErrorListener(listener: OnErrorListener?) {
    }

    fun setAutoDriveMultiple(multiple: Int) {
        TmapNavigationLog.d(TAG, "setAutoDriveMultiple $multiple")
        // Values outside 1..4 are ignored and the old multiplier stays. With 3, getLocation sends
        // 80 * 3 = 240 as the speed.
        if (multiple in 1..4) {
            speedMultiples = multiple.toFloat()
        }
    }

    fun setRepeat(repeatTimer: Boolean) {
        TmapNavigationLog.d(TAG, "setRepeat $repeatTimer")
        this.repeatTimer = repeatTimer
    }

    fun setAutoDriveSkipTo(type : Boolean) {
        TmapNavigationLog.d(TAG, "setAutoDriveSkipTo $type")
        simulationCode = if (type) {
            SimulationCode.NextGuidePoint
        } else {
            SimulationCode.PreviousGuidePoint
        }
    }

    fun setAutoDriveRatio(ratio: Float) { // percent
        simulationCode = SimulationCode.Position
        // Example: totalDiatance 5000 and ratio 40 give 200000 / 100 = 2000. Before the Start
        // packet, totalDiatance is 0, so the start distance is 0.
        val calcDistanceAsRatio = totalDiatance * ratio
        driveStartDistance = (calcDistanceAsRatio/100f).toInt()
        TmapNavigationLog.d(TAG, "setAutoDriveRatio $ratio total:$totalDiatance startDistance:$driveStartDistance")
    }

    private fun getLocation(code: SimulationCode) {
        if (NavigationManager.getInstance().getDriveMode() != DriveMode.NONE) {
            val accualSpeed = (currentSpeed * speedMultiples).toInt()
            TmapNavigationLog.d(TAG, "getLocation code:$code startDistance:$driveStartDistance multiple:$speedMultiples accualSpeed:$accualSpeed")

            // for Simulation
            val rgData: RGData? = NavigationManager.getInstance().tmapNavigationEngineInterface?.getSimulationRouteGuidance(code.value, accualSpeed, driveStartDistance)
            // A null packet skips the tick and leaves simulationCode unchanged, but the timer
            // still reschedules.
            if (rgData == null) {
                TmapNavigationLog.d(TAG, "rgIsNull")
                return
            }

            TmapNavigationLog.d(TAG, "loc(${rgData.vpPosPointLat},${rgData.vpPosPointLon}) rgStatus:${rgData.eRgStatus} totalDist:${rgData.nTotalDist}")

            when (code) {
                // The first packet's remaining distance is taken as the route total. Later packets
                // measure movement as total minus remaining.
                SimulationCode.Start -> {
                    totalDiatance = rgData.nTotalDist
                    movedDistance = 0
                    simulationCode = SimulationCode.NextStep
                }
                SimulationCode.First -> {
                    val calcMovedDistance = totalDiatance - rgData.nTotalDist
                    movedDistance = calcMovedDistance
                    simulationCode = SimulationCode.NextStep
                }
                else -> {
                    val remainDistance = rgData.nTotalDist
                    simulationCode = SimulationCode.NextStep
                    val calcMovedDistance = totalDiatance - remainDistance
                    movedDistance = calcMovedDistance
                    // 남은 거리가 없으면 반복하거나 종료

                    if (remainDistance <= 0) {
                        movedDistance = totalDiatance
                        TmapNavigationLog.d(TAG, "repeat check repeatTimer:$repeatTimer currentStatus:$currentStatus")

                        if (repeatTimer && currentStatus == AutodriveLocationProviderStatus.Play) {
                            simulationCode = SimulationCode.First
                            movedDistance = 0
                        } else {
                            stop()
                        }
                    }
                }
            }

            TmapNavigationLog.d(TAG, "simCode:$simulationCode tot:$totalDiatance moved:$movedDistance")

            val location = Location(NAME)
            location.latitude = rgData.vpPosPointLat.toDouble()
            location.longitude = rgData.vpPosPointLon.toDouble()
            location.bearing = rgData.nPosAngle.toFloat()
            // nPosSpeed is treated as km/h and converted to m/s, so 72 becomes 20.
            location.speed = rgData.nPosSpeed / 3.6f
            location.time = System.currentTimeMillis()
            // A fixed 10 m accuracy is given to every simulated fix.
            location.accuracy = 10f

            listener?.onLocationChanged(location)

            simulationListener?.putLocationForSimulation(location, rgData)


        } else {
            listener?.onLocationChanged(realLocation)
        }
    }

    private fun putLocationToEngine(location: Location, rgData : RGData? = null) {
        TmapNavigationLog.d(TAG, "putLocationToEngine")

        // The night flag is computed from the location itself; the other arguments are fixed.
        NavigationManager.getInstance().onLocationChanged(
            location,
            rgData,
            2,
            4,
            0,
            SunriseLocation.isNight(location)
        )
    }

    fun setSimulationListener(simulationListener: SimulationLocationProviderListener?) {
        this.simulationListener = simulationListener
    }

    fun reset() {
        TmapNavigationLog.d(TAG, "reset")

        // 기본값으로
        currentSpeed = INITIAL_SPEED // 현재 속도
        speedMultiples = 1f // 1~4배속
        simulationCode =  SimulationCode.Start
        driveStartDistance = 0 // 처음 시작 거리
        totalDiatance = 0 // start distance가 없다면 totalDiatance는 첫번째 패킷의 nTotalDist
        movedDistance = 0 // 위치 이동거리 : {simulationCode = SimulationCode.First} 후로 totalDiatance - rgData.nTotalDist
        // Unlike the initial value true, reset turns repeating off.
        repeatTimer = false
        currentStatus =  AutodriveLocationProviderStatus.Na
        updateInterval = 0
    }
}
