package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.skt.tmap.engine.navigation.ShadowTmapNavigation;
import com.skt.tmap.engine.navigation.coordination.TmapNaviPoint;
import com.skt.tmap.engine.navigation.route.RoutePlanType;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the maker's servers, as a small HTTP server on this machine (loopback, a free port).
 * The licence (auth) server always refuses, in the error form the network layer reads. The route
 * paths compute each answer from the request: straight segments origin - via points - destination
 * (great-circle length), a time at each plan's speed, and answer in the binary route envelope (a
 * 240-byte header, then the route payload with one route blob per plan, in the layout the engine
 * stand-in ShadowTmapNavigation decodes). Each answer carries a new session id and a new
 * AccessToken. The program reaches it through the settings tmap.server.scheme, tmap.server.host
 * and tmap.server.port.
 */
public final class NaviServer implements HttpHandler {
    private static final Charset EUC_KR = Charset.forName("EUC-KR");

    private final HttpServer http;
    private final AtomicInteger answers = new AtomicInteger();
    /** Path, body and AccessToken header of every request, in arrival order. */
    public final List<String> paths = new CopyOnWriteArrayList<>();
    public final List<JsonObject> bodies = new CopyOnWriteArrayList<>();
    public final List<String> accessKeys = new CopyOnWriteArrayList<>();
    /** Milliseconds each route answer waits before it is sent. */
    public volatile long delayMillis;

