/*
 * Wraps a native navigation library behind TmapNavigationEngineInterface. Many calls go straight
 * to JNI methods, whose list results are copied into arrays. Others are forwarded to an optional
 * delegate engine and yield null, false or 0 when it is absent. setRoutePlan sends route-plan
 * bytes to native code and records in useNative whether that succeeded, and cancelRoute clears it.
 * While useNative is set, guidance, map-match drawing data and the map-matching debugger come from
 * the native side, otherwise from the delegate. putLocation and simulation steps keep their RGData
 * in lastRGData, and the static block loads the native library before any instance or native
 * method is used.
 */
package com.cyrifen.tmap.tmapnavigationengine;

import android.location.Location;

import com.skt.tmap.engine.navigation.TmapNavigationAudio;
import com.skt.tmap.engine.navigation.TmapNavigationEngineInterface;
import com.skt.tmap.engine.navigation.coordination.TmapNaviPoint;
import com.skt.tmap.engine.navigation.data.DriveMode;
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
import com.skt.tmap.engine.navigation.data.ThemeRoadInfo;
import com.skt.tmap.engine.navigation.data.TrafficListInfo;
import com.skt.tmap.engine.navigation.data.TunnelInfo;
import com.skt.tmap.engine.navigation.data.VertexTraceInfo;
import com.skt.tmap.engine.navigation.network.ndds.NddsDataType;
import com.skt.tmap.engine.navigation.route.data.RouteInfo;
import com.skt.tmap.engine.navigation.util.MapMatchingDebugger;
import com.skt.tmap.engine.navigation.util.TmapExtenstionKt;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

public final class TmapNavigationEngine implements TmapNavigationEngineInterface {
   /**
    * Single shared instance of the empty Companion holder; it carries no state.
    */
   public static final Companion Companion = new Companion();
   /**
    * Optional second engine; every method that reads it checks for null first and then returns
    * null, false or 0, or does nothing, when it is absent.
    */
   private TmapNavigationEngineInterface delegate;
   /**
    * Set only from the native result in setRoutePlan and reset by cancelRoute; it picks native or
    * delegate for guidance, drawing data and the debugger.
    */
   private boolean useNative;
   /**
    * Latest guidance, replaced on every putLocation call with a non-null location and on each
    * successful simulation step.
    */
   private RGData lastRGData;
   private final String engineName = "Protobuf";
   /**
    * Plain stored flag; isDebugMode returns it and nothing else in this class reads it.
    */
   private boolean debugMode;

   public final native String stringFromJNI();

   public final native boolean init();

   /**
    * Native counterpart of getAutoDrivePosition; size is passed through unchanged.
    */
   private final native Location GetAutoDrivePosition(int size);

   /**
    * Sends a serialized route plan to native code. The drive mode becomes a simulation flag, the
    * search flag goes through convertSearchFlag, and the detail flag is sent as its enum ordinal.
    * Reordering that enum's constants therefore changes what native code receives, and
    * destSearchDetailFlag must be non-null. The native result is both stored in useNative and
    * returned, so a rejected plan leaves the engine in delegate mode.
    */
   public final boolean setRoutePlan(DriveMode mode, byte[] routePlanData, boolean isMagnet,
                                     NddsDataType.DestSearchFlag destSearchFlag,
                                     NddsDataType.DestSearchDetailFlag destSearchDetailFlag,
                                     boolean tmapCompatibleSignal) {
      boolean isSimulation = mode == DriveMode.SIMULATION_DRIVE;
      // Sent as its own flag because convertSearchFlag has no case of its own for
      // OptionChangeResearch.
      boolean isOptionChangeResearch = destSearchFlag == NddsDataType.DestSearchFlag.OptionChangeResearch;
      this.useNative = setRPProtobufData(
              isSimulation,
              routePlanData,
              isMagnet,
              convertSearchFlag(destSearchFlag),
              destSearchDetailFlag.ordinal(),
              tmapCompatibleSignal,
              isOptionChangeResearch
      );
      return this.useNative;
   }

   @Override
   public String getEngineName() {
      // Always the constant "Protobuf"; the field is never reassigned.
      return engineName;
   }

   @Override
   public boolean selectRoute(int routeIndex, boolean requestRgNewRoute) {
      return nativeSelectRouteIndex(routeIndex, requestRgNewRoute);
   }

