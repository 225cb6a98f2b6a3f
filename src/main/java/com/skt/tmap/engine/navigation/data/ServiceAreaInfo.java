package com.skt.tmap.engine.navigation.data;

public class ServiceAreaInfo {
    /**
     * 휴게시설 시작 지점 index
     */
    public int startIndex;
    public double startX;
    public double startY;
    public double endX;
    public double endY;
    /**
     * 휴게시설 이름
     */
    public String serviceAreaName;
    /**
     * Starts null until assigned.
     */
    public EVStationInfo[] evStationInfos;
    public byte byOilFlag; // 주유소 정보 유무
    public int eOilCompany; // 정유사 정보
    public int eGasCompany; // 가스 충전소 정보
    public short premiumOilAvailable; // 고급휘발유 판매 정보
    public boolean isPartnerCardSale; // 제휴카드 할인 여부
    /**
     * Created with 7 slots, the same length as TBTListInfo.oilPrice; index 7 or more throws.
     */
    public short[] oilPrice = new short[7]; // 주유가격

    public boolean bySelf; // 셀프 주유소 여부
    public int poiId;
}
