/*
 * Mutable route-search request body that callers fill through setters before it is sent.
 * getServiceName supplies its fixed relative path, getResponseDtoClass names
 * PlanningRouteMultiFormatResponseDto as the type to parse the answer into, and initialize sets
 * the inherited isBinaryResponse flag. Nothing validates or links the fields. Every setter stores
 * its argument as given, arrays and lists by reference, and each field never set keeps its Java
 * default, null or zero, until serialisation.
 */
package com.skt.tmap.engine.navigation.network.ndds.dto.request;

import com.skt.tmap.engine.navigation.network.ndds.CarOilType;
import com.skt.tmap.engine.navigation.network.ndds.NddsDataType;
import com.skt.tmap.engine.navigation.network.ndds.TollCarType;
import com.skt.tmap.engine.navigation.network.ndds.dto.RequestDto;
import com.skt.tmap.engine.navigation.network.ndds.dto.info.RouteWayPointInfo;
import com.skt.tmap.engine.navigation.network.ndds.dto.response.PlanningRouteMultiFormatResponseDto;
import com.skt.tmap.engine.navigation.route.RoutePlanType;

import java.util.List;

/**
 * Route search request (origin, destination, via points, plan types, car and truck options and the
 * reroute state), sent as JSON; the answer is the binary route envelope. Field names stay apart
 * from EvRouteRequestDto's, since Gson serialises both classes' fields into one body.
 */
public class PlanningRouteMultiFormatRequestDto extends RequestDto {
    /**
     * Static, so Gson's default exclusion of static fields keeps it out of the body; only
     * getServiceName reads it.
     */
    private static final String SERVICE_NAME = "/rsd/route/multiformat";
    /**
     * Null unless setTvas is called. Gson's default settings omit null fields, so an unset string
     * never appears in the JSON.
     */
    private String tvas;
    private RoutePlanType[] routePlanTypes;
    private String themeRouteId;
    private NddsDataType.DepartRoadType departRoadType;
    private String departName;
    /**
     * Primitive, so unlike the object fields it is always written; an unset position goes out as 0
     * rather than being left out.
     */
    private int departXPos;
    private int departYPos;
    /**
     * Narrow types such as this short and the byte fields make callers cast: (short) 40000 wraps
     * to -25536 and (byte) 200 to -56 before the value is stored.
     */
    private short angle;
    private byte departDirPriority;
    private short speed;
    private byte departSrchFlag;
    /**
     * Gson writes enum fields as the constant's name, unless the enum declares its own serialised
     * names.
     */
    private NddsDataType.DestSearchFlag destSearchFlag;
    private NddsDataType.DestSearchDetailFlag destSearchDetailFlag;
    private String destName;
    private int destXPos;
    private int destYPos;
    private String destPoiId;
    private String destPkey;
    private String navSeq;
    private byte destRpFlag;
    /**
     * Carried as one String, so any encoding of the trace must be done by the caller before
     * setGpsTraceData.
     */
    private String gpsTraceData;
    private TollCarType tollCarType;
    private CarOilType carOilType;
    /**
     * Array fields, like routePlanTypes and dangerAreaOptions, become JSON arrays. An empty array
     * is written as [], while null drops the key.
     */
    private NddsDataType.AddCameraType[] addCameraTypes;
    private NddsDataType.FareWeightOpt[] fareWeightOpts;
    /**
     * Byte flags accept any of 256 values; nothing here limits them to 0 or 1.
     */
    private byte controlRouteReqFlag;
    private byte hipassFlag;
    /**
     * The list passed to setWayPoints is the one getWayPoints returns, so adding to it afterwards
     * also changes the request.
     */
    private List<RouteWayPointInfo> wayPoints;
    private NddsDataType.ServiceFlag serviceFlag;
    private NddsDataType.PatternWeek patternWeek;
    private NddsDataType.GuideImgResolutionCode guideImgResolutionCode;
    /**
     * ConvertUtil.toNddsDangerAreaOption produces arrays of this type from a 4-byte mask, and its
     * result, even when empty, can go straight to setDangerAreaOptions.
     */
    private NddsDataType.DangerAreaOption[] dangerAreaOptions;
    private byte routePlanAroundRange;
    private List<PartnerServiceItem> partnerServiceItems;
    /**
     * One of only four fields with a getter, along with routePlanTypes, destPoiId and wayPoints;
     * the rest cannot be read from outside.
     */
    private int totalDistanceInKm;
    private String subRouteYn;
    /**
     * The truck fields are independent primitives. Nothing here checks them against truckType or
     * against each other, and each is sent, as 0 when unset.
     */
    private short truckWidth;
    private short truckHeight;
    private short truckLength;
    private int truckWeight;
    private int truckTotalWeight;
    private TruckType truckType;
    private short lastTollgateId;
    private String lastTollgatePassTime;
    private String preTollgateIds;
    private byte radiusInfoType;
    private byte radiusEntryTurnType;
    private int radiusLinkId;
    private int radiusMeshCode;
    private byte radiusLinkDirection;
    private byte radiusLeaveTurnType;
    private int radiusXPos;
    private int radiusYPos;
    private String searchCondData;
    private int lastRid;
    private String preMapVersion;
    /**
     * preRids and preSecs are separate arrays, and nothing here ties their lengths together.
     */
    private int[] preRids;
    private int[] preSecs;
    private int initSrchLength;
    private String initSrchSessionId;
    private String pastSessionId;
    private int tcRid;
    private int initSrchDepartXPos;
    private int initSrchDepartYPos;

