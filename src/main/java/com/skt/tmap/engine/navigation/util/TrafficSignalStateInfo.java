package com.skt.tmap.engine.navigation.util;

/**
 * 실시간 신호 상태 전달을 위한 클래스
 */
class TrafficSignalStateInfo {
    /**
     * Plain mutable holder; values are kept as assigned, with no range checks.
     */
    public int lightState;	//현재 신호 상태
    public int remainTime;	//다음 신호까지 남은 시간
    public int movement;		//진행 방향
}
