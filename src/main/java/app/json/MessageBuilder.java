/*
 * Turns telemetry values into compact JSON strings for outgoing reports, and turns incoming JSON
 * text back into ParsedEvent objects. Each build method fills a fresh Gson JsonObject and
 * serializes it with the shared Gson instance, so calls do not share mutable output state. All
 * builders stamp conf_ver from the configuration passed to the constructor, and most also stamp
 * the protocol marker cv. buildLog nests a previously parsed event, which links the parse and
 * build paths.
 */
package app.json;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.weldano.smartfleet.android.V2xConfiguration;
import com.weldano.smartfleet.android.RoadSectionType;

import telemetry.window.SignalTracker.Sample;

import java.util.List;
import java.util.Map;

public class MessageBuilder {

    JsonParser parser = new JsonParser();
    Gson gson = new Gson();
    /**
     * Read on every build for configId, and by buildSpeedLimitEvent for its level divisor, so it
     * must be non-null before any build call.
     */
    private V2xConfiguration config;

    public MessageBuilder(V2xConfiguration config) {
        this.config = config;
    }

    /**
     * Samples are emitted in list order; an empty list yields an empty spdInfo array, and a null
     * linkFacil fails when its code is read.
     */
    public String buildSpeedReport(String cid, long ts, double lat, double lon, short meshId, int linkId, String mld16,
                                   RoadSectionType linkFacil, List<Sample> samples) {
        JsonObject json = new JsonObject();
        JsonObject spdInfo = null;
        JsonArray spdInfoArray = new JsonArray();
        json.addProperty("cid", cid);
        json.addProperty("cv", "2_3");
        json.addProperty("conf_ver", config.configId);

        json.addProperty("ts", ts);
        json.addProperty("lat", lat);
        json.addProperty("lon", lon);
        json.addProperty("meshId", meshId);
        json.addProperty("linkId", linkId);
        json.addProperty("topic_mld16", mld16);
        json.addProperty("link_Facil", linkFacil.getCode());

        // The report timestamp doubles as the harsh-braking time, so the offsets below are
        // measured from the same instant.
        json.addProperty("harshBrkTs", ts);
        for (int i = 0; i < samples.size(); i++) {
            spdInfo = new JsonObject();
            // Offset is sample time minus report time, so earlier samples come out negative: ts
            // 10000 and a sample at 9500 give -500.
            spdInfo.addProperty("timeOffset", -(ts - samples.get(i).getTime()));
            spdInfo.addProperty("speed", samples.get(i).getValue());
            spdInfoArray.add(spdInfo);
        }

        json.add("spdInfo", spdInfoArray);

        return gson.toJson(json);
    }

    /**
     * The event's own JSON tree is nested under log, and info pairs are added afterwards, so an
     * info key such as ts or id replaces the fixed value already set.
     */
    public String buildLog(final String ver, final ParsedEvent event, final Map<String, String> info) {
        JsonObject logjson = new JsonObject();
        logjson.addProperty("id", ver);
        // Unlike the other builders, the timestamp is taken from the clock at build time rather
        // than passed in.
        logjson.addProperty("ts", System.currentTimeMillis());
        logjson.addProperty("cv", "2_3");
        logjson.addProperty("conf_ver", config.configId);
        logjson.add("log", event.getJson());
        for (final Map.Entry<String, String> entry : info.entrySet()) {
            logjson.addProperty(entry.getKey(), entry.getValue());
        }

        return gson.toJson(logjson);
    }

    /**
     * Key layout matches buildSummaryT2 except for the last four metrics; the caller id goes under
     * id, not cid as in buildSpeedReport.
     */
    public String buildSummaryT1(String cid, long ts, double lat, double lon, short meshId, int linkId, int direction,
                                 String mld16, int pol, int maxSpeed, int avgSpeed, int distance) {
        JsonObject json = new JsonObject();
        json.addProperty("id", cid);
        json.addProperty("cv", "2_3");
        json.addProperty("conf_ver", config.configId);

        json.addProperty("ts", ts);
        json.addProperty("lat", lat);
        json.addProperty("lon", lon);
        json.addProperty("meshId", meshId);
        json.addProperty("linkId", linkId);
        json.addProperty("direction", direction);
        json.addProperty("mld16", mld16);

        json.addProperty("pol", pol);
        json.addProperty("maxSpeed_t1", maxSpeed);
        json.addProperty("avgSpeed_t1", avgSpeed);
        json.addProperty("travelDist_t1", distance);

        return gson.toJson(json);
    }

    public String buildSummaryT2(String cid, long ts, double lat, double lon, short meshId, int linkId, int direction,
                                 String mld16, int pol, int decel, int avgSpeed, int distance) {
        JsonObject json = new JsonObject();
        json.addProperty("id", cid);
        json.addProperty("cv", "2_3");
        json.addProperty("conf_ver", config.configId);

        json.addProperty("ts", ts);
        json.addProperty("lat", lat);
        json.addProperty("lon", lon);
        json.addProperty("meshId", meshId);
        json.addProperty("linkId", linkId);
        json.addProperty("direction", direction);
        json.addProperty("mld16", mld16);

        json.addProperty("pol", pol);
        json.addProperty("decel_t1", decel);
        json.addProperty("avgSpeed_t2", avgSpeed);
        json.addProperty("travelDist_t2", distance);

        return gson.toJson(json);
    }


