package com.skt.tmap.engine.navigation.data;

/**
 * The three boolean arrays are created at fixed lengths 5, 15 and 7 and start all false. An index
 * at or past those lengths throws ArrayIndexOutOfBoundsException.
 */
public class RGConfig {
    /**
     * 시 경계 안내 사용 여부
     */
    public boolean bCityBoundaryAd;
    /**
     * GPS시계 사용 여부.   true: 사용, false: 미사용
     */
    public boolean bGPSClock;
    /**
     * GPS시계 Ad용 사용 여부.  false: 미사용,  true: 사용
     */
    public boolean bGPSClockAd;
    /**
     * 고속도로에서의 단속카메라 안내 거리
     */
    public int nAndoHighwayCameraDist;
    /**
     * 고속도로 이외에서의 단속카메라 안내 거리
     */
    public int nAndoNormalCameraDist;
    /**
     * 과속 경고 음성 설정
     */
    public int nAndoOverSpeedVoice;
    /**
     * 단속카메라 유형별 안내 설정 여부
     */
    public boolean[] bAndoCameraType = new boolean[5];
    /**
     * 단속 이외의 보이스 설정 여부. true: 음성 출력 설정, false: 음성 출력 미설정
     */
    public boolean[] bAndoEtcType = new boolean[15];
    /**
     * 상세 경로 유형별 안내 설정 여부
     */
    public boolean[] bAndoDetailRouteType = new boolean[7];
}
