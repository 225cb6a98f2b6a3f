package com.skt.tmap.engine.navigation.data;

/**
 * Public fields with no checks; mapLinkId stays null until assigned.
 */
public class NearLinkInfo {
    /**
     * 연결 ID
     */
    public int linkID;
    /**
     * 연결링크 시작점에서 길안내 포지션 까지의 거리
     */
    public int distance;
    /**
     * 맵 링크 ID
     */
    public String mapLinkId;
}
