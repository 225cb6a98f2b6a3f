/*
 * Drives the location manager under Robolectric the way the app wires it, then checks what reaches
 * a listener. Each test starts from a released singleton, adds providers, initializes the manager
 * and registers one listener. It then feeds fixes through the shadow LocationManager, the fused
 * provider's result callback, recorded log files or a simulated drive. The listener runs on the
 * provider thread or the main looper and fills a blocking queue, so assertions on the test thread
 * wait on it. Setup registers an engine instance before the manager is fetched, and teardown
 * undoes both in reverse.
 */
package com.skt.tmap.engine.navigation.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.GnssStatus;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.gms.location.LocationResult;
import com.skt.tmap.engine.navigation.NavigationManager;
import com.skt.tmap.engine.navigation.ShadowTmapNavigation;
import com.skt.tmap.engine.navigation.data.DriveMode;
import com.skt.tmap.engine.navigation.network.ndds.dto.response.PlanningRouteMultiFormatResponseDto;
import com.skt.tmap.engine.navigation.route.RouteOption;
import com.skt.tmap.engine.navigation.route.RoutePlanType;
import com.skt.tmap.engine.navigation.route.RouteResult;
import com.skt.tmap.engine.navigation.route.data.MapPoint;
import com.skt.tmap.engine.navigation.TmapNavigation;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The location manager as SDKManager joins it: providers added, initialize, listeners; the device's
 * GNSS through Robolectric's LocationManager, fused fixes as Play services hands them to the
 * provider's callback, and the engine through its native stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class TmapLocationManagerTest {
    /**
     * Gives each test its own folder for GPS logs and NMEA files, deleted after the test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Application app;
    /**
     * The looper thread handed to the GPS and fused providers; it is quit in tearDown only after
     * the manager is stopped and released.
     */
    private HandlerThread locationThread;
    private TmapLocationManager manager;
    /**
     * Each entry is {copied Location, satellite count} in arrival order; next() and the direct
     * polls consume it first in, first out.
     */
    private final BlockingQueue<Object[]> received = new LinkedBlockingQueue<>();
    /**
     * Copies the location, so the asserted values are those at the time of the call even if the
     * passed object is reused afterwards.
     */
    private final TmapLocationListener listener = (location, rgData, status, satellites, activity, isNight) ->
            received.add(new Object[]{new Location(location), satellites});

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Fine location permission and an enabled GPS provider in the shadow let the GPS
        // provider's requests be made and the simulated fixes be delivered.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        locationThread = new HandlerThread("location");
        locationThread.start();
        // The engine instance must be in place before the manager is fetched and used; tearDown
        // removes it and clears the reference.
        NavigationManager.getInstance().setTmapNavigationEngineInterface(
                TmapNavigation.createInstance(app, null, TmapNavigation.DEFAULT_TVAS_VERSION, 0, 0));
        TmapLocationManager.getInstance().release(); // a fresh manager, whatever earlier tests left
        manager = TmapLocationManager.getInstance();
    }

    @After
    public void tearDown() {
        // Reverse of setUp: the manager stops and releases before its looper thread quits and
        // before the engine instance goes away.
        manager.stop();
        manager.release();
        locationThread.quitSafely();
        TmapNavigation.removeInstance();
        NavigationManager.getInstance().setTmapNavigationEngineInterface(null);
    }

    private LocationManager locationManager() {
        return (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Every fix has speed 10 m/s, bearing 90°, accuracy 5 m and a caller-given wall-clock time.
     * Elapsed realtime is read at call time, so two fixes built back to back carry nearly the same
     * value unless a test moves it.
     */
    private static Location fix(String provider, double lat, double lon, long time) {
        Location l = new Location(provider);
        l.setLatitude(lat);
        l.setLongitude(lon);
        l.setSpeed(10f);
        l.setBearing(90f);
        l.setAccuracy(5f);
        l.setTime(time);
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return l;
    }

    /**
     * Waits up to 5 s and fails with a message if nothing arrived; only the location is returned,
     * and the satellite count is dropped.
     */
    private Location next() throws InterruptedException {
        Object[] r = received.poll(5, TimeUnit.SECONDS);
        assertNotNull("no fix reached the listener", r);
        return (Location) r[0];
    }

    /**
     * Order used throughout: provider added, then initialize (a null param takes the defaults),
     * then the listener.
     */
    private void startWithGps(TmapLocationManager.InitParam param) {
        manager.addProvider(new GpsProvider(app, locationThread));
        manager.initialize(app, param);
        manager.addLocationListener(listener);
    }

    /** GPS and fused fixes pass the reliability check to the listeners; a jump is dropped. */
    @Test
    public void fixesAreFilteredAndHandedToListeners() throws Exception {
        // Kept in a local so the test can call onLocationResult directly, as Play services would.
        FusedLocationProvider fused = new FusedLocationProvider(app, locationThread);
        manager.addProvider(fused);
        startWithGps(null);
        shadowOf(Looper.getMainLooper()).idle(); // GNSS status callback registered on the main looper
        // Six GPS satellites, with usedInFix true only for svid 1 to 5, so the first fix should
        // report 5 used.
        GnssStatus.Builder status = new GnssStatus.Builder();
        for (int i = 1; i <= 6; i++) {
            status.addSatellite(GnssStatus.CONSTELLATION_GPS, i, 30f, 45f, 90f, false, false, i <= 5, false, 0f, false, 0f);
        }
        // Simulated and idled before any fix, so the satellite count is already known when the GPS
        // fix arrives.
        shadowOf(locationManager()).simulateGnssStatus(status.build());
        shadowOf(Looper.getMainLooper()).idle();

        long now = System.currentTimeMillis();
        shadowOf(locationManager()).simulateLocation(fix("gps", 37.5665, 126.9780, now));
        Object[] first = received.poll(5, TimeUnit.SECONDS);
        assertNotNull(first);
        assertEquals("gps", ((Location) first[0]).getProvider());
        assertEquals(37.5665, ((Location) first[0]).getLatitude(), 1e-9);
        assertEquals(5, first[1]); // satellites used in the fix

        // A fused fix within a second of a GPS fix is dropped; one a second later is handed on.
        fused.onLocationResult(LocationResult.create(Collections.singletonList(fix("fused", 37.61, 127.02, now))));
        // Real time must pass, because the fix times come from System.currentTimeMillis(); 1100 ms
        // puts the second fused fix more than a second after the GPS fix.
        Thread.sleep(1100);
        fused.onLocationResult(LocationResult.create(Collections.singletonList(
                fix("fused", 37.5666, 126.9781, System.currentTimeMillis()))));
        // next() returns the oldest queued fix, so getting the second fused fix here also shows
        // that the first fused fix (37.61, 127.02) never reached the queue.
        Location second = next();
        assertEquals("fused", second.getProvider());
        assertEquals(37.5666, second.getLatitude(), 1e-9);

        // The last fix is the saved start position.
        Location saved = manager.getLastSavedLocation(app);
        assertEquals(37.5666, saved.getLatitude(), 1e-4);
        assertEquals(126.9781, saved.getLongitude(), 1e-4);

        // With no new fix, a keep-alive "dummy" at the last position follows after 2 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        // The dummy repeats the last handed-on position, 37.5666, not the dropped fused fix.
        Location dummy = next();
        assertEquals("dummy", dummy.getProvider());
        assertEquals(37.5666, dummy.getLatitude(), 1e-9);
    }

    /** A one-shot request on the default position waits for the next fix. */
    @Test
    public void oneShotRequestGetsTheNextFix() throws Exception {
        // No listener is registered, so the fix can only arrive through the one-shot callback's
        // queue.
        manager.addProvider(new GpsProvider(app, locationThread));
        manager.initialize(app, null);
        BlockingQueue<Location> result = new LinkedBlockingQueue<>();
        // Registered before the fix is simulated, so the callback has to wait for a fresh fix and
        // receives the Busan coordinates that follow.
        manager.requestCurrentLocation(result::add);
        shadowOf(locationManager()).simulateLocation(fix("gps", 35.1796, 129.0756, System.currentTimeMillis()));
        Location l = result.poll(4, TimeUnit.SECONDS);
        assertNotNull(l);
        assertEquals(35.1796, l.getLatitude(), 1e-9);
    }

    /** Fixes recorded to the GPS log directory play back through the file reader. */
    @Test
    public void recordedCsvLogPlaysBack() throws Exception {
        File dir = tmp.newFolder("logs");
        TmapLocationManager.InitParam param = new TmapLocationManager.InitParam();
        param.defaultLatitude = TmapLocationManager.DEFAULT_KOREA_LATITUDE;
        param.defaultLongitude = TmapLocationManager.DEFAULT_KOREA_LONGITUDE;
        param.saveGpsLog = true;
        // The log folder is given as a file Uri; the manager writes its CSV under a "GPS"
        // subfolder of it, as the polling below shows.
        param.saveGpsLogDirPath = Uri.fromFile(dir);
        startWithGps(param);
        long t0 = System.currentTimeMillis();
        shadowOf(locationManager()).simulateLocation(fix("gps", 37.5000, 127.0000, t0));
        // Consumes the first fix, so that fix and the next are the two rows expected in the log.
        next();
        Location b = fix("gps", 37.5001, 127.0000, t0 + 1000);
        // fix() reads elapsed realtime at call time, so it is moved on by 1 s here to match the
        // 1000 ms step in the wall-clock time.
        b.setElapsedRealtimeNanos(b.getElapsedRealtimeNanos() + 1_000_000_000L);
        shadowOf(locationManager()).simulateLocation(b);

        File[] logs = null;
        // The file may still be written after simulateLocation returns, so this polls up to 50 ×
        // 100 ms = 5 s for one file holding two lines.
        for (int i = 0; i < 50; i++) {
            logs = new File(dir, "GPS").listFiles();
            if (logs != null && logs.length == 1 && Files.readAllLines(logs[0].toPath()).size() == 2) break;
            Thread.sleep(100);
        }
        assertTrue(logs[0].getName().endsWith("_gps_v3.csv"));
        assertEquals(2, Files.readAllLines(logs[0].toPath()).size());
        // The manager is stopped and released before replay(), which fetches a fresh singleton.
        manager.stop();
        manager.release();

        List<Location> replayed = replay(logs[0].getPath(), 2);
        assertEquals(37.5000, replayed.get(0).getLatitude(), 1e-9);
        assertEquals(37.5001, replayed.get(1).getLatitude(), 1e-9);
        // The 10 m/s speed set by fix() survives the write and the read back.
        assertEquals(10f, replayed.get(1).getSpeed(), 0f);
    }

    /** An NMEA log (GGA + RMC each second) plays back as one fix per second, past a cut-short line. */
    @Test
    public void nmeaLogPlaysBack() throws Exception {
        File nmea = tmp.newFile("drive.nmea");
        try (FileWriter w = new FileWriter(nmea)) {
            for (int s = 0; s < 3; s++) {
                // Minutes run 30.0000, 30.0060, 30.0120, so the latitudes are 37 + 30/60 = 37.5,
                // then 37.5001, then 37.5002.
                String lat = String.format("3730.%04d", s * 60);
                if (s == 1) {
                    w.write("$GPGGA,120001.00," + lat + ",N\n"); // a sentence cut short is skipped
                }
                w.write("$GPGGA,12000" + s + ".00," + lat + ",N,12700.0000,E,5,08,0.9,45.0,M,,M,,*47\n");
                w.write("$GPRMC,12000" + s + ".00,A," + lat + ",N,12700.0000,E,40.0,0.0,151226,,,A*6C\n");
            }
        }
        // Nothing was started in this test, but releasing first makes replay() begin from a fresh
        // singleton as in the CSV test.
        manager.release();
        List<Location> replayed = replay(nmea.getPath(), 2);
        // A step's fix (its GGA and RMC fields) goes out when the next step's first position arrives.
        assertEquals(37.5, replayed.get(0).getLatitude(), 1e-5);
        assertEquals(127.0, replayed.get(0).getLongitude(), 1e-5);
        // Step 1's 0.006 minutes is 0.006 / 60 = 0.0001° above 37.5.
        assertEquals(37.5 + 0.006 / 60, replayed.get(1).getLatitude(), 1e-5);
        // 40 kn × 1852 m / 3600 s ≈ 20.578 m/s.
        assertEquals(40f * 1852f / 3600f, replayed.get(1).getSpeed(), 1e-3f); // RMC speed is in knots
    }

    /** In a simulated drive the auto-drive provider moves along the route the engine holds. */
    @Test
    public void autoDriveMovesAlongTheRoute() throws Exception {
        double[][] line = {{127.0, 37.5}, {127.025, 37.5}};
        byte[] blob = ShadowTmapNavigation.routeBlob(Arrays.asList(line), 2200, 160, RoutePlanType.Traffic_Recommend.getRouteOption());
        PlanningRouteMultiFormatResponseDto dto = new PlanningRouteMultiFormatResponseDto();
        dto.setTvasesBytes(blob);
        dto.setTvasSize(new int[]{blob.length});
        RouteOption option = new RouteOption.Builder().origin(new MapPoint(127.0, 37.5)).destination(new MapPoint(127.025, 37.5)).build();
        startWithGps(null);
        NavigationManager navigation = NavigationManager.getInstance();
        // The route bytes reach the engine inside this RouteResult, under session "S1".
        navigation.startDriving(app, DriveMode.SIMULATION_DRIVE, null, 0, new RouteResult(option, dto, "S1", 0), 0);
        try {
            // As SDKManager.startDriving(SIMULATION_DRIVE) rebuilds the providers.
            manager.removeAllProvider();
            // The auto-drive provider is built around a fused provider on the test's looper
            // thread.
            AutoDriveLocationProvider provider = new AutoDriveLocationProvider(app, new FusedLocationProvider(app, locationThread));
            // Each simulated location is forwarded to the navigation manager with fixed arguments
            // 2, 4, 0 and false.
            provider.setSimulationListener((location, rgData) -> navigation.onLocationChanged(location, rgData, 2, 4, 0, false));
            provider.setAutoDriveMultiple(4);
            manager.addProvider(provider);
            manager.requestLocationUpdate();

            Location a = next();
            Location b = next();
            // The first simulated fix sits at the route's start; the second stays on the 37.5°
            // line but lies further east.
            assertEquals(AutoDriveLocationProvider.Companion.getNAME(), a.getProvider());
            assertEquals(127.0, a.getLongitude(), 1e-4);
            assertEquals(37.5, b.getLatitude(), 1e-6);
            assertTrue(b.getLongitude() > a.getLongitude());
            // Simulated fixes don't become the device's current position.
            assertNotEquals(AutoDriveLocationProvider.Companion.getNAME(), manager.getCurrentPosition().getProvider());
        } finally {
            // Runs even when an assertion fails, so the drive and the manager never outlive the
            // test.
            navigation.stopDriving();
            manager.stop();
            shadowOf(Looper.getMainLooper()).idle(); // the guidance LiveData posts
        }
    }

    /** As SDKManager.setGpsLog in a drive: providers rebuilt with the file reader its suffix picks. */
    private List<Location> replay(String path, int count) throws InterruptedException {
        // Fetched again because callers released the previous singleton; the queue is cleared so
        // earlier fixes are not taken for replayed ones.
        manager = TmapLocationManager.getInstance();
        received.clear();
        startWithGps(null);
        // initialize and the listener are set up through the GPS path first, then the providers
        // are replaced by the reader chosen from the path's suffix.
        manager.removeAllProvider();
        manager.addProvider(FileReaderFactory.createFileReader(path));
        manager.requestLocationUpdate();
        List<Location> out = new java.util.ArrayList<>();
        for (int i = 0; i < count; i++) {
            out.add(next());
        }
        return out;
    }
}
