package com.skt.tmap.engine.navigation.network.frontman.route;

import androidx.annotation.Keep;

/**
 * Element type of RouteGpsDto's trace lists: one GPS fix of the trace. Nothing fills the trace yet.
 */
@Keep
public final class RouteGpsInformationDto {
}
