/*
 * Drives NavigationManager through an engine instance on a synthetic route, without the SDK layer
 * above it. The route blob is built by ShadowTmapNavigation over the three points of LINE, and
 * NetworkFixture answers the reroute request that breakaway triggers. A dynamic proxy logs the
 * name of every DriveStatusChangedListener callback in the order it arrives, and the TTS script
 * listener collects each prompt as one joined string. Real driving feeds fixes by hand to the
 * engine and then the manager, and idles the main looper after each one. Simulation instead pulls
 * each step of guidance from the engine's simulator.
 */
package com.skt.tmap.engine.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.location.Location;
import android.os.Looper;

import com.skt.tmap.engine.navigation.data.DriveMode;
import com.skt.tmap.engine.navigation.data.RGData;
import com.skt.tmap.engine.navigation.location.TmapLocationManager;
import com.skt.tmap.engine.navigation.network.ndds.dto.response.PlanningRouteMultiFormatResponseDto;
import com.skt.tmap.engine.navigation.route.RouteOption;
import com.skt.tmap.engine.navigation.route.RoutePlanType;
import com.skt.tmap.engine.navigation.route.RouteResult;
import com.skt.tmap.engine.navigation.route.data.MapPoint;

import com.skt.tmap.engine.navigation.network.NetworkFixture;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.NaviServer;

@RunWith(RobolectricTestRunner.class)
public class NavigationManagerTest {
    /** Origin, one via point 1.1 km on, destination 1.1 km further, heading east. */
    private static final double[][] LINE = {{127.0, 37.5}, {127.0125, 37.5}, {127.025, 37.5}};

