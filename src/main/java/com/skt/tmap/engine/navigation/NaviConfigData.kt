/*
 * Mutable on/off switches for navigation rerouting, VMS info and night mode, all on except
 * nightMode.
 */
package com.skt.tmap.engine.navigation

data class NaviConfigData(
        var realTimeAutoReroute: Boolean = true,
        var vmsInfoAvailable: Boolean = true,
        var nightMode: Boolean = false,
        var breakawayReroute: Boolean = true,
        var inViaPointReroute: Boolean = true,
        var periodicReRoute: Boolean = true
)
