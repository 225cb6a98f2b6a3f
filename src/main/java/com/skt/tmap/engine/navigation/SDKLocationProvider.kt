/*
 * Abstract base for a caller-supplied location source: subclasses must implement all of
 * LocationProviderInterface, and both added properties stay null until something assigns them.
 */
package com.skt.tmap.engine.navigation

import android.content.Context
import android.os.HandlerThread
import com.skt.tmap.engine.navigation.location.LocationProviderInterface

/**
 * A location source the SDK's user supplies in SDKLocationInitParam.providerList. The SDK hands it
 * the application context and the shared location thread before registering it.
 */
abstract class SDKLocationProvider : LocationProviderInterface {
    var context: Context? = null
    var locationThread: HandlerThread? = null
}
