/*
 * Receives traffic signal events from the V2V library wrapper, publishes which lights are on
 * through a LiveData, and then counts the light timers and distance down once per second until the
 * signal should be hidden. Each event cancels any running countdown, posts the new visibility and
 * light state, then seeds the countdown fields and starts a new loop. The countdown fields are
 * shared between the listener callback and the countdown coroutine, and the loop edits the
 * LiveData's current value in place before reposting it.
 */
package com.skt.tmap.engine.navigation

import androidx.lifecycle.MutableLiveData
import com.skt.tmap.engine.navigation.livedata.ObservableTrafficSignalData
import com.skt.tmap.engine.navigation.location.TmapLocationManager
import com.skt.tmap.engine.navigation.util.TmapNavigationLog
import com.skt.tmap.engine.navigation.util.TrafficSignalInfo
import com.skt.tmap.engine.navigation.util.V2VLibraryWrapper
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class TrafficSignalInfoRepository: V2VLibraryWrapper.OnSignalInfoListener {

    private val TAG = "TrafficSignalInfoRepository"

    /**
     * One thread runs every countdown loop, so ticks never overlap; updates leave it through
     * postValue.
     */
    private val singleContext = Executors.newSingleThreadExecutor().asCoroutineDispatcher()

    private var job: Job? = null

    private val TRAFFIC_SIGNAL_SHOW_LIMIT_DISTANCE = 5

    /**
     * At zero, a timer only counts as finished once it has reached 0.
     */
    private var TRAFFIC_SIGNAL_SHOW_LIMIT_SECOND = 0

    private var currentTrafficSignalInfo: TrafficSignalInfo? = null

    internal var currentRedRemainTime: Int = 0
    internal var currentLeftRemainTime: Int = 0
    internal var currentGreenRemainTime: Int = 0
    private var currentScheduledDistance: Int = 0

    var observableTrafficSignalData = MutableLiveData<ObservableTrafficSignalData>()

    init {
        // The safe call means that if no wrapper instance exists, no listener is registered and no
        // signal events arrive.
        V2VLibraryWrapper.getInstance()?.setOnSignalInfoListener(this)
    }

    /**
     * Each call is one tick. Timers drop by 1 but never below 0. Distance drops by the current
     * speed truncated to Int, so 40 with speed 12.7 becomes 28, and it may go negative.
     */
    internal fun calculateRemainTimeAndDistance() {

        (currentGreenRemainTime - 1).apply {
            if (this >= 0) currentGreenRemainTime = this
        }

        (currentLeftRemainTime - 1).apply {
            if (this >= 0) currentLeftRemainTime = this
        }

        (currentRedRemainTime - 1).apply {
            if (this >= 0) currentRedRemainTime = this
        }

        val speed = TmapLocationManager.getInstance().currentPosition.speed

        currentScheduledDistance -= speed.toInt()
    }

    /**
     * Clears when all three timers are at or below the limit, or when fewer than 5 distance units
     * remain. For example, distance 4 clears even with red at 20.
     */
    internal fun shouldClearTrafficInfo(): Boolean {
        return (
                currentRedRemainTime <= TRAFFIC_SIGNAL_SHOW_LIMIT_SECOND &&
                        currentGreenRemainTime <= TRAFFIC_SIGNAL_SHOW_LIMIT_SECOND &&
                        currentLeftRemainTime <= TRAFFIC_SIGNAL_SHOW_LIMIT_SECOND)
                    || currentScheduledDistance < TRAFFIC_SIGNAL_SHOW_LIMIT_DISTANCE
    }

    /**
     * Shown only when info exists, distance exceeds 5, and at least one light is on.
     */
    private fun shouldTrafficSignalShown(): Boolean {
        currentTrafficSignalInfo?.run {
            if (distance > TRAFFIC_SIGNAL_SHOW_LIMIT_DISTANCE) {
                return (isGreenLightOn || isLeftLightOn || isRedLightOn)
            }
        }
        return false
    }

    private fun updateRemainTimeAndVisibility() {
        currentTrafficSignalInfo?.run {
            currentRedRemainTime = this.redLightRemainTime
            currentLeftRemainTime = this.leftLightRemainTime
            currentGreenRemainTime = this.greenLightRemainTime
            currentScheduledDistance = this.distance

            // The loop ends either by clearing this flag or by cancellation of the job.
            var isRepeat = true
            // Refreshes the signal state once per second until it should no longer be shown
            job = CoroutineScope(singleContext).launch {
                while (isRepeat) {
                    // With no LiveData value yet, nothing is posted, but the countdown still
                    // advances.
                    observableTrafficSignalData.value?.run {
                        isGreenLightOn = currentGreenRemainTime > 0
                        isLeftLightOn = currentLeftRemainTime > 0
                        isRedLightOn = currentRedRemainTime > 0

                        remainTime = getCurrentRemainTime()

                        observableTrafficSignalData.postValue(this)
                    }

                    calculateRemainTimeAndDistance()

                    if (shouldClearTrafficInfo()) {
                        isRepeat = false
                        clearTrafficLightInfo()
                    }

                    // The delay is where a cancel from clearTrafficLightInfo stops the loop.
                    delay(1000)
                }
            }
        }
    }

    private fun updateTrafficSignalInfo(trafficSignalInfo: TrafficSignalInfo?) {
        currentTrafficSignalInfo = trafficSignalInfo

        if (!shouldTrafficSignalShown()) {
            // Posting default data hides the signal.
            observableTrafficSignalData.postValue(ObservableTrafficSignalData())
        } else if (currentTrafficSignalInfo != null) {
            (observableTrafficSignalData.value ?: ObservableTrafficSignalData()).let {data ->
                data.isTrafficSignalVisible = true

                data.isRedLightOn = currentTrafficSignalInfo!!.isRedLightOn
                data.isLeftLightOn = currentTrafficSignalInfo!!.isLeftLightOn
                data.isGreenLightOn = currentTrafficSignalInfo!!.isGreenLightOn

                observableTrafficSignalData.postValue(data)
            }
        }
    }

    public fun clearTrafficLightInfo() {
        job?.cancel()
        job = null

        observableTrafficSignalData.postValue(ObservableTrafficSignalData())
    }

    /**
     * Priority is green, then left, then red, using the event's flags and the counted-down times.
     * With green 30 and left 12 both on, it returns 12. A green timer already at 0 falls through
     * to left, then red.
     */
    fun getCurrentRemainTime(): Int {
        if (currentTrafficSignalInfo?.isGreenLightOn == true && currentGreenRemainTime > 0) {
            if (currentTrafficSignalInfo?.isLeftLightOn == true) {
                if (currentGreenRemainTime > currentLeftRemainTime) {
                    return currentLeftRemainTime
                }
            }
            return currentGreenRemainTime
        } else if (currentTrafficSignalInfo?.isLeftLightOn == true && currentLeftRemainTime > 0) {
            return currentLeftRemainTime
        } else if (currentTrafficSignalInfo?.isRedLightOn == true && currentRedRemainTime > 0) {
            return currentRedRemainTime
        }
        return 0
    }

    override fun onSignalInfoChanged(trafficSignalInfo: TrafficSignalInfo) {
        TmapNavigationLog.d(TAG, "onSignalInfoChanged - $trafficSignalInfo")
        // The old loop is cancelled first so it stops counting and posting the previous signal
        // before the new values are seeded.
        clearTrafficLightInfo()
        updateTrafficSignalInfo(trafficSignalInfo)
        updateRemainTimeAndVisibility()
    }
}