   @Override
   public boolean cancelRoute(boolean reSearch) {
      // Cleared before the native call, so even a failed cancel leaves the engine in delegate
      // mode.
      useNative = false;

      return nativeCancelRoute(reSearch);
   }

   @Override
   public boolean setGuidanceConfig(RGConfig rgconfig) {
      return nativeSetGuidanceConfig(rgconfig);
   }

   @Override
   public RouteSummaryInfo[] getRouteSummaryList() {
      Object object = nativeGetRouteSummaryInfoAll();
      // The native list is cast to Collection and copied into an array; a null list stays null
      // rather than becoming an empty array. The trace, station and summary getters below follow
      // the same pattern.
      return object != null ? (RouteSummaryInfo[]) ((Collection) object).toArray(new RouteSummaryInfo[0]) : null;
   }

   @Override
   public ArrayList<RouteInfo> getRouteData(byte[] data, int[] successCount) {
      // Forwards with an initial energy of 0.
      return this.getRouteDataWithEnergy(data, successCount, 0);
   }

   @Override
   public ArrayList<RouteInfo> getRouteDataWithEnergy(byte[] data, int[] successCount, int initialEnergy) {
      ArrayList<RouteInfo> routeData = this.nativeGetRouteDataFromProtobuf(data);
      // Unlike the array getters, a null native result becomes a new empty list, so callers never
      // receive null here.
      return routeData == null ? new ArrayList<>() : routeData;
   }

   @Override
   public RouteRenderData[] getRouteRenderData() {
      return nativeGetRouteRenderData();
   }

   public final ArrayList<TBTListInfo> getRouteTbtList(int startDownloadPageIndex, int endDownloadPageIndex,
                                                      int sectionNumber) {
      return nativeGetRouteTBTList(startDownloadPageIndex, endDownloadPageIndex, sectionNumber);
   }

   @Override
   public TBTListInfo[] getRouteTBTList(int startDownloadPageIndex, int endDownloadPageIndex, int numOfRecords,
                                        int sectionNumber) {
      // Reuses the list-returning overload and converts its result to an array; a null list stays
      // null.
      ArrayList<TBTListInfo> tbtListInfo = this.getRouteTbtList(startDownloadPageIndex, endDownloadPageIndex, sectionNumber);
      return tbtListInfo != null ? tbtListInfo.toArray(new TBTListInfo[0]) : null;
   }

   @Override
   public LinkInformation[] getTvasLinkData() {
      TmapNavigationEngineInterface navigationEngineInterface = this.delegate;
      return navigationEngineInterface != null ? navigationEngineInterface.getTvasLinkData() : null;
   }

   @Override
   public GPSTraceInfo[] getGPSTraceData() {
      Object object = nativeGetGPSTraceData();
      return object != null ? (GPSTraceInfo[]) ((Collection) object).toArray(new GPSTraceInfo[0]) : null;
   }

   @Override
   public VertexTraceInfo[] getVertexTraceData() {
      Object object = nativeGetVertexTraceData();
      return object != null ? (VertexTraceInfo[]) ((Collection) object).toArray(new VertexTraceInfo[0]) : null;
   }

   @Override
   public LinkInformation[] getLinkTraceData() {
      Object object = nativeGetLinkTraceData();
      return object != null ? (LinkInformation[]) ((Collection) object).toArray(new LinkInformation[0]) : null;
   }

   @Override
   public MatchedPoint getMatchedPoint(double latitude, double longitude, int otherSearchIndex) {
      return nativeGetMatchedPoint(latitude, longitude, otherSearchIndex);
   }

   @Override
   public MapMatchPositionDrawingData[] GetMapMatchPositionDrawingDatas(boolean isRenderGpsTrace) {
      // Native drawing data is used only while a native route plan is active; otherwise the
      // delegate answers, and with no delegate the result is null.
      if (useNative) {
         Object obj = nativeGetMapMatchPositionDrawingDatas(isRenderGpsTrace);
         return obj != null ? (MapMatchPositionDrawingData[]) ((Collection) obj).toArray(new MapMatchPositionDrawingData[0]) : null;
      } else {
         TmapNavigationEngineInterface navigationEngineInterface = delegate;
         if (navigationEngineInterface != null) {
            return navigationEngineInterface.GetMapMatchPositionDrawingDatas(isRenderGpsTrace);
         }
      }

      return null;
   }

   @Override
   public TrafficListInfo[] getRouteTrafficList(int startTrafficPageIndex) {
      return nativeGetRouteTrafficList(startTrafficPageIndex);
   }

