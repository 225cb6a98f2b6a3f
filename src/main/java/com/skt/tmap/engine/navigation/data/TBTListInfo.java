package com.skt.tmap.engine.navigation.data;

public final class TBTListInfo {
    public int nLinkIndex;
    public int nTBTType;
    public int nTurnCode;
    public int nAccDist; // 누적 거리
    public int nAccTime; // 누적 시간
    public short nCong; // 혼잡도 코드
    public int nListGroupID; // 그룹 번호
    public int distanceFromPreviousTBT; //이전 TBT 거리
    public boolean bHighWayExit;//고속도로 분기 여부
    public int nAccGroupHighWayDist;//누적 그룹 거리
    public int nGroupHighWayDist;//그룹고속도로 거리
    public boolean bHighway;
    public String szTBTMainText;
    public short nRCType;
    public int nTollFee; // 통행 요금
    public int remainDistance;

    public short nExtcVoiceCode;

    // SA 휴게소 정보(고속도로 전용)
    public byte byOilFlag; // 주유소 정보 유무
    public int eOilCompany; // 정유사 정보
    public int eGasCompany; // 가스 충전소 정보
    public short premiumOilAvailable; // 고급휘발유 판매 정보
    public short[] oilPrice = new short[7]; // 주유가격
    /**
     * Read by eVStationInfo(); the field eVStationInfo below is separate and is not used by that
     * method.
     */
    public EVStationInfo[] evStationInfos;
    public EVStationInfo eVStationInfo;

    /**
     * Returns the last element of evStationInfos, not the eVStationInfo field. Returns null when
     * the array is null or empty.
     */
    public EVStationInfo eVStationInfo() {
        if (evStationInfos == null || evStationInfos.length == 0) return null;

        return evStationInfos[evStationInfos.length - 1];
    }

    @Override
    public String toString() {
        // Covers only four fields, for logging.
        return "[TBT] nLinkIndex(" + nLinkIndex + "), "
                + "nTBTType(" + nTBTType + "), "
                + "nTurnCode(" + nTurnCode + "), "
                + "szTBTMainText(" + szTBTMainText + ")";
    }
}
