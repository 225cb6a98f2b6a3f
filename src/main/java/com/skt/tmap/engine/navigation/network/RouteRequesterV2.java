/*
 * Builds a route-planning request from a RouteOption plus live navigation-engine state, and sends
 * it through NetworkManagerV3. request(callback) calls getRequestDto, which fills the DTO in a
 * fixed order: it picks the EV or regular DTO type, sets the version, plan types, road type,
 * departure and destination, then adds trace data, vehicle and waypoint options, truck parameters
 * and finally the reroute fields. GPS, vertex and link traces come from the TmapNavigation
 * singleton and are packed by shortToByte and intToByte into one byte stream, which is then Base64
 * encoded. When the DTO cannot be built, the caller still receives a Call object, and the callback
 * is told of failure code 991.
 */
package com.skt.tmap.engine.navigation.network;

import android.location.Location;
import android.text.TextUtils;
import android.util.Base64;

import com.skt.tmap.engine.navigation.EVDataInterface;
import com.skt.tmap.engine.navigation.NavigationManager;
import com.skt.tmap.engine.navigation.TmapNavigation;
import com.skt.tmap.engine.navigation.data.EVStationInfo;
import com.skt.tmap.engine.navigation.data.EvSocHistory;
import com.skt.tmap.engine.navigation.data.GPSTraceInfo;
import com.skt.tmap.engine.navigation.data.LinkInformation;
import com.skt.tmap.engine.navigation.data.PickEvStation;
import com.skt.tmap.engine.navigation.data.RerouteData;
import com.skt.tmap.engine.navigation.data.RerouteRIDData;
import com.skt.tmap.engine.navigation.data.VertexTraceInfo;
import com.skt.tmap.engine.navigation.location.TmapLocationManager;
import com.skt.tmap.engine.navigation.network.ndds.CarOilType;
import com.skt.tmap.engine.navigation.network.ndds.NddsDataType;
import com.skt.tmap.engine.navigation.network.ndds.dto.info.RouteWayPointInfo;
import com.skt.tmap.engine.navigation.network.ndds.dto.request.EvRouteRequestDto;
import com.skt.tmap.engine.navigation.network.ndds.dto.request.PlanningRouteMultiFormatRequestDto;
import com.skt.tmap.engine.navigation.network.ndds.dto.request.TruckType;
import com.skt.tmap.engine.navigation.network.ndds.dto.response.PlanningRouteMultiFormatResponseDto;
import com.skt.tmap.engine.navigation.route.RouteOption;
import com.skt.tmap.engine.navigation.route.RoutePlanType;
import com.skt.tmap.engine.navigation.route.RouteResult;
import com.skt.tmap.engine.navigation.route.data.WayPoint;
import com.skt.tmap.engine.navigation.util.TmapNavigationLog;

import okhttp3.Request;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import okio.Timeout;

import static com.skt.tmap.engine.navigation.coordination.BigEndianByteHandler.intToByte;
import static com.skt.tmap.engine.navigation.coordination.BigEndianByteHandler.shortToByte;

/**
 * Keeps one RouteOption and an optional EV data source for its whole life; every request() call
 * rebuilds the DTO from the current engine state, so two calls can send different trace or reroute
 * data.
 */
public class RouteRequesterV2 {
    private static final String TAG = "RouteRequesterV2";

    /**
     * Stays null when the one-argument constructor is used; then isCarEvType is false and no
     * EV-specific fields are ever sent.
     */
    private EVDataInterface evDataInterface = null;
    private RouteOption routeOption;
    /**
     * The same array instance is passed to every DTO built by this requester, so changing its
     * contents changes all later requests.
     */
    private NddsDataType.AddCameraType[] defaultCameraList = {
            NddsDataType.AddCameraType.Bus,
            NddsDataType.AddCameraType.SignalSpeeding,
            NddsDataType.AddCameraType.Moving,
            NddsDataType.AddCameraType.ShoulderControl,
            NddsDataType.AddCameraType.Traffic
    };

    /**
     * Like the camera list, this array is shared by every request built here rather than copied
     * per request.
     */
    private NddsDataType.FareWeightOpt[] defaultFareWeightOption = {
            NddsDataType.FareWeightOpt.LogicApplied
    };

    public RouteRequesterV2(RouteOption routeOption) {
        this.routeOption = routeOption;
    }

    public RouteRequesterV2(RouteOption routeOption, EVDataInterface evDataInterface) {
        this.routeOption = routeOption;
        this.evDataInterface = evDataInterface;
    }