    private NaviServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
    }

    public static NaviServer start() throws IOException {
        return new NaviServer();
    }

    /** Points the program's server settings at this server, over plain HTTP. */
    public NaviServer use() {
        System.setProperty("tmap.server.scheme", "http");
        System.setProperty("tmap.server.host", host());
        System.setProperty("tmap.server.port", String.valueOf(port()));
        return this;
    }

    public String host() {
        return http.getAddress().getAddress().getHostAddress();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        paths.add(path);
        String key = exchange.getRequestHeaders().getFirst("AccessToken");
        accessKeys.add(key == null ? "" : key);
        byte[] in = exchange.getRequestBody().readAllBytes();
        if (path.endsWith("/etc/authsdk")) {
            send(exchange, "application/json", ("{\"error\":{\"id\":\"401\",\"code\":\"8001\",\"category\":\"auth\","
                    + "\"message\":\"licence refused\"}}").getBytes(StandardCharsets.UTF_8));
        } else if (path.startsWith("/routes/navi/sdk") || path.endsWith("/rsd/route/multiformat") || path.endsWith("/rsd/ev/route")) {
            JsonObject body = JsonParser.parseString(new String(in, StandardCharsets.UTF_8)).getAsJsonObject();
            bodies.add(body);
            try {
                Thread.sleep(delayMillis);
            } catch (InterruptedException e) {
                return;
            }
            exchange.getResponseHeaders().add("AccessToken", "key-" + answers.incrementAndGet());
            send(exchange, "application/octet-stream", route(body, body.has("chargedRange"))); // EV requests carry the battery
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, String type, byte[] out) throws IOException {
        exchange.getResponseHeaders().add("Content-Type", type);
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream stream = exchange.getResponseBody()) {
            stream.write(out);
        }
    }

    /** Origin, via points and destination as {longitude, latitude}; null without a destination. */
    private static List<double[]> points(JsonObject body) {
        List<double[]> points = new ArrayList<>();
        points.add(wgs84(body.get("departXPos"), body.get("departYPos")));
        if (body.has("wayPoints")) {
            for (JsonElement via : body.getAsJsonArray("wayPoints")) {
                points.add(wgs84(via.getAsJsonObject().get("x"), via.getAsJsonObject().get("y")));
            }
        }
        points.add(wgs84(body.get("destXPos"), body.get("destYPos")));
        return points.contains(null) ? null : points;
    }

    private static double[] wgs84(JsonElement x, JsonElement y) {
        if (x == null || y == null || x.getAsInt() <= 0 || y.getAsInt() <= 0) {
            return null;
        }
        TmapNaviPoint point = new TmapNaviPoint(TmapNaviPoint.COORDTYPE.SK, x.getAsInt(), y.getAsInt()).convertTo(TmapNaviPoint.COORDTYPE.WGS84);
        return new double[]{point.getX(), point.getY()};
    }

    /** Great-circle distance in metres. */
    static double metres(double[] a, double[] b) {
        double lat1 = Math.toRadians(a[1]), lat2 = Math.toRadians(b[1]);
        double h = Math.pow(Math.sin((lat2 - lat1) / 2), 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(Math.toRadians(b[0] - a[0]) / 2), 2);
        return 2 * 6371008.8 * Math.asin(Math.sqrt(h));
    }

    /** Plan speed in km/h; a truck goes slower the heavier it is (total weight in kg). */
    static int speed(RoutePlanType plan, JsonObject body) {
        switch (plan) {
            case Traffic_Highway:
                return 90;
            case Traffic_MinTime:
                return 80;
            case Traffic_GeneralRoad:
            case Traffic_Free:
                return 50;
            case Traffic_Truck:
                return body.has("truckTotalWeight") && body.get("truckTotalWeight").getAsInt() > 10000 ? 60 : 70;
            default:
                return 70;
        }
    }

    private byte[] route(JsonObject body, boolean ev) throws IOException {
        List<double[]> points = points(body);
        List<RoutePlanType> plans = new ArrayList<>();
        JsonArray planNames = body.has("routePlanTypes") ? body.getAsJsonArray("routePlanTypes") : new JsonArray();
        for (JsonElement plan : planNames) {
            plans.add(RoutePlanType.valueOf(plan.getAsString()));
        }
        double length = 0;
        for (int i = 1; points != null && i < points.size(); i++) {
            length += metres(points.get(i - 1), points.get(i));
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        if (points == null || plans.isEmpty() || length < 1) {
            // no route: an error code in the header and no payload
            header(out, "022011", "no route between the requested points", "");
            return bytes.toByteArray();
        }
        header(out, "000000", "success", String.format("S%023d", answers.get()));
        List<byte[]> blobs = new ArrayList<>();
        for (RoutePlanType plan : plans) {
            blobs.add(ShadowTmapNavigation.routeBlob(points, (int) Math.round(length), (int) Math.round(length * 3.6 / speed(plan, body)), plan.getRouteOption()));
        }
        if (ev) {
            out.writeByte(blobs.size());
        } else {
            out.writeInt(0); // roadCount
            out.writeByte(0); // roadType
            out.writeByte(blobs.size());
            for (RoutePlanType plan : plans) {
                out.writeInt(plan.getRouteOption());
            }
            out.write(new byte[8 * plans.size()]); // fareWeightOpt, routeSummaryCode
            out.writeByte(0); // destCompressFlag
            out.write(fixed(body.has("destPoiId") ? body.get("destPoiId").getAsString() : "", 10));
            out.writeByte(body.has("destRpFlag") ? body.get("destRpFlag").getAsInt() : 0);
            out.writeByte(0); // departCoordType
            out.writeInt(body.get("destXPos").getAsInt());
            out.writeInt(body.get("destYPos").getAsInt());
            byte[] name = (body.has("destName") ? body.get("destName").getAsString() : "").getBytes(EUC_KR);
            name = java.util.Arrays.copyOf(name, Math.min(name.length, 127));
            out.writeByte(name.length);
            out.writeByte(blobs.size());
            out.write(name);
            out.write(new byte[39]);
        }
        for (byte[] blob : blobs) {
            out.writeInt(blob.length);
        }
        for (byte[] blob : blobs) {
            out.write(blob);
        }
        return bytes.toByteArray();
    }

    private static void header(DataOutputStream out, String code, String message, String sessionId) throws IOException {
        out.write(fixed(code, 6));
        out.write(fixed(message, 100));
        out.write(fixed("", 10));
        out.write(fixed("", 100));
        out.write(fixed(sessionId, 24));
    }

    private static byte[] fixed(String text, int size) {
        byte[] field = new byte[size];
        java.util.Arrays.fill(field, (byte) ' ');
        byte[] value = text.getBytes(EUC_KR);
        System.arraycopy(value, 0, field, 0, Math.min(size, value.length));
        return field;
    }
}
