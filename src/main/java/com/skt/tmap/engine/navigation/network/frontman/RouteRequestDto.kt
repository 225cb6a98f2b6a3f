/*
 * Builds the body of a route search request, which Gson writes to JSON under the names given by
 * each @SerializedName. The only entry point is create, which reads a RouteOption and the
 * navigation state held by the TmapNavigation singleton (reRouteData and reRouteRIDData). It turns
 * these into one immutable RouteRequestDto and leaves every field it does not set at its
 * constructor default. create returns null instead of throwing when the destination or the plan
 * type list is unusable. On an arrival time recalculation it also writes a corrected lastRid back
 * into the shared reRouteRIDData, so that object can change during the call.
 */
package com.skt.tmap.engine.navigation.network.frontman

import android.text.TextUtils
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.skt.tmap.engine.navigation.TmapNavigation
import com.skt.tmap.engine.navigation.data.GPSTraceInfo
import com.skt.tmap.engine.navigation.network.ConvertUtil
import com.skt.tmap.engine.navigation.network.RouteRequesterV2
import com.skt.tmap.engine.navigation.network.frontman.route.RouteGpsDto
import com.skt.tmap.engine.navigation.network.ndds.CarOilType
import com.skt.tmap.engine.navigation.network.ndds.NddsDataType.AddCameraType
import com.skt.tmap.engine.navigation.network.ndds.NddsDataType.DangerAreaOption
import com.skt.tmap.engine.navigation.network.ndds.NddsDataType.DepartRoadType
import com.skt.tmap.engine.navigation.network.ndds.NddsDataType.DestSearchDetailFlag
import com.skt.tmap.engine.navigation.network.ndds.NddsDataType.DestSearchFlag
import com.skt.tmap.engine.navigation.network.ndds.NddsDataType.FareWeightOpt
import com.skt.tmap.engine.navigation.network.ndds.NddsDataType.GuideImgResolutionCode
import com.skt.tmap.engine.navigation.network.ndds.NddsDataType.ServiceFlag
import com.skt.tmap.engine.navigation.network.ndds.TollCarType
import com.skt.tmap.engine.navigation.network.ndds.dto.info.RouteWayPointInfo
import com.skt.tmap.engine.navigation.network.ndds.dto.request.TruckType
import com.skt.tmap.engine.navigation.network.util.SystemInfo
import com.skt.tmap.engine.navigation.route.RouteOption
import com.skt.tmap.engine.navigation.route.RoutePlanType

/**
 * The constructor requires tvas, requestTime, sessionId, the four depart and dest coordinates and
 * destSearchFlag, because these have no default. The default indexes list sends 31 of the 33
 * TvasInformationIndex values. It leaves out CityBorder and HighwayBusLaneInfo, so those two are
 * only requested when a caller passes its own list. Every nullable field defaults to null except
 * serviceFlag, guideImgResolutionCode, departCoordType, dangerAreaOptions and destPoiId.
 */
