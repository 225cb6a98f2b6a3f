/*
 * Connects the device to an MQTT broker, subscribes to topics named after the road link the
 * vehicle is on, and turns incoming V2X messages into listener alerts while publishing its own
 * braking, speeding and log messages. initialize stores the context and id, starts an asynchronous
 * configuration fetch with retries and a fallback endpoint, then builds the message builder and
 * speed tracker and connects. updateLinkInfo runs on each position update: it feeds speedQueue,
 * runs harsh-brake detection and, when the link changes, swaps the subscribed link topic.
 * messageArrived parses each payload, logs it, filters it by age, sender and distance, and
 * deduplicates or throttles it before calling the EventListener.
 */
package com.weldano.smartfleet.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.Pair;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;

import config.ConfigApi;
import config.ConfigApiClient;
import app.event.EventHandler;
import app.event.EventType;
import app.json.MessageBuilder;
import app.json.ParsedEvent;
import mqtt.MqttClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import telemetry.window.EventWindow;
import telemetry.window.SignalTracker;

public class V2xController implements IMqttActionListener, MqttCallback, MqttCallbackExtended {
    /**
     * Connection state read by isMqttConnected and initializer; onSuccess only acts when the state
     * is CONNECTING or DISCONNECTING.
     */
    private enum MqttClientStatus {
        CONNECTING,
        CONNECTED,
        DISCONNECTING,
        DISCONNECTED,
        ERROR,
        NONE,
    }

    /**
     * Callbacks raised by messageArrived, the connection callbacks and publishSuddenBrakeEvent;
     * the dest argument is always the MQTT topic the message arrived on.
     */
    public interface EventListener {
        void onMqttConnected();
        void onMqttDisconnected();
        void onEmergencyAlarmArrived(String dest, String id, int si);
        void onExCitsEmergencyAlarmArrived(String dest, String eventId, int distLength);
        void onExCitsNormalAlarmArrived(String dest, int remainDistance, String eventId);
        void onTrafficSignalAlarmArrived(String dest, HashMap<Pair, Integer> obj, int signalTransmissionDistance);
        void onSuddenBrakeEventArrived(String dest, int si);
        void onSafeCarStandStill(String dest, int si);
        void onSafeCarSuddenStop(String dest, int si);
        void onHarshBrakeEventDetected();
    }

    private static final String TAG = "V2xController";
    private static V2xController v2xController = null;

    private MessageBuilder v2XMessageHandler;
    private EventHandler eventHandler = new EventHandler();
    private EventWindow linkTimestampQueue = new EventWindow();
    private EventWindow linkTimestampQueuePrefixAdded = new EventWindow();
    /**
     * Event id mapped to the millisecond time of its last accepted alert, stored as a decimal
     * string; read and pruned by checkEventInfo and clearEventList.
     */
    private Map<String, String> eventList = new HashMap<>();
    // MQTT variable
    private MqttClient mqttClient;
    private MqttConnectOptions mqttConOpt;
    /**
     * One counter shared by connectionLost and onFailure, so failures from both paths count toward
     * the same limit of 8 retries.
     */
    private int mqttReconnectAttempts;
    private int confServerReconnectAttempts;
    private String clientId;
    private Context mContext;
    private EventListener mListener;
    private MqttClientStatus mqttClientStatus = MqttClientStatus.NONE;
    /**
     * Set when the config server fails before MQTT is connected, so that onSuccess can publish the
     * error once a connection exists.
     */
    private boolean needToSendConfServerConFailMsg = false;
    /**
     * eventId of the last SEOUL_CITS_IF2007 message, used to tell a new traffic-signal event from
     * a repeat.
     */
    private String trafficSignalEventId;
    private double prevLatitude;
    private double prevLongitude;

    /**
     * Signal states of that same last message, compared against the next message with the same
     * eventId.
     */
    private JsonArray prevSignalStatesList;
    private String tmapId;
    private RoadClass roadType;
    private short meshId;
    private int linkId;
    private short linkDirection;
    private int pol;
    private int speed;
    private int linkLen;
    private RoadSectionType linkFacil;
    private SignalTracker speedQueue;
    private Set<Short> trafficSignalInfoMeshIdSet = new HashSet<>();
    private Set<Integer> trafficSignalInfoRtSet = new HashSet<>();
    /**
     * True when the last traffic-signal message qualified for an alarm but evaluateDistance
     * returned -1, so the next message retries the alarm even if nothing changed.
     */
    private boolean newEventIdAndDistIsMinusOne = false;
    private long previousSuddenBrakeArrivedAt;
    private long previousScarStandStillMsgArrivedAt;
    private long previousScarSuddenStopMsgArrivedAt;
    /**
     * Time the vehicle last left a tunnel; harsh-brake logic stays off until hotBlockSatelliteTime
     * has passed since then.
     */
    private long harshBrakeSuppressionAfterTunnelMillis;
    /**
     * Unprefixed link id built with a 15-bit mesh shift; messageArrived drops several alert types
     * whose topic equals it.
     */
    private String currentRoadId;
    /**
     * Prefixed link id built with a 16-bit mesh shift; it is the topic actually subscribed and
     * published to for the current link.
     */
    private String currentRoadIdPrefixAdded;
    private V2xConfiguration v2xConfiguration;
    /**
     * Selects the primary configuration endpoint when true and the fallback endpoint when false;
     * getConfiguration toggles it after three failures in a row.
     */
    private boolean isSKOApiAvailable = true;

    private V2xController() {
        v2xConfiguration = new V2xConfiguration();
    }