    /**
     * Returns the same relative path on every call; ChannelDomainType.getServiceName holds the
     * channel prefix, which is empty for TOP.
     */
    @Override
    public String getServiceName() {
        return SERVICE_NAME;
    }

    /**
     * Returns a class object, not an instance, so whatever reads the response can create and fill
     * the right type.
     */
    @Override
    public Class<?> getResponseDtoClass() {
        return PlanningRouteMultiFormatResponseDto.class;
    }

    @Override
    protected void initialize() {
        // This is the only state initialize sets; it takes effect once the base class calls
        // initialize before reading the flag.
        isBinaryResponse = true;
    }

    public void setTvas(String tvas) {
        this.tvas = tvas;
    }

    /**
     * Returns the stored array itself, so a caller that changes its elements changes this request
     * too.
     */
    public RoutePlanType[] getRoutePlanTypes() {
        return routePlanTypes;
    }

    public void setRoutePlanTypes(RoutePlanType[] routePlanTypes) {
        this.routePlanTypes = routePlanTypes;
    }

    public void setThemeRouteId(String themeRouteId) {
        this.themeRouteId = themeRouteId;
    }

    public void setDepartRoadType(NddsDataType.DepartRoadType departRoadType) {
        this.departRoadType = departRoadType;
    }

    public void setDepartName(String departName) {
        this.departName = departName;
    }

    public void setDepartXPos(int departXPos) {
        this.departXPos = departXPos;
    }

    public void setDepartYPos(int departYPos) {
        this.departYPos = departYPos;
    }

    public void setAngle(short angle) {
        this.angle = angle;
    }

    public void setDepartDirPriority(byte departDirPriority) {
        this.departDirPriority = departDirPriority;
    }

    public void setSpeed(short speed) {
        this.speed = speed;
    }

    public void setDepartSrchFlag(byte departSrchFlag) {
        this.departSrchFlag = departSrchFlag;
    }

    public void setDestSearchFlag(NddsDataType.DestSearchFlag destSearchFlag) {
        this.destSearchFlag = destSearchFlag;
    }

    public void setDestSearchDetailFlag(NddsDataType.DestSearchDetailFlag destSearchDetailFlag) {
        this.destSearchDetailFlag = destSearchDetailFlag;
    }

    public void setDestName(String destName) {
        this.destName = destName;
    }

    public void setDestXPos(int destXPos) {
        this.destXPos = destXPos;
    }

    public void setDestYPos(int destYPos) {
        this.destYPos = destYPos;
    }

    public String getDestPoiId() {
        return destPoiId;
    }

    public void setDestPoiId(String destPoiId) {
        this.destPoiId = destPoiId;
    }

    public void setDestPkey(String destPkey) {
        this.destPkey = destPkey;
    }

    public void setNavSeq(String navSeq) {
        this.navSeq = navSeq;
    }

    public void setDestRpFlag(byte destRpFlag) {
        this.destRpFlag = destRpFlag;
    }

    public void setGpsTraceData(String gpsTraceData) {
        this.gpsTraceData = gpsTraceData;
    }

    public void setTollCarType(TollCarType tollCarType) {
        this.tollCarType = tollCarType;
    }

    public void setCarOilType(CarOilType carOilType) {
        this.carOilType = carOilType;
    }

    public void setAddCameraTypes(NddsDataType.AddCameraType[] addCameraTypes) {
        this.addCameraTypes = addCameraTypes;
    }

    public void setFareWeightOpts(NddsDataType.FareWeightOpt[] fareWeightOpts) {
        this.fareWeightOpts = fareWeightOpts;
    }

    public void setControlRouteReqFlag(byte controlRouteReqFlag) {
        this.controlRouteReqFlag = controlRouteReqFlag;
    }

    public void setHipassFlag(byte hipassFlag) {
        this.hipassFlag = hipassFlag;
    }

    public List<RouteWayPointInfo> getWayPoints() {
        return wayPoints;
    }

