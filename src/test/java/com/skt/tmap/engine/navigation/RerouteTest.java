/*
 * Exercises real guidance through SDKManager end to end. Each test marks the licence check as
 * passed, receives a route from NaviServer and starts driving. It then pushes fixes through
 * Robolectric's shadow LocationManager, advancing the shadow clock 25 s per fix. Listener
 * callbacks are recorded by GuidanceFixture: start-up answers go to a blocking queue and are
 * polled with a timeout, while drive events go to a list that is polled until a condition holds.
 * Reroute reasons are checked through the destSearchFlag field in the newest request body the
 * server received.
 */
package com.skt.tmap.engine.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.skt.tmap.engine.navigation.data.DriveMode;
import com.skt.tmap.engine.navigation.network.AuthEventListener;
import com.skt.tmap.engine.navigation.route.RouteEventListener;
import com.skt.tmap.engine.navigation.route.RouteResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import server.NaviServer;

/**
 * Reroutes, via points, pause/resume/stop, prompts and teardown of real guidance through SDKManager:
 * routes from the server replacement, fixes from the device's location manager. The route runs east
 * from 127.0 to a via point at 127.0125 and the goal at 127.025, along latitude 37.5.
 */
@RunWith(RobolectricTestRunner.class)
public class RerouteTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
    private final NavigationManager manager = NavigationManager.getInstance();
    /**
     * Copy-on-write, because callbacks append from guidance threads while the test thread reads
     * and counts.
     */
    private final List<Object> events = new CopyOnWriteArrayList<>();
    private final BlockingQueue<Object> answers = new LinkedBlockingQueue<>();
    private NaviServer server;
    private SDKManager sdk;
    /**
     * Timestamp of the last fix, moved forward 25 s per fix so each fix is newer than the one
     * before.
     */
    private long time = System.currentTimeMillis();

    @Before
    public void setUp() throws Exception {
        GuidanceFixture.allowLocation(app);
        server = NaviServer.start().use();
        AuthManager.getInstance().reset();
        TmapNavigation.removeInstance();
        // Clears the engine left on the manager singleton, so the SDK start-up attaches its own.
        manager.setTmapNavigationEngineInterface(null);
    }

    @After
    public void tearDown() {
        GuidanceFixture.release();
        server.stop();
    }

    /** Behind the licence check (set by the test): a route from the server, then real guidance on it. */
    private void start(SDKOption.DriveOption option) throws Exception {
        AuthManager.getInstance().authComplete = true;
        sdk = SDKManager.getInstance();
        sdk.init(app, GuidanceFixture.client(new SDKOption.InitOption()), GuidanceFixture.record(AuthEventListener.class, answers), true);
        // poll returns null on timeout, which fails this equality.
        assertEquals("onComplete", answers.poll(20, TimeUnit.SECONDS));
        sdk.requestRoute(GuidanceFixture.request(), GuidanceFixture.record(RouteEventListener.class, answers));
        Object route = answers.poll(20, TimeUnit.SECONDS);
        // The message shows whatever arrived instead of a route.
        assertTrue(String.valueOf(route), route instanceof RouteResult);
        sdk.startDriving(DriveMode.REAL_DRIVE, (RouteResult) route, new Notification(), 1, 0, GuidanceFixture.record(DriveStatusChangedListener.class, events), option);
        satellites();
    }

    private void satellites() {
        GuidanceFixture.satellites(locationManager);
    }

    /**
     * Polls up to 400 × 50 ms = 20 s, then asserts once more so a timeout fails with the given
     * message.
     */
    private static void await(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        assertTrue(what, condition.getAsBoolean());
    }

    private int fixes() {
        return (int) events.stream().filter("onLocationChanged"::equals).count();
    }

    /** A device fix 25 s after the last one. */
    private void send(double lon, double lat) {
        // The shadow clock moves in step with the fix timestamp.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(25));
        Location location = GuidanceFixture.fix(lon, lat, 25, time += 25000);
        shadowOf(locationManager).simulateLocation(location);
    }

    /** Sends a fix and waits until guidance has processed it. */
    private void fix(double lon, double lat) throws InterruptedException {
        int before = fixes();
        send(lon, lat);
        // Waits on the location event count rising rather than a fixed sleep.
        await("fix not processed", () -> fixes() > before);
    }

    private void inOrder(String first, String then) {
        int at = events.indexOf(first);
        // indexOf returns -1 for a missing event. A missing first gives at = -1, and a missing
        // then makes at < -1 false, so either case fails.
        assertTrue(first + " not before " + then, at >= 0 && at < events.indexOf(then));
    }

    private JsonObject lastRequest() {
        return server.bodies.get(server.bodies.size() - 1);
    }

    /** Leaving the route: a route from the position off it, with the via point still ahead, is requested and driven. */
    @Test
    public void breakawayRerouteDrivesTheNewRoute() throws Exception {
        start(new SDKOption.DriveOption());
        fix(127.001, 37.5);
        // About 220 m north of the route, which makes it a breakaway.
        fix(127.002, 37.502);
        await("no breakaway reroute", () -> events.contains("onBreakAwayRequestComplete"));
        inOrder("onBreakawayFromRouteEvent", "onBreakAwayRequestComplete");
        assertFalse(events.contains("onPassedViaPoint"));
        assertEquals("LeaveReSearch", lastRequest().get("destSearchFlag").getAsString());
        // The via point at 127.0125 is still ahead, so the reroute keeps exactly one waypoint.
        assertEquals(1, lastRequest().getAsJsonArray("wayPoints").size());
        // 180 m off the old route, on the new one from the breakaway position to the via point
        fix(127.004, 37.5016);
        assertEquals(NavigationManager.RG_STATUS_GUIDING, manager.getLastRGData().eRgStatus);
        // Only the breakaway counts, so the count is 1.
        assertEquals(1, manager.getObservableDrivingData().getValue().getRerouteCount());
    }

    /** A via point passed on the first fix after a reroute is told once. */
    @Test
    public void viaPointPassedRightAfterARerouteIsToldOnce() throws Exception {
        start(new SDKOption.DriveOption());
        fix(127.001, 37.5);
        // Leaves the route about 44 m short of the via point, so the rerouted route still passes
        // through it.
        fix(127.012, 37.502);
        await("no breakaway reroute", () -> events.contains("onBreakAwayRequestComplete"));
        // About 88 m past the via point, on the first fix after the reroute. The next fix checks
        // it is not told again.
        fix(127.0135, 37.5);
        fix(127.015, 37.5);
        assertEquals(1, events.stream().filter("onPassedViaPoint"::equals).count());
    }

    /** The forced (real-time periodic) reroute on the route: told to the listener, requested and driven. */
    @Test
    public void forcedRerouteOnTheRoute() throws Exception {
        SDKOption.DriveOption option = new SDKOption.DriveOption();
        // An interval of 1 ms makes the periodic reroute due by the first fix.
        option.setPeriodicRerouteIntervalInMillisec(1);
        start(option);
        fix(127.001, 37.5);
        await("no forced reroute", () -> events.contains("onPeriodicRerouteComplete"));
        inOrder("onForceReroute", "onPeriodicRerouteComplete");
        assertEquals("RegularResearchOuterCase", lastRequest().get("destSearchFlag").getAsString());
        assertEquals(1, manager.getObservableDrivingData().getValue().getRerouteCount());
    }

    /** A failed periodic reroute is asked again only after the interval, not on the next fix. */
    @Test
    public void failedPeriodicRerouteWaitsForTheInterval() throws Exception {
        SDKOption.DriveOption option = new SDKOption.DriveOption();
        option.setPeriodicRerouteIntervalInMillisec(3000);
        start(option);
        // With the server stopped and the interval already elapsed, the periodic request on the
        // first fix fails.
        server.stop();
        Thread.sleep(3000);
        fix(127.001, 37.5);
        await("no failed reroute", () -> events.contains("onFailRouteRequest"));
        // This fix follows the failure well inside the 3000 ms real-time interval, so no second
        // periodic reroute may start.
        fix(127.002, 37.5);
        assertEquals(1, events.stream().filter("onPeriodicReroute"::equals).count());
    }

    /** Next via point: a route from here straight to the goal is requested and driven. */
    @Test
    public void nextViaPointIsSkipped() throws Exception {
        start(new SDKOption.DriveOption());
        fix(127.001, 37.5);
        assertTrue(sdk.toNextViaPointRequest());
        await("via point not skipped", () -> events.contains("onPassedViaPoint"));
        assertEquals("WaypointAfterResearch", lastRequest().get("destSearchFlag").getAsString());
        // The only via point is skipped, so the request carries no waypoints.
        assertFalse(lastRequest().has("wayPoints"));
        fix(127.005, 37.5);
        // No via point is left ahead on the new route.
        assertEquals(0, manager.getLastRGData().nRgViaCount);
    }

    /** Paused guidance takes no fixes, resumed takes them again; stop ends it and tells the server. */
    @Test
    public void pauseResumeAndStop() throws Exception {
        start(new SDKOption.DriveOption());
        fix(127.001, 37.5);
        sdk.pauseDriving();
        int before = fixes();
        // Sent while paused without waiting, because it must not be processed.
        send(127.002, 37.5);
        sdk.resumeDriving();
        // Done again after resuming, as in start.
        satellites();
        fix(127.003, 37.5);
        // Exactly one more location event: the fix sent while paused was dropped.
        assertEquals(before + 1, fixes());

        // Remembered so the wait below can detect the request sent on stop.
        int requests = server.bodies.size();
        sdk.stopDriving();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(DriveMode.NONE, manager.getDriveMode());
        assertNull(sdk.getObservableDrivingData().getValue());
        await("no end of guidance request", () -> server.bodies.size() > requests);
        assertEquals("EndResearch", lastRequest().get("destSearchFlag").getAsString());
    }

    /** The engine's prompts reach observableTTSScript; teardown in guidance stops it and cuts the prompts off. */
    @Test
    public void promptsReachTheScriptUntilTeardown() throws Exception {
        start(new SDKOption.DriveOption());
        fix(127.001, 37.5);
        fix(127.005, 37.5);
        shadowOf(Looper.getMainLooper()).idle();
        List<String> words = sdk.getObservableTTSScript().getValue();
        // The first word of the newest script, after the fix at 127.005, 1000 m short of the via
        // point.
        assertEquals("1000미터", words.get(0));

        // Called directly as SDKManager teardown while guidance is running.
        sdk.finalize();
        // A prompt written straight to the TTS helper after teardown must leave the script value
        // unchanged.
        TTSHelper.getInstance().writeAudioScript(0, 0, 1, 0, 1, false, new String[]{"after"});
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(words, sdk.getObservableTTSScript().getValue());
        assertEquals(DriveMode.NONE, manager.getDriveMode());
        assertNull(manager.getTmapNavigationEngineInterface());
    }
}
