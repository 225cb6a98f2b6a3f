package com.skt.tmap.engine.navigation.data;

/**
 * Every field starts at 0, false or 0.0 except nDrivingBusLine. That field starts at -1, so an
 * unset value differs from 0.
 */
public class SDIInfo {
    /**
     * Current position, kept apart from the SDI point coordinates below.
     */
    public double vpCurrentPosLat;
    public double vpCurrentPosLon;
    /**
     * SDI 지점 좌표
     */
    public double vpSdiPointLat;
    public double vpSdiPointLon;
    /**
     * SDI 표출 여부
     */
    public boolean bSdiTarget;
    /**
     * SDI+ 정보유무 ID
     */
    public int nSdiID;
    /**
     * SDI+ 구간 정보 유무
     */
    public int nSdiSection;
    /**
     * SDI+ 오브젝트 개수
     */
    public int nObjectCnt;
    /**
     * SDI+ 유형정보 정보
     */
    public int nSdiType;
    /**
     * SDI+ 속도 정보
     */
    public int nSdiSpeedLimit;
    /**
     * SDI+ 거리 정보
     */
    public int nSdiDist;
    /**
     * SDI+ 구간 거리 정보
     */
    public int nSdiBlockDist;
    /**
     * SDI+ 구간 속도 정보
     */
    public int nSdiBlockSpeed;
    /**
     * SDI+ 구간 시간 정보
     */
    public int nSdiBlockTime;
    /**
     * SDI+ 구간 평균 속도 정보
     */
    public int nSdiBlockAverageSpeed;
    /**
     * SDI+ 타입정보
     */
    public int nSdiBlockType;
    /**
     * SDI+ 음성 파일에 대한 인덱스
     */
    public int nPlayList;
    /**
     * SDI+ 버스 전용 차선 여부
     */
    public int nDrivingBusLine = -1;

    /**
     * 화물차 제한 정보
     */
    public int nSDITruckLimit;


    /**
     * SDI+ 구간 정보 끝 좌표
     */
    public double nSdiBlockEndpointLat;
    public double nSdiBlockEndpointLon;

    /**
     * SDI+ 구간정보 유무
     */
    public boolean bSdiBlockSection;
    /**
     * SDI+ 가변속도 관련 필드
     */
    public boolean bIsChangeableSpeedType;

    /**
     * 제한 속도가 변경 되었는지 여부
     */
    public boolean bIsLimitSpeedSignChanged;

    /**
     * 현재 진행 위치가 어린이 보호구역인지 여부
     */
    public boolean bIsInSchoolZone;
}