    /**
     * Haversine great-circle distance in whole meters, truncated toward zero. Example: a 0.001
     * degree latitude change at equal longitude gives 0.001·π/180·6371 km ≈ 0.111 km, so 111.
     */
    private int calcDistance(double lat1, double lon1, double lat2, double lon2){
        // r is the Earth's mean radius in km
        double r = 6371;


        //Obtain difference Latitude
        double f1 = (lat2-lat1) * (Math.PI / 180);
        //Obtain difference Longitude
        double l = (lon2-lon1) * (Math.PI / 180);

        // Haversine's formula
        double a = (1 - Math.cos(f1)) / 2 +  Math.cos(lat1* (Math.PI / 180))*Math.cos(lat2* (Math.PI / 180))*(1-Math.cos(l)) / 2;

        // The result of 2·r·asin is in kilometers, so the factor 1000 converts it to meters before
        // truncation.
        double distance = 2 * r * Math.asin(Math.sqrt(a)) *1000;


        return (int)distance;
    }

    /**
     * Returns true when eventId has no record or its record is older than 10 minutes, and then
     * stores the current time. Example: first seen at t gives true; again at t+5 min gives false
     * and keeps t; at t+11 min gives true and stores the new time.
     */
    private boolean checkEventInfo(final String eventId){
        boolean ret = false;

        long nowTimestamp = System.currentTimeMillis(); // [msec]
        String now = nowTimestamp+"";

        try {
            String uid = eventId;
            String timestamp = eventList.get(uid);
            if (timestamp == null || (Long.parseLong(timestamp) + 10 * 60 * 1000 < nowTimestamp)) { // NEW or UPDATE EVENT
                // need to send
                ret = true;

                eventList.put(uid, now);
            }
        }
        catch(Exception e){
        }

        // Runs on every call so that expired ids do not accumulate in eventList.
        clearEventList();
        return ret;
    }

    /**
     * Removes every entry whose stored time is more than 10 minutes (600000 ms) old, through the
     * iterator so the map can change while it is walked.
     */
    private boolean clearEventList(){
        long nowTimestamp = System.currentTimeMillis(); // [msec]

        try {
            Iterator<String> it = eventList.keySet().iterator();

            while(it.hasNext()) {
                String uid = it.next();
                String timestamp = eventList.get(uid);

                if(Long.parseLong(timestamp)+10*60*1000 < nowTimestamp){
                    it.remove();
                }
            }
        }
        catch(Exception e){
        }

        return true;
    }

    private void connect(Context context, String serverUri, String userName, String password) {
        // The client id is the same value as tmapId, which isNotMyMessage compares with the
        // sender's cid.
        clientId = tmapId;
        mqttClient = new MqttClient(context, serverUri, clientId);
        mqttClient.attach(context);
        mqttConOpt = new MqttConnectOptions();
        mqttConOpt.setCleanSession(true);
        mqttConOpt.setConnectionTimeout(60);
        // Automatic reconnect is off; connectionLost and onFailure schedule their own limited
        // retries instead.
        mqttConOpt.setAutomaticReconnect(false);
        mqttConOpt.setKeepAliveInterval(120);
        if (userName != null && userName.length() > 0) {
            mqttConOpt.setUserName(userName);
        }
        if (password != null && password.length() > 0) {
            mqttConOpt.setPassword(password.toCharArray());
        }

        // Message and connection-loss callbacks, and the connect result through the listener
        // argument, all come back to this object.
        mqttClient.setCallback(this);
        try {
            // Set before the call so that onSuccess recognizes the token as a completed connect.
            mqttClientStatus = MqttClientStatus.CONNECTING;
            mqttClient.connect(mqttConOpt, null, this);
        } catch (MqttException ex) {
        }
    }

    private MqttClientStatus getClientStatus() {
        return mqttClientStatus;
    }

    /**
     * Fetches the remote configuration asynchronously. A success merges the mesh and road-class
     * filters into the sets; a failure retries after 10 s and then 20 s. The third failure in a
     * row resets the count and switches to the fallback endpoint with an immediate retry. Three
     * fallback failures restore the primary flag and stop retrying.
     */
    private void getConfiguration(String tmapId) {
        Call<JsonObject> call;

        // The primary call is always built; it is replaced by the fallback call when
        // isSKOApiAvailable is false.
        call = ConfigApiClient.create(ConfigApi.class).fetchConfig(tmapId, "YOUR_API_KEY");
        if(!isSKOApiAvailable){
            call = ConfigApiClient.create(ConfigApi.class).fetchConfigFallback(tmapId);
        }

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful() && response.body() != null) {
                    JsonObject object = response.body();
                    v2xConfiguration.updateFromJson(object);
                    confServerReconnectAttempts = 0;
                    // speedQueue is created by initializer, which initialize calls right after
                    // enqueuing this request.
                    speedQueue.applyConfig(v2xConfiguration);
                    // Configured filter values are underscore-separated numbers and are added to
                    // the sets, so they extend rather than replace the defaults seeded in
                    // initialize.
                    String[] trafficSignalInfoMeshIdStr = v2xConfiguration.tsimFilter.split("_");
                    for (int i = 0; i < trafficSignalInfoMeshIdStr.length; i++) {
                        trafficSignalInfoMeshIdSet.add(Short.valueOf(trafficSignalInfoMeshIdStr[i]));
                    }

                    String[] trafficSignalInfoRtStr = v2xConfiguration.tsirFilter.split("_");
                    for (int i = 0; i < trafficSignalInfoRtStr.length; i++) {
                        trafficSignalInfoRtSet.add(Integer.valueOf(trafficSignalInfoRtStr[i]));
                    }
                } else {
                    handleFailure();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                handleFailure();
            }

