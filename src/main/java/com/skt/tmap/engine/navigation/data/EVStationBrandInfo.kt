/*
 * Holds per-brand counts of available super-fast, fast and slow charging stations.
 */
package com.skt.tmap.engine.navigation.data

data class EVStationBrandInfo(
    val availableSuperFastCount: Int,
    val availableFastCount:Int,
    val availableSlowCount:Int,
    val brandCode:String,
    val brandName:String,

)