@Keep
data class RouteRequestDto(
    @SerializedName("version")
    val version: Int? = null,

    @SerializedName("tvas")
    val tvas: String,

    @SerializedName("indexes")
    val indexes: List<TvasInformationIndex> = listOf(
        TvasInformationIndex.Tile,
        TvasInformationIndex.Vertex,
        TvasInformationIndex.Road,
        TvasInformationIndex.GuidePoint,
        TvasInformationIndex.RoadName,
        TvasInformationIndex.DirectionName,
        TvasInformationIndex.CrossroadName,
        TvasInformationIndex.MultiCrossroad,
        TvasInformationIndex.HighSpeedMode,
        TvasInformationIndex.ServiceArea,
        TvasInformationIndex.Tollgate,
        TvasInformationIndex.DangerArea,
        TvasInformationIndex.TrafficRoadGuide,
        TvasInformationIndex.RouteSummary,
        TvasInformationIndex.ForceReSearch,
        TvasInformationIndex.GasStation,
        TvasInformationIndex.LinkTraffic,
        TvasInformationIndex.WayPoint,
        TvasInformationIndex.HiPassLane,
        TvasInformationIndex.NearLink,
        TvasInformationIndex.CCtv,
        TvasInformationIndex.FacilityName,
        TvasInformationIndex.UnexpAccident,
        TvasInformationIndex.VariableMsgSign,
        TvasInformationIndex.TrafficCongestion,
        TvasInformationIndex.SrchCondition,
        TvasInformationIndex.ElectricStation,
        TvasInformationIndex.WidthRestriction,
        TvasInformationIndex.HeightRestriction,
        TvasInformationIndex.WeightRestriction,
        TvasInformationIndex.TruckTimeRestriction,
    ),

    @SerializedName("routePlanTypes")
    val routePlanTypes: List<RoutePlanType> = listOf(
        RoutePlanType.Traffic_Recommend,
    ),

    @SerializedName("requestTime")
    val requestTime: String,

    @SerializedName("sessionId")
    val sessionId: String,

    @SerializedName("minno")
    val minno: String? = null,

    @SerializedName("serviceFlag")
    val serviceFlag: ServiceFlag? = ServiceFlag.Realtime,

    @SerializedName("patternTime")
    val patternTime: String? = null,

    @SerializedName("patternWeek")
    val patternWeek: WeekType? = null,

    @SerializedName("guideImgResolutionCode")
    val guideImgResolutionCode: GuideImgResolutionCode? = GuideImgResolutionCode.R480x540,

    @SerializedName("departCoordType")
    val departCoordType: String? = "SKCoordType1",

    @SerializedName("dangerAreaOptions")
    val dangerAreaOptions: List<DangerAreaOption>? = listOf(
        DangerAreaOption.OccurFrequently,
        DangerAreaOption.SharpCurveSection,
        DangerAreaOption.MistArea,
        DangerAreaOption.SchoolZone,
        DangerAreaOption.TrainCrossing,
    ),
    @SerializedName("departRoadType")
    val departRoadType: DepartRoadType = DepartRoadType.None,

    @SerializedName("departMatchRoadType")
    val departMatchRoadType: DepartRoadType? = null,

    @SerializedName("departName")
    val departName: String? = null,

    @SerializedName("departXPos")
    val departXPos: Int,

    @SerializedName("departYPos")
    val departYPos: Int,

    @SerializedName("angle")
    val angle: Int = -1,

    @SerializedName("speed")
    val speed: Int = 0,

    @SerializedName("departDirPriority")
    val departDirPriority: Int = 0,

    @SerializedName("departSrchFlag")
    val departSrchFlag: Int = 0,

    @SerializedName("destName")
    val destName: String? = null,

    @SerializedName("destXPos")
    val destXPos: Int,

    @SerializedName("destYPos")
    val destYPos: Int,

    @SerializedName("destRpFlag")
    val destRpFlag: Int = 0,

    @SerializedName("destSearchFlag")
    val destSearchFlag: DestSearchFlag,

    @SerializedName("destSearchDetailFlag")
    val destSearchDetailFlag: DestSearchDetailFlag? = null,

    @SerializedName("destPoiId")
    val destPoiId: String? = "",

    @SerializedName("gps")
    val gps: RouteGpsDto? = null,

    @SerializedName("tollCarType")
    val tollCarType: TollCarType? = null,

    @SerializedName("carOilType")
    val carOilType: CarOilType? = null,

    @SerializedName("addCameraTypes")
    val addCameraTypes: List<AddCameraType>? = null,

    @SerializedName("fareWeightOpts")
    val fareWeightOpts: List<FareWeightOpt>? = null,

    @SerializedName("controlRouteReqFlag")
    val controlRouteReqFlag: Int = 0,

    @SerializedName("hipassFlag")
    val hipassFlag: Int = 0,

    @SerializedName("wayPoints")
    val wayPoints: List<RouteWayPointInfo>? = null,

    @SerializedName("pastSessionId")
    val pastSessionId: String? = null,

    @SerializedName("pastXpos")
    val pastXpos: Int? = null,

    @SerializedName("pastYpos")
    val pastYpos: Int? = null,

    @SerializedName("pastArrivalTime")
    val pastArrivalTime: String? = null,

    @SerializedName("lastTollgateId")
    val lastTollgateId: Int? = null,

    @SerializedName("lastTollgatePassTime")
    val lastTollgatePassTime: String? = null,

    @SerializedName("lastRid")
    val lastRid: Int? = null,

    @SerializedName("groupId")
    val groupId: Int? = null,

    @SerializedName("tcRid")
    val tcRid: Int? = null,

    @SerializedName("preMapVersion")
    val preMapVersion: String? = null,

    @SerializedName("preRids")
    val preRids: List<Int>? = null,

    @SerializedName("preSecs")
    val preSecs: List<Int>? = null,

    @SerializedName("preTollgateIds")
    val preTollgateIds: String? = null,

    @SerializedName("initSrchLength")
    val initSrchLength: Int? = null,

    @SerializedName("initSrchSessionId")
    val initSrchSessionId: String? = null,

    @SerializedName("radiusInfoType")
    val radiusInfoType: Int? = null,

    @SerializedName("radiusEntrTurnType")
    val radiusEntrTurnType: Int? = null,

    @SerializedName("radiusLinkId")
    val radiusLinkId: Int? = null,

    @SerializedName("radiusMeshCode")
    val radiusMeshCode: Int? = null,

    @SerializedName("radiusLinkDirection")
    val radiusLinkDirection: Int? = null,

    @SerializedName("radiusLeavTurnType")
    val radiusLeavTurnType: Int? = null,


    @SerializedName("truckWidth")
    val truckWidth: Int? = null,

    @SerializedName("truckHeight")
    val truckHeight: Int? = null,

    @SerializedName("truckWeight")
    val truckWeight: Int? = null,

    @SerializedName("truckTotalWeight")
    val truckTotalWeight: Int? = null,

    @SerializedName("truckLength")
    val truckLength: Int? = null,

    @SerializedName("truckType")
    val truckType: TruckType? = null,

    @SerializedName("usedFavoriteRouteTripRoadId")
    val usedFavoriteRouteTripRoadId: String? = null,

    @SerializedName("totalDistanceInKm")
    val totalDistanceInKm: Int? = null,

    @SerializedName("initSrchDepartXPos")
    val initSrchDepartXPos: Int? = null,

    @SerializedName("initSrchDepartYPos")
    val initSrchDepartYPos: Int? = null

) {
    // Holds the fixed option lists that every request built by create carries, and the create
    // factory itself.
    companion object {

        private const val TAG = "RouteRequesterV2"
        /**
         * create always sends these five camera types, whatever the RouteOption holds.
         */
        private val defaultCameraList = listOf(
            AddCameraType.Bus,
            AddCameraType.SignalSpeeding,
            AddCameraType.Moving,
            AddCameraType.ShoulderControl,
            AddCameraType.Traffic,
        )

        /**
         * create always sends this single fare weight option; RouteOption cannot change it.
         */
        private val defaultFareWeightOption = listOf(FareWeightOpt.LogicApplied)



        private fun getRouteGpsDto(
            gpsTraceInfos:Array<GPSTraceInfo>?,
            gpsDataList: MutableList<GPSTraceInfo>,
        ): RouteGpsDto? {
            return null
        }

        /**
         * Returns null when the destination has no SK map point, when either destination
         * coordinate is zero or negative, or when routePlanTypeList is empty. Otherwise it returns
         * a filled DTO. The origin is not checked in the same way as the destination. Coordinates
         * are cut to Int with toInt, which drops the fraction, so a longitude of 4570123.8 is sent
         * as 4570123.
         */
        fun create(routeOption: RouteOption): RouteRequestDto? {

            // Inside this block, bare names such as destination, extraInfo and wayPoints resolve
            // to members of routeOption.
            with(routeOption) {
                // the destination needs a position with positive coordinates
                if (destination.mapPointSk == null || destination.mapPointSk.longitude <= 0.0 || destination.mapPointSk.latitude <= 0.0) return null
                // An empty list returns null; it does not fall back to the constructor default of
                // Traffic_Recommend.
                if (routePlanTypeList.isEmpty()) return null

                val tvas = tvasVersionString
                val requestTime = SystemInfo.GetDateTime()
                val departName = originData.name
                // Starts empty and is replaced only on the reroute path that builds sessionId2
                // below. The constructor receives sessionId2, not this value.
                val sessionId = ""
                val departXPos = originData.mapPointSk.longitude.toInt()
                val departYPos = originData.mapPointSk.latitude.toInt()
                val angle = originAngle
                val speed = speedInKmPerHour
                // Direction is marked as a priority only for an angle from 0 to 359 inclusive. For
                // example, 90 gives 1, while -1 or 360 gives 0.
                val departDirPriority: Int = if (angle in 0..359) 1 else 0
                val departSrchFlag = searchTypeCode.toInt()
                val destName = destination.name
                val destSearchFlag = destSearchCode
                val destSearchDetailFlag = searchDetailFlag
                val destXPos = destination.mapPointSk.longitude.toInt()
                val destYPos = destination.mapPointSk.latitude.toInt()
                val destRpFlag = destination.rpFlag.toInt()

                val tmap = TmapNavigation.getInstance()
                val gpsDto = getRouteGpsDto(tmap.gpsTraceData, gpsDataList)

                // A poiId of "-1" is sent as an empty string. TextUtils.equals returns false for
                // null, so a null poiId is passed through as null.
                val destPoiId = if (TextUtils.equals(destination.poiId, "-1")) "" else destination.poiId
                val tollCarType = extraInfo.carType
                val carOilType = extraInfo.oilType

                val addCameraTypes: List<AddCameraType> = defaultCameraList
                val fareWeightOpts: List<FareWeightOpt> = defaultFareWeightOption

                // This is always 0 for requests built here.
                val controlRouteReqFlag = 0
                // The boolean usingHiPass is sent as 1 or 0.
                val hipassFlag: Int = if (extraInfo.usingHiPass) 1 else 0

                // On the right side, wayPoints is still routeOption.wayPoints, because the local
                // value is not declared until this line ends. Each way point is converted with the
                // destination search code.
                val wayPoints = wayPoints.map {
                    ConvertUtil.toNddsRouteWayPointList(it, routeOption.destSearchCode)
                }

                // Takes the first value that is present: the toll id passed in the reroute data,
                // then extraInfo.lastTollgateId, then 0.
                val lastTollgateId = TmapNavigation.getInstance().reRouteData?.uPassedTollID?.toInt()
                    ?: extraInfo?.lastTollgateId ?: 0

                // Uses the same fallback order as lastTollgateId, ending in an empty string when
                // neither source has a list.
                val preTollgateIds: String = TmapNavigation.getInstance().reRouteData?.tollgateIdList
                    ?: extraInfo?.tollgateIdList ?: ""

                // This is null when no earlier route ids are stored. In that case preSecs and
                // preRids are null, lastRid and initSrchLength are 0, and preMapVersion is empty.
                val routeRIDData = TmapNavigation.getInstance().reRouteRIDData
                val preSecs = routeRIDData?.preSecs?.toList()
                // on arrival time recalculation the last rid must be one of the previous rids
                val preRids = if (routeRIDData != null && routeOption.searchDetailFlag == DestSearchDetailFlag.ArrivalTimeRecalculate) {
                    // Forces lastRid into preRids by writing it back into the shared routeRIDData.
                    // A lastRid of 0, or one missing from the list, becomes the first entry. For
                    // example, with preRids [10, 20] a lastRid of 30 becomes 10, while 20 is kept.
                    // An empty or null list leaves lastRid unchanged. This must run before lastRid
                    // is read below.
                    if (routeRIDData.preRids != null && routeRIDData.preRids.isNotEmpty()) {
                        if (routeRIDData.lastRid == 0) {
                            routeRIDData.lastRid = routeRIDData.preRids.get(0)
                        } else {
                            if (!routeRIDData.preRids.contains(routeRIDData.lastRid))
                                routeRIDData.lastRid = routeRIDData.preRids.get(0)
                        }
                    }
                    // Copies the stored route ids into a new list for the request.
                    routeRIDData.preRids?.toList()
                } else {
                    // Outside an arrival time recalculation, lastRid is not checked against
                    // preRids.
                    routeRIDData?.preRids?.toList()
                }
                val usedFavoriteRouteTripRoadId = themeRouteId
                val lastRid = routeRIDData?.lastRid ?: 0
                val initSrchLength = routeRIDData?.initSrchLength ?: 0
                val preMapVersion = routeRIDData?.preMapVersion ?: ""
                // This is set only on a reroute that has stored route id data. A non-empty
                // initSrchSessionId on the RouteOption wins over the stored one; otherwise the
                // value is an empty string. TextUtils.isEmpty treats null as empty.
                val initSrchSessionId = if (routeOption.isReroute && routeRIDData != null) {
                    if (!TextUtils.isEmpty(routeOption.initSrchSessionId)) {
                        routeOption.initSrchSessionId
                    } else {
                        routeRIDData.initSrchSessionId
                    }
                } else {
                    ""
                }
                // This is the session id the DTO actually carries. It is the RouteOption's
                // lastRouteSessionId on a reroute with stored route id data when that id is
                // non-empty, and the empty sessionId in every other case.
                val sessionId2 = if (routeOption.isReroute && routeRIDData != null) {
                    if (!TextUtils.isEmpty(routeOption.lastRouteSessionId)) {
                        routeOption.lastRouteSessionId
                    } else {
                        sessionId
                    }
                } else {
                    sessionId
                }

                val lastTollgatePassTime = extraInfo.lastTollgatePassTime


                // This is 1 only when reroute data exists and its bAroundLink flag is set,
                // otherwise 0. create leaves the other radius fields null.
                val radiusInfoType = TmapNavigation.getInstance().reRouteData?.let {
                    if (it.bAroundLink) 1 else 0
                } ?: 0

                // A congestion route id is sent only for an AvoidAltResearch search with a
                // positive congestionRid. For example, a congestionRid of 57 is sent as 57, while
                // 0 or -1 becomes 0, as does any other search code.
                val tcRid = if (routeOption.destSearchCode == DestSearchFlag.AvoidAltResearch && routeOption.extraInfo.congestionRid > 0) {
                    routeOption.extraInfo.congestionRid
                } else {
                    0
                }


                val totalDistanceInKm = RouteRequesterV2.getTotalDistanceInKm(routeOption)

                // Each truck dimension comes from the extraKeyValues string map. A missing or
                // empty value becomes 0. Any other value is parsed with String.toInt, so text such
                // as "2.5" throws NumberFormatException out of create. The same rule covers the
                // next four dimensions.
                val truckWidth = extraInfo.extraKeyValues.get("truckWidth").let {
                    if (it != null && it.length > 0) {
                        (extraInfo.extraKeyValues.get("truckWidth") as String?)?.toInt()
                    } else {
                        "0".toInt()
                    }
                }
                val truckHeight = extraInfo.extraKeyValues.get("truckHeight").let {
                    if (it != null && it.length > 0) {
                        (extraInfo.extraKeyValues.get("truckHeight") as String?)?.toInt()
                    } else {
                        "0".toInt()
                    }
                }
                val truckWeight = extraInfo.extraKeyValues.get("truckWeight").let {
                    if (it != null && it.length > 0) {
                        (extraInfo.extraKeyValues.get("truckWeight") as String?)?.toInt()
                    } else {
                        "0".toInt()
                    }
                }
                val truckTotalWeight = extraInfo.extraKeyValues.get("truckTotalWeight").let {
                    if (it != null && it.length > 0) {
                        (extraInfo.extraKeyValues.get("truckTotalWeight") as String?)?.toInt()
                    } else {
                        "0".toInt()
                    }
                }
                val truckLength = extraInfo.extraKeyValues.get("truckLength").let {
                    if (it != null && it.length > 0) {
                        (extraInfo.extraKeyValues.get("truckLength") as String?)?.toInt()
                    } else {
                        "0".toInt()
                    }
                }
                // A non-empty value must match a TruckType constant name exactly, because valueOf
                // throws IllegalArgumentException for any other text. A missing or empty value
                // gives TruckType.None.
                val truckType = extraInfo.extraKeyValues.get("truckType").let {
                    if (it != null && it.length > 0) {
                        TruckType.valueOf(extraInfo.extraKeyValues.get("truckType")!!)
                    } else {
                        TruckType.None
                    }
                }
                // The departure point of the first search is sent only for a favorite route that
                // has an initialOrigin. It is truncated to Int like the other coordinates, and is
                // null otherwise.
                val initSrchDepartXPos = if (routeOption.isFavoriteRoute && routeOption.initialOrigin != null) {
                    routeOption.initialOrigin.mapPointSk.longitude.toInt()
                } else {
                    null
                }
                val initSrchDepartYPos = if (routeOption.isFavoriteRoute && routeOption.initialOrigin != null) {
                    routeOption.initialOrigin.mapPointSk.latitude.toInt()
                } else {
                    null
                }

                // Fields not named here keep their defaults. These are version, indexes,
                // serviceFlag Realtime, resolution R480x540, departCoordType "SKCoordType1", the
                // five danger area options, departRoadType None, and null for the past position
                // fields, groupId and the remaining radius fields.
                return RouteRequestDto(
                    tvas = tvas,
                    routePlanTypes = routePlanTypeList,

                    requestTime = requestTime,
                    departName = departName,
                    sessionId = sessionId2,
                    departXPos = departXPos,
                    departYPos = departYPos,

                    angle = angle,
                    speed = speed,
                    departDirPriority = departDirPriority,
                    departSrchFlag = departSrchFlag,

                    destName = destName,
                    destXPos = destXPos,
                    destYPos = destYPos,
                    destRpFlag = destRpFlag,
                    destSearchFlag = destSearchFlag,
                    destSearchDetailFlag = destSearchDetailFlag,
                    destPoiId = destPoiId,

                    gps = gpsDto,

                    tollCarType = tollCarType,
                    carOilType = carOilType,
                    addCameraTypes = addCameraTypes,
                    fareWeightOpts = fareWeightOpts,
                    controlRouteReqFlag = controlRouteReqFlag,

                    hipassFlag = hipassFlag,
                    wayPoints = wayPoints,

                    lastTollgateId = lastTollgateId,
                    lastTollgatePassTime = lastTollgatePassTime,
                    lastRid = lastRid,
                    tcRid = tcRid,
                    preMapVersion = preMapVersion,
                    preRids = preRids,
                    preSecs = preSecs,
                    preTollgateIds = preTollgateIds,
                    initSrchLength = initSrchLength,
                    initSrchSessionId = initSrchSessionId,
                    radiusInfoType = radiusInfoType,

                    truckWidth = truckWidth,
                    truckHeight = truckHeight,
                    truckWeight = truckWeight,
                    truckTotalWeight = truckTotalWeight,
                    truckLength = truckLength,
                    truckType = truckType,
                    usedFavoriteRouteTripRoadId = usedFavoriteRouteTripRoadId,
                    totalDistanceInKm = totalDistanceInKm,
                    initSrchDepartXPos = initSrchDepartXPos,
                    initSrchDepartYPos = initSrchDepartYPos,
                )
            }
        }
    }

    // Only patternWeek uses this, and create never sets that field, so it stays null in requests
    // built here.
    enum class WeekType {
        Sunday,
        Monday,
        Tuesday,
        Wednesday,
        Thursday,
        Friday,
        Saturday,
        Holiday,
        HolidaysPeriod,
    }

    // The trailing numbers are each constant's ordinal, which is its position in this declaration,
    // so inserting or reordering constants shifts every later number. Gson writes enum constants
    // without @SerializedName by their names, so renaming a constant changes the JSON that is
    // sent.
    enum class TvasInformationIndex {
        Tile,                      // 0
        Vertex,                    // 1
        Road,                      // 2
        GuidePoint,                // 3
        RoadName,                  // 4
        DirectionName,             // 5
        CrossroadName,             // 6
        MultiCrossroad,            // 7
        HighSpeedMode,             // 8
        ServiceArea,               // 9
        Tollgate,                  // 10
        DangerArea,                // 11
        TrafficRoadGuide,          // 12
        RouteSummary,              // 13
        ForceReSearch,             // 14
        GasStation,                // 15
        LinkTraffic,               // 16
        WayPoint,                  // 17
        HiPassLane,                // 18
        NearLink,                  // 19
        CCtv,                      // 20
        CityBorder,                // 21
        FacilityName,              // 22
        UnexpAccident,             // 23
        VariableMsgSign,           // 24
        TrafficCongestion,         // 25
        SrchCondition,             // 26
        ElectricStation,           // 27
        HighwayBusLaneInfo,        // 28
        WidthRestriction,          // 29
        HeightRestriction,         // 30
        WeightRestriction,         // 31
        TruckTimeRestriction,      // 32
    }
}
