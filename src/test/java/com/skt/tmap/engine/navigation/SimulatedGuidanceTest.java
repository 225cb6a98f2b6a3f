/*
 * Drives the guidance engine end to end under Robolectric. Each test starts a drive through
 * SDKManager with a proxy listener, after two helpers: init waits for the licence step to finish
 * and route waits for a route. Both helpers block on the shared results queue, which recording
 * listeners fill. The proxy records every drive-status callback name in events. On each
 * onLocationChanged it also copies the engine's last remaining distance and speed into fixes, so
 * the assertions wait on these lists instead of on engine internals. setUp grants location, starts
 * the route server and sets the licence flag; tearDown undoes the fixture, map and server.
 */
package com.skt.tmap.engine.navigation;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.skt.tmap.engine.navigation.data.DriveMode;
import com.skt.tmap.engine.navigation.data.RGData;
import com.skt.tmap.engine.navigation.network.AuthEventListener;
import com.skt.tmap.engine.navigation.route.RouteEventListener;
import com.skt.tmap.engine.navigation.route.RouteResult;
import com.skt.tmap.vsm.map.MapTestSupport;
import com.skt.tmap.vsm.map.VSMMap;
import com.cyrifen.tmap.tmapsdk.ui.util.VsmUtil;

import binding.VsmTileSource;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import server.NaviServer;