   @Override
   public ServiceAreaInfo[] getServiceAreaInfo() {
      Object object = nativeGetServiceAreaInfos();
      return object != null ? (ServiceAreaInfo[])((Collection)object).toArray(new ServiceAreaInfo[0]) : null;
   }

   @Override
   public TunnelInfo getTunnelInfo() {
      return nativeGetTunnelInfo();
   }

   @Override
   public GasStationInfo[] getGasStationInfos() {
      return nativeGetGasStationInfos();
   }

   @Override
   public EVStationInfo[] getEvStationInfos() {
      Object object = nativeGetEvStationInfos();

      return object != null ? (EVStationInfo[]) ((Collection) object).toArray(new EVStationInfo[0]) : null;
   }

   @Override
   public RouteDestCostInfo[] getMultiDestCostInfoList(int destNumber) {
      TmapNavigationEngineInterface navigationEngineInterface = this.delegate;
      return navigationEngineInterface != null ? navigationEngineInterface.getMultiDestCostInfoList(destNumber) : null;
   }

   @Override
   public RGData getRouteGuidance() {
      // In native mode this returns the cached lastRGData without querying native code, so it
      // reflects the last putLocation call or simulation step.
      return this.useNative ? this.lastRGData : (this.delegate != null ? this.delegate.getRouteGuidance() : null);
   }

   @Override
   public RGData getLastRGData() {
      return lastRGData;
   }

   @Override
   public RGData getSimulationRouteGuidance(int recvPaketCount, int totalRouteIdx, int simulVehicleSpeed) {
      // A fresh RGData is handed to native code on each call. It replaces lastRGData only when the
      // call reports success, so a failed step keeps the previous guidance and returns null.
      RGData guidanceData = new RGData();
      if (this.nativeGetSimulationRouteGuidance(recvPaketCount, totalRouteIdx, simulVehicleSpeed, guidanceData)) {
         this.lastRGData = guidanceData;
         return guidanceData;
      }
      return null;
   }

   @Override
   public Location getAutoDrivePosition(int size) {
      return GetAutoDrivePosition(size);
   }

   @Override
   public boolean inputPosition(int locationCount, int positionCount, int option) {
      TmapNavigationEngineInterface navigationEngineInterface = delegate;
      return navigationEngineInterface != null && navigationEngineInterface.inputPosition(locationCount, positionCount, option);
   }

   @Override
   public int setDummyLocationData() {
      TmapNavigationEngineInterface navigationEngineInterface = delegate;
      return navigationEngineInterface != null ? navigationEngineInterface.setDummyLocationData() : 0;
   }

   /**
    * Set navi-audio
    * @param item navi-audio
    */
   @Override
   public void setNaviAudio(TmapNavigationAudio item) {
      TmapNavigationEngineInterface navigationEngineInterface = delegate;
      if (navigationEngineInterface != null) {
         navigationEngineInterface.setNaviAudio(item);
      }
   }

   @Override
   public TmapNavigationAudio getAudioHelper() {
      TmapNavigationEngineInterface navigationEngineInterface = delegate;
      return navigationEngineInterface != null ? navigationEngineInterface.getAudioHelper() : null;
   }

   @Override
   public TmapNaviPoint[] getVertexArray() {
      TmapNavigationEngineInterface navigationEngineInterface = delegate;
      return navigationEngineInterface != null ? navigationEngineInterface.getVertexArray() : null;
   }

   @Override
   public boolean setRoadNetworkTileData(boolean isNdds, int tileType, int slotIndex,
                                         int tileId, ByteBuffer byteBuffer) {
      TmapNavigationEngineInterface navigationEngineInterface = this.delegate;
      return navigationEngineInterface != null && navigationEngineInterface.setRoadNetworkTileData(isNdds, tileType, slotIndex, tileId, byteBuffer);
   }

   @Override
   public Boolean setTTSLanguage(TTSLanguage ttsLanguage) {
      // A null language returns false without reaching native code; otherwise its integer value is
      // sent.
      return ttsLanguage != null ? nativeSetTtsLanguage(ttsLanguage.getValue()) : false;
   }

   public Boolean setElectricVehicle(boolean isEV) {
      return this.nativeSetElectricVehicle(isEV);
   }

