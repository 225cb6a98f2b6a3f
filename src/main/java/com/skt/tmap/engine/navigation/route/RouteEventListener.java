/*
 * Reports a route request's outcome: a result, failure details with response and status, or
 * cancellation.
 */
package com.skt.tmap.engine.navigation.route;

import com.skt.tmap.engine.navigation.network.ndds.dto.ResponseDto;

public interface RouteEventListener {
    void onComplete(RouteResult routeResult);
    void onFailAction(ResponseDto dto, int status, String message, String routeParam);
    void onCancelAction();
}
