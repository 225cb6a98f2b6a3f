package com.skt.tmap.engine.navigation.data;

/**
 * Plain holder for one route's summary; fields are public and unchecked.
 */
public class RouteSummaryInfo {
    /**
     * 경로 요약 정보 Flag
     */
    public int nRouteOption;
    /**
     * 교통 소통 데이터에 대한 설명
     */
    public String szInfoIndex;
    /**
     * 요약 정보 데이터 유형
     */
    public byte ucDataType;
    /**
     * 교통 소통 데이터 생성 시간
     */
    public String szTrafficTime;
    /**
     * 교통 예측 데이터 생성 시간
     */
    public String szPredictTime;
    /**
     * 경로 전체의 도로 속성
     */
    public byte ucRoadAttribute;
    /**
     * 차량 경로에 대한 소통정보 존재여부
     */
    public byte ucTrafficCollectCon;
    /**
     * 차량 경로에 대한 소통정보 제공 범위
     */
    public byte ucTrafficCollectSpeed;
    /**
     * 전구간 예측 정보 속성
     */
    public byte ucPredictCode;
    /**
     * 테마 경로 명칭
     */
    public String szThemeRouteName;
    /**
     * 테마 경로 ID
     */
    public String szThemeRouteID;
    /**
     * 차량 경로 전체 거리
     */
    public int nTotalDist;
    /**
     * 차량 경로 전체 시간
     */
    public int nTotalTime;
    public int nTotalEnergy;
    public double dFuelReduction; // 절감 연료
    public double dCo2; // 이산화탄소 저감
    /**
     * Held as a short, so values above 32767 cannot be stored. TBTListInfo keeps its toll as an
     * int.
     */
    public short usTallFee; // 통행 요금

    public int nEcoReduction; //에코 연비

    public int nRouteType;

    public int evDistOnRoute;
    public double evRangePosX;
    public double evRangePosY;
    public double startPosX;
    public double startPosY;
    public double goalPosX;
    public double goalPosY;
    public byte ucGoalDirection;
    /**
     * Only two via positions have fields here; any further via points have no slot in this class.
     */
    public double via1PosX;
    public double via1PosY;
    public double via2PosX;
    public double via2PosY;
    public int nTaxiFee; // 택시 요금
    public byte ucIndexType;
    public boolean isMainRoadChanged;
    public boolean isEqualsLinkIdList;
    public int nSummaryNameTotalSize;
    /**
     * Starts null. Nothing here checks that nSummaryNameTotalSize matches the names.
     */
    public String[] szRoadNames;
    public String szStartName;
    public String szGoalName;
    /**
     * A short, so values are limited to -32768..32767.
     */
    public short usRouteNum;
    public EvWaypoint[] mEvWaypoint;
}
