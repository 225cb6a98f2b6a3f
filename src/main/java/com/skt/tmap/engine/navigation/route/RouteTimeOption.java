package com.skt.tmap.engine.navigation.route;

/**
 * The enum Route time option.
 */
public enum RouteTimeOption {
    /**
     * Unlike the two below, no departure or arrival time is sent.
     */
    Realtime,
    DepartureTimeEstimation, // 출발시간 전송할 때
    ArrivalTimeEstimation // 도착시간 전송할 때
}
