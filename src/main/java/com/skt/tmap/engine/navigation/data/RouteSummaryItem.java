package com.skt.tmap.engine.navigation.data;

/**
 * usStartIdx and usEndIdx are shorts, so indices above 32767 cannot be held.
 */
public class RouteSummaryItem {
    /**
     * 경로 시작점
     */
    public double startPosX;
    public double startPosY;
    /**
     * 경로 도착점
     */
    public double endPosX;
    public double endPosY;
    /**
     * 시작 index
     */
    public short usStartIdx;

    /**
     * 종료 index
     */
    public short usEndIdx;
    /**
     * 구간 소요시간
     */
    public int nSectionTime;
    /**
     * 구간 거리
     */
    public int nSectionDist;
    /**
     * 정체 정보 제공 범위 여부
     */
    public byte ucTrafficCollectCon;
    /**
     * 정체 정보 제공 가능 속도
     */
    public byte ucTrafficCollectSpeed;
    /**
     * 정체 구간 속성
     */
    public byte ucCrtCode;
    /**
     * 구간 날씨 코드
     */
    public byte ucSectionWeatherCode;
    /**
     * 구간 경로명
     */
    public String szSummaryNameInfo;
    /**
     * 다음 경로명
     */
    public String szNextName;

    public boolean bRouteFlag;

    public byte ucType;
    /**
     * 회전 코드
     */
    public short ucRsdTurnCode;
    public byte uFineRoad;

    public int EnergyConsumption;
}
