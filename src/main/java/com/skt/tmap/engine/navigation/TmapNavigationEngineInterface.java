/*
 * Contract each guidance engine implements for the SDK; it declares method shapes only and holds
 * no state. Fixes go in through putLocation, which returns RGData, or through inputPosition with
 * forced link and point values. Route, trace, station and debug accessors read the
 * implementation's state back. Road-network tiles form a loop:
 * RoadNetworkTileRequestListener.onRequestTile receives a level and a tile x and y, and
 * setRoadNetworkTileData takes the same three values together with the tile bytes.
 */
package com.skt.tmap.engine.navigation;

import android.location.Location;

import com.skt.tmap.engine.navigation.coordination.TmapNaviPoint;
import com.skt.tmap.engine.navigation.data.EVStationInfo;
import com.skt.tmap.engine.navigation.data.GPSTraceInfo;
import com.skt.tmap.engine.navigation.data.GasStationInfo;
import com.skt.tmap.engine.navigation.data.LinkInformation;
import com.skt.tmap.engine.navigation.data.MapMatchPositionDrawingData;
import com.skt.tmap.engine.navigation.data.MatchedPoint;
import com.skt.tmap.engine.navigation.data.RGConfig;
import com.skt.tmap.engine.navigation.data.RGData;
import com.skt.tmap.engine.navigation.data.RerouteData;
import com.skt.tmap.engine.navigation.data.RerouteRIDData;
import com.skt.tmap.engine.navigation.data.RouteDestCostInfo;
import com.skt.tmap.engine.navigation.data.RouteRenderData;
import com.skt.tmap.engine.navigation.data.RouteSummaryInfo;
import com.skt.tmap.engine.navigation.data.ServiceAreaInfo;
import com.skt.tmap.engine.navigation.data.TBTListInfo;
import com.skt.tmap.engine.navigation.data.TTSLanguage;
import com.skt.tmap.engine.navigation.data.TrafficListInfo;
import com.skt.tmap.engine.navigation.data.TunnelInfo;
import com.skt.tmap.engine.navigation.data.VertexTraceInfo;
import com.skt.tmap.engine.navigation.route.data.RouteInfo;
import com.skt.tmap.engine.navigation.util.MapMatchingDebugger;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The guidance engine as the SDK uses it: TmapNavigation (TVAS) and TmapNavigationEngine (protobuf).
 */
public interface TmapNavigationEngineInterface {

    /** Asked by the engine for a road-network tile it lacks (safe drive). */
    interface RoadNetworkTileRequestListener {
        boolean onRequestTile(int level, int tileX, int tileY);
    }

    TmapNavigationAudio getAudioHelper();

    void setNaviAudio(TmapNavigationAudio audioInterface);

    /**
     * Boxed Boolean in and out, so as far as the interface goes null is a legal argument and
     * result; unboxing a null result throws NullPointerException.
     */
    Boolean SetElectricVehicle(Boolean isElectricVehicle);

    Location getAutoDrivePosition(int speedKph);

    String getEngineName();

    EVStationInfo[] getEvStationInfos();

    GPSTraceInfo[] getGPSTraceData();

    GasStationInfo[] getGasStationInfos();

    RGData getLastRGData();

    LinkInformation[] getLinkTraceData();

    /**
     * Capitalised like SetElectricVehicle and GetNativeAddress; implementations must use these
     * exact names to override them.
     */
    MapMatchPositionDrawingData[] GetMapMatchPositionDrawingDatas(boolean actual);

    MatchedPoint getMatchedPoint(double lat, double lon, int forceMatch);

    long GetNativeAddress();

    RouteDestCostInfo[] getMultiDestCostInfoList(int multiRouteId);

    RerouteData getReRouteData();

    RerouteRIDData getReRouteRIDData();

    /**
     * getRouteDataWithEnergy takes the same buffer and size array plus an energy int; both hand
     * back an ArrayList of RouteInfo.
     */
    ArrayList<RouteInfo> getRouteData(byte[] buffer, int[] routePlanSizes);

    ArrayList<RouteInfo> getRouteDataWithEnergy(byte[] buffer, int[] routePlanSizes, int energy);

    RGData getRouteGuidance();

    RouteRenderData[] getRouteRenderData();

    RouteSummaryInfo[] getRouteSummaryList();

    TBTListInfo[] getRouteTBTList(int routeIndex, int audioGuide, int requestGPSCount, int requestGPSPeriod);

    TrafficListInfo[] getRouteTrafficList(int routeIndex);

    ServiceAreaInfo[] getServiceAreaInfo();

    /** Callers pass (SimulationCode value, speed in km/h, start distance in metres). */
    RGData getSimulationRouteGuidance(int simulationCode, int speedKph, int startDistance);

    TunnelInfo getTunnelInfo();

    LinkInformation[] getTvasLinkData();

    TmapNaviPoint[] getVertexArray();

    VertexTraceInfo[] getVertexTraceData();

    /**
     * Unlike putLocation, it takes no Location and returns a boolean instead of RGData.
     */
    boolean inputPosition(int forcedLinkId, int forcedPointIndex, int positionType);

    /**
     * isDebugMode and setDebugMode both use boxed Boolean, so a null can pass through either.
     */
    Boolean isDebugMode();

    void nativeCrashTest();

    RGData putLocation(Location location);

    boolean selectRoute(int routeId, boolean isApply);

    void setMapMatchingDebuggerActive(boolean isActive);

    void setMapMatchingDebuggerEventListener(MapMatchingDebugger.EventListener listener);

    int setDummyLocationData();

    boolean setGuidanceConfig(RGConfig rgConfig);

    void setDebugMode(Boolean isDebugMode);

    Boolean setTTSLanguage(TTSLanguage ttsLanguage);

    /**
     * One list of script strings per TTSLanguage key; a language absent from the map has no entry.
     */
    int setTTSScript(HashMap<TTSLanguage, ArrayList<String>> ttsScript);

    boolean cancelRoute(boolean isCancel);

    boolean close();

    /**
     * Takes the tile coordinates in the same order as onRequestTile, after a leading boolean, with
     * the bytes as a ByteBuffer.
     */
    boolean setRoadNetworkTileData(boolean result, int level, int tileX, int tileY, ByteBuffer tileData);

    /**
     * Registers the callback through which onRequestTile calls arrive.
     */
    void setRoadNetworkTileRequestListener(RoadNetworkTileRequestListener listener);
}
