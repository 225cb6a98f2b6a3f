/*
 * Joins the SDK without any UI: init against a local navigation server, a route request, real
 * guidance fed with simulated device fixes, a user reroute, and teardown. Answers from the auth
 * and route listeners go into a blocking queue that `next` polls. Drive-status callbacks are
 * recorded by name through a dynamic proxy. Setup resets the auth singleton, the navigation
 * instance and the engine interface, so each test starts uninitialised.
 */
package com.skt.tmap.engine.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.skt.tmap.engine.navigation.data.DriveMode;
import com.skt.tmap.engine.navigation.network.AuthEventListener;
import com.skt.tmap.engine.navigation.network.ndds.dto.ResponseDto;
import com.skt.tmap.engine.navigation.route.RouteEventListener;
import com.skt.tmap.engine.navigation.route.RouteResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import server.NaviServer;

/** The SDK as the program joins it: init, route request, guidance on fixes from the device, teardown. */
@RunWith(RobolectricTestRunner.class)
public class SDKManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private NaviServer server;
    private final BlockingQueue<String> results = new LinkedBlockingQueue<>();
    private final List<String> events = new CopyOnWriteArrayList<>();
    /**
     * The proxy records the name of every callback it receives; tests check by name which events
     * fired, and `locationEvents` counts the fixes.
     */
    private final DriveStatusChangedListener driveListener = (DriveStatusChangedListener) Proxy.newProxyInstance(
            getClass().getClassLoader(), new Class<?>[]{DriveStatusChangedListener.class}, (proxy, method, args) -> {
                events.add(method.getName());
                return null;
            });
    private final AuthEventListener authListener = new AuthEventListener() {
        @Override
        public void onComplete() {
            results.add("authorised");
        }

        @Override
        public void onCancelAction() {
            results.add("cancel");
        }

        @Override
        public void onFailAction(int type, String code, String message) {
            // A failure is recorded as type and code, as "200 401-8001" in
            // `refusedBeforeLicenceCheck`.
            results.add(type + " " + code);
        }
    };
    /**
     * Volatile because it is written on the listener's thread and read by the test thread after
     * `next` returns.
     */
    private volatile RouteResult route;
    private final RouteEventListener routeListener = new RouteEventListener() {
        @Override
        public void onComplete(RouteResult routeResult) {
            route = routeResult;
            results.add("route");
        }

        @Override
        public void onFailAction(ResponseDto dto, int status, String message, String routeParam) {
            // A route failure is recorded as status and message.
            results.add(status + " " + message);
        }

        @Override
        public void onCancelAction() {
            results.add("cancel");
        }
    };

    @Before
    public void setUp() throws Exception {
        GuidanceFixture.allowLocation(app);
        server = NaviServer.start().use();
        AuthManager.getInstance().reset();
        // With the instance removed and the engine interface null, only a successful init can set
        // the interface again.
        TmapNavigation.removeInstance();
        NavigationManager.getInstance().setTmapNavigationEngineInterface(null);
    }

    @After
    public void tearDown() {
        GuidanceFixture.release();
        server.stop();
    }

    private String next() throws InterruptedException {
        // Waits up to 20 s; no answer fails the test instead of blocking.
        String result = results.poll(20, TimeUnit.SECONDS);
        assertNotNull("no answer", result);
        return result;
    }

    /** Before the licence check: the server refuses it, and route requests and guidance are refused. */
    @Test
    public void refusedBeforeLicenceCheck() throws Exception {
        // The auth flag is left unset, so the server refuses the licence check.
        SDKManager.getInstance().init(app, GuidanceFixture.client(new SDKOption.InitOption()), authListener, true);
        assertEquals("200 401-8001", next());
        SDKManager.getInstance().requestRoute(GuidanceFixture.request(), routeListener);
        assertEquals("1000 200", next());
        // Without a route and licence, `startDriving` leaves the drive mode at none.
        SDKManager.getInstance().startDriving(DriveMode.REAL_DRIVE, null, new Notification(), 1);
        assertEquals(DriveMode.NONE, NavigationManager.getInstance().getDriveMode());
    }

    private int locationEvents() {
        return (int) events.stream().filter("onLocationChanged"::equals).count();
    }

    /** Sends a device fix and waits until guidance has processed it. */
    private void fix(double lon, double lat, long time) throws InterruptedException {
        int before = locationEvents();
        // Each fix comes 25 s of device clock after the last one, in step with the test's `t +=
        // 25000`.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(25));
        Location location = GuidanceFixture.fix(lon, lat, 25, time);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        // Waits up to 100 × 50 ms, 5 s of real time, for a new `onLocationChanged`.
        for (int i = 0; i < 100 && locationEvents() == before; i++) {
            Thread.sleep(50);
        }
        assertTrue("fix not processed", locationEvents() > before);
    }

    /** Behind the licence check (set by this test): route from the server, real guidance to arrival, reroutes, teardown. */
    @Test
    public void guidanceBehindLicenceCheck() throws Exception {
        // Set before init, so the licence check passes.
        AuthManager.getInstance().authComplete = true;
        SDKManager sdk = SDKManager.getInstance();
        sdk.init(app, GuidanceFixture.client(new SDKOption.InitOption()), authListener, true);
        assertEquals("authorised", next());
        assertNotNull(NavigationManager.getInstance().getTmapNavigationEngineInterface());

        sdk.requestRoute(GuidanceFixture.request(), routeListener);
        assertEquals("route", next());
        assertEquals(1, route.routeInfos.size());

        sdk.startDriving(DriveMode.REAL_DRIVE, route, new Notification(), 1, 0, driveListener, null);
        // Satellites are reported after guidance has started.
        GuidanceFixture.satellites((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        assertEquals(DriveMode.REAL_DRIVE, NavigationManager.getInstance().getDriveMode());
        long t = System.currentTimeMillis();
        // The fixes move east along latitude 37.5 toward the destination.
        fix(127.001, 37.5, t);
        fix(127.007, 37.5, t += 25000);
        int remain = NavigationManager.getInstance().getObservableDrivingData().getValue().getRemainDistanceToDestinationInMeter();
        // After the second fix, between 1000 and 2200 m remain.
        assertTrue(remain > 1000 && remain < 2200);
        fix(127.0135, 37.5, t += 25000);
        assertTrue(events.contains("onPassedViaPoint"));

        // the user asks for a new route: the server's route is driven from here on
        int requests = server.paths.size();
        assertTrue(sdk.userRouteRequest(true));
        // Waits up to 200 × 50 ms, 10 s, for the reroute's completion.
        for (int i = 0; i < 200 && !events.contains("onUserRerouteComplete"); i++) {
            Thread.sleep(50);
        }
        assertTrue(events.contains("onUserRerouteComplete"));
        assertEquals(requests + 1, server.paths.size());
        assertEquals(1, NavigationManager.getInstance().getObservableDrivingData().getValue().getRerouteCount());

        fix(127.019, 37.5, t += 25000);
        fix(127.025, 37.5, t += 25000);
        assertTrue(events.contains("onApproachingDestination"));
        assertTrue(events.contains("onArrivedDestination"));
        // No distance remains once the destination is reached.
        assertEquals(0, NavigationManager.getInstance().getLastRGData().nTotalDist);

        sdk.stopDriving();
        assertEquals(DriveMode.NONE, NavigationManager.getInstance().getDriveMode());
        // `finalize` clears the engine interface and the authorisation.
        sdk.finalize();
        assertNull(NavigationManager.getInstance().getTmapNavigationEngineInterface());
        assertFalse(sdk.isAuthorized());
    }
}