   @Override
   public int setTTSScript(HashMap<TTSLanguage, ArrayList<String>> map) {
      if (map != null) {
         // Keys become each language's integer value, and entries with a null list are dropped. If
         // two languages share a value, the one iterated later by the HashMap wins.
         HashMap<Integer, ArrayList<String>> mapData = new HashMap();
         for (TTSLanguage next : map.keySet()) {
            ArrayList<String> data = map.get(next);
            if (data != null) {
               mapData.put(next.getValue(), data);
            }
         }
         return nativeSetTtsScript(mapData);
      }
      // A null map sends nothing and reports 0.
      return 0;
   }

   @Override
   public native boolean close();

   @Override
   public void setMapMatchingDebuggerEventListener(MapMatchingDebugger.EventListener listener) {
      if (useNative) {
         // The debugger is static, so all engine instances share the one created when the class
         // loads.
         MapMatchingDebugger mapMatchingDebugger = TmapNavigationEngine.mapMatchingDebugger;
         if (mapMatchingDebugger != null) {
            mapMatchingDebugger.setMapMatchingDebuggerEventListener(listener);
         }
      } else if (delegate != null) {
         delegate.setMapMatchingDebuggerEventListener(listener);
      }
   }

   @Override
   public void setMapMatchingDebuggerActive(boolean active) {
      if (useNative) {
         MapMatchingDebugger mapMatchingDebugger = TmapNavigationEngine.mapMatchingDebugger;
         if (mapMatchingDebugger != null) {
            mapMatchingDebugger.setActiveProto(active);
         }
      } else if (delegate != null) {
         delegate.setMapMatchingDebuggerActive(active);
      }
   }

   @Override
   public RGData putLocation(Location location) {
      if (location == null) {
         return null;
      }
      // The delegate also receives every location, but its guidance result is discarded; only the
      // native result is returned.
      if (this.delegate != null) {
         this.delegate.putLocation(location);
      }

      // Missing accuracy, bearing or speed are each sent as -1.0f instead of the platform's
      // default value.
      float accuracy = location.hasAccuracy() ? location.getAccuracy() : -1.0f;
      float bearing = location.hasBearing() ? location.getBearing() : -1.0f;
      float speed = location.hasSpeed() ? location.getSpeed() : -1.0f;
      // Rounded to the nearest int with ties toward positive infinity: 37.5 becomes 38 and -2.5
      // becomes -2. A NaN altitude makes roundToInt throw IllegalArgumentException.
      int altitude = kotlin.math.MathKt.roundToInt(location.getAltitude());
      int activityType = TmapExtenstionKt.getActivityType(location);
      int satelliteCount = TmapExtenstionKt.getSatelliteCount(location);

      RGData rgData = new RGData();
      boolean isTrue = putLocation(location.getProvider(), location.getLatitude(),
              location.getLongitude(), accuracy, bearing, speed, location.getTime(),
              altitude, activityType, satelliteCount, rgData);
      // Stored even when native code returns false; the caller then gets null, but getLastRGData
      // and, in native mode, getRouteGuidance still return this object.
      this.lastRGData = rgData;

      return isTrue ? rgData : null;
   }

   @Override
   public void nativeCrashTest() {
      protoEngineCrashTest();
   }

   @Override
   public RerouteData getReRouteData() {
      return GetReRouteData();
   }

   @Override
   public RerouteRIDData getReRouteRIDData() {
      return GetReRouteRIDData();
   }

   @Override
   public Boolean SetElectricVehicle(Boolean isEv) {
      // The Boolean is unboxed for the primitive overload, so a null argument throws
      // NullPointerException.
      return this.setElectricVehicle(isEv);
   }

   @Override
   public Boolean isDebugMode() {
      return debugMode;
   }

   @Override
   public void setDebugMode(Boolean isDebugMode) {
      // A null argument turns debug mode off.
      debugMode = isDebugMode != null ? isDebugMode : false;
   }

   @Override
   public long GetNativeAddress() {
      // Without a delegate the address is reported as 0.
      return (this.delegate != null ? delegate.GetNativeAddress() : 0);
   }

   @Override
   public void setRoadNetworkTileRequestListener(RoadNetworkTileRequestListener listener) {
      TmapNavigationEngineInterface navigationEngineInterface = this.delegate;
      if (navigationEngineInterface != null) {
         navigationEngineInterface.setRoadNetworkTileRequestListener(listener);
      }
   }

