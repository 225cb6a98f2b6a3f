/*
 * Bundles the values used to start location handling: default coordinates, GPS log saving with its
 * directory, an optional reliability filter and provider choice.
 */
package com.skt.tmap.engine.navigation

import com.skt.tmap.engine.navigation.location.ReliabilityChecker

data class SDKLocationInitParam(
		val defaultLatitude: Double,
		val defaultLongitude: Double,
		var saveGpsLog: Boolean,
		var saveGpsLogDirPath: String?,
		val filter: ReliabilityChecker?,
		val providerUsageType: LocationProviderType,
		var providerList: List<SDKLocationProvider>?
)
