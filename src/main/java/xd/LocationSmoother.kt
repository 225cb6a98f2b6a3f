/*
 * A background thread reads the latest transition while holding the smoother's own lock, which is
 * also the lock that start and stop take. It passes a one-element array to the callback on each
 * frame. start does nothing unless enabled is true. The owner may replace lastSample between
 * frames without stopping the thread.
 */
package xd

import com.skt.tmap.navirenderer.location.MatchedLocation

/**
 * Moves the map's position icon smoothly from one fix to the next, heading along the orientation
 * sensor. The owner queues a [Sample] (from, to, duration) under `synchronized(smoother)`; while
 * running, a ~30 fps thread hands the interpolated location to the callback, its bearing replaced
 * by [heading]. It runs only while [enabled] (the sensor's position icon): otherwise the engine's
 * matched positions, with their route index, are the icon's and are not overwritten.
 */
class LocationSmoother(private val callback: LocationUpdateCallback) {

    interface LocationUpdateCallback {
        fun onUpdate(locations: Array<MatchedLocation>, count: Int)
    }

    /** One transition: linear in lat/lon, along the shorter arc in bearing, clamped to 0..1. */
    class Sample {
        var from: MatchedLocation? = null
        var to: MatchedLocation? = null
        var duration: Long = 0
        var timestamp: Long = 0

        fun locationAt(nowMs: Long): MatchedLocation {
            // With no start point the end point is returned as it is, and with no end point the
            // start point is returned. t is 0 at timestamp and 1 once duration has passed, and a
            // duration of zero or less jumps straight to the end.
            val a = from ?: return to!!
            val b = to ?: return a
            val t = if (duration <= 0) 1.0 else ((nowMs - timestamp).toDouble() / duration).coerceIn(0.0, 1.0)
            // Wraps the difference into -180..180 so the icon turns the short way: from 350 to 10
            // the raw -340 becomes 20, and at t 0.5 the bearing is 0. From 10 to 350 the turn is
            // -20, and at t 1 the outer modulo turns -10 into 350.
            var turn = (b.bearing - a.bearing) % 360f
            if (turn > 180f) turn -= 360f else if (turn < -180f) turn += 360f
            val bearing = ((a.bearing + turn * t) % 360.0 + 360.0) % 360.0
            return MatchedLocation(
                a.longitude + (b.longitude - a.longitude) * t,
                a.latitude + (b.latitude - a.latitude) * t,
                bearing.toFloat(),
                b.accuracy
            )
        }
    }

    @Volatile
    var heading: Float = 0f

    @Volatile
    var enabled: Boolean = false

    @Volatile
    var running: Boolean = false
        private set

    var lastSample: Sample? = null
    var lastSampleTime: Long = 0
    private var thread: Thread? = null

    @Synchronized
    fun start() {
        if (running || !enabled) return
        running = true
        // The apply at the end of this call invokes Thread.start, because the Thread is the nearer
        // receiver there.
        thread = Thread({
            while (running) {
                // The lock is held only to read the sample, not during the callback or the sleep,
                // so the owner can swap lastSample between frames.
                val location = synchronized(this) { lastSample?.locationAt(System.currentTimeMillis()) }
                if (location != null) {
                    callback.onUpdate(arrayOf(MatchedLocation(location.longitude, location.latitude, heading, location.accuracy)), 0)
                }
                try {
                    Thread.sleep(FRAME_MS)
                } catch (e: InterruptedException) {
                    break
                }
            }
        }, "LocationSmoother").apply { start() }
    }

    @Synchronized
    fun stop() {
        // running is cleared before the interrupt, so the loop ends at its next check, or at once
        // if it is sleeping. The thread is not joined, so a frame already computed can still reach
        // the callback.
        running = false
        thread?.interrupt()
        thread = null
    }

    private companion object {
        const val FRAME_MS = 33L
    }
}
