package com.skt.tmap.engine.navigation;

import com.skt.tmap.engine.navigation.route.RouteResult;

/**
 * Returning false discards the periodic reroute result, and guidance keeps the route it had.
 */
public interface PeriodicRerouteIngerface {
    /**
     * 주기적 재탐색 결과를 route guidance에서 사용할 것인지 여부
     *
     * @param finalRoute 요청을 보낼 당시의 경로
     * @param newRoute  Periodic reroute 요청을 해서 응답 받은 새로운 result
     * @return true : 받은 결과를 사용하겠다. false : 무시하겠다
     */
    boolean usePeriodicRerouteResult( final RouteResult finalRoute, final RouteResult newRoute );
}
