package com.skt.tmap.engine.navigation.data;

import java.util.Observable;

/**
 * Route-guidance state, written field by field with no checks. The Observable base adds observer
 * registration, but nothing in this class calls setChanged or notifyObservers.
 */
public final class RGData extends Observable {
    /**
     * 1048576 is 1 << 20.
     */
    public static final int NVX_BASE = 1048576;
    public int remainedLengthToEnd;
    public int nRgViaCount;
    public int sdiCount;
    /**
     * Starts null. Nothing in this class ties its length to sdiCount, so check both before
     * indexing.
     */
    public SDIInfo[] sdiInfo;
    /**
     * Read by isTunnelLink together with nNextLinkFacil.
     */
    public int nLinkFacil;//GPS 투영한 링크의 속성
    public int nNextLinkFacil; //다음 링크의 속성
    public int nLaneDist;
    public EvWaypoint[] mEvWaypointInfos;
    public ViaPointInfo[] remainViaPoint;
    public int energyAllRoute;
    public int energyConsumption;
    public int evStationIndex;
    public TBTInfo stGuidePoint;
    /**
     * 우회전 안내 여부
     */
    public boolean bRTM;
    /**
     * SDI 정보 여부
     */
    public boolean bSDI;
    /**
     * SDI+ 정보 여부
     */
    public boolean bSDIPlus;
    public boolean bDirImage; //분기점 이미지 여부
    public boolean bExtcImage; //실감형 이미지 여부
    public short nDirImageCode; //광역이미지 코드
    public short nDirImageShowDist; //광역이미지 표출 거리
    public short nExtcImageCode; //실감형 이미지 코드
    public short nExtcVoiceCode; //실감형 음성 코드
    public String szImageBaseUrl; //이미지 기본 경로
    public String szImageDayUri; //분기점 주간 이미지 파일명
    public String szImageNightUri; //분기점 야간 이미지 파일명
    /**
     * Private, and read only through getGpsTime; this class has no setter for it.
     */
    private long gpsTime;
    public int nLinkIdx; //현재 포지션 index
    public int nTotalDist;//총 남은 목적지 거리
    public int nTotalTime;//총 남은 목적지 시간
    public byte nDrgType; //막다른 도로 타입
    public int nAccDist;// 안내중 시작부터 현재까지 누적거리
    public int nAccTime;// 안내중 시작부터 현재까지 누적 시간
    public String szPosRoadName;//현재 도로명
    public String szNextRoadName;//다음 진입할 도로명
    public int nPosSpeed;
    public int nPosAngle;
    public String szGoPosName;
    public int nGoPosDist;
    public int nGoPosTime;
    public String[] scriptWaveList;     //스크립트 wave list
    public String[] alarmWaveList; //알림 wave list
    public AlternativeRouteInfo alternativeRouteInfo;
    public int nCurrentLane; //현재 차로
    public int nLaneCount; //차로 갯수
    public double wpRtmPosLat;
    public double wpRtmPosLon;
    public double vpLanePointLat;
    public double vpLanePointLon;
    public double vpPosPointLat;
    public double vpPosPointLon;
    /**
     * 맵매칭된 현재 진행 Vertex index
     */
    public int vpPosMMIndex;
    public int nVmsId;
    public int nRoadLimitSpeed;

