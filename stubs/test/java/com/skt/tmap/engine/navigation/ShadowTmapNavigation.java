package com.skt.tmap.engine.navigation;

import android.location.Location;

import com.google.flatbuffers.FlatBufferBuilder;
import com.skt.tmap.engine.navigation.coordination.CoordConvert;
import com.skt.tmap.engine.navigation.data.EVStationInfo;
import com.skt.tmap.engine.navigation.data.EvWaypoint;
import com.skt.tmap.engine.navigation.data.GPSTraceInfo;
import com.skt.tmap.engine.navigation.data.GasStationInfo;
import com.skt.tmap.engine.navigation.data.LinkInformation;
import com.skt.tmap.engine.navigation.data.MapMatchPositionDrawingData;
import com.skt.tmap.engine.navigation.data.RGData;
import com.skt.tmap.engine.navigation.data.RerouteData;
import com.skt.tmap.engine.navigation.data.RerouteRIDData;
import com.skt.tmap.engine.navigation.data.RouteRenderData;
import com.skt.tmap.engine.navigation.data.RouteSummaryInfo;
import com.skt.tmap.engine.navigation.data.RouteSummaryItem;
import com.skt.tmap.engine.navigation.data.SDIInfo;
import com.skt.tmap.engine.navigation.data.ServiceAreaInfo;
import com.skt.tmap.engine.navigation.data.TBTInfo;
import com.skt.tmap.engine.navigation.data.TBTListInfo;
import com.skt.tmap.engine.navigation.data.VertexTraceInfo;
import com.skt.tmap.engine.navigation.data.ViaPointInfo;
import com.skt.tmap.engine.navigation.location.AutoDriveLocationProvider;
import com.skt.tmap.engine.navigation.route.RoutePlanType;
import com.skt.tmap.engine.navigation.route.data.RouteInfo;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the native guidance engine (libNavigationSDK), which is not rebuilt: a Robolectric
 * shadow of TmapNavigation's native methods (listed in src/test/resources/robolectric.properties;
 * natives it leaves out return 0, false or null). It works only from what it is given: it decodes
 * route blobs, holds the loaded routes, map-matches each fix to the selected route, drives the
 * simulator along it, hands prompt words to the audio helper at guide points, and in a drive
 * without a route asks (through the engine's tile upcall) for the road-network tile under each fix
 * and keeps the tiles it is handed. A matched position is on a link, one per segment between route
 * points: its mesh is the position's grid square, its road category that of the route's plan (highway
 * links on a Traffic_Highway route, general roads on others); the route line's vertex index goes to
 * the map with it, and the via points to the route drawing's flags.
 *
 * Route blob (one per plan, written by the route server replacement), little-endian so that
 * util/FileUtil reads its header:
 *   0    int32  blob size (must equal the blob's length, else the blob is refused)
 *   20   int32  total distance (m)
 *   24   int32  total time (s)
 *   28   int32  taxi fee
 *   32   int32  plan code (RoutePlanType.getRouteOption())
 *   260  int16  service count (0: no service blocks)
 *   296  int32  point count n (origin, via points, destination; n >= 2)
 *   300  n x (float64 longitude, float64 latitude), WGS84 degrees
 * Each via point is a guide point (turn code 185 + k), the destination the goal (201).
 *
 * RGData.eRgStatus: NavigationManager.RG_STATUS_* (no route, on route, off route, arrived).
 */
@Implements(TmapNavigation.class)
public class ShadowTmapNavigation {
    static final int OFF_ROUTE_METRES = 60;
    static final int ARRIVED_METRES = 20;
    static final int APPROACH_METRES = 1000;
    private static final int[] PROMPT_METRES = {1000, 300, 30};

    @RealObject
    private TmapNavigation engine;

    private final List<Route> routes = new ArrayList<>();
    private int selected;
    private boolean electricVehicle;
    /** Position along the selected route (m of its line), the last fix and whether it is on the route. */
    private double along;
    private Location fix;
    private boolean onRoute;
    private final List<GPSTraceInfo> trace = new ArrayList<>();
    /** Per guide point, the index in PROMPT_METRES of the last prompt handed out. */
    private int[] prompted = new int[0];

    /** Writes a route blob in the layout above. */
    public static byte[] routeBlob(List<double[]> points, int metres, int seconds, int planCode) {
        ByteBuffer blob = ByteBuffer.allocate(300 + 16 * points.size()).order(ByteOrder.LITTLE_ENDIAN);
        blob.putInt(0, blob.capacity()).putInt(20, metres).putInt(24, seconds).putInt(32, planCode).putInt(296, points.size());
        for (int i = 0; i < points.size(); i++) {
            blob.putDouble(300 + 16 * i, points.get(i)[0]).putDouble(308 + 16 * i, points.get(i)[1]);
        }
        return blob.array();
    }

    /** A decoded route blob; positions along it are metres of its line. */
    static final class Route {
        final int metres, seconds, taxiFee, plan;
        final double[] lon, lat, acc;
        /** The route's place in the answer it came in: its id in the render data and matched positions. */
        final int id;

        Route(ByteBuffer blob, int id) {
            this.id = id;
            metres = blob.getInt(20);
            seconds = blob.getInt(24);
            taxiFee = blob.getInt(28);
            plan = blob.getInt(32);
            int n = blob.getInt(296);
            lon = new double[n];
            lat = new double[n];
            acc = new double[n];
            for (int i = 0; i < n; i++) {
                lon[i] = blob.getDouble(300 + 16 * i);
                lat[i] = blob.getDouble(308 + 16 * i);
                if (i > 0) {
                    acc[i] = acc[i - 1] + metres(lon[i - 1], lat[i - 1], lon[i], lat[i]);
                }
            }
        }

        double length() {
            return acc[acc.length - 1];
        }

        /** Line metres to reported metres (the blob's distance). */
        int reported(double along) {
            return length() <= 0 ? 0 : (int) Math.round(along * metres / length());
        }

        int segment(double along) {
            int i = 0;
            while (i < acc.length - 2 && acc[i + 1] <= along) {
                i++;
            }
            return i;
        }

        double[] point(double along) {
            int i = segment(along);
            double part = acc[i + 1] == acc[i] ? 0 : (along - acc[i]) / (acc[i + 1] - acc[i]);
            part = Math.max(0, Math.min(1, part));
            return new double[]{lon[i] + (lon[i + 1] - lon[i]) * part, lat[i] + (lat[i + 1] - lat[i]) * part};
        }

        /** {position along the line, distance from it} of the point nearest to lon/lat. */
        double[] match(double x, double y) {
            double[] best = {0, Double.MAX_VALUE};
            for (int i = 0; i + 1 < lon.length; i++) {
                double k = Math.cos(Math.toRadians(lat[i])) * 111320.0;
                double ax = (lon[i + 1] - lon[i]) * k, ay = (lat[i + 1] - lat[i]) * 110540.0;
                double px = (x - lon[i]) * k, py = (y - lat[i]) * 110540.0;
                double len2 = ax * ax + ay * ay;
                double t = len2 == 0 ? 0 : Math.max(0, Math.min(1, (px * ax + py * ay) / len2));
                double d = Math.hypot(px - t * ax, py - t * ay);
                if (d < best[1]) {
                    best = new double[]{acc[i] + t * (acc[i + 1] - acc[i]), d};
                }
            }
            return best;
        }

        int bearing(double along) {
            int i = segment(along);
            double dx = (lon[i + 1] - lon[i]) * Math.cos(Math.toRadians(lat[i])), dy = lat[i + 1] - lat[i];
            return (int) Math.round((Math.toDegrees(Math.atan2(dx, dy)) + 360) % 360);
        }

        static int turnCode(int point, int count) {
            return point == count - 1 ? 201 : 184 + Math.min(point, 5);
        }
    }

    static double metres(double lon1, double lat1, double lon2, double lat2) {
        double k = Math.cos(Math.toRadians((lat1 + lat2) / 2)) * 111320.0;
        return Math.hypot((lon2 - lon1) * k, (lat2 - lat1) * 110540.0);
    }

    private static List<Route> decode(byte[] buffer, int[] sizes) {
        List<Route> decoded = new ArrayList<>();
        int offset = 0;
        for (int size : sizes) {
            if (size >= 300 && offset + size <= buffer.length) {
                ByteBuffer blob = ByteBuffer.wrap(buffer, offset, size).slice().order(ByteOrder.LITTLE_ENDIAN);
                if (blob.getInt(0) == size && blob.getInt(296) >= 2 && 300 + 16 * blob.getInt(296) <= size) {
                    decoded.add(new Route(blob, decoded.size()));
                }
            }
            offset += size;
        }
        return decoded;
    }

    private static RouteInfo routeInfo(Route route) {
        RouteInfo info = new RouteInfo();
        RouteSummaryInfo summary = new RouteSummaryInfo();
        summary.nRouteOption = route.plan;
        summary.nTotalDist = route.metres;
        summary.nTotalTime = route.seconds;
        summary.nTaxiFee = route.taxiFee;
        summary.startPosX = route.lon[0];
        summary.startPosY = route.lat[0];
        summary.goalPosX = route.lon[route.lon.length - 1];
        summary.goalPosY = route.lat[route.lat.length - 1];
        summary.szStartName = "";
        summary.szGoalName = "";
        summary.szRoadNames = new String[0];
        summary.mEvWaypoint = new EvWaypoint[0];
        info.summaryInfo = summary;
        RouteSummaryItem[] items = new RouteSummaryItem[route.lon.length - 1];
        for (int i = 0; i < items.length; i++) {
            RouteSummaryItem item = new RouteSummaryItem();
            item.startPosX = route.lon[i];
            item.startPosY = route.lat[i];
            item.endPosX = route.lon[i + 1];
            item.endPosY = route.lat[i + 1];
            item.usStartIdx = (short) i;
            item.usEndIdx = (short) (i + 1);
            item.nSectionDist = route.reported(route.acc[i + 1]) - route.reported(route.acc[i]);
            item.nSectionTime = route.metres == 0 ? 0 : (int) ((long) route.seconds * item.nSectionDist / route.metres);
            item.ucTrafficCollectCon = 1;
            item.ucRsdTurnCode = (short) Route.turnCode(i + 1, route.lon.length);
            item.szSummaryNameInfo = "";
            item.szNextName = "";
            items[i] = item;
        }
        info.summaryLists = items;
        info.renderData = renderData(route);
        info.linkInfoList = new LinkInformation[0];
        info.serviceAreaInfos = new ServiceAreaInfo[0];
        info.evStationInfos = new EVStationInfo[0];
        info.gasStationInfos = new GasStationInfo[0];
        return info;
    }

    /** The route line as the Archive flatbuffer app/flatdata reads: id, points, one traffic span, start, via points and end. */
    private static RouteRenderData renderData(Route route) {
        FlatBufferBuilder b = new FlatBufferBuilder(256 + 48 * route.lon.length);
        int[] places = new int[route.lon.length];
        for (int i = 0; i < places.length; i++) {
            int tiles = b.createByteVector(new byte[0]);
            b.startTable(2);
            b.addOffset(1, tiles, 0);
            b.prep(8, 16);
            b.putDouble(route.lat[i]);
            b.putDouble(route.lon[i]);
            b.addStruct(0, b.offset(), 0);
            places[i] = b.endTable();
        }
        int thumbnails = b.createVectorOfTables(places);
        b.startVector(16, 1, 4);
        b.prep(4, 16);
        b.putInt(route.lon.length - 1);
        b.putInt(0);
        b.putInt(0);
        b.pad(2);
        b.putShort((short) 1);
        int headers = b.endVector();
        b.startVector(16, route.lon.length, 8);
        for (int i = route.lon.length - 1; i >= 0; i--) {
            b.prep(8, 16);
            b.putDouble(route.lat[i]);
            b.putDouble(route.lon[i]);
        }
        int points = b.endVector();
        b.startTable(11);
        b.addOffset(0, headers, 0);
        b.addOffset(2, points, 0);
        b.addOffset(7, thumbnails, 0);
        b.addInt(5, route.id, 0);
        b.finish(b.endTable());
        try {
            Constructor<RouteRenderData> constructor = RouteRenderData.class.getDeclaredConstructor();
            constructor.setAccessible(true);
            RouteRenderData data = constructor.newInstance();
            Field buffer = RouteRenderData.class.getDeclaredField("byteBuffer");
            buffer.setAccessible(true);
            buffer.set(data, ByteBuffer.wrap(b.sizedByteArray()).order(ByteOrder.LITTLE_ENDIAN));
            return data;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private Route route() {
        return routes.isEmpty() ? null : routes.get(selected);
    }

    @Implementation
    protected RouteInfo[] GetRouteDataDynamic(byte[] routeBinaryData, int[] routePlanSizes, int energy) {
        List<Route> decoded = decode(routeBinaryData, routePlanSizes);
        RouteInfo[] infos = new RouteInfo[decoded.size()];
        for (int i = 0; i < infos.length; i++) {
            infos[i] = routeInfo(decoded.get(i));
        }
        return infos;
    }

    @Implementation
    protected RouteInfo[] GetRouteData(byte[] routeBinaryData, int[] routePlanSizes) {
        return GetRouteDataDynamic(routeBinaryData, routePlanSizes, 0);
    }

    @Implementation
    protected int SetTvasMemory(byte[] routeBuffer, int[] routePlanSizes, int numberOfRoutes, int[] binarySizes,
                                boolean useBackupRouteAnyWay, int requestType, int destNaviByPara, boolean isDestChanged,
                                boolean isFavoriteRouteSelected, int energy, int currentEnergy) {
        List<Route> decoded = decode(routeBuffer, binarySizes);
        if (decoded.isEmpty()) {
            return TmapNavigation.TvasErrorCode.FAIL;
        }
        routes.clear();
        routes.addAll(decoded);
        select(0);
        return TmapNavigation.TvasErrorCode.SUCCEED;
    }

    private void select(int index) {
        selected = index;
        along = 0;
        onRoute = true;
        prompted = new int[route().lon.length];
        java.util.Arrays.fill(prompted, -1);
        prompted[0] = PROMPT_METRES.length;
    }

    @Implementation
    protected boolean SelectRoute(int routeId, int selectType, boolean saveGPRMC) {
        if (routeId < 0 || routeId >= routes.size()) {
            return false;
        }
        select(routeId);
        return true;
    }

    @Implementation
    protected boolean IsRoute() {
        return !routes.isEmpty();
    }

    @Implementation
    protected boolean CancelRoute(boolean isCancel) {
        routes.clear();
        return true;
    }

    @Implementation
    protected int GetRouteCount() {
        return routes.size();
    }

    @Implementation
    protected RouteSummaryInfo[] GetRouteSummaryInfo(int count) {
        RouteSummaryInfo[] summaries = new RouteSummaryInfo[Math.min(count, routes.size())];
        for (int i = 0; i < summaries.length; i++) {
            summaries[i] = routeInfo(routes.get(i)).summaryInfo;
        }
        return summaries;
    }

    @Implementation
    protected RouteSummaryItem[] GetSummaryList(int routeIndex) {
        return routeIndex < routes.size() ? routeInfo(routes.get(routeIndex)).summaryLists : new RouteSummaryItem[0];
    }

    @Implementation
    protected RouteRenderData[] nativeGetRouteRenderData() {
        RouteRenderData[] data = new RouteRenderData[routes.size()];
        for (int i = 0; i < data.length; i++) {
            data[i] = renderData(routes.get(i));
        }
        return data;
    }

    /** One entry per guide point still ahead, with its accumulated distance from the start. */
    @Implementation
    protected TBTListInfo[] GetAllTBTList() {
        Route route = route();
        if (route == null) {
            return new TBTListInfo[0];
        }
        List<TBTListInfo> list = new ArrayList<>();
        for (int i = 1; i < route.lon.length; i++) {
            TBTListInfo tbt = new TBTListInfo();
            tbt.nLinkIndex = i - 1;
            tbt.nTBTType = Route.turnCode(i, route.lon.length);
            tbt.nTurnCode = tbt.nTBTType;
            tbt.nAccDist = route.reported(route.acc[i]);
            tbt.nAccTime = route.metres == 0 ? 0 : (int) ((long) route.seconds * tbt.nAccDist / route.metres);
            tbt.distanceFromPreviousTBT = tbt.nAccDist - route.reported(route.acc[i - 1]);
            tbt.szTBTMainText = guideName(i, route.lon.length);
            list.add(tbt);
        }
        return list.toArray(new TBTListInfo[0]);
    }

    private static String guideName(int point, int count) {
        return point == count - 1 ? "목적지" : "경유지" + point;
    }

    /**
     * Map-matches the fix to the selected route; 2 (matched) once a fix is given. Keep-alive fixes
     * and the auto-drive's own (made from the simulator's position, which stays the simulator's) are not matched.
     */
    @Implementation
    protected int InputLocationData(float accuracy, double altitude, float bearing, long elapsedRealtimeNanos,
                                    double latitude, double longitude, String provider, float speed, long time,
                                    int satellite, float verticalAccuracyMeter, int roadSide, boolean isDR) {
        if ("dummy".equals(provider) || AutoDriveLocationProvider.Companion.getNAME().equals(provider)) {
            return 0;
        }
        Location location = new Location(provider);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setBearing(Math.max(0, bearing));
        location.setSpeed(Math.max(0, speed));
        location.setTime(time);
        fix = location;
        Route route = route();
        if (route == null) {
            requestTile(longitude, latitude);
        }
        if (route != null) {
            double[] matched = route.match(longitude, latitude);
            onRoute = matched[1] <= OFF_ROUTE_METRES;
            if (onRoute) {
                along = matched[0];
            }
        }
        int[] sk = CoordConvert.WGS842intSK(longitude, latitude);
        GPSTraceInfo gps = new GPSTraceInfo();
        gps.uPosX = sk[0];
        gps.uPosY = sk[1];
        gps.uTime = (int) (time / 1000);
        gps.uAngle = (short) Math.max(0, bearing);
        gps.uSpeed = (short) Math.round(Math.max(0, speed) * 3.6f);
        gps.satelliteCnt = (byte) satellite;
        gps.accuracy = (short) Math.max(0, accuracy);
        gps.altitude = (int) altitude;
        trace.add(gps);
        if (trace.size() > 30) {
            trace.remove(0);
        }
        return 2;
    }

    @Implementation
    protected boolean GetRouteGuidance(Object rgData) {
        if (fix == null) {
            return false;
        }
        fill((RGData) rgData, Math.round(fix.getSpeed() * 3.6f), (int) fix.getBearing());
        return true;
    }

    /**
     * Callers pass (SimulationCode value, speed in km/h, start distance in reported metres): Start
     * and Position go to the start distance, First to the start, NextStep one second on at the speed,
     * Next/PreviousGuidePoint to the guide point after or before the position.
     */
    @Implementation
    protected boolean GetRouteGuidanceSimulator(Object rgData, int simulationCode, int speedKph, int startDistance) {
        Route route = route();
        if (route == null) {
            return false;
        }
        double start = route.metres <= 0 ? 0 : startDistance * route.length() / route.metres;
        switch (simulationCode) {
            case 0:
            case 5:
                along = start;
                break;
            case 1:
                select(selected);
                break;
            case 2:
                along = route.acc[Math.max(0, route.segment(along - 1))];
                break;
            case 4:
                along = route.acc[Math.min(route.acc.length - 1, route.segment(along) + 1)];
                break;
            default:
                along += speedKph / 3.6 * route.length() / Math.max(1, route.metres);
                break;
        }
        along = Math.max(0, Math.min(route.length(), along));
        onRoute = true;
        fix = null;
        fill((RGData) rgData, speedKph, route.bearing(along));
        return true;
    }

    private void fill(RGData rg, int speedKph, int angle) {
        Route route = route();
        rg.nPosSpeed = speedKph;
        rg.nPosAngle = angle;
        rg.roadcate = route != null && route.plan == RoutePlanType.Traffic_Highway.getRouteOption() ? 0 : 6;
        rg.szPosRoadName = "";
        rg.szNextRoadName = "";
        rg.sdiInfo = new SDIInfo[0];
        rg.mEvWaypointInfos = new EvWaypoint[0];
        rg.nLaneEtcInfo = new int[0];
        rg.nLaneTurnInfo = new int[0];
        rg.nLaneAvailable = new int[0];
        rg.nHiPassArry = new int[0];
        rg.remainViaPoint = new ViaPointInfo[0];
        if (route == null || !onRoute) {
            rg.eRgStatus = route == null ? NavigationManager.RG_STATUS_NONE : NavigationManager.RG_STATUS_BREAKAWAY;
            rg.vpPosPointLat = fix.getLatitude();
            rg.vpPosPointLon = fix.getLongitude();
            for (int i = 1; route != null && i < route.lon.length - 1; i++) { // via points still ahead of the last matched position
                rg.nRgViaCount += route.acc[i] - along > ARRIVED_METRES ? 1 : 0;
            }
            return;
        }
        double[] at = route.point(along);
        rg.vpPosPointLon = at[0];
        rg.vpPosPointLat = at[1];
        if (fix == null) {
            rg.nPosAngle = route.bearing(along);
        }
        int segment = route.segment(along);
        rg.nLinkIdx = segment;
        rg.vpPosMMIndex = segment;
        rg.linkId = segment + 1;
        rg.currentRid = segment + 1;
        rg.meshId = mesh(at[0], at[1]);
        rg.nAccDist = route.reported(along);
        rg.linkLength = route.reported(route.acc[segment + 1]) - route.reported(route.acc[segment]);
        rg.remainedLengthToEnd = Math.max(0, route.reported(route.acc[segment + 1]) - rg.nAccDist);
        rg.nTotalDist = Math.max(0, route.metres - rg.nAccDist);
        boolean arrived = route.length() - along <= ARRIVED_METRES;
        if (arrived) {
            rg.nTotalDist = 0;
        }
        rg.nTotalTime = route.metres == 0 ? 0 : (int) ((long) route.seconds * rg.nTotalDist / route.metres);
        rg.nAccTime = route.seconds - rg.nTotalTime;
        rg.nGoPosDist = rg.nTotalDist;
        rg.nGoPosTime = rg.nTotalTime;
        rg.szGoPosName = guideName(route.lon.length - 1, route.lon.length);
        rg.bAroundGoPos = rg.nTotalDist <= APPROACH_METRES;
        rg.eRgStatus = arrived ? NavigationManager.RG_STATUS_ARRIVED : NavigationManager.RG_STATUS_GUIDING;
        int count = route.lon.length;
        List<ViaPointInfo> vias = new ArrayList<>();
        int next = -1;
        for (int i = 1; i < count; i++) {
            if (route.acc[i] - along > ARRIVED_METRES || (i == count - 1 && !arrived)) {
                if (next < 0) {
                    next = i;
                }
                if (i < count - 1) {
                    int dist = route.reported(route.acc[i]) - rg.nAccDist;
                    vias.add(new ViaPointInfo(i, dist, route.metres == 0 ? 0 : (int) ((long) route.seconds * dist / route.metres)));
                }
            }
        }
        rg.remainViaPoint = vias.toArray(new ViaPointInfo[0]);
        rg.nRgViaCount = vias.size();
        if (next > 0) {
            rg.stGuidePoint = guidePoint(route, next, rg.nAccDist);
            rg.stGuidePointNext = next + 1 < count ? guidePoint(route, next + 1, rg.nAccDist) : null;
        }
        prompt(rg, route, arrived ? count - 1 : next);
    }

    /** The mesh of a WGS84 position: its primary grid square (40' of latitude by 1 degree of longitude), floor(1.5 lat) * 100 + floor(lon) - 100. */
    static short mesh(double longitude, double latitude) {
        return (short) (Math.floor(latitude * 1.5) * 100 + Math.floor(longitude) - 100);
    }

    private static TBTInfo guidePoint(Route route, int point, int accDist) {
        TBTInfo tbt = new TBTInfo();
        tbt.nTBTTurnType = (short) Route.turnCode(point, route.lon.length);
        tbt.nTBTDist = route.reported(route.acc[point]) - accDist;
        tbt.szTBTMainText = guideName(point, route.lon.length);
        tbt.szCrossName = "";
        tbt.szNearDirName = "";
        tbt.szMidDirName = "";
        tbt.szFarDirName = "";
        return tbt;
    }

    /** Hands the prompt words for the guide point to the audio helper when a prompt distance is first reached. */
    private void prompt(RGData rg, Route route, int point) {
        if (point <= 0) {
            return;
        }
        int dist = Math.max(0, route.reported(route.acc[point]) - rg.nAccDist);
        int reached = -1;
        for (int i = 0; i < PROMPT_METRES.length; i++) {
            if (dist <= PROMPT_METRES[i]) {
                reached = i;
            }
        }
        if (reached <= prompted[point]) {
            return;
        }
        prompted[point] = reached;
        String place = guideName(point, route.lon.length);
        String[] words = reached == PROMPT_METRES.length - 1
                ? new String[]{place, "도착"}
                : new String[]{PROMPT_METRES[reached] + "미터", "앞", place};
        rg.scriptWaveList = words;
        TmapNavigationAudio audio = engine.getAudioHelper();
        if (audio != null) {
            try {
                audio.writeAudioScript(TmapNavigationAudio.AUDIO_TYPE_DEFAULT, 0, words.length, 0, 1, false, words);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    @Implementation
    protected MapMatchPositionDrawingData[] GetMapMatchPositionDrawingDatas(boolean actual) {
        Route route = route();
        if (route == null && fix == null) {
            return new MapMatchPositionDrawingData[0];
        }
        MapMatchPositionDrawingData data = new MapMatchPositionDrawingData();
        double[] at = route != null && onRoute ? route.point(along) : new double[]{fix.getLongitude(), fix.getLatitude()};
        data.longitude = at[0];
        data.latitude = at[1];
        data.angle = route != null && onRoute ? route.bearing(along) : fix.getBearing();
        data.index = route != null && onRoute ? route.segment(along) : -1;
        data.tvasId = route != null ? route.id : -1;
        data.intervalMilliseconds = 1000;
        return new MapMatchPositionDrawingData[]{data};
    }

    @Implementation
    protected GPSTraceInfo[] GetGPSTraceDataDynamic() {
        return trace.toArray(new GPSTraceInfo[0]);
    }

    @Implementation
    protected LinkInformation[] GetLinkTraceData() {
        return new LinkInformation[0];
    }

    @Implementation
    protected VertexTraceInfo[] GetVertexTraceData() {
        return new VertexTraceInfo[0];
    }

    /** The position a reroute starts from. */
    @Implementation
    protected RerouteData GetReRouteData() {
        RerouteData data = new RerouteData();
        if (fix != null) {
            data.latitude = fix.getLatitude();
            data.longitude = fix.getLongitude();
            int[] sk = CoordConvert.WGS842intSK(fix.getLongitude(), fix.getLatitude());
            data.uPosX = sk[0];
            data.uPosY = sk[1];
        }
        Route route = route();
        data.uLinkID = route == null ? 0 : route.segment(along) + 1;
        data.bAroundLink = route != null && onRoute;
        data.tollgateIdList = "";
        data.pRouteData = new byte[0];
        return data;
    }

    @Implementation
    protected RerouteRIDData GetReRouteRIDData() {
        RerouteRIDData data = new RerouteRIDData();
        Route route = route();
        data.lastRid = route == null ? 0 : route.segment(along) + 1;
        data.preRids = new int[0];
        data.preSecs = new int[0];
        data.preMapVersion = "";
        return data;
    }

    @Implementation
    protected Object[] GetNaviDataInfo(int naviDataType) {
        if (naviDataType == TmapNavigation.NaviDataType.EVSTATION) {
            return new EVStationInfo[0];
        }
        return naviDataType == TmapNavigation.NaviDataType.GASSTATION ? new GasStationInfo[0] : new Object[0];
    }

    @Implementation
    protected boolean nativeSetElectricVehicle(boolean isElectricVehicle) {
        electricVehicle = isElectricVehicle;
        return electricVehicle;
    }

    @Implementation
    protected boolean nativeSetTtsLanguage(int lang) {
        return true;
    }

    @Implementation
    protected int nativeSetTtsScript(java.util.HashMap<Integer, ArrayList<String>> scripts) {
        return scripts.size();
    }

    /** Road-network tiles are asked for at this level, in web-mercator tile x/y. */
    public static final int TILE_LEVEL = 12;
    private final Set<String> requestedTiles = new HashSet<>();

    /** The tile x and y at TILE_LEVEL under a WGS84 position. */
    public static int[] tile(double longitude, double latitude) {
        int n = 1 << TILE_LEVEL;
        double lat = Math.toRadians(latitude);
        return new int[]{(int) Math.floor((longitude + 180) / 360 * n),
                (int) Math.floor((1 - Math.log(Math.tan(lat) + 1 / Math.cos(lat)) / Math.PI) / 2 * n)};
    }

    /** Asks for each tile, through the engine's onRequestRoadNetworkTile, until a request is taken. */
    private void requestTile(double longitude, double latitude) {
        int[] xy = tile(longitude, latitude);
        String key = xy[0] + "/" + xy[1];
        if (!requestedTiles.contains(key) && (boolean) ReflectionHelpers.callInstanceMethod(engine, "onRequestRoadNetworkTile",
                ClassParameter.from(int.class, TILE_LEVEL), ClassParameter.from(int.class, xy[0]), ClassParameter.from(int.class, xy[1]))) {
            requestedTiles.add(key);
        }
    }

    /** Road-network tiles handed in, by "level/x/y": the bytes, or null when the source had none. */
    public final java.util.Map<String, byte[]> roadNetworkTiles = java.util.Collections.synchronizedMap(new java.util.HashMap<>());

    @Implementation
    protected boolean nativeSetRoadNetworkTileData(boolean result, int level, int tileX, int tileY, ByteBuffer tileData) {
        byte[] bytes = new byte[0];
        if (result && tileData != null) {
            bytes = new byte[tileData.remaining()];
            tileData.duplicate().get(bytes);
        }
        roadNetworkTiles.put(level + "/" + tileX + "/" + tileY, result ? bytes : null);
        return result;
    }
}
