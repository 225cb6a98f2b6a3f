package com.weldano.smartfleet.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.util.Pair;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import config.ConfigServer;
import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;
import io.moquette.interception.AbstractInterceptHandler;
import io.moquette.interception.messages.InterceptDisconnectMessage;
import io.moquette.interception.messages.InterceptPublishMessage;
import io.moquette.interception.messages.InterceptSubscribeMessage;
import io.moquette.interception.messages.InterceptUnsubscribeMessage;

/** J28 through the controller, against a moquette broker and the configuration server replacement. */
@RunWith(RobolectricTestRunner.class)
public class V2xControllerTest {

    /** What the broker saw: "SUB topic", "UNSUB topic", "PUB topic payload", "DISCONNECT client". */
    private final BlockingQueue<String> broker = new LinkedBlockingQueue<>();
    private final BlockingQueue<String> heard = new LinkedBlockingQueue<>();
    private final Server server = new Server();
    private ConfigServer configServer;
    private String brokerUri;

    @Before
    public void startServers() throws Exception {
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        Properties properties = new Properties();
        properties.setProperty("host", "127.0.0.1");
        properties.setProperty("port", Integer.toString(port));
        properties.setProperty("websocket_port", "disabled");
        properties.setProperty("allow_anonymous", "true");
        properties.setProperty("persistence_enabled", "false");
        server.startServer(new MemoryConfig(properties), List.of(new AbstractInterceptHandler() {
            @Override
            public String getID() {
                return "test";
            }

            @Override
            public void onSubscribe(InterceptSubscribeMessage msg) {
                broker.add("SUB " + msg.getTopicFilter());
            }

            @Override
            public void onUnsubscribe(InterceptUnsubscribeMessage msg) {
                broker.add("UNSUB " + msg.getTopicFilter());
            }

            @Override
            public void onPublish(InterceptPublishMessage msg) {
                broker.add("PUB " + msg.getTopicName() + " " + msg.getPayload().toString(StandardCharsets.UTF_8));
                super.onPublish(msg);
            }

            @Override
            public void onDisconnect(InterceptDisconnectMessage msg) {
                broker.add("DISCONNECT " + msg.getClientID());
            }

            @Override
            public void onSessionLoopError(Throwable error) {
            }
        }));
        brokerUri = "tcp://127.0.0.1:" + port;
        configServer = new ConfigServer();
        System.setProperty("tmap.v2x.broker", brokerUri);
        System.setProperty("tmap.v2x.config.url", configServer.url());
    }

    @After
    public void stopServers() {
        server.stopServer();
        configServer.stop();
    }

    private static String await(BlockingQueue<String> queue, String prefix) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        for (String s; (s = queue.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS)) != null; ) {
            if (s.startsWith(prefix)) {
                return s;
            }
        }
        throw new AssertionError("none: " + prefix);
    }

    private static void drive(V2xController controller, int linkId, int pol, int speed) {
        controller.updateLinkInfo((short) 2, linkId, (short) 1, 800, RoadSectionType.NORMAL_ROAD, pol,
                RoadClass.HIGHWAY, 127.1, 37.4, speed, 100, new EnumMap<>(RoadEventType.class));
    }

    @Test
    public void connectsFollowsLinksPublishesAndHearsAlarms() throws Exception {
        V2xController controller = V2xController.getInstance();
        controller.setListener(new Recorder(heard));
        controller.initialize(RuntimeEnvironment.getApplication(), "car-1", true);
        await(heard, "connected");
        long end = System.currentTimeMillis() + 10000;
        while (configServer.served.get() == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        Thread.sleep(300);

        // Entering a highway link: its topic (prefix from the fetched configuration) and a heartbeat.
        drive(controller, 5, 400, 100);
        assertEquals("SUB T7:1310771", await(broker, "SUB "));
        assertTrue(await(broker, "PUB sf-event-hw").contains("\"conf_ver\":7"));
        // The next link, at 110 km/h where 100 is allowed: the old topic is left, the new one
        // followed, and the overspeed reported.
        drive(controller, 6, 400, 110);
        assertEquals("UNSUB T7:1310771", await(broker, "UNSUB "));
        assertEquals("SUB T7:1310781", await(broker, "SUB "));
        assertTrue(await(broker, "PUB sf-event-osp").contains("\"speed\":110"));

        // A drop of 55 km/h over three samples is a sudden brake, published for the servers.
        drive(controller, 6, 400, 90);
        drive(controller, 6, 400, 75);
        drive(controller, 6, 400, 55);
        assertTrue(await(broker, "PUB ovs/event/harshbrake").contains("\"linkId\":6"));

        MqttClient other = new MqttClient(brokerUri, "other", new MemoryPersistence());
        other.connect();
        long now = System.currentTimeMillis();
        other.publish("T7:1310781", ("{\"et\":1000,\"ts\":" + now + ",\"dsrSeq\":\"9\",\"carNoName\":\"A1\","
                + "\"pfl\":0,\"distToDsr\":1000,\"lkLen\":800}").getBytes(StandardCharsets.UTF_8), 0, false);
        // 800 m link, 400 m left on it: the emergency vehicle is 400 m ahead.
        assertEquals("emergency 9::A1 400", await(heard, "emergency"));
        other.publish("T7:1310781", ("{\"et\":2007,\"ts\":" + now + ",\"eventId\":\"S1\",\"signalStates\":"
                + "[{\"movement\":1,\"state\":3,\"remainTime\":30}],\"evPfl\":0,\"length\":100,\"domainFlag\":0}")
                .getBytes(StandardCharsets.UTF_8), 0, false);
        assertEquals("signal 300 {Pair{1 3}=30}", await(heard, "signal"));
        other.disconnect();

        controller.disconnect();
        assertEquals("DISCONNECT car-1", await(broker, "DISCONNECT car-1"));
    }

    private static final class Recorder implements V2xController.EventListener {
        private final BlockingQueue<String> heard;

        Recorder(BlockingQueue<String> heard) {
            this.heard = heard;
        }

        public void onMqttConnected() {
            heard.add("connected");
        }

        public void onMqttDisconnected() {
            heard.add("disconnected");
        }

        public void onEmergencyAlarmArrived(String dest, String id, int si) {
            heard.add("emergency " + id + " " + si);
        }

        public void onExCitsEmergencyAlarmArrived(String dest, String eventId, int distLength) {
        }

        public void onExCitsNormalAlarmArrived(String dest, int remainDistance, String eventId) {
        }

        public void onTrafficSignalAlarmArrived(String dest, HashMap<Pair, Integer> obj, int distance) {
            heard.add("signal " + distance + " " + obj);
        }

        public void onSuddenBrakeEventArrived(String dest, int si) {
        }

        public void onSafeCarStandStill(String dest, int si) {
        }

        public void onSafeCarSuddenStop(String dest, int si) {
        }

        public void onHarshBrakeEventDetected() {
            heard.add("harsh brake");
        }
    }
}