    public short usInCityCode; // 시내 교통 아이콘 코드
    public short usOutCityCode; // 시외 교통 아이콘 코드
    public int nDrgCongestRid; //우회도로 RID
    public int nRtmCode;   //우회전 안내 코드
    public int nRtmDist;//현재 남은 우회전 RTM 거리
    public int linkId;
    public int linkLength;
    public short linkDirection;
    /**
     * isHighway compares this value against 1.
     */
    public int roadcate;
    public int nearLinks;
    public NearLinkInfo[] nearLinkInfos;
    /**
     * DR 여부
     */
    private boolean isDR;
    /**
     * Tunnel 여부
     */
    private boolean isTunnel;
    public int mapVersion;
    public int vertexLength;
    public int vertexTime;
    public int nVirtualPass;
    public int eVirtualGps;
    public int mapMatchStatus;
    public boolean isChangeRecommandRoute;
    public int eRgStatus;
    public int eGoPosCode;
    public int nDisplayStatus;
    public int nGroupID;
    public int nShowHighway;
    public int nTBTListCount;
    /**
     * 가변차로 상태코드
     */
    public int nLaneEtcInfo[];
    public int[] nLaneTurnInfo;
    public int[] nLaneAvailable;
    public int nLaneTurnCode;
    public int centerId;
    public int intersectionId;
    public int signalGroupId;
    public boolean bHasNVX;
    /**
     * These start at 0.0 when unset, unlike TunnelInfo, which starts its coordinates at NaN.
     */
    public double startLinkLat;
    public double startLinkLon;
    public double endLinkLat;
    public double endLinkLon;
    public int nDrgVXIdx;
    public short goalOppositeVertex;
    public int nTBTIndex;
    public int nTBTIndexSA;
    public int nTBTIndexHW;
    public int nTBTIndexICJCTG;
    public int roadLengthAllRoute;
    public int absoluteVertexIndex;
    public double nearRouteLat;
    public double nearRouteLon;
    public int nHwIndex;
    public int citsDistance;
    public int[] nHwPassTime;
    public int[] nHwPassIndex;
    public int[] nHiPassArry;
    public short nHiPassLaneCount;
    public boolean bHasVmsInfo;
    public boolean bLane;
    public boolean bLanePlay;
    public short meshId;
    public int currentRid;
    public short currentLinkAngle;
    public short nextLinkAngle;
    public boolean bSdiPlusTarget;
    public int nSdiPlusID;//SDI+ 정보유무 ID
    public int nSdiPlusSection;//SDI+ 구간 정보 유무
    public int nSdiPlusObjectCnt;//SDI+ 오브젝트 개수
    public int nSdiPlusBlockType;//SDI+ 유형정보 정보
    public int nSdiPlusSpeedLimit;//SDI+ 속도 정보
    public int nSdiPlusDist;//SDI+ 거리 정보
    public int nSdiPlusBlockDist;//SDI+ 구간 거리 정보
    public int nSdiPlusBlockSpeed;//SDI+ 구간 속도 정보
    public int nSdiPlusBlockTime;//SDI+ 구간 시간 정보
    public int nSdiPlusBlockAverageSpeed;//SDI+ 구간 평균 속도 정보
    public int nSdiPlusType;//SDI+ 타입정보
    public int nSdiPlusPlayList;//SDI+ 음성 파일에 대한 인덱스
    /**
     * SDI+ 블록 정보 유무
     */
    public boolean bSdiPlusBlockSection;
    /**
     * 자동 재탐색 지역 여부
     */
    public boolean bPeriodicReRouteArea;
    public boolean bIsInServiceArea;

    public boolean bSlowEvCharger;
    public boolean bFastEvCharger;
    public boolean bAroundGoPos; // 목적지 다와갈때 true

    public double vpSdiPlusPointLat;
    public double vpSdiPlusPointLon;
    public double vpSdiPlusCurrentPosLat;
    public double vpSdiPlusCurrentPosLon;

    public TBTInfo stGuidePointNext;//다음 회전 정보

    /**
     * Tunnel 여부 반환
     *
     * @return Tunnel 여부
     */
    public boolean isTunnel() {
        return isTunnel;
    }

    public boolean isDR() {
        return isDR;
    }

    public long getGpsTime() {
        return gpsTime;
    }

    /**
     * Derived from the facility codes, not from the stored isTunnel flag. It is true when either
     * the current or the next link has code 2, so it is already true while only the next link
     * matches.
     */
    public boolean isTunnelLink() {
        return (nLinkFacil == 2 || nNextLinkFacil == 2);
    }

    /**
     * Any roadcate of 1 or less counts, including 0 and negative values. A value of 2 or more does
     * not.
     */
    public boolean isHighway() {
        return roadcate <= 1;
    }

}
