package com.skt.tmap.engine.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;

import androidx.fragment.app.FragmentActivity;

import app.navigation2.NavigationFragment;

import com.cyrifen.tmap.tmapsdk.flutter.tmap_ui_sdk.TmapUiSdkPlugin;
import com.cyrifen.tmap.tmapsdk.ui.util.TmapUISDK;
import com.skt.tmap.engine.navigation.data.RGData;
import com.skt.tmap.engine.navigation.livedata.ObservableLocationData;
import com.skt.tmap.engine.navigation.util.V2VLibraryWrapper;
import com.skt.tmap.vsm.map.marker.VSMMarkerBase;
import com.skt.tmap.vsm.map.marker.VSMMarkerManager;
import com.skt.tmap.vsm.map.marker.VSMMarkerRouteLine;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.After;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowSystemClock;

import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import config.ConfigServer;
import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;
import io.moquette.interception.AbstractInterceptHandler;
import io.moquette.interception.messages.InterceptConnectMessage;
import io.moquette.interception.messages.InterceptDisconnectMessage;
import io.moquette.interception.messages.InterceptPublishMessage;
import io.moquette.interception.messages.InterceptSubscribeMessage;
import io.moquette.interception.messages.InterceptUnsubscribeMessage;
import server.NaviServer;

/**
 * V2X started by SDKManager.init, against a moquette broker and the configuration server
 * replacement. The controller, one per process, keeps the link it last followed: the highway drive
 * runs after the test that starts on a link of its own.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class V2xTest {

    /** What the broker saw: "CONNECT id", "SUB topic", "UNSUB topic", "PUB topic payload", "DISCONNECT id". */
    private final BlockingQueue<String> broker = new LinkedBlockingQueue<>();
    private final BlockingQueue<String> heard = new LinkedBlockingQueue<>();
    private final Server server = new Server();
    private ConfigServer configServer;
    private String brokerUri;
    /** The route server replacement, for a drive from the front's start. */
    private NaviServer naviServer;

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
        if (naviServer != null) {
            TmapUISDK.finish();
            GuidanceFixture.release();
            naviServer.stop();
        }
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

        // Leaving the highway for an ordinary road: the last highway link's topic is left.
        RGData road = new RGData();
        road.meshId = 2;
        road.linkId = 7;
        road.linkDirection = 1;
        road.roadcate = 6;
        wrapper.updateLinkData(road);
        assertEquals("UNSUB T7:1310781", await(broker, "UNSUB "));

        wrapper.close();
        assertEquals("DISCONNECT car-1", await(broker, "DISCONNECT car-1"));
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** A device fix at 90 km/h heading east on latitude 37.5, sent again each second until guidance has it. */
    private static void fix(LocationManager locationManager, double lon) throws InterruptedException {
        BooleanSupplier had = () -> {
            ObservableLocationData data = SDKManager.getInstance().getObservableLocationData().getValue();
            return data != null && Math.abs(data.getLocation().getLongitude() - lon) < 1e-6;
        };
        for (int i = 0; i < 20 && !had.getAsBoolean(); i++) {
            ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
            Location location = GuidanceFixture.fix(lon, 37.5, 25, System.currentTimeMillis());
            Shadows.shadowOf(locationManager).simulateLocation(location);
            for (int j = 0; j < 50 && !had.getAsBoolean(); j++) {
                Shadows.shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
        }
        assertTrue("fix not had", had.getAsBoolean());
    }

    /** The map's route line, as the renderer drew it. */
    private static VSMMarkerRouteLine routeLine(NavigationFragment fragment) {
        for (VSMMarkerBase marker : VSMMarkerManager.allMarkers(NavigationFragment.navigationControllerOf(fragment).mapView.getVSMMapview())) {
            if (marker instanceof VSMMarkerRouteLine) {
                return (VSMMarkerRouteLine) marker;
            }
        }
        return null;
    }

    /**
     * A real drive of a highway route through one via point, started from the front with its V2X
     * option: the links the engine matches the fixes to are followed on the broker, an alarm on
     * the link comes with its distance from the fix, and the map shows the via flag and the
     * route line passed up to the fix.
     */
    @Test
    public void highwayDriveFromTheFrontFollowsItsLinks() throws Exception {
        naviServer = NaviServer.start().use();
        AuthManager.getInstance().reset();
        AuthManager.getInstance().authComplete = true;
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar);
        GuidanceFixture.allowLocation(activity.getApplication());
        Settings.Secure.putInt(activity.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        Map<String, Object> args = GuidanceFixture.creationArgs("{\"source\":{\"name\":\"A\",\"longitude\":127.0,\"latitude\":37.5},"
                + "\"way_points\":[{\"name\":\"V\",\"longitude\":127.0125,\"latitude\":37.5}],"
                + "\"destination\":{\"name\":\"B\",\"longitude\":127.025,\"latitude\":37.5},"
                + "\"route_options\":[\"Traffic_Highway\"],\"guide_without_preview\":true}");
        args.put("user_key", "car-2");
        GuidanceFixture.attachFront(activity, new ArrayList<>()).createView(TmapUiSdkPlugin.VIEW_TYPE, args);
        await(() -> TmapUISDK.isInitialized() && NavigationFragment.navigationControllerOf(TmapUISDK.getFragment()) != null);
        NavigationFragment fragment = TmapUISDK.getFragment();
        SDKManager.getInstance().getV2vEvent().observeForever(data -> {
            if (data != null) {
                heard.add(data.getV2vType() + " " + data.getDistanceInMeter());
            }
        });
        await(broker, "CONNECT car-2");
        LocationManager locationManager = (LocationManager) activity.getSystemService(android.content.Context.LOCATION_SERVICE);
        GuidanceFixture.satellites(locationManager);

        // on the first link (origin to via point): its topic is followed, its part behind the fix drawn as passed
        fix(locationManager, 127.004);
        String topic = await(broker, "SUB ").substring(4);
        assertTrue(topic, topic.startsWith("T7:"));
        assertTrue(VSMMarkerManager.allMarkers(NavigationFragment.navigationControllerOf(fragment).mapView.getVSMMapview()).stream()
                .anyMatch(marker -> marker.getId().equals("WAYPOINT0_ON_ROUTE")));
        await(() -> routeLine(fragment) != null && routeLine(fragment).getPassedIndex() == 0);

        // an emergency vehicle on that link: told at the length of its link less what is left of the driven one after the fix
        MqttClient other = new MqttClient(brokerUri, "other", new MemoryPersistence());
        other.connect();
        other.publish(topic, ("{\"et\":1000,\"ts\":" + System.currentTimeMillis() + ",\"dsrSeq\":\"3\",\"carNoName\":\"C3\","
                + "\"pfl\":0,\"distToDsr\":5000,\"lkLen\":2000}").getBytes(StandardCharsets.UTF_8), 0, false);
        float[] left = new float[1];
        Location.distanceBetween(37.5, 127.004, 37.5, 127.0125, left);
        String[] told = hear().split(" ");
        assertEquals("EMERGENCY_ALARM", told[0]);
        assertEquals(2000 - left[0], Integer.parseInt(told[1]), 10);
        other.disconnect();

        // past the via point, on the second link: the first one's topic left for the next one's, the line passed further
        fix(locationManager, 127.0135);
        assertEquals("UNSUB " + topic, await(broker, "UNSUB "));
        assertTrue(await(broker, "SUB ").startsWith("SUB T7:"));
        await(() -> routeLine(fragment).getPassedIndex() == 1);
    }
}