    /**
     * The three identifiers land under different keys than in buildLocationEvent: cid goes to id,
     * deviceId to cid and publeyId to pfl.
     */
    public String buildEvent(final String cid, final String deviceId, final String publeyId, final int etype,
                             final long ts, double lon, double lat, int reportType) {
        JsonObject json = new JsonObject();
        json.addProperty("id", cid);
        json.addProperty("cid", deviceId);
        json.addProperty("pfl", publeyId);
        json.addProperty("et", etype);
        json.addProperty("ts", ts);
        json.addProperty("lon", lon);
        json.addProperty("lat", lat);
        json.addProperty("rt", reportType);
        json.addProperty("cv", "2_3");
        json.addProperty("conf_ver", config.configId);

        return gson.toJson(json);
    }

    public String buildLocationEvent(final String deviceId, final String publeyId, final int lbsType, final int etype,
                                     final long ts, double lon, double lat, int rot, short mid, int lkid, short drt, int len) {
        JsonObject json = new JsonObject();
        json.addProperty("devId", deviceId);
        json.addProperty("cid", publeyId);
        json.addProperty("ts", ts);
        json.addProperty("et", etype);

        json.addProperty("meshId", mid);
        json.addProperty("linkId", lkid);
        json.addProperty("direction", drt);
        json.addProperty("linkLength", len);
        json.addProperty("pol", lbsType);

        // Coordinates are nested in a location object here instead of sitting at the top level as
        // in the other builders.
        JsonObject loc = new JsonObject();
        loc.addProperty("lon", lon);
        loc.addProperty("lat", lat);
        json.add("location", loc);

        json.addProperty("cv", "2_3");
        json.addProperty("conf_ver", config.configId);

        return gson.toJson(json);
    }

    /**
     * Carries no cv marker, as is also true of buildHeartbeat and buildSpeedLimitEvent.
     */
    public String buildDescription(final String pubKey, long ts, final String des) {
        JsonObject json = new JsonObject();
        json.addProperty("cid", pubKey);
        json.addProperty("ts", ts);
        json.addProperty("des", des);
        json.addProperty("conf_ver", config.configId);
        return gson.toJson(json);
    }


    public String buildHarshEvent(String ownerKey, long ts, double lat, double lon, short meshId, int linkId, int time,
                                  int type, int speed, List<Sample> samples) {
        JsonObject json = new JsonObject();
        JsonObject spdInfo = null;
        JsonArray spdInfoArray = new JsonArray();
        json.addProperty("cid", ownerKey);
        json.addProperty("ts", ts);
        json.addProperty("lat", lat);
        json.addProperty("lon", lon);
        json.addProperty("meshId", meshId);
        json.addProperty("linkId", linkId);
        json.addProperty("trigger_a", type);
        json.addProperty("delta_t", time);
        json.addProperty("delta_v", speed);
        json.addProperty("cv", "2_3");
        json.addProperty("conf_ver", config.configId);



        // Same offset rule as buildSpeedReport: each entry is sample time minus ts.
        for (int i = 0; i < samples.size(); i++) {
            spdInfo = new JsonObject();
            spdInfo.addProperty("timeOffset", -(ts - samples.get(i).getTime()));
            spdInfo.addProperty("speed", samples.get(i).getValue());
            spdInfoArray.add(spdInfo);
        }
        json.add("spdInfo", spdInfoArray);
        return gson.toJson(json);
    }

    public String buildHeartbeat(String pubKey, long ts) {
        JsonObject json = new JsonObject();
        json.addProperty("cid", pubKey);
        json.addProperty("ts", ts);

        json.addProperty("conf_ver", config.configId);
        return gson.toJson(json);
    }

    public String buildSpeedLimitEvent(final String pubKey, final String linkId, double lon, double lat, int vmax,
                                       int vmin, final long ts) {
        // Level counts whole steps of onSpeedLimitDistance above the limit using integer division:
        // speed 95, limit 60 and step 10 give 35 / 10 = 3. A speed at or below the limit gives 0
        // without dividing, while a zero step with a speed above the limit throws
        // ArithmeticException.
        int level = (vmax > vmin) ? (vmax - vmin) / config.onSpeedLimitDistance : 0;
        JsonObject json = new JsonObject();
        json.addProperty("id", pubKey);

        json.addProperty("roadId", linkId);
        json.addProperty("lon", lon);
        json.addProperty("lat", lat);
        json.addProperty("speed", vmax);
        json.addProperty("speedLimit", vmin);
        json.addProperty("level", level);
        json.addProperty("ts", ts);
        json.addProperty("conf_ver", config.configId);

        return gson.toJson(json);
    }

    public ParsedEvent parse(String json) {
        ParsedEvent event = new ParsedEvent();
        try {
            // Malformed text or a non-object root fails in the parser, and ParsedEvent.parse
            // rejects a missing or non-integer et or ts. Every such failure, including an
            // EventException from ParsedEvent, leaves here wrapped in a new EventException.
            JsonObject jsonObject = this.parser.parse(json).getAsJsonObject();
            event.parse(jsonObject);
        } catch (Exception e) {
          throw new EventException(e);
        }
        return event;
    }

}