/** Simulated guidance and safe drive through SDKManager, behind the licence check set by the tests. */
@RunWith(RobolectricTestRunner.class)
public class SimulatedGuidanceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private NaviServer server;
    /**
     * Filled by the recording listeners passed to init and route; each helper takes exactly one
     * entry, so an extra callback would be the next helper's poll result.
     */
    private final BlockingQueue<Object> results = new LinkedBlockingQueue<>();
    /** The drive-status events, and per processed fix the remaining distance and the speed (km/h). */
    private final List<String> events = new CopyOnWriteArrayList<>();
    private final List<int[]> fixes = new CopyOnWriteArrayList<>();
    /**
     * The proxy returns null for every method, so each callback is a no-op apart from the
     * recording; the name is logged before the onLocationChanged check, so events also holds an
     * entry per fix.
     */
    private final DriveStatusChangedListener driveListener = (DriveStatusChangedListener) Proxy.newProxyInstance(
            getClass().getClassLoader(), new Class<?>[]{DriveStatusChangedListener.class}, (proxy, method, args) -> {
                events.add(method.getName());
                if (method.getName().equals("onLocationChanged")) {
                    // Reads the engine's latest RGData at callback time, not the callback
                    // arguments; each entry is {nTotalDist, nPosSpeed}, used below as metres left
                    // and km/h.
                    RGData rg = NavigationManager.getInstance().getLastRGData();
                    fixes.add(new int[]{rg.nTotalDist, rg.nPosSpeed});
                }
                return null;
            });

    @Before
    public void setUp() throws Exception {
        GuidanceFixture.allowLocation(app);
        server = NaviServer.start().use();
        // Resetting the singleton before setting the flag keeps state from an earlier test out of
        // this one.
        AuthManager.getInstance().reset();
        // behind the licence check, by the test's own call
        AuthManager.getInstance().authComplete = true;
    }

    @After
    public void tearDown() {
        GuidanceFixture.release();
        VSMMap.removeInstance();
        server.stop();
    }

    private void init(SDKOption.InitOption option) throws InterruptedException {
        // The poll waits up to 20 s for the literal "onComplete", so any other auth event, or a
        // timeout giving null, fails here.
        SDKManager.getInstance().init(app, GuidanceFixture.client(option), GuidanceFixture.record(AuthEventListener.class, results), true);
        assertEquals("onComplete", results.poll(20, TimeUnit.SECONDS));
    }

    private RouteResult route() throws InterruptedException {
        SDKManager.getInstance().requestRoute(GuidanceFixture.request(), GuidanceFixture.record(RouteEventListener.class, results));
        // Any other first callback, such as a route error, lands in the queue as a non-RouteResult
        // and is shown in the failure message through String.valueOf.
        Object result = results.poll(20, TimeUnit.SECONDS);
        assertTrue(String.valueOf(result), result instanceof RouteResult);
        return (RouteResult) result;
    }

    /** Waits (generously: the simulator ticks once a second) until the condition holds. */
    private static void await(String what, BooleanSupplier condition) throws InterruptedException {
        // 600 rounds of 50 ms allow up to 30 s; the condition is checked once more after the loop,
        // so the assertion sees its final state.
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        assertTrue(what, condition.getAsBoolean());
    }

    private int[] last() {
        // Valid only once a fix has been recorded; on an empty list get(-1) throws.
        return fixes.get(fixes.size() - 1);
    }

    /** The auto-drive moves along the server's route; pause, resume, speed, seek and skip to the goal. */
    @Test
    public void simulatedGuidanceAlongTheRoute() throws Exception {
        init(new SDKOption.InitOption());
        SDKManager sdk = SDKManager.getInstance();
        sdk.startDriving(DriveMode.SIMULATION_DRIVE, route(), new Notification(), 1, 0, driveListener, null);
        // The drive mode must be set by the time startDriving returns, since it is checked without
        // waiting.
        assertEquals(DriveMode.SIMULATION_DRIVE, NavigationManager.getInstance().getDriveMode());

        await("no simulated fix", () -> fixes.size() >= 2);
        // The first fix's remaining distance serves as the route total; over 2 km leaves room for
        // the speed, seek and skip steps, and a smaller second value shows the car moving.
        int total = fixes.get(0)[0];
        assertTrue(total > 2000);
        assertTrue("not advancing", fixes.get(1)[0] < total);
        assertTrue(sdk.isSimulatorRunning());

        sdk.setAutoDrivePause();
        assertFalse(sdk.isSimulatorRunning());
        Thread.sleep(300); // a tick already under way ends
        int paused = fixes.size();
        Thread.sleep(2000);
        assertEquals("advanced while paused", paused, fixes.size());

        sdk.setAutoDriveResume();
        int before = last()[0];
        // Resumed means more fixes than at the pause and a distance below the last one; 80 km/h is
        // the base simulated speed this test expects.
        await("not resumed", () -> fixes.size() > paused && last()[0] < before);
        assertEquals(80, last()[1]);

        // Multiplier 4 gives 4 × 80 = 320 km/h, which is 320 / 3.6 ≈ 88.9 m per one-second tick,
        // hence the 80–100 m window for consecutive fixes below.
        sdk.setAutoDriveMultiple(4);
        int fast = fixes.size();
        await("speed not taken", () -> fixes.size() > fast + 1);
        assertEquals(320, last()[1]);
        // The two fixes right after the switch; the wait above guarantees that index fast + 1
        // exists.
        int step = fixes.get(fast)[0] - fixes.get(fast + 1)[0];
        assertTrue("step " + step, step > 80 && step < 100);

        // the seek bar at 75 %: the next fix is a quarter of the route before the goal
        assertTrue(last()[0] > total / 2);
        // At 75 % of the way, a route of, say, 4000 m should report about 1000 m left at the next
        // fix; the check allows 3 m either way.
        sdk.setAutoDriveRatio(75f);
        await("seek not taken", () -> last()[0] < total / 2);
        // The first fix below half the total is the first one after the seek, because every
        // earlier fix lay above half.
        assertEquals(total / 4.0, fixes.stream().filter(f -> f[0] < total / 2).findFirst().get()[0], 3);

        // skip to the next guide point, the goal: the drive ends there
        sdk.setAutoDriveRepeat(false);
        // With repeat off, skipping to the next guide point lands on the goal and ends the drive
        // instead of starting it over; arrival is seen through the recorded event name.
        sdk.setAutoDriveSkipTo(true);
        await("not arrived", () -> events.contains("onArrivedDestination"));
        assertEquals(0, last()[0]);
        assertFalse(sdk.isSimulatorRunning());
        // Idling the main looper delivers the posted progress value before its remaining distance
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, NavigationManager.getInstance().getObservableRouteProgressData().getValue().getRemainDistance());
    }

    /** Sends a device fix and waits until guidance has processed it. */
    private void fix(double lon, long time) throws InterruptedException {
        // Each fix moves the shadow clock 25 s forward, so the engine gets time-ordered fixes. The
        // helper returns only after the proxy has recorded a new fix and the main looper has run,
        // so the observable data read next is current.
        int before = fixes.size();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(25));
        Location location = GuidanceFixture.fix(lon, 37.5, 15, time);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        await("fix not processed", () -> fixes.size() > before);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A drive without a route follows the device's fixes; the engine's road-network tiles come from the map's tiles. */
    @Test
    public void safeDriveWithoutRoute() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Starts the map engine on a real activity; its configuration gives the directory and
        // layer where the tile file is written below.
        VsmUtil util = MapTestSupport.startEngine(activity, new MapTestSupport.Outcome());
        int layer = util.findLayerAndStackIds();
        int[] xy = ShadowTmapNavigation.tile(127.001, 37.5);
        // Path layout is layer/level/x_y.tile, with x and y from the shadow engine's tiling of the
        // first fix position, so the engine's request for that fix finds this file.
        File file = new File(util.configurationData.loaderOptions().fullMapDir,
                layer + "/" + ShadowTmapNavigation.TILE_LEVEL + "/" + xy[0] + "_" + xy[1] + ".tile");
        file.getParentFile().mkdirs();
        byte[] bytes = {7, 8, 9};
        Files.write(file.toPath(), bytes);
        SDKOption.InitOption option = new SDKOption.InitOption();
        // The VSM view type, the found layer and the tile source point the SDK at the map's tiles,
        // so the engine's road-network requests are answered from the file written above.
        option.setMapViewType(MapViewType.VSM);
        option.setMapLayerId(layer);
        option.setMapTileSource(new VsmTileSource());
        init(option);

        // SAFE_DRIVE takes a null route; guidance then follows only the device's fixes.
        SDKManager.getInstance().startDriving(DriveMode.SAFE_DRIVE, null, new Notification(), 1, 0, driveListener, null);
        assertEquals(DriveMode.SAFE_DRIVE, NavigationManager.getInstance().getDriveMode());
        GuidanceFixture.satellites((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        long t = System.currentTimeMillis();
        // Two fixes 25 s apart and 0.001° east; the observed location must be the second one, and
        // without a route the guidance status stays NONE.
        fix(127.001, t);
        fix(127.002, t + 25000);
        assertEquals(127.002, NavigationManager.getInstance().getObservableLocationData().getValue().getLocation().getLongitude(), 1e-6);
        assertEquals(NavigationManager.RG_STATUS_NONE, NavigationManager.getInstance().getLastRGData().eRgStatus);
        ShadowTmapNavigation engine = Shadow.extract(TmapNavigation.getInstance());
        // The shadow records tiles under level/x/y, a different layout from the file path.
        String key = ShadowTmapNavigation.TILE_LEVEL + "/" + xy[0] + "/" + xy[1];
        // The tile is handed over asynchronously, so the test waits for it before comparing the
        // three bytes.
        await("no tile", () -> engine.roadNetworkTiles.get(key) != null);
        assertArrayEquals(bytes, engine.roadNetworkTiles.get(key));
    }
}
