package com.skt.tmap.engine.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;

import com.skt.tmap.engine.navigation.data.RGData;
import com.skt.tmap.engine.navigation.util.V2VLibraryWrapper;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import config.ConfigServer;
import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;
import io.moquette.interception.AbstractInterceptHandler;
import io.moquette.interception.messages.InterceptConnectMessage;
import io.moquette.interception.messages.InterceptDisconnectMessage;
import io.moquette.interception.messages.InterceptPublishMessage;
import io.moquette.interception.messages.InterceptSubscribeMessage;
import io.moquette.interception.messages.InterceptUnsubscribeMessage;

/** J28: V2X started by SDKManager.init, against a moquette broker and the configuration server replacement. */
@RunWith(RobolectricTestRunner.class)
public class V2xTest {

    /** What the broker saw: "CONNECT id", "SUB topic", "UNSUB topic", "PUB topic payload", "DISCONNECT id". */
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
            public void onConnect(InterceptConnectMessage msg) {
                broker.add("CONNECT " + msg.getClientID());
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
        // A client built by an earlier start (the SDK front's) keeps the address it was built with.
        config.ConfigApiClient.reset();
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

    /** A guidance fix on a highway link (mesh 2, direction 1) of 800 m, 400 m of it left, limit 100. */
    private static void drive(V2VLibraryWrapper wrapper, int linkId, int speed) {
        RGData rg = new RGData();
        rg.meshId = 2;
        rg.linkId = linkId;
        rg.linkDirection = 1;
        rg.linkLength = 800;
        rg.remainedLengthToEnd = 400;
        rg.roadcate = 0;
        rg.nPosSpeed = speed;
        rg.nRoadLimitSpeed = 100;
        wrapper.updateLinkData(rg);
    }

    /** The next V2X event SDKManager posts, as the main thread gets it. */
    private String hear() throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (heard.isEmpty() && System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return heard.poll();
    }

    private static void send(MqttClient client, String json) throws Exception {
        client.publish("T7:1310781", json.replace("NOW", Long.toString(System.currentTimeMillis()))
                .getBytes(StandardCharsets.UTF_8), 0, false);
    }

    @Test
    public void connectsFollowsLinksPublishesAndHearsAlarms() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SDKOption.V2VOption v2v = new SDKOption.V2VOption();
        v2v.setUserId("car-1");
        v2v.setUseProductionServer(false);
        SDKOption.InitOption option = new SDKOption.InitOption();
        option.setV2vOption(v2v);
        // V2X starts first; without location permission init stops before the licence request.
        SDKManager sdk = SDKManager.getInstance();
        sdk.init(app, option, null, true);
        V2VLibraryWrapper wrapper = V2VLibraryWrapper.getInstance();
        List<String> shown = new ArrayList<>();
        sdk.getObservableTrafficSignalData().observeForever(data -> shown.add(data.isTrafficSignalVisible()
                ? "red " + data.isRedLightOn() + " " + data.getRemainTime() : "hidden"));
        sdk.getV2vEvent().observeForever(data -> {
            if (data != null) {
                heard.add(data.getV2vType() + " " + data.getDistanceInMeter() + " " + data.getKorMessage());
            }
        });
        await(broker, "CONNECT car-1");
        long end = System.currentTimeMillis() + 10000;
        while (configServer.served.get() == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        Thread.sleep(800);

        // Entering a highway link: its topic (prefix from the fetched configuration) and a heartbeat.
        drive(wrapper, 5, 100);
        assertEquals("SUB T7:1310771", await(broker, "SUB "));
        assertTrue(await(broker, "PUB sf-event-hw").contains("\"conf_ver\":7"));
        // The next link, at 110 km/h where 100 is allowed: the old topic is left, the new one
        // followed, and the overspeed reported.
        drive(wrapper, 6, 110);
        assertEquals("UNSUB T7:1310771", await(broker, "UNSUB "));
        assertEquals("SUB T7:1310781", await(broker, "SUB "));
        assertTrue(await(broker, "PUB sf-event-osp").contains("\"speed\":110"));

        // A drop of 55 km/h over three samples is a sudden brake, published for the servers.
        drive(wrapper, 6, 90);
        drive(wrapper, 6, 75);
        drive(wrapper, 6, 55);
        assertTrue(await(broker, "PUB ovs/event/harshbrake").contains("\"linkId\":6"));

        MqttClient other = new MqttClient(brokerUri, "other", new MemoryPersistence());
        other.connect();
        // 800 m link, 400 m left on it: the emergency vehicle is 400 m ahead.
        send(other, "{\"et\":1000,\"ts\":NOW,\"dsrSeq\":\"9\",\"carNoName\":\"A1\",\"pfl\":0,\"distToDsr\":1000,\"lkLen\":800}");
        assertEquals("EMERGENCY_ALARM 400 400m \ub4a4\uc5d0 119 \uc751\uae09\ucc28\ub7c9 \ucd9c\ub3d9 \uc911", hear());
        // The same vehicle again, still in the near band, is not shown again; another one is.
        send(other, "{\"et\":1000,\"ts\":NOW,\"dsrSeq\":\"9\",\"carNoName\":\"A1\",\"pfl\":100,\"distToDsr\":1000,\"lkLen\":800}");
        send(other, "{\"et\":1000,\"ts\":NOW,\"dsrSeq\":\"7\",\"carNoName\":\"B2\",\"pfl\":600,\"distToDsr\":2000,\"lkLen\":800}");
        assertTrue(hear().startsWith("EMERGENCY_ALARM 1000 "));

        // Red for 3 more seconds at the signal 300 m ahead: shown, counted down each second, hidden.
        send(other, "{\"et\":2007,\"ts\":NOW,\"eventId\":\"S1\",\"signalStates\":"
                + "[{\"movement\":1,\"state\":3,\"remainTime\":3}],\"evPfl\":0,\"length\":100,\"domainFlag\":0}");
        end = System.currentTimeMillis() + 10000;
        while (!shown.contains("red true 2") || !shown.get(shown.size() - 1).equals("hidden")) {
            assertTrue(shown.toString(), System.currentTimeMillis() < end);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(shown.toString(), shown.indexOf("red true 3") < shown.indexOf("red true 2"));
        other.disconnect();

        wrapper.close();
        assertEquals("DISCONNECT car-1", await(broker, "DISCONNECT car-1"));
    }
}
