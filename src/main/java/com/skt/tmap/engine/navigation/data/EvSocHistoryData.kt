/*
 * Keeps a bounded history of soc samples, and builds a sample only when every input is non-null. A
 * sample is stored only if its eventTime is at least CYCLE_EVSOC_SCECONS after the newest stored
 * one, and the oldest entry is removed once the list grows past MAX_LEN_EVSOCHISTORY_QUEUE.
 */
package com.skt.tmap.engine.navigation.data

import java.util.ArrayList
import java.util.LinkedList

class EvSocHistoryData {

    val CYCLE_EVSOC_SCECONS = 15
    val MAX_LEN_EVSOCHISTORY_QUEUE = 40

    private val mEvSocHistories: LinkedList<EvSocHistory>

    init {
        mEvSocHistories = LinkedList<EvSocHistory>()
    }

    private fun addEvSocHistory(history: EvSocHistory?): Boolean {

        if (history == null) return false

        // Example: with the last entry at eventTime 100, a sample at 114 is rejected and one at
        // 115 is kept.
        if (isEvsocPassed15second(history) && mEvSocHistories != null) {
            mEvSocHistories.add(history)
            if (mEvSocHistories.size > MAX_LEN_EVSOCHISTORY_QUEUE) {
                mEvSocHistories.remove()
            }
            return true
        }
        return false
    }

    private fun isEvsocPassed15second(history: EvSocHistory): Boolean {

        if (mEvSocHistories.isEmpty()) return true;

        return ((history.eventTime - mEvSocHistories.last.eventTime) >= CYCLE_EVSOC_SCECONS)

    }

    fun addEvSocHistory(
        data: RGData?,
        soc: Int?,
        speed: Int?,
        temperature: Int?,
        gpsTraceInfo: GPSTraceInfo?,
    ) {
        if (data == null || soc == null || speed == null || temperature == null || gpsTraceInfo == null) {
            return
        }

        addEvSocHistory(
            EvSocHistory(
            soc, speed, temperature, data.currentRid, gpsTraceInfo)
        )
    }

    /**
     * Returns null, not an empty list, when nothing is stored; otherwise it returns a separate
     * copy.
     */
    val evSocHistories: ArrayList<EvSocHistory>?
        get() = if (mEvSocHistories.isEmpty()) {
            null
        } else ArrayList<EvSocHistory>(
            mEvSocHistories
        )


}