            private void handleFailure() {
                ++confServerReconnectAttempts;
                // The error can only be published while connected; otherwise it is deferred
                // through needToSendConfServerConFailMsg.
                if (mqttClientStatus == MqttClientStatus.CONNECTED) {
                    String errorMessage = "connection fail [SKOAai Conf-Mgmt server]," + "[" + confServerReconnectAttempts + "/3]";
                    if(!isSKOApiAvailable){
                        errorMessage = "connection fail [OVS Conf-Mgmt server]," + "[" + confServerReconnectAttempts + "/3]";
                    }
                    sendErrorEventLog(errorMessage);
                } else {
                    needToSendConfServerConFailMsg = true;
                }

                if (confServerReconnectAttempts < 3) {
                    Runnable retryRunnable = new Runnable() {
                        @Override
                        public void run() {
                            getConfiguration(V2xController.this.tmapId);
                        }
                    };
                    final Handler reconnectHandler = new Handler(Looper.getMainLooper());
                    // Exponential back-off: attempt 1 waits 2^0·10000 = 10 s and attempt 2 waits
                    // 2^1·10000 = 20 s.
                    int retryDelay= (int)Math.pow(2, confServerReconnectAttempts-1);
                    reconnectHandler.postDelayed(retryRunnable, retryDelay * 10000);
                } else {
                    confServerReconnectAttempts = 0;
                    // Fallback endpoint exhausted as well: restore the primary flag for the next
                    // fetch and stop.
                    if(!isSKOApiAvailable){
                        isSKOApiAvailable=true;

                        return;
                    }
                    ConfigApiClient.reset();
                    isSKOApiAvailable = false;
                    getConfiguration(V2xController.this.tmapId);
                }
            }
        });
    }

    /**
     * Lazily creates the single shared controller on the first call and returns it afterwards.
     */
    public static V2xController getInstance() {
        if (v2xController == null) {
            v2xController = new V2xController();
        }

        return v2xController;
    }

    /**
     * Packs meshId into the bits above 16 and ORs in linkId, then appends the direction as decimal
     * text. Example: mesh 1, link 5, direction 0 gives 65536|5 = 65541 and the string "655410".
     */
    private String getMLD16(short meshId, int linkId, short direction) {
        return Integer.toString((meshId << 16) | linkId) + Short.toString(direction);
    }

    /**
     * Same layout but with a 15-bit shift. Example: mesh 1, link 5, direction 0 gives 32768|5 =
     * 32773 and "327730", so it differs from the prefixed id in more than the prefix.
     */
    private String getUniqueLink(short meshId, int linkId, short direction) {
        return Integer.toString((meshId << 15) | linkId) + Short.toString(direction);
    }

    private String getUniqueLinkPrefixAdded(short meshId, int linkId, short direction) {
        return v2xConfiguration.messageTextPrefix + Integer.toString((meshId << 16) | linkId) + Short.toString(direction);
    }

    /**
     * Resets counters and the previous position, builds the message builder and speed tracker,
     * picks the broker URI, and closes any live connection before opening a new one.
     */
    private void initializer(boolean test) {
        v2XMessageHandler = new MessageBuilder(v2xConfiguration);
        speedQueue = new SignalTracker();
        V2xController.MqttClientStatus clientStatus = getClientStatus();
        mqttReconnectAttempts = 0;
        confServerReconnectAttempts = 0;

        prevLatitude = 0;
        prevLongitude = 0;

        previousSuddenBrakeArrivedAt = 0;

        String serverUri = "tcp://203.0.113.17:15001";
        if (!test) {
            serverUri = "ssl://mqtt.example:8883";
        }
        // The system property tmap.v2x.broker, when set, overrides the broker chosen by the test
        // flag.
        serverUri = System.getProperty("tmap.v2x.broker", serverUri);

        // Only CONNECTING, CONNECTED and DISCONNECTING states reach disconnect; the other states
        // have no live client session to close.
        if (clientStatus != V2xController.MqttClientStatus.DISCONNECTED &&
                clientStatus != V2xController.MqttClientStatus.NONE &&
                clientStatus != V2xController.MqttClientStatus.ERROR) {
            disconnect();
        }
        connect(mContext, serverUri, "YOUR_MQTT_USERNAME", "YOUR_MQTT_PASSWORD");
    }

    private boolean isMqttConnected() {
        return mqttClient != null && mqttClientStatus == MqttClientStatus.CONNECTED;

    }

    /**
     * Returns true for emergency and C-ITS types, and for SUDDEN_BRAKE only when the sender's cid
     * differs from clientId. Every other type, including the safe-car types, returns false and
     * skips the alarm switch in messageArrived.
     */
    private boolean isNotMyMessage(final ParsedEvent event) {
        // Emergency messages are always processed
        if (EventType.EMERGENCY_ALARM.equals(event.getType())) {
            return true;
        }

        // C-ITS messages are always processed
        if (EventType.EX_CITS_IF1001.equals(event.getType()) ||
                EventType.EX_CITS_IF1002.equals(event.getType()) ||
                EventType.EX_CITS_IF1003.equals(event.getType()) ||
                EventType.EX_CITS_IF1004.equals(event.getType()) ||
                EventType.EX_CITS_IF1005.equals(event.getType()) ||
                EventType.SEOUL_CITS_IF2007.equals(event.getType())) {
            return true;
        }

        // Do not process my own messages
        return EventType.SUDDEN_BRAKE.equals(event.getType())
                && !clientId.equals(event.getString("cid"));
    }

    /**
     * Sends only when connected and the topic is non-null; otherwise the message is dropped
     * without an error. The payload is encoded with the platform default charset.
     */
    private void publish(String text, String path, int qos) {
        MqttMessage mqttMessage;
        if (isMqttConnected() && path != null) {
            try {
                mqttMessage = new MqttMessage();
                mqttMessage.setPayload(text.getBytes());
                mqttClient.publish(path, mqttMessage, qos, null);
            } catch (MqttException ex) {
                // Do nothing
            }
        }
        Log.d("publish", path);
    }

    private void sendErrorEventLog(String errorMessage) {
        publish(v2XMessageHandler.buildDescription(tmapId, System.currentTimeMillis(), errorMessage),
                "sf-v2n-tmap-error", v2xConfiguration.minQuality);
    }

    /**
     * Logs an alert that was passed to the listener, on the trelog topic.
     */
    private void sendReceivedEventLog(long arriveAt, String currentRoadId, long pol, ParsedEvent parsedEvent) {
        Map<String, String> logContent = new HashMap<>();
        logContent.put("receivedAt", Long.toString(arriveAt));
        logContent.put("pol", Long.toString(pol));
        logContent.put("roadLink", currentRoadId);
        publish(v2XMessageHandler.buildLog(tmapId, parsedEvent, logContent), "trelog", v2xConfiguration.minQuality);
    }

    /**
     * Logs every parsed incoming message, alerted or not, on the trelog-received topic.
     */
    private void sendReceivedMessageLog(long arriveAt, String currentRoadId, long pol, ParsedEvent parsedEvent) {
        Map<String, String> logContent = new HashMap<>();
        logContent.put("receivedAt", Long.toString(arriveAt));
        logContent.put("pol", Long.toString(pol));
        logContent.put("roadLink", currentRoadId);
        publish(v2XMessageHandler.buildLog(tmapId, parsedEvent, logContent), "trelog-received", v2xConfiguration.minQuality);
    }

    private void subscribeTopic(String topic, int QoS) {
        try {
            if (isMqttConnected() && topic != null) {
                mqttClient.subscribe(topic, QoS);
            }
        } catch (MqttException ex) {
            // Do nothing
        }
    }

    private void unsubscribeLinkId(String linkId) {
        unsubscribeTopic(linkId);
    }

    private void unsubscribeTopic(String topic) {
        try {
            if (isMqttConnected() && topic != null) {
                mqttClient.unsubscribe(topic);
            }
        } catch (MqttException ex) {
            // Do nothing
        }
    }

    /**
     * Drives the harsh-brake session in speedQueue. With no session active, it starts one when the
     * latest speed and change fall within a configured band; a speed below
     * hotBlockTurnSpeedLimitLevel or at or above hotBlockTurnSpeedLimit3 never starts one. With a
     * session active, a falling speed extends it, and a steady or rising speed or a full session
     * publishes the collected samples and ends it.
     */
    private void updateSpeedProfileForHarshBrakeLog(double latitude, double longitude, short meshid, int linkid, long ts) {
        int delta = speedQueue.getLastDelta();
        int v = speedQueue.getLatestValue();
        if (!speedQueue.isActive()) {
            V2xConfiguration remoteConfig = v2xConfiguration;
            // Each speed band has its own alert level; the first matching band decides
            if( (v >= remoteConfig.hotBlockTurnSpeedLimitLevel) && (v < remoteConfig.hotBlockTurnSpeedLimit1) ? (delta <= remoteConfig.hotBlockTurnAlertLevel1) :
                    (v >= remoteConfig.hotBlockTurnSpeedLimit1) && (v < remoteConfig.hotBlockTurnSpeedLimit2) ? (delta <= remoteConfig.hotBlockTurnAlertLevel2) :
                    ((v >= remoteConfig.hotBlockTurnSpeedLimit2) && (v < remoteConfig.hotBlockTurnSpeedLimit3) && (delta <= remoteConfig.hotBlockTurnAlertLevel3) ) ){
                speedQueue.startSession(v2xConfiguration.hotBlockWarningSpeed, ts);
            }
        } else {
            // A negative delta means the speed is still dropping, so the session keeps collecting.
            if (delta < 0) {
                speedQueue.extendSession();
            }

            // Can run in the same call as the extension: if extending fills the session, it is
            // published immediately.
            if ( (delta >= 0) || speedQueue.isSessionFull()) {
                List<SignalTracker.Sample> list = speedQueue.getSessionSamples();
                publish(v2XMessageHandler.buildHarshEvent(tmapId, ts, latitude, longitude, meshid, linkid,
                        speedQueue.getSessionCount(),
                        speedQueue.getSessionStart(),
                        speedQueue.getSessionSpan(),
                        list), "sf-harsh-brake-log", v2xConfiguration.minQuality);

                speedQueue.endSession();
            }
        }
    }

    @Override
    public void connectComplete(boolean b, String s) {
        // Resets the retry counter so that a later loss gets the full 8 retries.
        mqttClientStatus = MqttClientStatus.CONNECTED;
        mqttReconnectAttempts = 0;
        if (mListener != null) {
            mListener.onMqttConnected();
        }
    }

    /**
     * Retries the connect up to 8 times, 250 ms apart, on the main looper. mqttClientStatus is not
     * changed here until the retries run out, when it becomes DISCONNECTED and the listener is
     * told.
     */
    @Override
    public void connectionLost(Throwable cause) {
        if (mqttReconnectAttempts < 8) {
            ++mqttReconnectAttempts;
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    try {
                        // The client may have been released by disconnect before the delayed retry
                        // runs.
                        if (mqttClient != null) {
                            mqttClient.connect(mqttConOpt, null, V2xController.this);
                        }
                    } catch (MqttException ex) {
                        // Do nothing
                    }
                }
            };
            final Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(runnable, 250);
        } else {
            mqttReconnectAttempts = 0;
            mqttClientStatus = MqttClientStatus.DISCONNECTED;
            if (mListener != null) {
                mListener.onMqttDisconnected();
            }
        }
    }

    @Override
    public void deliveryComplete(IMqttDeliveryToken token) {
    }

    /**
     * Marks the state DISCONNECTED before the call, so onSuccess for this disconnect takes neither
     * of its branches. The client is then released and nulled, so later publishes skip and pending
     * retries do nothing.
     */
    public void disconnect() {
        try {
            if (mqttClient != null) {
                mqttClientStatus = MqttClientStatus.DISCONNECTED;
                mqttClient.disconnect(null, this);
                mqttClient.release();
                mqttClient = null;
            }
        } catch (MqttException ex) {
            // Do nothing
        }
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            if (mqttClient != null) {
                mqttClient.release();
            }
        } finally {
            super.finalize();
        }
    }

    public void initialize(Context context, String tmapId, boolean test) {
        // Keeps the application context, which outlives the component passed in.
        mContext = context.getApplicationContext();
        this.tmapId = tmapId;
        // Default traffic-signal mesh and road-class filters, in use until the remote
        // configuration adds more.
        String trafficSignalInfoMeshIdList = "4787_4788_5717_5718";
        String[] trafficSignalInfoMeshIdStr = trafficSignalInfoMeshIdList.split("_");

        for (int i = 0; i < trafficSignalInfoMeshIdStr.length; i++) {
            trafficSignalInfoMeshIdSet.add(Short.valueOf(trafficSignalInfoMeshIdStr[i]));
        }
        String trafficSignalInfoRtList = "2_5_6_7";
        String[] trafficSignalInfoRtStr = trafficSignalInfoRtList.split("_");
        for (int i = 0; i < trafficSignalInfoRtStr.length; i++) {
            trafficSignalInfoRtSet.add(Integer.valueOf(trafficSignalInfoRtStr[i]));
        }

        // tmapId must be set before this call and before initializer, since both the config
        // request and the MQTT client id use it.
        getConfiguration(this.tmapId);

        initializer(test);
    }

    @Override
    public void messageArrived(String topic, MqttMessage message) {
        Log.d(TAG, "Message Arrived : " + topic + message.getPayload().toString());

        try {
            long now = System.currentTimeMillis();
            // Log field uses the prefixed link id when the message came on that topic, and the
            // unprefixed id otherwise.
            String tmapNowRoadId = currentRoadId;
            if (topic.equals(currentRoadIdPrefixAdded)) {
                tmapNowRoadId = currentRoadIdPrefixAdded;
            }
            int pol = this.pol;

            ParsedEvent parsedEvent = v2XMessageHandler.parse(new String(message.getPayload()));

            // send received CITS/ETA message to trelog
            if (parsedEvent.getType() == EventType.SEOUL_CITS_IF2007) {
                if (!parsedEvent.getString("eventId").equals(trafficSignalEventId)) {
                    sendReceivedMessageLog(now, tmapNowRoadId, this.pol, parsedEvent);
                }
            } else {
                sendReceivedMessageLog(now, tmapNowRoadId, this.pol, parsedEvent);
            }

            // Stale or own messages skip the alarm handling; safe-car messages are still checked below
            if ((now - parsedEvent.getTimestamp()) <= 1500 && isNotMyMessage(parsedEvent)) {
                switch (parsedEvent.getType()) {
                    case EMERGENCY_ALARM:
                        // A return inside the switch leaves messageArrived, but the finally block
                        // still clears the payload.
                        if (topic.equals(currentRoadId)) {
                            return;
                        }

                        String dsrKey = eventHandler.buildPairKey(parsedEvent.getString("dsrSeq"), parsedEvent.getString("carNoName"));
                        // remainDistance is -1 when the event is out of alert range, and no alarm
                        // is raised in that case.
                        int remainDistance = eventHandler.checkLinkLength(parsedEvent.getInt("pfl"), parsedEvent.getInt("distToDsr"),
                                parsedEvent.getInt("lkLen"), this.pol, v2xConfiguration.endAlertDistanceCamera,
                                v2xConfiguration.endAlertDistanceDrive);

                        if (remainDistance != -1) {
                            sendReceivedEventLog(System.currentTimeMillis(), tmapNowRoadId, pol, parsedEvent);
                            mListener.onEmergencyAlarmArrived(topic, dsrKey, remainDistance);
                        }
                        break;
                    case SUDDEN_BRAKE:
                        int suddenBrakeDistanceAhead =
                                eventHandler.distanceAhead(Integer.parseInt(parsedEvent.getString("pfl")), pol,
                                        v2xConfiguration.startBlockDistance);
                        // Throttle: a new sudden-brake alert needs more than hotBlockRoadSpeed
                        // milliseconds since the last accepted one.
                        if (suddenBrakeDistanceAhead != -1 && now - previousSuddenBrakeArrivedAt > v2xConfiguration.hotBlockRoadSpeed) {
                            sendReceivedEventLog(System.currentTimeMillis(), tmapNowRoadId, pol, parsedEvent);
                            mListener.onSuddenBrakeEventArrived(topic, suddenBrakeDistanceAhead);
                            previousSuddenBrakeArrivedAt = System.currentTimeMillis();
                        }
                        break;
                    case EX_CITS_IF1001:
                    case EX_CITS_IF1002:
                    case EX_CITS_IF1003:
                    case EX_CITS_IF1004:
                        if (topic.equals(currentRoadId)) {
                            return;
                        }
                        String eventId = eventHandler.buildId(parsedEvent.getString("centerName"),
                                parsedEvent.getString("eventId"), parsedEvent.getString("et"), parsedEvent.getString("etName"));

                        int checkResult = eventHandler.checkDistToEvent(parsedEvent.getInt("evPfl"),
                                parsedEvent.getInt("lkLen"), this.pol, this.speed,
                                v2xConfiguration.entryCheckNearAlertDistance, 50);

                        if (checkResult == -1) {
                            return;
                        } else {
                            // Deduplication: the same built eventId alerts at most once per 10
                            // minutes.
                            if (checkEventInfo(eventId) == false) {
                                Log.d(TAG, eventId + " = false");
                                return;
                            }
                            sendReceivedEventLog(System.currentTimeMillis(), tmapNowRoadId, pol, parsedEvent);
                            mListener.onExCitsNormalAlarmArrived(topic, checkResult, eventId);
                        }
                        break;
                    case EX_CITS_IF1005:
                        if (topic.equals(currentRoadId)) {
                            return;
                        }
                        String dsrKeyExCits = eventHandler.buildKey(parsedEvent.getString("centerName"),
                                parsedEvent.getString("dsrSeq"), parsedEvent.getString("carNoName"), parsedEvent.getString("carClass"));
                        int remainDistanceExCits = eventHandler.checkLinkLength(parsedEvent.getInt("pfl"), parsedEvent.getInt("distToDsr"),
                                parsedEvent.getInt("lkLen"), this.pol, v2xConfiguration.endAlertDistanceCamera,
                                v2xConfiguration.endAlertDistanceDrive);

                        if (remainDistanceExCits != -1) {
                            sendReceivedEventLog(System.currentTimeMillis(), tmapNowRoadId, pol, parsedEvent);
                            mListener.onExCitsEmergencyAlarmArrived(topic, dsrKeyExCits, remainDistanceExCits);
                        }
                        break;
                    case SEOUL_CITS_IF2007:
                        if (topic.equals(currentRoadId) || !v2xConfiguration.tsaEnabled) {
                            return;
                        }
                        JsonArray signalStatesList = parsedEvent.getJsonArray("signalStates");
                        HashMap<Pair, Integer> signalObject = new HashMap<>();

                        boolean isNewTrafficSignalEventId = false;
                        // Alarm triggers are a new eventId, a changed set of (movement, state)
                        // pairs, or a pending retry after distance -1. Sets ignore order and
                        // remainTime. Example: previous {(1,3)} and current {(1,5)} differ, so an
                        // alarm is raised; a change only in remainTime raises none.
                        if (!parsedEvent.getString("eventId").equals(trafficSignalEventId)) {
                            isNewTrafficSignalEventId = true;
                        }
                        // Same eventId: compare the current signal states with the previous ones
                        boolean compareGreenSignal = false;
                        if (!isNewTrafficSignalEventId) {
                            Set<Pair<Integer, Integer>> newTempSet = new HashSet<Pair<Integer, Integer>>();
                            Set<Pair<Integer, Integer>> oldTempSet = new HashSet<Pair<Integer, Integer>>();


                            if (signalStatesList != null) {
                                for (int i = 0; i < signalStatesList.size(); i++) {
                                    // String.valueOf on a JSON element yields its JSON text, which
                                    // parseInt reads as long as the value is a plain number.
                                    Integer movement = Integer.parseInt(String.valueOf(signalStatesList.get(i).getAsJsonObject().get("movement")));
                                    Integer state = Integer.parseInt(String.valueOf(signalStatesList.get(i).getAsJsonObject().get("state")));
                                    newTempSet.add(new Pair<Integer, Integer>(movement, state));
                                }
                            }

                            if (prevSignalStatesList != null) {
                                for (int i = 0; i < prevSignalStatesList.size(); i++) {
                                    Integer movement = Integer.parseInt(String.valueOf(prevSignalStatesList.get(i).getAsJsonObject().get("movement")));
                                    Integer state = Integer.parseInt(String.valueOf(prevSignalStatesList.get(i).getAsJsonObject().get("state")));
                                    oldTempSet.add(new Pair<Integer, Integer>(movement, state));
                                }
                            }

                            if (signalStatesList != null && prevSignalStatesList != null && !newTempSet.equals(oldTempSet)) {
                                compareGreenSignal = true;
                            }
                        }

                        if (isNewTrafficSignalEventId || compareGreenSignal || newEventIdAndDistIsMinusOne) {
                            int signalStateEvPfl = parsedEvent.getInt("evPfl");
                            int signalStateLinkLen = parsedEvent.getInt("length");
                            int domainFlag = parsedEvent.getInt("domainFlag");

                            int checkDistance = eventHandler.evaluateDistance(signalStateEvPfl, signalStateLinkLen, this.pol, domainFlag);


                            for (int i = 0; i < signalStatesList.size(); i++) {
                                Integer movement = Integer.parseInt(String.valueOf(signalStatesList.get(i).getAsJsonObject().get("movement")));
                                Integer state = Integer.parseInt(String.valueOf(signalStatesList.get(i).getAsJsonObject().get("state")));
                                Integer remainTime = Integer.parseInt(String.valueOf(signalStatesList.get(i).getAsJsonObject().get("remainTime")));
                                signalObject.put(new Pair<>(movement, state), remainTime);
                            }

                            if (checkDistance != -1) {
                                mListener.onTrafficSignalAlarmArrived(topic, signalObject, checkDistance);
                                sendReceivedEventLog(System.currentTimeMillis(), tmapNowRoadId, pol, parsedEvent);
                                newEventIdAndDistIsMinusOne = false;

                            } else {
                                // The alarm is held back and retried on the next traffic-signal
                                // message, even with an unchanged state set.
                                newEventIdAndDistIsMinusOne = true;
                            }
                        }

                        // Saved whether or not an alarm fired, so the next message is compared
                        // against this one.
                        prevSignalStatesList = signalStatesList;
                        trafficSignalEventId = parsedEvent.getString("eventId");
                        break;
                    default:
                        break;
                }
            }

            // Safe-car messages skip the 1500 ms window and use smartMapRefreshMillis instead,
            // with their own distance limits and throttle intervals.
            if (parsedEvent.getType() == EventType.SCAR_STANDSTILL) {
                if ((now - parsedEvent.getTimestamp()) <= v2xConfiguration.smartMapRefreshMillis) {
                    int distanceAhead =
                            eventHandler.distanceAhead(Integer.parseInt(parsedEvent.getString("pfl")), pol,
                                    v2xConfiguration.speedDebounceDistance);
                    if (distanceAhead != -1 && now - previousScarStandStillMsgArrivedAt > v2xConfiguration.speedResumeMillis) {
                        sendReceivedEventLog(now, tmapNowRoadId, pol, parsedEvent);
                        mListener.onSafeCarStandStill(topic, distanceAhead);
                        previousScarStandStillMsgArrivedAt = now;
                    }
                }
            }
            if (parsedEvent.getType() == EventType.SCAR_SUDDENSTOP) {
                if ((now - parsedEvent.getTimestamp()) <= v2xConfiguration.smartMapRefreshMillis) {
                    int distanceAhead =
                            eventHandler.distanceAhead(Integer.parseInt(parsedEvent.getString("pfl")), pol,
                                    v2xConfiguration.speedDebounceDistance2);
                    if (distanceAhead != -1 && now - previousScarSuddenStopMsgArrivedAt > v2xConfiguration.speedResumeMillis2) {
                        sendReceivedEventLog(now, tmapNowRoadId, pol, parsedEvent);
                        mListener.onSafeCarSuddenStop(topic, distanceAhead);
                        previousScarSuddenStopMsgArrivedAt = now;
                    }
                }
            }
        } catch (Exception e) {
            Log.d(TAG, e.toString());
        } finally {
            // Runs on every path, including the early returns inside the switch.
            message.clearPayload();
        }
    }

    @Override
    public void onFailure(IMqttToken token, Throwable ex) {
        if (mqttReconnectAttempts < 8) {
            ++mqttReconnectAttempts;
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    try {
                        if (mqttClient != null) {
                            mqttClient.connect(mqttConOpt, null, V2xController.this);
                        }
                    } catch (MqttException ex) {
                        // Do nothing
                    }
                }
            };
            final Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(runnable, 250);
        } else {
            mqttReconnectAttempts = 0;
            mqttClientStatus = MqttClientStatus.ERROR;
            if (mListener != null) {
                mListener.onMqttDisconnected();
            }
        }
    }

    @Override
    public void onSuccess(IMqttToken token) {
        // A successful connect is recognized only from the CONNECTING state; once connected, the
        // error deferred from a config-server failure is published.
        if (mqttClientStatus == MqttClientStatus.CONNECTING) {
            mqttClientStatus = MqttClientStatus.CONNECTED;
            mqttReconnectAttempts = 0;
            if (mListener != null) {
                mListener.onMqttConnected();
            }
            if (needToSendConfServerConFailMsg) {
                sendErrorEventLog("connection fail [Conf-Mgmt server]," + "[" + confServerReconnectAttempts + "/3]");
            }
        } else if (mqttClientStatus == MqttClientStatus.DISCONNECTING) {

            mqttClientStatus = MqttClientStatus.DISCONNECTED;
            if (mListener != null) {
                mListener.onMqttDisconnected();
            }
        }
    }

    /**
     * Publishes a sudden-brake event on each recent link topic from linkTimestampQueuePrefixAdded,
     * with a value of speed minus the summed lengths of the links already processed. Example:
     * speed 300 and links of 200 and 150 in snapshot order give "300", then "100", then "-50". It
     * then publishes the speed profile and the location event and notifies the listener.
     */
    public void publishSuddenBrakeEvent(double longitude, double latitude,
                                        RoadClass type, int speed, long currentTime) {
        int distance = 0;
        EventType eventType = EventType.SUDDEN_BRAKE;
        List<EventWindow.Event> response = linkTimestampQueuePrefixAdded.snapshot(currentTime);
        for (EventWindow.Event item : response) {
            publish(v2XMessageHandler.buildEvent(
                    tmapId,
                    clientId,
                    String.valueOf(speed - distance),
                    eventType.getCode(),
                    currentTime,
                    longitude,
                    latitude,
                    type.ordinal()), item.getName(), v2xConfiguration.minQuality);
            distance += item.getValue();
        }

        List<SignalTracker.Sample> speedProfile = speedQueue.getSamples();
        publish(v2XMessageHandler.buildSpeedReport(
                tmapId, currentTime, latitude, longitude, meshId, linkId, currentRoadIdPrefixAdded,linkFacil,speedProfile),"v2n-harsh-brake-publish-log", v2xConfiguration.minQuality);

        publish(v2XMessageHandler.buildLocationEvent(
                        tmapId,
                        clientId,
                        pol,
                        eventType.getCode(),
                        currentTime,
                        longitude,
                        latitude,
                        type.ordinal(),
                        meshId,
                        linkId,
                        linkDirection,
                        linkLen),
                "ovs/event/harshbrake", v2xConfiguration.minQuality);

        // mListener is used without a null check here, so setListener must have been called first.
        mListener.onHarshBrakeEventDetected();
    }

    public void setListener(EventListener listener) {
        mListener = listener;
    }

    public void subscribeLinkId(String linkId) {
        subscribeTopic(linkId, v2xConfiguration.minQuality);
    }

    public void updateLinkInfo(short meshId,
                               int linkId,
                               short linkDirection,
                               int linkLen,
                               RoadSectionType linkFacil,
                               int pol,
                               RoadClass roadType,
                               double longitude,
                               double latitude,
                               int v,
                               int linkSpeed,
                               EnumMap<RoadEventType, Integer> roadEvents) {
        long now = System.currentTimeMillis();
        int distanceReading = 0;
        // Distance is only measured when a previous fix exists and both latitude and longitude
        // changed; the first update yields 0.
        if (prevLatitude != 0 && prevLongitude != 0 && prevLatitude!= latitude && prevLongitude!= longitude) {
            distanceReading = calcDistance(prevLatitude, prevLongitude, latitude, longitude);
        }
        prevLatitude = latitude;
        prevLongitude = longitude;
        speedQueue.addSample(v, linkFacil, now, distanceReading);

        // this.linkFacil still holds the previous link's section type here, because it is only
        // updated on a link change further below.
        if (this.linkFacil == RoadSectionType.TUNNEL && linkFacil != RoadSectionType.TUNNEL) {
            harshBrakeSuppressionAfterTunnelMillis = now;
        }
        boolean proceedHarshBrake;
        // proceedHarshBrake is False for a configured time after exiting a tunnel
        proceedHarshBrake = (now - harshBrakeSuppressionAfterTunnelMillis) >= v2xConfiguration.hotBlockSatelliteTime;

        // proceedHarshBrake is False while a road event is nearer than the configured distance
        if (!roadEvents.isEmpty()) {
            // Any single road event nearer than hotBlockSearchDistance suppresses the harsh-brake
            // logic for this update.
            for (Integer dist : roadEvents.values()) {
                if (dist < v2xConfiguration.hotBlockSearchDistance) {
                    proceedHarshBrake = false;
                    break;
                }
            }
        }

        // Outside the allowed conditions, any running session is ended without being published.
        if (proceedHarshBrake && (roadType == RoadClass.HIGHWAY || roadType == RoadClass.URBAN_HIGHWAY) && !speedQueue.wasReset()) {
            updateSpeedProfileForHarshBrakeLog(latitude, longitude, meshId, linkId, now);
        } else if (speedQueue.isActive()) {
            speedQueue.endSession();
        }

        // On a link change, the old prefixed topic is unsubscribed only when the old link was
        // subscribed: a highway class, or passing the traffic-signal filters.
        if ((this.meshId != meshId || this.linkId != linkId) || (this.linkDirection != linkDirection)) {
            if ((this.roadType == RoadClass.HIGHWAY || this.roadType == RoadClass.URBAN_HIGHWAY) ||
                    (v2xConfiguration.tsaEnabled && trafficSignalInfoMeshIdSet.contains(this.meshId) && this.roadType != null && trafficSignalInfoRtSet.contains(this.roadType.getCode()))) {
                if (currentRoadIdPrefixAdded != null) {
                    unsubscribeLinkId(currentRoadIdPrefixAdded);
                }
            }

            // Kept so that the heartbeat is sent only when entering a highway class from a
            // non-highway link.
            RoadClass oldType = this.roadType;

            this.meshId = meshId;
            this.linkId = linkId;
            this.linkDirection = linkDirection;
            this.pol = pol;
            this.roadType = roadType;
            this.speed = v;
            this.linkLen = linkLen;
            this.linkFacil = linkFacil;
            currentRoadId = getUniqueLink(meshId, linkId, linkDirection);
            currentRoadIdPrefixAdded = getUniqueLinkPrefixAdded(meshId, linkId, linkDirection);

            if (roadType == RoadClass.HIGHWAY || roadType == RoadClass.URBAN_HIGHWAY) {
                subscribeLinkId(currentRoadIdPrefixAdded);
                if ((oldType != RoadClass.HIGHWAY && oldType != RoadClass.URBAN_HIGHWAY)) {
                    publish(v2XMessageHandler.buildHeartbeat(tmapId, now), "sf-event-hw", v2xConfiguration.minQuality);
                }
            }
            // Non-highway links are subscribed only when traffic-signal alerts are enabled and
            // both the mesh id and the road class code pass their filter sets.
            if (v2xConfiguration.tsaEnabled && trafficSignalInfoMeshIdSet.contains(meshId) && trafficSignalInfoRtSet.contains(roadType.getCode()) && (roadType != RoadClass.HIGHWAY && roadType != RoadClass.URBAN_HIGHWAY)) {
                subscribeLinkId(currentRoadIdPrefixAdded);
            }
        } else {
            // Same link: only pol changes
            this.pol = pol;
        }
        // Only HIGHWAY, not URBAN_HIGHWAY, is checked for speeding. Example: a link speed of 100
        // with onSpeedBumpSpeed 20 publishes at v = 120 but not at 119.
        if (roadType == RoadClass.HIGHWAY) {
            if (v >= linkSpeed + v2xConfiguration.onSpeedBumpSpeed) {
                publish(v2XMessageHandler.buildSpeedLimitEvent(tmapId, currentRoadIdPrefixAdded,
                                longitude, latitude, v, linkSpeed, now),
                        "sf-event-osp", v2xConfiguration.minQuality);
            }
        }

        // Records the current link and its length on every update; publishSuddenBrakeEvent later
        // reads these records to pick topics and sum distances.
        linkTimestampQueuePrefixAdded.record(currentRoadIdPrefixAdded, this.linkLen);

        // Jump, stable-window and recovery checks run only on highway classes outside tunnels,
        // after the suppression checks above.
        if (proceedHarshBrake && (roadType == RoadClass.HIGHWAY || roadType == RoadClass.URBAN_HIGHWAY) && linkFacil != RoadSectionType.TUNNEL) {
            if (speedQueue.detectJump(now)) {
                // pol is passed as the speed argument, so the per-link values are pol minus the
                // distance covered.
                publishSuddenBrakeEvent(longitude, latitude, roadType, pol, now);
            }

            if (speedQueue.detectStableWindow(now)) {
                publish(v2XMessageHandler.buildSummaryT1(
                        tmapId, now, latitude, longitude, meshId, linkId, linkDirection,
                        getMLD16(meshId, linkId, linkDirection),
                        pol,
                        speedQueue.getMaxSpread(),
                        speedQueue.getAvgSpread(),
                        speedQueue.getTotalSpread()), "safecar/standstill", v2xConfiguration.minQuality);
            }

            if (speedQueue.detectRecovery()) {
                publish(v2XMessageHandler.buildSummaryT2(
                        tmapId, now, latitude, longitude, meshId, linkId, linkDirection,
                        getMLD16(meshId, linkId, linkDirection),
                        pol,
                        speedQueue.getPendingGap(),
                        speedQueue.getRecoveryAverage(),
                        speedQueue.getRecoveryTotal()), "safecar/suddenstop", v2xConfiguration.minQuality);
            }
        }
    }
}