    /**
     * Shared singletons: setUp and tearDown have to undo everything a test attaches to them.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final NavigationManager manager = NavigationManager.getInstance();
    private final List<String> events = new ArrayList<>();
    private final List<String> prompts = new ArrayList<>();
    private TmapNavigation engine;

    private NaviServer server;

    @Before
    public void setUp() throws Exception {
        server = NetworkFixture.start();
        // Removed before creating a new instance, so no engine from an earlier test carries over.
        TmapNavigation.removeInstance();
        engine = TmapNavigation.createInstance(app, null, TmapNavigation.DEFAULT_TVAS_VERSION, 0, 0);
        manager.setTmapNavigationEngineInterface(engine);
        // Every prompt's words are joined with spaces, so the arrival prompt is checked as one
        // string.
        TTSHelper.Companion.getInstance().setScriptListener(words -> prompts.add(String.join(" ", words)));
        engine.setNaviAudio(TTSHelper.Companion.getInstance());
        // The proxy records every method name and needs no per-method implementation. Location
        // callbacks are logged too, which is why the assertions filter out onLocationChanged.
        manager.setDriveStatusChangedListener((DriveStatusChangedListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{DriveStatusChangedListener.class}, (proxy, method, args) -> events.add(method.getName())));
    }

    @After
    public void tearDown() {
        // Order matters: driving stops before the listener is detached, and the looper is idled so
        // posted work runs. The engine and server go last.
        manager.stopDriving();
        manager.setDriveStatusChangedListener(null);
        shadowOf(Looper.getMainLooper()).idle();
        TmapLocationManager.getInstance().release();
        TmapNavigation.removeInstance();
        manager.setTmapNavigationEngineInterface(null);
        server.stop();
    }

    private RouteResult route() {
        // The total of 2200 m matches the two legs of about 1.1 km each. The route option matches
        // the Traffic_Recommend plan type used below.
        byte[] blob = ShadowTmapNavigation.routeBlob(Arrays.asList(LINE), 2200, 160, RoutePlanType.Traffic_Recommend.getRouteOption());
        PlanningRouteMultiFormatResponseDto dto = new PlanningRouteMultiFormatResponseDto();
        dto.setTvasesBytes(blob);
        dto.setTvasSize(new int[]{blob.length});
        RouteOption option = new RouteOption.Builder().origin(new MapPoint(LINE[0][0], LINE[0][1])).destination(new MapPoint(LINE[2][0], LINE[2][1]))
                .routePlanTypeList(Arrays.asList(RoutePlanType.Traffic_Recommend)).build();
        return new RouteResult(option, dto, "S1", 0);
    }

    /**
     * A fix on the route's latitude at 15 m/s with 5 m accuracy, stamped with the current time.
     */
    private static Location fix(double lon) {
        Location location = new Location("gps");
        location.setLongitude(lon);
        location.setLatitude(37.5);
        location.setSpeed(15);
        location.setAccuracy(5);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    /** As the location worker does: the fix goes to the engine, then to the manager without guidance data. */
    private void drive(double lon) {
        Location location = fix(lon);
        engine.putLocation(location);
        manager.onLocationChanged(location, null, 0, 8, 0, false);
        // LiveData values and listener callbacks are posted to the main looper, so idling runs
        // them before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Real guidance along a loaded route: LiveData follow the fixes, events come in order, prompts reach the TTS listener. */
    @Test
    public void realGuidanceAlongRoute() throws Exception {
        Notification notification = new Notification.Builder(app, "drive").build();
        manager.startDriving(app, DriveMode.REAL_DRIVE, notification, 7, route(), 0);
        // Starting to drive launches a service whose intent carries the notification id passed in
        // (7).
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(7, service.getIntExtra("notificationId", 0));
        assertEquals(DriveMode.REAL_DRIVE, manager.getDriveMode());

        // 127.001 is about 88 m past the origin, at 0.0125° to 1.1 km.
        drive(127.001);
        assertEquals(185, manager.getObservableTBTData().getValue().getFirstTBTInfo().nTBTTurnType);
        int firstRemain = manager.getObservableDrivingData().getValue().getRemainDistanceToDestinationInMeter();
        // 127.013 is about 44 m past the via point at 127.0125.
        drive(127.013);
        assertTrue(events.contains("onPassedViaPoint"));
        assertEquals(201, manager.getObservableTBTData().getValue().getFirstTBTInfo().nTBTTurnType);
        drive(127.020);
        assertTrue(manager.getObservableDrivingData().getValue().getRemainDistanceToDestinationInMeter() < firstRemain);
        // 127.025 is the destination itself, so the remaining distance reaches 0.
        drive(127.025);
        assertEquals(0, manager.getObservableRouteProgressData().getValue().getRemainDistance());
        // Location callbacks come once per fix, so they are dropped before the exact order is
        // checked.
        assertEquals(Arrays.asList("onRouteChanged", "onPassedViaPoint", "onApproachingDestination", "onArrivedDestination"),
                events.stream().filter(e -> !e.equals("onLocationChanged")).collect(java.util.stream.Collectors.toList()));
        assertTrue(prompts.contains("목적지 도착"));
        // The distance moved since the route search has to cover most of the 2200 m route.
        assertTrue(manager.getNTotalMovedDistanceMeterAfterRouteSearch() > 2000);

        // leaving the route
        events.clear();
        // Events are cleared first, so the counts below cover only this second drive.
        manager.startDriving(app, DriveMode.REAL_DRIVE, notification, 7, route(), 0);
        drive(127.001);
        Location away = fix(127.002);
        // 0.002° of latitude puts this fix about 220 m north of the route.
        away.setLatitude(37.502);
        engine.putLocation(away);
        manager.onLocationChanged(away, null, 0, 8, 0, false);
        assertTrue(events.contains("onBreakawayFromRouteEvent"));
        // the breakaway reroute: a route from here is requested and driven
        for (int i = 0; i < 200 && !events.contains("onBreakAwayRequestComplete"); i++) {
            Thread.sleep(50);
        }
        assertTrue(events.contains("onBreakAwayRequestComplete"));
        // the started route and the rerouted one
        assertEquals(2, events.stream().filter("onRouteChanged"::equals).count());
        // The newest request body the server received carries the reason for the search.
        assertEquals("LeaveReSearch", server.bodies.get(server.bodies.size() - 1).get("destSearchFlag").getAsString());

        manager.stopDriving();
        assertEquals(DriveMode.NONE, manager.getDriveMode());
        assertFalse(engine.isNaviPlaying());
    }

    /** Simulation: the simulator's guidance drives it; fixes without guidance data are not processed twice. */
    @Test
    public void simulationDrivesAlongRoute() {
        manager.startDriving(app, DriveMode.SIMULATION_DRIVE, null, 0, route(), 0);
        // The first step sits at the start, so the total distance is still the full 2200 m.
        RGData start = engine.getSimulationRouteGuidance(0, 80, 0);
        assertEquals(2200, start.nTotalDist);
        Location at = fix(start.vpPosPointLon);
        // The same position goes in twice, once with guidance data and once without. Only one
        // location event results, so the fix without guidance is not handled as a second one.
        manager.onLocationChanged(at, start, 2, 4, 0, false);
        manager.onLocationChanged(at, null, 0, 4, 0, false);
        assertEquals(1, events.stream().filter("onLocationChanged"::equals).count());

        RGData rg = start;
        // The bound of 200 steps ends the loop even if the simulator never reaches zero distance.
        for (int i = 0; i < 200 && rg.nTotalDist > 0; i++) {
            rg = engine.getSimulationRouteGuidance(3, 80, 0);
            manager.onLocationChanged(fix(rg.vpPosPointLon), rg, 2, 4, 0, false);
        }
        // Flushes posted callbacks before checking the arrival event and the map data.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, rg.nTotalDist);
        assertTrue(events.contains("onArrivedDestination"));
        assertNotNull(manager.getObservableMapData().getValue());
    }
}