   /**
    * Maps the search flag to the integer sent to native code. Any flag that isFirstSearch accepts
    * gives 0 before the switch is consulted; otherwise UserResearch gives 1, LeaveReSearch gives 2
    * and every other flag gives 5. For example, OptionChangeResearch maps to 5 unless
    * isFirstSearch accepts it.
    */
   private final int convertSearchFlag(NddsDataType.DestSearchFlag destSearchFlag) {
      int flag = 0;

      if (NddsDataType.isFirstSearch(destSearchFlag)) {
         flag = 0;
      } else {
         switch (destSearchFlag) {
            case UserResearch:
               flag = 1;
               break;
            case LeaveReSearch:
               flag = 2;
               break;
            default:
               flag = 5;
               break;
         }
      }

      return flag;
   }

   private final native boolean setRPProtobufData(boolean isSimulation, byte[] buffer, boolean isMagnet,
                                                  int destSearchFlag, int destSearchDetailFlag,
                                                  boolean tmapCompatibleSignal,
                                                  boolean isOptionChangeResearch);

   private final native ArrayList<RouteSummaryInfo> nativeGetRouteSummaryInfoAll();

   private final native ArrayList<RouteInfo> nativeGetRouteData();

   private final native ArrayList<RouteInfo> nativeGetRouteDataFromProtobuf(byte[] naviData);

   private final native ArrayList<TBTListInfo> nativeGetRouteTBTList(int startDownloadPageIndex,
                                                                      int endDownloadPageIndex,
                                                                      int sectionNumber);

   private final native ArrayList<GPSTraceInfo> nativeGetGPSTraceData();

   private final native ArrayList<VertexTraceInfo> nativeGetVertexTraceData();

   private final native ArrayList<LinkInformation> nativeGetLinkTraceData();

   private final native ArrayList<LinkInformation> nativeGetLinkInfoList();

   private final native MatchedPoint nativeGetMatchedPoint(double latitude, double longitude,
                                                           int searchIndex);

   private final native ArrayList<MapMatchPositionDrawingData> nativeGetMapMatchPositionDrawingDatas(boolean withGpsTraces);

   private final native TrafficListInfo[] nativeGetRouteTrafficList(int startTrafficPageIndex);

   private final native RerouteData GetReRouteData();

   private final native RerouteRIDData GetReRouteRIDData();

   private final native ArrayList<ServiceAreaInfo> nativeGetServiceAreaInfos();

   private final native ArrayList<ThemeRoadInfo> nativeGetThemeRoadInfos();

   private final native TunnelInfo nativeGetTunnelInfo();

   private final native GasStationInfo[] nativeGetGasStationInfos();

   private final native ArrayList<EVStationInfo> nativeGetEvStationInfos();

   private final native int nativeSetTtsScript(HashMap<Integer, ArrayList<String>> map);

   private final native boolean nativeSetTtsLanguage(int lang);

   private final native boolean nativeCancelRoute(boolean reRoute);

   private final native RouteRenderData[] nativeGetRouteRenderData();

   private final native RouteSummaryInfo nativeGetRouteSummaryInfo();

   private final native boolean nativeGetSimulationRouteGuidance(int recvPaketCount, int totalRouteIdx, int simulVehicleSpeed, RGData guidanceData);

   private final native boolean nativeSelectRouteIndex(int routePlanId, boolean isSimulRouteChange);

   private final native boolean nativeSetGuidanceConfig(RGConfig config);

   private final native boolean nativeSetElectricVehicle(boolean isEV);

   /**
    * Native overload of putLocation; the rgData passed in is the object the public overload
    * returns when this reports true.
    */
   private final native boolean putLocation(String provider,
                                            double latitude,
                                            double longitude,
                                            float accuracy,
                                            float heading,
                                            float speed,
                                            long time,
                                            int altitude,
                                            int activityType,
                                            int satelliteCount,
                                            RGData rgData);

   private final native void protoEngineCrashTest();

   /*****************************************************************************************
    ** 설명: Companion object
    *****************************************************************************************/
   public static final class Companion {
      /**
       * The private constructor limits Companion to the one static instance above.
       */
      private Companion() {
      }
   }

   static {
      // Runs once when the class is initialized, before any instance exists, so the native methods
      // declared above can be bound to this library.
      System.loadLibrary("tmapnavigationengine");

      mapMatchingDebugger = new MapMatchingDebugger();
   }

   /**
    * Declared after the static block without an initializer, so the debugger created there is
    * kept; an initializer here would run after the block and overwrite it.
    */
   private static MapMatchingDebugger mapMatchingDebugger;
}
