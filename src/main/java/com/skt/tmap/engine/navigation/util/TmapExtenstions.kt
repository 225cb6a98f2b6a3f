/*
 * Each function only forwards its argument to the same-named static method of TmapExtenstionKt and
 * returns that result unchanged; isAndroidAutoConnected, an extension on Location, passes its
 * receiver as the argument.
 */
package com.skt.tmap.engine.navigation.util

import android.content.Context
import android.location.Location

// The Location and car-option helpers of TmapExtenstionKt (a Java class) in the top-level form
// that the Kotlin callers import.

fun getSatelliteCount(location: Location): Int = TmapExtenstionKt.getSatelliteCount(location)

fun isDummyLocation(location: Location): Boolean = TmapExtenstionKt.isDummyLocation(location)

fun isAutoDriveLocation(location: Location): Boolean = TmapExtenstionKt.isAutoDriveLocation(location)

fun Location.isAndroidAutoConnected(): Boolean = TmapExtenstionKt.isAndroidAutoConnected(this)

/**
 * The nullable map from getCarOptionString can go straight into isTruck, whose parameter accepts
 * null.
 */
fun getCarOptionString(context: Context): Map<String, String>? = TmapExtenstionKt.getCarOptionString(context)

fun isTruck(carOptions: Map<String, String>?): Boolean = TmapExtenstionKt.isTruck(carOptions)
