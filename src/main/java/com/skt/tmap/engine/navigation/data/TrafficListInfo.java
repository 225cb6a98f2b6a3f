package com.skt.tmap.engine.navigation.data;

/**
 * Same three fields as TBTListInfo keeps under the same names.
 */
public class TrafficListInfo {
    public int nAccDist; // 누적 거리
    public int nAccTime; // 누적 시간
    public short nCong; // 혼잡도 코드
}
