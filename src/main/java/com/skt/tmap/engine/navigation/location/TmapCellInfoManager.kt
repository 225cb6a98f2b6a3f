/*
 * Reports nearby mobile network cells and forwards signal-strength changes to one caller-supplied
 * listener. setListener unsubscribes the previously set listener before subscribing the new one to
 * signal-strength events. getAllCellInfo checks the location permission and reads the platform
 * cell list. It turns each entry into a nested CellInfo, which copies identifiers, frequency
 * channel, signal strength in dBm, the registration flag and timing advance into plain fields.
 * toMap flattens those fields into string pairs and leaves out empty identifiers.
 */
package com.skt.tmap.engine.navigation.location

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.telephony.CellInfoCdma
import android.telephony.CellInfoGsm
import android.telephony.CellInfoLte
import android.telephony.CellInfoNr
import android.telephony.CellInfoTdscdma
import android.telephony.CellInfoWcdma
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.util.ArrayMap
import android.util.Log
import com.google.gson.Gson

class TmapCellInfoManager(context: Context) {
    private val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
    private val context = context
    //콜백 리스너
    private var lastListener: PhoneStateListener? = null

    /**
     * Only the last listener given here is tracked, so at most one listener set through this
     * method stays subscribed at a time.
     */
    fun setListener(listener: PhoneStateListener) {
        removeListener(lastListener)
        lastListener = listener
        @Suppress("DEPRECATION")
        telephonyManager.listen(listener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS)
    }

    /**
     * LISTEN_NONE unsubscribes the listener from every event, and a null listener is ignored.
     * lastListener is not cleared, so a later setListener sends LISTEN_NONE for it again.
     */
    fun removeListener(listener: PhoneStateListener?) {
        if(listener != null) {
            @Suppress("DEPRECATION")
            telephonyManager.listen(listener, PhoneStateListener.LISTEN_NONE)
        }
    }

    /**
     * Each field keeps its default (empty string, zero, false or Int.MAX_VALUE) unless the
     * matching cell type sets it. A null input keeps every default, including type ETC.
     */
    class CellInfo(info : android.telephony.CellInfo?) {
        enum class CellType
        {
            GSM,
            CDMA,
            LTE,
            WCDMA,
            _5G,
            ETC
        }

        var info : android.telephony.CellInfo? = null
        var type = CellType.ETC
        var pci = ""
        var tac = ""
        var fcn = ""
        var strength : Int = 0
        var isRegistered = false
        /**
         * Stays Int.MAX_VALUE except for GSM and LTE cells on O or later, where it takes the value
         * the platform reports.
         */
        var timingAdvance: Int = Int.MAX_VALUE

        var gson = Gson()
        init {
            if(info != null) {
                // The subtype checks run in order and the first match wins.
                if(info is CellInfoGsm) {
                    pci = info.cellIdentity.cid.toString()
                    tac = info.cellIdentity.lac.toString()
                    type = CellType.GSM
                    strength = info.cellSignalStrength.dbm
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        timingAdvance = info.cellSignalStrength.timingAdvance
                    }

                }else if(info is CellInfoCdma) {
                    pci = info.cellIdentity.basestationId.toString()
                    tac = info.cellIdentity.networkId.toString()
                    type = CellType.CDMA
                    strength = info.cellSignalStrength.cdmaDbm
                }else if(info is CellInfoLte) {
                    pci = info.cellIdentity.pci.toString()
                    tac = info.cellIdentity.tac.toString()
                    fcn = info.cellIdentity.earfcn.toString()
                    type = CellType.LTE
                    strength = info.cellSignalStrength.dbm
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        timingAdvance = info.cellSignalStrength.timingAdvance
                    }
                }else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && info is CellInfoNr) {
                    type = CellType._5G
                    strength = info.cellSignalStrength.dbm
                }else if (info is CellInfoWcdma) {
                    pci = info.cellIdentity.psc.toString()
                    tac = info.cellIdentity.lac.toString()
                    fcn = info.cellIdentity.uarfcn.toString()
                    type = CellType.WCDMA
                    strength = info.cellSignalStrength.dbm
                }else if (info is CellInfoTdscdma) {
                    pci = info.cellIdentity.cid.toString()
                    tac = info.cellIdentity.lac.toString()
                    fcn = info.cellIdentity.uarfcn.toString()
                    type = CellType.WCDMA
                    strength = info.cellSignalStrength.dbm
                }else{
                    Log.v("ContentValues", "Unknown Network Type")
                }
                // Read for every non-null input, including unrecognized types that only log.
                isRegistered = info.isRegistered
            }
            this.info = info
        }

        // A modified equals to compare only the contents of the objects instead of references
        override fun equals(other: Any?): Boolean {
            if(other != null) {
                if(other is CellInfo) {
                    // Equal when pci and tac match and both platform objects print the same text.
                    // TextUtils.equals treats two nulls as equal, so two CellInfo objects built
                    // from null compare equal.
                    return pci == other.pci && tac == other.tac && TextUtils.equals(info?.toString(),other.info?.toString())
                }
            }
            return false
        }

        /**
         * pci, tac and fcn appear only when non-empty, while strength, isRegistered and
         * timingAdvance always appear. For example, a 5G cell at -95 dBm gives strength "-95" and
         * timingAdvance "2147483647", with no identifier keys.
         */
        fun toMap(): Map<String, String> {
            val map = ArrayMap<String, String>()
            if(!TextUtils.isEmpty(pci)) {
                map["pci"] = pci
            }
            if(!TextUtils.isEmpty(tac)) {
                map["tac"] = tac
            }
            if(!TextUtils.isEmpty(fcn)) {
                map["fcn"] = fcn
            }
            map["strength"] = strength.toString()
            map["isRegistered"] = isRegistered.toString()
            map["timingAdvance"] = timingAdvance.toString()
            return map
        }

    }

    private fun getCellInfo(info: android.telephony.CellInfo) : CellInfo {
        return CellInfo(info)
    }

    fun getAllCellInfo(): List<CellInfo> {
        // Returns an empty list without the needed location permission (fine from Q onward,
        // coarse before), and also when the platform returns null or no cells.
        val permission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) Manifest.permission.ACCESS_FINE_LOCATION else Manifest.permission.ACCESS_COARSE_LOCATION
        if (context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            val cellInfos: MutableList<android.telephony.CellInfo>? = telephonyManager.allCellInfo
            if(cellInfos != null) {
                if (cellInfos.isNotEmpty()) {
                    val results = ArrayList<CellInfo>()
                    // Each platform entry becomes exactly one CellInfo, in the same order.
                    // Unrecognized types become ETC entries rather than being dropped.
                    cellInfos.map {
                        results.add(getCellInfo(it))
                    }
                    return results
                }
            }
        }
        return ArrayList<CellInfo>()
    }


}