    public void setWayPoints(List<RouteWayPointInfo> wayPoints) {
        this.wayPoints = wayPoints;
    }

    public void setServiceFlag(NddsDataType.ServiceFlag serviceFlag) {
        this.serviceFlag = serviceFlag;
    }

    public void setPatternWeek(NddsDataType.PatternWeek patternWeek) {
        this.patternWeek = patternWeek;
    }

    public void setGuideImgResolutionCode(NddsDataType.GuideImgResolutionCode guideImgResolutionCode) {
        this.guideImgResolutionCode = guideImgResolutionCode;
    }

    public void setDangerAreaOptions(NddsDataType.DangerAreaOption[] dangerAreaOptions) {
        this.dangerAreaOptions = dangerAreaOptions;
    }

    public void setRoutePlanAroundRange(byte routePlanAroundRange) {
        this.routePlanAroundRange = routePlanAroundRange;
    }

    public void setPartnerServiceItems(List<PartnerServiceItem> partnerServiceItems) {
        this.partnerServiceItems = partnerServiceItems;
    }

    public int getTotalDistanceInKm() {
        return totalDistanceInKm;
    }

    /**
     * An int, so a stored 0 cannot be told apart from a value never set.
     */
    public void setTotalDistanceInKm(int totalDistanceInKm) {
        this.totalDistanceInKm = totalDistanceInKm;
    }

    public void setSubRouteYn(String subRouteYn) {
        this.subRouteYn = subRouteYn;
    }

    public void setTruckWidth(short truckWidth) {
        this.truckWidth = truckWidth;
    }

    public void setTruckHeight(short truckHeight) {
        this.truckHeight = truckHeight;
    }

    public void setTruckLength(short truckLength) {
        this.truckLength = truckLength;
    }

    public void setTruckWeight(int truckWeight) {
        this.truckWeight = truckWeight;
    }

    public void setTruckTotalWeight(int truckTotalWeight) {
        this.truckTotalWeight = truckTotalWeight;
    }

    public void setTruckType(TruckType truckType) {
        this.truckType = truckType;
    }

    public void setLastTollgateId(short lastTollgateId) {
        this.lastTollgateId = lastTollgateId;
    }

    public void setLastTollgatePassTime(String lastTollgatePassTime) {
        this.lastTollgatePassTime = lastTollgatePassTime;
    }

    public void setPreTollgateIds(String preTollgateIds) {
        this.preTollgateIds = preTollgateIds;
    }

    public void setRadiusInfoType(byte radiusInfoType) {
        this.radiusInfoType = radiusInfoType;
    }

    public void setRadiusEntryTurnType(byte radiusEntryTurnType) {
        this.radiusEntryTurnType = radiusEntryTurnType;
    }

    public void setRadiusLinkId(int radiusLinkId) {
        this.radiusLinkId = radiusLinkId;
    }

    public void setRadiusMeshCode(int radiusMeshCode) {
        this.radiusMeshCode = radiusMeshCode;
    }

    public void setRadiusLinkDirection(byte radiusLinkDirection) {
        this.radiusLinkDirection = radiusLinkDirection;
    }

    public void setRadiusLeaveTurnType(byte radiusLeaveTurnType) {
        this.radiusLeaveTurnType = radiusLeaveTurnType;
    }

    public void setRadiusXPos(int radiusXPos) {
        this.radiusXPos = radiusXPos;
    }

    public void setRadiusYPos(int radiusYPos) {
        this.radiusYPos = radiusYPos;
    }

    public void setSearchCondData(String searchCondData) {
        this.searchCondData = searchCondData;
    }

    public void setLastRid(int lastRid) {
        this.lastRid = lastRid;
    }

    public void setPreMapVersion(String preMapVersion) {
        this.preMapVersion = preMapVersion;
    }

    public void setPreRids(int[] preRids) {
        this.preRids = preRids;
    }

    public void setPreSecs(int[] preSecs) {
        this.preSecs = preSecs;
    }

    public void setInitSrchLength(int initSrchLength) {
        this.initSrchLength = initSrchLength;
    }

    public void setInitSrchSessionId(String initSrchSessionId) {
        this.initSrchSessionId = initSrchSessionId;
    }

    public void setPastSessionId(String pastSessionId) {
        this.pastSessionId = pastSessionId;
    }

    public void setTcRid(int tcRid) {
        this.tcRid = tcRid;
    }

    public void setInitSrchDepartXPos(int initSrchDepartXPos) {
        this.initSrchDepartXPos = initSrchDepartXPos;
    }

    /**
     * A primitive like initSrchDepartXPos; the two are independent of departXPos and departYPos
     * and are never derived from them here.
     */
    public void setInitSrchDepartYPos(int initSrchDepartYPos) {
        this.initSrchDepartYPos = initSrchDepartYPos;
    }
}