    /**
     * Writes a header built from the first element and the three counts, then one record per trace
     * point. The caller sorts the list first, so the header's time, satellite count, provider and
     * accuracy belong to the earliest point in that order.
     */
    private static void addGpsTraceInfo(ByteArrayOutputStream baos, List<GPSTraceInfo> gpsData, int vertexCount, int linkCount) {
        if(gpsData == null || gpsData.size() < 1) {
            return;
        }

        try {
            if(gpsData.get(0) == null){
                return;
            }
            baos.write(intToByte(gpsData.get(0).uTime));
            baos.write(gpsData.get(0).satelliteCnt);
            baos.write(gpsData.get(0).provider);
            baos.write(shortToByte(gpsData.get(0).accuracy));
            // Counts are cast to short, so a count above 32767 wraps to a negative value in the
            // header; for example, 40 points, 12 vertices and 0 links give the shorts 40, 12 and
            // 0.
            baos.write(shortToByte((short) gpsData.size()));
            baos.write(shortToByte((short) vertexCount));
            baos.write(shortToByte((short) linkCount));

            // Records follow list order. The caller has already removed nulls, so the number of
            // records written matches the count in the header.
            for(GPSTraceInfo gpsInfo : gpsData) {
                if(gpsInfo == null) {
                    return;
                }

                // Each record holds the raw position, time, angle and speed, then the satellite
                // and accuracy data, then the map-matched position and angle, activity type and
                // altitude. The server reads these fields by position, so their order must not
                // change.
                baos.write(intToByte(gpsInfo.uPosX));
                baos.write(intToByte(gpsInfo.uPosY));
                baos.write(intToByte(gpsInfo.uTime));
                baos.write(shortToByte(gpsInfo.uAngle));
                baos.write(shortToByte(gpsInfo.uSpeed));
                baos.write(gpsInfo.satelliteCnt);
                baos.write(gpsInfo.provider);
                baos.write(shortToByte(gpsInfo.accuracy));
                baos.write(gpsInfo.uMapMatchingCode);
                baos.write(intToByte(gpsInfo.uMatPosX));
                baos.write(intToByte(gpsInfo.uMatPosY));
                baos.write(shortToByte(gpsInfo.uMatAngle));
                baos.write(shortToByte(gpsInfo.activityType));
                baos.write(intToByte(gpsInfo.altitude));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends link records only for TVAS version 6 and above; for older versions, or a null array,
     * the stream ends after the vertex block.
     */
    private static void addRpLinkData(int mTvasVersion, ByteArrayOutputStream baos, LinkInformation[] linkTraceData) {
        if(mTvasVersion < 6 || linkTraceData == null) {
            return;
        }

        // Each link has its own try block, so an exception on one link is printed and the loop
        // goes on with the next.
        for(int i=0; i<linkTraceData.length; i++) {
            try {
                baos.write(shortToByte(linkTraceData[i].meshCode));
                // linkId is truncated to short, which keeps only its low 16 bits on the wire.
                baos.write(shortToByte((short) linkTraceData[i].linkId));
                baos.write(linkTraceData[i].dir);
                baos.write(intToByte(linkTraceData[i].uTime));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Merges the caller's list with the engine's trace array and sorts the result. It returns null
     * when gpsTraceData is null or when nothing is left to send. A non-null gpsDataList is changed
     * in place: its nulls are removed and the array entries are appended to it.
     */
    public static String getBase64GpsTraceInfo(int mTvasVersion, List<GPSTraceInfo> gpsDataList, GPSTraceInfo[] gpsTraceData) {
        List<GPSTraceInfo> gpsTraceDataToSend = gpsDataList;
        if(gpsTraceDataToSend == null) {
            gpsTraceDataToSend = new ArrayList<>();
        }

        // removeAll drops every null element from the list.
        gpsTraceDataToSend.removeAll(Collections.singleton(null));
        // Array entries are added after the list entries, and null slots are skipped, so the
        // merged list holds no nulls.
        if (gpsTraceData != null) {
            for (int i = 0; i < gpsTraceData.length; i++) {
                if (gpsTraceData[i] != null) {
                    gpsTraceDataToSend.add(gpsTraceData[i]);
                }
            }
        }
        // The sort uses GPSTraceInfo's own Comparable ordering, and that order decides which point
        // supplies the header in addGpsTraceInfo.
        Collections.sort(gpsTraceDataToSend);

        String base64GpsTraceInfo = null;

        // A null array yields a null result even when gpsDataList has points, because the vertex
        // and link blocks are read only inside this branch.
        if(gpsTraceData != null) {
            // The vertex and link traces are taken from the engine at the moment of the call, so
            // they describe the same moment as the GPS array passed in.
            VertexTraceInfo[] vertexTraceData = TmapNavigation.getInstance().getVertexTraceData();
            LinkInformation[] linkTraceData = TmapNavigation.getInstance().getLinkTraceData();

            int vertexCount = vertexTraceData != null ? vertexTraceData.length : 0;
            int gpsTraceCount = gpsTraceDataToSend.size();
            int linkCount = linkTraceData != null ? linkTraceData.length : 0;

            // For example, an empty list plus an array of only nulls gives a count of 0, so no
            // stream is built and null is returned.
            if(gpsTraceCount > 0) {
                try {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();

                    /**
                     * very first gpsData (contains header data) + other gpsData data
                     */
                    addGpsTraceInfo(baos, gpsTraceDataToSend, vertexCount, linkCount);

                    /**
                     * vertex data
                     */
                    for (int i = 0; i < vertexCount; i++) {
                        // Each vertex record holds the tile id and position as ints, then the
                        // distance and time as shorts, in this order.
                        baos.write(intToByte(vertexTraceData[i].tileId));
                        baos.write(intToByte(vertexTraceData[i].vPosX));
                        baos.write(intToByte(vertexTraceData[i].vPosY));
                        baos.write(shortToByte(vertexTraceData[i].vDistance));
                        baos.write(shortToByte(vertexTraceData[i].vTime));
                    }

                    // The link block comes last so that the GPS block and then the vertex block
                    // sit at the offsets the header counts imply.
                    addRpLinkData(mTvasVersion, baos, linkTraceData);

                    // Android's Base64.DEFAULT inserts line breaks in the output, and the string
                    // is sent as it is.
                    base64GpsTraceInfo = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
                    baos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return base64GpsTraceInfo;
    }


    /**
     * Returns the SOC history list held by NavigationManager. setEVSocData attaches it only when
     * it is non-null and non-empty.
     */
    private ArrayList<EvSocHistory> getEvSocHistories() {
        NavigationManager singleton = NavigationManager.getInstance();
        ArrayList<EvSocHistory> evSocHistories = singleton.getEvSocHistory().getEvSocHistories();

        return evSocHistories;
    }

    // 일반재탐색시 필요한 목적지안의 충전소데이터
    private ArrayList<PickEvStation> getPickEvStationList(NddsDataType.DestSearchFlag destSearchCode) {

        // The result is never null: every early exit returns this empty list, so the caller can
        // check size() directly.
        ArrayList<PickEvStation> pickEvStationList = new ArrayList<PickEvStation>();

        // Only the two regular-research destination search codes collect stations; any other code
        // gets the empty list.
        if(destSearchCode != NddsDataType.DestSearchFlag.RegularResearchOuterCase && destSearchCode != NddsDataType.DestSearchFlag.RegularResearchInnerCase) {
            return pickEvStationList;
        }

        NavigationManager singleton = NavigationManager.getInstance();
        RouteResult routeResult =  singleton.getRouteResult();
        // The selected index picks which alternative route's charging stations are reused.
        int selectedRouteIndex = singleton.getSelectedRouteIndex();
        if(routeResult == null) {
            return pickEvStationList;
        }

        EVStationInfo[] evStationList = routeResult.routeInfos.get(selectedRouteIndex).evStationInfos;
        if(evStationList == null || evStationList.length == 0){
            return pickEvStationList;
        }

        // Only stations flagged nIsTargetCharging are carried over, as their POI id and x and y
        // position.
        for(EVStationInfo evStationInfo : evStationList) {
            if(evStationInfo != null && evStationInfo.nIsTargetCharging) {
                PickEvStation evStation = new PickEvStation();
                evStation.setId(evStationInfo.nPoiID);
                evStation.setX(evStationInfo.posX);
                evStation.setY(evStationInfo.posY);
                pickEvStationList.add(evStation);
            }
        }
        return pickEvStationList;
    }

    /**
     * Returns null when the destination has no usable coordinates or no route plan types are set.
     * request() turns a null result into failure 991. The DTO type is chosen first because
     * setRoutePlan checks instanceof EvRouteRequestDto.
     */
    private PlanningRouteMultiFormatRequestDto getRequestDto(RouteOption routeOption) {
        PlanningRouteMultiFormatRequestDto requestDto;

        if(isCarEvType(routeOption)) {
            requestDto = new EvRouteRequestDto();
            setEVSocData((EvRouteRequestDto)requestDto, routeOption);
        } else {
            requestDto = new PlanningRouteMultiFormatRequestDto();
        }

        setTvasVersion(routeOption, requestDto);
        setRoutePlan(routeOption, requestDto);
        setRoadType(requestDto);

        if(!setDepartureInfo(routeOption, requestDto)){
            TmapNavigationLog.e(TAG, "No departure info");
            return null;
        }

        // Validation runs after the version, plan and departure fields are set, so a rejected DTO
        // is simply dropped.
        if(!setDestinationInfo(routeOption, requestDto)){
            TmapNavigationLog.e(TAG, "No destination info");
            return null;
        }


        // This is checked after setRoutePlan has already copied the array, which only matters for
        // a DTO that goes on to be sent.
        if(routeOption.getRoutePlanTypeArray() == null || routeOption.getRoutePlanTypeArray().length == 0){
            TmapNavigationLog.e(TAG, "No route plan type list");
            return null;
        }

        // The GPS trace is attached only for search type code 0, and only when the engine holds at
        // least one trace entry.
        if(routeOption.getSearchTypeCode() == 0) {
            GPSTraceInfo[] gpsTraceData = TmapNavigation.getInstance().getGPSTraceData();
            if(gpsTraceData != null && gpsTraceData.length > 0) {
                requestDto.setGpsTraceData(getBase64GpsTraceInfo(routeOption.getTvasVersion(), routeOption.getGpsDataList(), gpsTraceData));
            }
        }

        requestDto.setTollCarType(routeOption.getExtraInfo().carType);
        requestDto.setCarOilType(routeOption.getExtraInfo().oilType);
        requestDto.setAddCameraTypes(defaultCameraList);
        requestDto.setFareWeightOpts(defaultFareWeightOption);
        requestDto.setControlRouteReqFlag((byte)0);

        // The hi-pass flag is sent as a byte: 1 when usingHiPass is set, otherwise 0.
        if(routeOption.getExtraInfo().usingHiPass) {
            requestDto.setHipassFlag((byte)1);
        } else {
            requestDto.setHipassFlag((byte)0);
        }

        // Each waypoint is converted together with the destination search code, so a waypoint's
        // encoding can depend on the kind of search.
        if(routeOption.getWayPoints().size() >0) {
            List<RouteWayPointInfo> wayPointList = new ArrayList<>();
            for(int i=0;i<routeOption.getWayPoints().size(); i++) {
                RouteWayPointInfo wayPointInfo = ConvertUtil.toNddsRouteWayPointList(routeOption.getWayPoints().get(i), routeOption.getDestSearchCode());
                wayPointList.add(wayPointInfo);
            }
            requestDto.setWayPoints(wayPointList);
        }

        requestDto.setServiceFlag(NddsDataType.ServiceFlag.Realtime);
        requestDto.setPatternWeek(NddsDataType.PatternWeek.Monday);
        requestDto.setGuideImgResolutionCode(NddsDataType.GuideImgResolutionCode.R480x540);
        requestDto.setDangerAreaOptions(ConvertUtil.toNddsDangerAreaOption(new byte[]{0x00, 0x00, 0x00, (byte)0xFF}));

        requestDto.setRoutePlanAroundRange((byte)1);

        requestDto.setPartnerServiceItems(routeOption.getPartnerServiceItems());

        // The sum of straight-line leg distances in km; see getTotalDistanceInKm.
        requestDto.setTotalDistanceInKm(getTotalDistanceInKm(routeOption));

        // A destination POI id of "-1" is sent as an empty string instead.
        if(TextUtils.equals(requestDto.getDestPoiId(),"-1")) {
            requestDto.setDestPoiId("");
        }

        // Truck values are read as strings from extraKeyValues; a missing or empty value becomes
        // "0", or "None" for the type. Numbers are parsed as double and then truncated, so "2.55"
        // becomes 2. Any exception, such as a non-numeric value, skips every truck setter after
        // it.
        try {
            if(routeOption.getExtraInfo().extraKeyValues.containsKey("subRouteYn")) {
                requestDto.setSubRouteYn(routeOption.getExtraInfo().extraKeyValues.get("subRouteYn"));
            }
            requestDto.setTruckWidth((short)Double.parseDouble(!TextUtils.isEmpty(routeOption.getExtraInfo().extraKeyValues.get("truckWidth")) ? routeOption.getExtraInfo().extraKeyValues.get("truckWidth") : "0"));
            requestDto.setTruckHeight((short)Double.parseDouble(!TextUtils.isEmpty(routeOption.getExtraInfo().extraKeyValues.get("truckHeight")) ? routeOption.getExtraInfo().extraKeyValues.get("truckHeight") : "0"));
            requestDto.setTruckWeight((int)Double.parseDouble(!TextUtils.isEmpty(routeOption.getExtraInfo().extraKeyValues.get("truckWeight")) ? routeOption.getExtraInfo().extraKeyValues.get("truckWeight") : "0"));
            requestDto.setTruckTotalWeight((int)Double.parseDouble(!TextUtils.isEmpty(routeOption.getExtraInfo().extraKeyValues.get("truckTotalWeight")) ? routeOption.getExtraInfo().extraKeyValues.get("truckTotalWeight") : "0"));
            requestDto.setTruckLength((short)Double.parseDouble(!TextUtils.isEmpty(routeOption.getExtraInfo().extraKeyValues.get("truckLength")) ? routeOption.getExtraInfo().extraKeyValues.get("truckLength") : "0"));
            // Enum valueOf needs the exact constant name; an unknown name throws and the type is
            // not set.
            requestDto.setTruckType(TruckType.valueOf(!TextUtils.isEmpty(routeOption.getExtraInfo().extraKeyValues.get("truckType")) ? routeOption.getExtraInfo().extraKeyValues.get("truckType") : "None"));
        } catch (Exception e) {
        }

        // Reroute fields are set last, so they are added on top of everything set above.
        setRerouteDate(requestDto, routeOption);
        return requestDto;
    }

    /**
     * 출발지부터 경유지, 목적지까지 직선거리의 총합을 km 단위로 반환
     */
    public static int getTotalDistanceInKm(RouteOption routeOption) {

        // A null routeOption gives 0. Each leg runs from the previous point to the next waypoint
        // and ends at the destination.
        float totalDistanceInMeters = 0;

        if(routeOption != null) {
            WayPoint originData = routeOption.getOriginData();
            for (WayPoint dest : routeOption.getWayPointsWithDestination()) {
                float[] results = new float[1];
                // distanceBetween writes the distance in meters into results[0].
                Location.distanceBetween(originData.getMapPoint().getLatitude(), originData.getMapPoint().getLongitude(), dest.getMapPoint().getLatitude(), dest.getMapPoint().getLongitude(), results);
                totalDistanceInMeters = totalDistanceInMeters + results[0];
                // The end of this leg becomes the start of the next, so the total follows the
                // route's order rather than measuring each point from the origin.
                originData = dest;
            }
        }

        // Meters are converted to km with rounding; for example, legs of 1,200 m and 2,600 m total
        // 3,800 m, and round(3.8) gives 4.
        return Math.round(totalDistanceInMeters / 1000.0f);
    }

    /**
     * True only when an EV data source was supplied and the oil type is one of the five electric
     * types; a null ExtraInfo gives false.
     */
    private boolean isCarEvType(RouteOption routeOption) {
        boolean existEVDataInterface = (evDataInterface != null);
        boolean isProperCarType = false;

        RouteOption.ExtraInfo extraInfo = routeOption.getExtraInfo();
        if(extraInfo != null){
            CarOilType carOilType = extraInfo.oilType;
            if(carOilType == CarOilType.EV_CHAdeMO || carOilType == CarOilType.EV_AC3 || carOilType == CarOilType.EV_DCCombo
                    || carOilType == CarOilType.TeslaSupercharger || carOilType == CarOilType.Electric) {
                isProperCarType = true;
            }
        }

        return existEVDataInterface && isProperCarType;
    }

    private boolean isSameGpsPostion(WayPoint wayPoint1, GPSTraceInfo wayPoint2) {
        if(wayPoint1 == null || wayPoint2 == null) {
            return false;
        }

        // The trace position is divided by 10 before comparison, and both axes must differ by less
        // than 10. For example, a longitude of 1000 against uPosX 10050 gives 1005, a difference
        // of 5, which counts as the same position.
        return (Math.abs((int) wayPoint1.getMapCenterPointSk().getLongitude() - wayPoint2.uPosX / 10) < 10
                && Math.abs((int) wayPoint1.getMapCenterPointSk().getLatitude() - wayPoint2.uPosY / 10) < 10);
    }

    private boolean setDepartureInfo(RouteOption routeOption, PlanningRouteMultiFormatRequestDto requestDto) {
        WayPoint departureInfo = routeOption.getOriginData();
        // A null name is sent as an empty string.
        String departureName = departureInfo.getName();

        if(departureName==null){
            departureName = "";
        }
        requestDto.setDepartName(departureName);
        // The SK coordinates are truncated to int for the DTO.
        requestDto.setDepartXPos((int)departureInfo.getMapPointSk().getLongitude());
        requestDto.setDepartYPos((int)departureInfo.getMapPointSk().getLatitude());

        short departureAngle = (short)routeOption.getOriginAngle();
        requestDto.setAngle(departureAngle);
        // The angle is cast to short first, and only 0 to 359 sets the direction-priority flag;
        // for example, -1 or 360 sends 0, so the server does not favour the heading.
        if(departureAngle>=0 && departureAngle < 360) {
            requestDto.setDepartDirPriority((byte)1);
        }else{
            requestDto.setDepartDirPriority((byte)0);
        }

        requestDto.setSpeed((short)routeOption.getSpeedInKmPerHour());
        requestDto.setDepartSrchFlag(routeOption.getSearchTypeCode());
        return true;
    }

    private boolean setDestinationInfo(RouteOption routeOption, PlanningRouteMultiFormatRequestDto requestDto) {
        // The search flag is set before validation, so it is present on the DTO even when false is
        // returned.
        requestDto.setDestSearchFlag(routeOption.getDestSearchCode());

        WayPoint destInfo = routeOption.getDestination();
        String destinationName = destInfo.getName();
        // Rejects a missing point or a longitude or latitude of 0 or less; for example, a
        // destination at (0, 37) returns false.
        if(destInfo.getMapPointSk() == null || destInfo.getMapPointSk().getLongitude()<=0 || destInfo.getMapPointSk().getLatitude() <= 0) {
            return false;
        }

        requestDto.setDestSearchDetailFlag(routeOption.getSearchDetailFlag());
        requestDto.setDestName(destinationName);
        requestDto.setDestXPos((int)destInfo.getMapPointSk().getLongitude());
        requestDto.setDestYPos((int)destInfo.getMapPointSk().getLatitude());
        requestDto.setDestPoiId(destInfo.getPoiId());
        requestDto.setDestPkey(destInfo.getPkey());
        requestDto.setNavSeq(destInfo.getNavSeq());
        requestDto.setDestRpFlag(destInfo.getRpFlag());
        return true;
    }


    /**
     * Copies the vehicle's range, energy, charging and consumption values from the EV data source.
     * Picked stations and SOC history are attached only when they are non-empty.
     */
    private void setEVSocData(EvRouteRequestDto requestDto, RouteOption routeOption) {
        if(evDataInterface == null) {
            return;
        }

        requestDto.setRPVersion(evDataInterface.getRPVersion());
        requestDto.setVendor(evDataInterface.getVendor());
        requestDto.setVehicleId(evDataInterface.getVehicleId());
        requestDto.setChargedRange(evDataInterface.getChargedRangeM());
        requestDto.setCurrentRange(evDataInterface.getCurrentRangeM());
        requestDto.setSocketType(evDataInterface.getSocketType());
        requestDto.setMyEvStations(evDataInterface.getMyEvStation());
        requestDto.setCurrentEnergy(evDataInterface.getCurrentEnergyW());
        requestDto.setChargedEnergy(evDataInterface.getChargedEnergyW());
        requestDto.setAuxiliaryPower(evDataInterface.getAuxiliaryPower());
        requestDto.setMinEnergy(evDataInterface.getMinEnergyW());
        requestDto.setVehicleMass(evDataInterface.getVehicleMassKg());
        requestDto.setSlopeFlag(evDataInterface.getSlopeEnabled());
        requestDto.setConsumptionParam(evDataInterface.getConsumption());
        requestDto.setMaxCharge(evDataInterface.getMaxChargeW());
        requestDto.setApplyEvChargingTimeOnETA(evDataInterface.getApplyEvChargingTimeOnETA());
        requestDto.setMinSocAtAutoAdding(evDataInterface.getMinSocAtAutoAdding());
        requestDto.setMinSocAtDestination(evDataInterface.getMinSocAtDestination());
        requestDto.setEfficientSpeed(evDataInterface.getEfficientSpeed());
        // The auto-adding flag comes from the RouteOption, unlike the other EV fields, which come
        // from the EV data source.
        requestDto.setAutoAdding(routeOption.getUseAutoAdding());
        requestDto.setEvMobilityProviders(evDataInterface.getEvMobilityProviders());

        ArrayList<PickEvStation> pickEvStationList = getPickEvStationList(routeOption.getDestSearchCode());
        if(pickEvStationList.size() > 0) {
            requestDto.setPickEvStations(pickEvStationList);
        }

        ArrayList<EvSocHistory> evSocHistories = getEvSocHistories();
        if(evSocHistories != null && evSocHistories.size() > 0) {
            requestDto.setEvSocHistory(evSocHistories);
        }

    }

    private void setRoadType(PlanningRouteMultiFormatRequestDto requestDto) {
        requestDto.setDepartRoadType(NddsDataType.DepartRoadType.None);
    }

    private void setRoutePlan(RouteOption routeOption, PlanningRouteMultiFormatRequestDto requestDto) {
        requestDto.setThemeRouteId(routeOption.getThemeRouteId());
        RoutePlanType[] routePlanTypeList = routeOption.getRoutePlanTypeArray();

        // EV requests send only the first plan type; for example, [A, B, C] is sent as [A]. Other
        // requests send the whole array, even when it is null.
        if(requestDto instanceof EvRouteRequestDto && routePlanTypeList != null && routePlanTypeList.length > 0) {
            RoutePlanType[] firstRoutePlanType = Arrays.copyOfRange(routePlanTypeList, 0, 1);
            requestDto.setRoutePlanTypes(firstRoutePlanType);
        } else {
            requestDto.setRoutePlanTypes(routePlanTypeList);
        }
    }

    private void setTvasVersion(RouteOption routeOption, PlanningRouteMultiFormatRequestDto requestDto) {
        requestDto.setTvas(routeOption.getTvasVersionString());
    }

    /**
     * Supplies its own callback, which does not pass the response or the failure on to anyone;
     * callers that need the result should use request(Callback).
     */
    public Call<PlanningRouteMultiFormatResponseDto> request() {
        return this.request(new Callback<PlanningRouteMultiFormatResponseDto>() {
            @Override
            public void onResponse(Call<PlanningRouteMultiFormatResponseDto> call, Response<PlanningRouteMultiFormatResponseDto> response) {
                routeOption.getRouteEventListener();
            }

            @Override
            public void onFailure(Call<PlanningRouteMultiFormatResponseDto> call, Throwable t) {

            }
        });
    }


    /**
     * On success, the request goes to NetworkManagerV3 together with the TmapLocationManager time
     * value and the reroute flag.
     */
    public Call<PlanningRouteMultiFormatResponseDto> request(Callback<PlanningRouteMultiFormatResponseDto> callback) {
        PlanningRouteMultiFormatRequestDto routeOptionV4 = getRequestDto(routeOption);

        if (routeOptionV4 != null) {
            long lastGPSReceiveTimeMilliSecond = TmapLocationManager.getInstance().getLastMockGpsTime();
            return NetworkManagerV3.getInstance().requestRoute(routeOptionV4, callback, lastGPSReceiveTimeMilliSecond, routeOption.isReroute());
        } else {

            // A placeholder Call whose methods do nothing and return null or false, so callers
            // always receive a non-null Call.
            Call<PlanningRouteMultiFormatResponseDto> emptyCall = new Call<PlanningRouteMultiFormatResponseDto>() {
                @Override
                public Response<PlanningRouteMultiFormatResponseDto> execute() throws IOException {
                    return null;
                }

                @Override
                public void enqueue(Callback<PlanningRouteMultiFormatResponseDto> callback) {

                }

                @Override
                public boolean isExecuted() {
                    return false;
                }

                @Override
                public void cancel() {

                }

                @Override
                public boolean isCanceled() {
                    return false;
                }

                public Timeout timeout() {
                    return null;
                }

                @Override
                public Request request() {
                    return null;
                }

                @Override
                public Call<PlanningRouteMultiFormatResponseDto> clone() {
                    return null;
                }
            };
            // Failure code 991 is passed both as an int and as a string, along with the
            // build-failure message.
            TmapRequestThrowable throwable = new TmapRequestThrowable(null, 991,
                    String.valueOf(991), "Fail to build Request!");

            // onFailure runs synchronously on the calling thread, before this method returns the
            // placeholder.
            callback.onFailure(emptyCall, throwable);
            return emptyCall;
        }
    }

    /**
     * Copies the engine's reroute state and RID state into the DTO, then adds the congestion RID
     * and the initial origin of a favourite route when they apply.
     */
    protected void setRerouteDate(PlanningRouteMultiFormatRequestDto requestDto, RouteOption routeOption) {
        RerouteData reRouteData = TmapNavigation.getInstance().getReRouteData();
        if(reRouteData != null){
            short uPassedTollID = reRouteData.uPassedTollID;
            // A passed toll id of 0 falls back to the lastTollgateId from the route option's extra
            // info.
            if (uPassedTollID == 0) {
                uPassedTollID = (short) routeOption.getExtraInfo().lastTollgateId;
            }
            requestDto.setLastTollgateId(uPassedTollID);

            if(!TextUtils.isEmpty(routeOption.getExtraInfo().lastTollgatePassTime)) {
                requestDto.setLastTollgatePassTime(routeOption.getExtraInfo().lastTollgatePassTime);
            }

            String tollgateIdList = reRouteData.tollgateIdList;
            // A null or empty toll list from the engine falls back to the list in extra info.
            if (tollgateIdList == null || tollgateIdList.length() <= 0) {
                tollgateIdList = routeOption.getExtraInfo().tollgateIdList;
            }
            requestDto.setPreTollgateIds(tollgateIdList);

            // When bAroundLink is set, radius type 1 is sent together with the entry and leave
            // turn codes and the link, mesh, direction and position; otherwise only type 0 is
            // sent.
            if(reRouteData.bAroundLink) {
                requestDto.setRadiusInfoType((byte) 1);
                requestDto.setRadiusEntryTurnType(reRouteData.uRsdCode);
                requestDto.setRadiusLinkId(reRouteData.uLinkID);
                requestDto.setRadiusMeshCode(reRouteData.uTileCode);
                requestDto.setRadiusLinkDirection(reRouteData.uDirInfo);
                requestDto.setRadiusLeaveTurnType(reRouteData.uOldRsdCode);
                requestDto.setRadiusXPos(reRouteData.uPosX);
                requestDto.setRadiusYPos(reRouteData.uPosY);
            }else{
                requestDto.setRadiusInfoType((byte) 0);
            }

            // The raw route data is Base64 encoded only when nDataSize is positive.
            if(reRouteData.nDataSize > 0){
                String searchCondData =  Base64.encodeToString(reRouteData.pRouteData, Base64.DEFAULT);
                requestDto.setSearchCondData(searchCondData);
            }

        }

        RerouteRIDData reRouteRIDData = TmapNavigation.getInstance().getReRouteRIDData();
        if(reRouteRIDData != null) {

            // For ArrivalTimeRecalculate, lastRid must be one of preRids, and this change is made
            // on the engine's shared RID object. For example, with preRids {7, 9}, a lastRid of 5
            // or 0 becomes 7, while 9 stays 9.
            if(routeOption.getSearchDetailFlag()== NddsDataType.DestSearchDetailFlag.ArrivalTimeRecalculate && reRouteRIDData.preRids != null && reRouteRIDData.preRids.length > 0) {

                if(reRouteRIDData.lastRid != 0) {
                    boolean bEqual = false;
                    for(int rid : reRouteRIDData.preRids ) {
                        if( reRouteRIDData.lastRid == rid ) {
                            bEqual = true;
                            break;
                        }
                    }

                    if(!bEqual)  reRouteRIDData.lastRid = reRouteRIDData.preRids[0];
                } else {
                    reRouteRIDData.lastRid = reRouteRIDData.preRids[0];
                }
            }

            requestDto.setLastRid(reRouteRIDData.lastRid);
            requestDto.setPreMapVersion(reRouteRIDData.preMapVersion);
            requestDto.setPreRids(reRouteRIDData.preRids);
            requestDto.setPreSecs(reRouteRIDData.preSecs);
            requestDto.setInitSrchLength(reRouteRIDData.initSrchLength);
            if(routeOption.isReroute()) {

                // On reroute, the session id from the route option is preferred, and the engine's
                // stored session id is used when it is empty.
                requestDto.setInitSrchSessionId(!TextUtils.isEmpty(routeOption.getInitSrchSessionId()) ?
                        routeOption.getInitSrchSessionId() : reRouteRIDData.initSrchSessionId);
                if(!TextUtils.isEmpty(routeOption.getLastRouteSessionId())) {
                    requestDto.setPastSessionId(routeOption.getLastRouteSessionId());
                }
            }
        }

        if (routeOption.getDestSearchCode() == NddsDataType.DestSearchFlag.AvoidAltResearch) {
            // The congestion RID is sent only for AvoidAltResearch, and only when it is positive.
            if (routeOption.getExtraInfo().congestionRid > 0) {
                requestDto.setTcRid(routeOption.getExtraInfo().congestionRid);
            }
        }

        // 즐겨찾기 경로 & 원래 출발지가 존재하는 경우
        if(routeOption.isFavoriteRoute() && routeOption.getInitialOrigin() != null) {
            // The initial origin is sent as truncated SK coordinates, like the departure point.
            requestDto.setInitSrchDepartXPos((int)routeOption.getInitialOrigin().getMapPointSk().getLongitude());
            requestDto.setInitSrchDepartYPos((int)routeOption.getInitialOrigin().getMapPointSk().getLatitude());
        }
    }
}
