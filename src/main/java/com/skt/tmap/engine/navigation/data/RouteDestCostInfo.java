package com.skt.tmap.engine.navigation.data;

/**
 * Public ints with no range checks; all start at 0.
 */
public class RouteDestCostInfo {
    /**
     * 경유지 번호
     */
    public int nEndIndex;
    /**
     * 경로안내중 시작부터 현재까지의 경유지별 누적 거리
     */
    public int nAccDist;
    /**
     * 경로안내중 시작부터 현재까지의 경유지별 누적 시간
     */
    public int nAccTime;
}
