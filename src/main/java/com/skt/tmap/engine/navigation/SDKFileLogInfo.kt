/*
 * Pairs a GPS log directory with a data file name.
 */
package com.skt.tmap.engine.navigation

data class SDKFileLogInfo(
    val gpsLogPath: String?,
    val gpsDataFile: String?
){
    var fullPath:String? = null
        get() {
            // Gives "logs/a.txt" for "logs" and "a.txt", or null if either part is null.
            return if(gpsLogPath == null || gpsDataFile == null) null else "$gpsLogPath/$gpsDataFile"
        }
        set(value) {
            field = value
        }
}
