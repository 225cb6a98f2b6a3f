/*
 * Drives the SDK through its Flutter plugin the way a host does. Each test creates the navigation
 * platform view with creation args from GuidanceFixture, then checks the JSON status events the
 * plugin sends on its event channel, which the fixture's sink appends to events. setUp starts the
 * route server, resets the licence state and attaches the plugin to a fresh activity. tearDown
 * finishes the SDK and stops the server, so every test begins with no SDK initialized. Tests that
 * must pass the licence check set authComplete and grant location permissions before creating the
 * view. Results that other threads post are collected by idling the main looper between short
 * sleeps, and events are then read by index in the order the plugin sent them.
 */
package com.skt.tmap.engine.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.mapview.NavigationController;
import app.navigation.RouteSection;
import app.navigation2.NavigationFragment;

import binding.WayPointStorage;

import com.cyrifen.tmap.tmapsdk.flutter.tmap_ui_sdk.TmapUiSdkPlugin;
import com.cyrifen.tmap.tmapsdk.ui.util.TmapUISDK;
import com.cyrifen.tmap.tmapsdk.ui.util.TmapUISDK.Companion.ErrorCode;
import com.google.gson.JsonObject;
import com.skt.tmap.engine.navigation.data.DriveMode;
import com.skt.tmap.engine.navigation.route.RouteResult;
import com.skt.tmap.engine.navigation.route.data.MapPoint;
import com.skt.tmap.engine.navigation.route.data.WayPoint;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.platform.PlatformView;

import navigation.ui.binding.NavigationLayoutBinding;
import navigation.ui.binding.ProgressBinding;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowEnvironment;

import server.NaviServer;

/** The SDK front as a Flutter host joins it: plugin, platform view, event channel. */
@RunWith(RobolectricTestRunner.class)
public class FlutterFrontTest {
    /**
     * The test's route server; tests read the paths and request bodies it received and set its
     * reply delay.
     */
    private NaviServer server;
    private FragmentActivity activity;
    private FlutterEngine engine;
    /**
     * Appended to by the event-channel sink that setUp installs. A copy-on-write list lets the
     * test thread read its size and items while another thread appends.
     */
    private final List<Object> events = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Started before the SDK is touched and stopped in tearDown only after the SDK is
        // finished.
        server = NaviServer.start().use();
        // With the licence state reset, every test starts refused unless it sets authComplete
        // itself.
        AuthManager.getInstance().reset();
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The SDK's views are inflated later, when a view is created, and Material Components
        // widgets require a MaterialComponents theme on their context.
        activity.setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar);
        // Attaches the plugin to this activity and routes every event-channel event into events.
        engine = GuidanceFixture.attachFront(activity, events);
    }

    @After
    public void tearDown() {
        // Finishing here means the next test's initialize starts with no SDK, whatever state this
        // test left it in.
        TmapUISDK.finish();
        server.stop();
    }

    /**
     * Carries only a destination; tests that need a source, via points or flags put their own
     * route_request, or remove it for a map-only view.
     */
    private static Map<String, Object> creationArgs() {
        return GuidanceFixture.creationArgs("{\"destination\":{\"name\":\"B\",\"longitude\":127.0276,\"latitude\":37.4979}}");
    }

    /**
     * Waits up to 20 s of wall time for at least count events, running queued main-looper work
     * every 20 ms so that results posted from other threads are delivered. On timeout it returns
     * quietly and leaves the index reads that follow to fail; for example, awaitEvents(3) with two
     * events keeps polling until a third arrives or 20000 ms pass.
     */
    private void awaitEvents(int count) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (events.size() < count && System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** No permission, then the licence server refuses; the host hears both. */
    @Test
    public void initializeIsRefusedForPermissionThenByTheLicence() throws Exception {
        // Location permission is not yet granted, so the refusal event is sent during createView
        // itself, and events.get(0) is read without waiting.
        PlatformView view = engine.createView(TmapUiSdkPlugin.VIEW_TYPE, creationArgs());
        assertEquals("{\"sdk_status\":\"DISMISS_N_REQUEST_PERMISSION\",\"status_extra_data\":\"-1: NO PERMISSION\"}", events.get(0));
        // Disposing finishes this SDK attempt; its dismiss request becomes events.get(1) below.
        view.dispose();

        // Permissions are granted but authComplete stays false, so this attempt reaches the
        // licence check and is refused there.
        Shadows.shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        engine.createView(TmapUiSdkPlugin.VIEW_TYPE, creationArgs());
        // disposing the view finished the SDK, whose fragment asked the host to dismiss
        awaitEvents(3);
        // Event 1 carries an empty extra, event 2 the refusal's code and message, and no
        // initialized SDK is left.
        assertEquals("{\"sdk_status\":\"DISMISS_REQ\",\"status_extra_data\":\"\"}", events.get(1));
        assertEquals("{\"sdk_status\":\"DISMISS_REQ\",\"status_extra_data\":\"200: licence refused\"}", events.get(2));
        assertFalse(TmapUISDK.isInitialized());
    }

    /** Behind the licence check: the map screen, the route the args give, events to the host. */
    @Test
    public void initializeSucceedsIntoTheMapScreenAndTheRoute() throws Exception {
        // Setting authComplete skips the licence refusal, so initialize can complete.
        AuthManager.getInstance().authComplete = true;
        Shadows.shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        engine.createView(TmapUiSdkPlugin.VIEW_TYPE, creationArgs());
        // The first event marks that the view's initialize has run; only then can the SDK and its
        // fragment be checked.
        awaitEvents(1);
        System.out.println("EVENTS " + events + " paths " + server.paths);
        assertTrue(TmapUISDK.isInitialized());
        NavigationFragment fragment = TmapUISDK.getFragment();
        // The SDK's fragment is the one the activity's fragment manager holds.
        assertSame(fragment, activity.getSupportFragmentManager().getFragments().get(0));
        assertNotNull(fragment.getMapEngine());

        // finish() clears the initialized state, and getFragment no longer returns the old
        // fragment.
        TmapUISDK.finish();
        assertFalse(TmapUISDK.isInitialized());
        assertNotSame(fragment, TmapUISDK.getFragment());
    }

    /** A second initialize without finish() ends as the first does, here in the licence's refusal. */
    @Test
    public void aSecondInitializeEndsAsTheFirst() throws Exception {
        // authComplete is left false, so every initialize is refused by the licence.
        Shadows.shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        List<Object> told = new CopyOnWriteArrayList<>();
        for (int call = 1; call <= 2; call++) {
            // The recording proxy logs each listener callback by method name into told.
            TmapUISDK.initialize(activity, "client-id", "api-key", "user", "device", GuidanceFixture.record(TmapUISDK.InitializeListener.class, told));
            // Copied because the lambda below needs an effectively final value.
            int calls = call;
            // Waits for this call's callback before making the next call, so the second initialize
            // starts without finish() ever being called in between.
            await(() -> told.size() == calls);
        }
        // Both calls end in the same onError2 callback.
        assertEquals(List.of("onError2", "onError2"), told);
    }

    /** Free drive from the map screen; zoom button, then close through the confirm dialog. */
    @Test
    public void freeDriveZoomsAndClosesThroughTheDialog() throws Exception {
        AuthManager.getInstance().authComplete = true;
        Shadows.shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // With the location mode set to high accuracy, location counts as switched on for the free
        // drive.
        Settings.Secure.putInt(activity.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        engine.createView(TmapUiSdkPlugin.VIEW_TYPE, creationArgs());
        awaitEvents(1);
        NavigationFragment fragment = TmapUISDK.getFragment();
        // No route was requested, so this starts a free drive.
        fragment.startNavigation();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        NavigationController controller = NavigationFragment.navigationControllerOf(fragment);
        // Later checks go through this controller's toolbar binding.
        NavigationLayoutBinding guide = controller.binding.toolbar;
        assertEquals(View.VISIBLE, guide.getRoot().getVisibility());
        // no route: no overview; the zoom and menu buttons wait for a touch
        assertEquals(View.GONE, guide.summaryBinding.overviewButton.getVisibility());
        assertEquals(View.GONE, guide.summaryBinding.zoomInButton.getVisibility());

        // performClick runs the click listener even on a view that is GONE, so the zoom can be
        // pressed before any touch shows it; the 300 ms idle lets the delayed zoom work run.
        int level = controller.mapView.getViewLevel();
        guide.summaryBinding.zoomInButton.performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(level + 1, controller.mapView.getViewLevel());

        // The menu button opens a confirm dialog; executePendingTransactions attaches it at once
        // so its binding can be reached, and btn_right confirms closing.
        guide.summaryBinding.menuButton.performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        controller.confirmDialog.binding.getRoot().findViewById(com.cyrifen.tmap.tmapsdk.ui.R.id.btn_right).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // the closed guidance and its controller are dropped
        assertNotSame(controller, NavigationFragment.navigationControllerOf(fragment));
    }

    /**
     * Polls up to 1000 times, idling the main looper and sleeping 20 ms each time, then asserts
     * once more, so a condition still false fails with "timed out".
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Tells the host's result of a route request as an event named after the request. */
    private TmapUISDK.ErrorCallback told(String request) {
        // Reports the request's outcome as one event, either "request ok" or "request" followed by
        // the error code.
        return new TmapUISDK.ErrorCallback() {
            @Override
            public void onError(int errorCode, String message) {
                events.add(request + " " + errorCode);
            }

            @Override
            public void onSuccess() {
                events.add(request + " ok");
            }
        };
    }

    /**
     * Passes the licence, grants both location permissions, switches location to high accuracy,
     * creates the view and waits until the SDK reports initialized. It returns the view so the
     * caller can dispose of it, which finishes the SDK.
     */
    private PlatformView openBehindTheLicence(Map<String, Object> args) throws InterruptedException {
        AuthManager.getInstance().authComplete = true;
        Shadows.shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Settings.Secure.putInt(activity.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        PlatformView view = engine.createView(TmapUiSdkPlugin.VIEW_TYPE, args);
        await(TmapUISDK::isInitialized);
        return view;
    }

    /** The host closes the view during a drive as a second request's answer comes; the next view starts clean. */
    @Test
    public void finishDuringADriveThenTheNextViewStartsClean() throws Exception {
        Map<String, Object> args = creationArgs();
        // guide_without_preview starts guidance straight from the route, which is why REAL_DRIVE
        // is expected once the controller exists.
        args.put("route_request", "{\"source\":{\"name\":\"A\",\"longitude\":127.0,\"latitude\":37.5},"
                + "\"destination\":{\"name\":\"B\",\"longitude\":127.025,\"latitude\":37.5},\"guide_without_preview\":true}");
        PlatformView view = openBehindTheLicence(args);
        NavigationFragment first = TmapUISDK.getFragment();
        // The controller appears only after the route result reaches the screen and guidance
        // starts.
        await(() -> NavigationFragment.navigationControllerOf(first) != null);
        assertEquals(DriveMode.REAL_DRIVE, NavigationManager.getInstance().getDriveMode());

        // a second request (to a preview) is answered on the network thread; the host closes the view before the screen has the answer
        RouteResult driven = SDKManager.getInstance().getRouteResult();
        first.requestRoute(null, null, new WayPoint("C", new MapPoint(127.03, 37.5)), false, told("second"), null);
        // This loop sleeps without idling the main looper, so the network thread stores its answer
        // but nothing posted to the main thread runs; the screen has not received the answer when
        // the view is disposed.
        for (int i = 0; i < 1000 && SDKManager.getInstance().getRouteResult() == driven; i++) {
            Thread.sleep(20);
        }
        // The idle after dispose delivers the cancelled request's callback. The last event must be
        // that user-cancel code, and the drive mode must be back to NONE.
        view.dispose();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals("second " + ErrorCode.ERROR_USER_CANCEL.getCode(), events.get(events.size() - 1));
        assertEquals(DriveMode.NONE, NavigationManager.getInstance().getDriveMode());

        Map<String, Object> mapOnly = creationArgs();
        // Without a route_request the next view opens only the map, so nothing here starts a
        // drive.
        mapOnly.remove("route_request");
        openBehindTheLicence(mapOnly);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // A new fragment replaces the first one. It has no controller, and the manager's drive
        // mode, driving data and route progress carry nothing from the first drive.
        assertNotSame(first, TmapUISDK.getFragment());
        assertSame(TmapUISDK.getFragment(), activity.getSupportFragmentManager().getFragments().get(0));
        assertNull(NavigationFragment.navigationControllerOf(TmapUISDK.getFragment()));
        assertEquals(DriveMode.NONE, NavigationManager.getInstance().getDriveMode());
        assertNull(NavigationManager.getInstance().getObservableDrivingData().getValue());
        assertNull(NavigationManager.getInstance().getObservableRouteProgressData().getValue());
    }

    /** A request still on the server when the host closes the view (a later one failed at once) is cancelled and told. */
    @Test
    public void finishCancelsARequestTheScreenNoLongerShows() throws Exception {
        Map<String, Object> mapOnly = creationArgs();
        mapOnly.remove("route_request");
        PlatformView view = openBehindTheLicence(mapOnly);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // A 2000 ms reply delay keeps the first request on the server while the second one is
        // made.
        server.delayMillis = 2000;
        TmapUISDK.getFragment().requestRoute(null, null, new WayPoint("C", new MapPoint(127.03, 37.5)), false, told("slow"), null);
        // Waits until the server has the slow request's body, so it is still in flight when the
        // view is disposed.
        await(() -> !server.bodies.isEmpty());
        // too many via points: refused before the server, which hides the screen's progress
        ArrayList<WayPoint> vias = new ArrayList<>(Collections.nCopies(SDKConstant.SDKLimitation.MAX_WAYPOINT_COUNT + 1, new WayPoint("V", new MapPoint(127.01, 37.5))));
        TmapUISDK.getFragment().requestRoute(null, vias, new WayPoint("D", new MapPoint(127.04, 37.5)), false, told("refused"), null);
        // The refusal is reported synchronously, so the last event is read without waiting, and
        // the failure message prints all events.
        assertTrue(String.valueOf(events), events.get(events.size() - 1).toString().startsWith("refused"));
        // Disposing while the slow request is still delayed on the server makes its callback
        // report the user-cancel code.
        view.dispose();
        await(() -> events.contains("slow " + ErrorCode.ERROR_USER_CANCEL.getCode()));
    }

    /**
     * A drive without preview through a via point stores its points and posts its route's section;
     * a view opened with "continue driving" after the process ended mid-drive (the points kept across finish())
     * requests the stored destination through the stored via point and shows its preview; the next initialize
     * tells that destination.
     */
    @Test
    public void aDriveIsStoredAndTheNextViewContinuesIt() throws Exception {
        // Robolectric reports external storage as mounted for the rest of this test.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        List<RouteSection> sections = new CopyOnWriteArrayList<>();
        // observeForever delivers any value the LiveData already holds; clearing drops it so only
        // this drive's sections count.
        TmapUISDK.observableRouteData.observeForever(sections::add);
        sections.clear();
        Map<String, Object> args = creationArgs();
        args.put("route_request", "{\"source\":{\"name\":\"A\",\"longitude\":127.0,\"latitude\":37.5},"
                + "\"way_points\":[{\"name\":\"V\",\"longitude\":127.0125,\"latitude\":37.5}],"
                + "\"destination\":{\"name\":\"B\",\"longitude\":127.025,\"latitude\":37.5},\"guide_without_preview\":true}");
        PlatformView view = openBehindTheLicence(args);
        await(() -> !sections.isEmpty());
        assertEquals(DriveMode.REAL_DRIVE, NavigationManager.getInstance().getDriveMode());
        // Origin, via and destination give three coordinates; index 1 is the via point at
        // 127.0125.
        assertEquals(3, sections.get(0).coordinates.size());
        assertEquals(127.0125, sections.get(0).coordinates.get(1).longitude, 1e-4);
        List<WayPoint> stored = new ArrayList<>();
        // Slots 1 to 3 hold source, destination and via in that order, hence "A B V".
        for (int slot = 1; slot <= 3; slot++) {
            stored.add(WayPointStorage.loadWayPoint(slot));
        }
        assertEquals("A B V", stored.get(0).getName() + " " + stored.get(1).getName() + " " + stored.get(2).getName());

        view.dispose();
        // The slots are written back after dispose, so they hold the drive's points whatever
        // finishing did to them, as in a process that ended mid-drive.
        for (int slot = 1; slot <= 3; slot++) {
            WayPointStorage.saveWayPoint(stored.get(slot - 1), slot);
        }
        // frames, and the preview's countdown into guidance, advance only with the test's clock
        ShadowChoreographer.setPaused(true);
        Map<String, Object> next = creationArgs();
        // continue_driving asks the view to rebuild the request from the stored points instead of
        // giving coordinates.
        next.put("route_request", "{\"continue_driving\":true}");
        openBehindTheLicence(next);
        ProgressBinding binding = NavigationFragment.bindingOf(TmapUISDK.getFragment());
        // Frames are paused, so each pass advances the main looper's clock by 10 ms, up to 1000
        // times, until the preview's view becomes visible.
        for (int i = 0; i < 1000 && binding.composeView.getVisibility() != View.VISIBLE; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        assertEquals(View.VISIBLE, binding.composeView.getVisibility());
        // The first body is the original drive's request and the last is the continued one;
        // destination x and y and the first via point's x must match.
        JsonObject driven = server.bodies.get(0);
        JsonObject continued = server.bodies.get(server.bodies.size() - 1);
        assertEquals(driven.get("destXPos"), continued.get("destXPos"));
        assertEquals(driven.get("destYPos"), continued.get("destYPos"));
        JsonObject via = continued.getAsJsonArray("wayPoints").get(0).getAsJsonObject();
        assertEquals(driven.getAsJsonArray("wayPoints").get(0).getAsJsonObject().get("x"), via.get("x"));
        // The preview names the stored destination B, and the last event reports the finished
        // route request.
        assertEquals("B", binding.contentView.textPrimary.getText().toString());
        assertEquals("onFinishRouteRequestOnComplete", events.get(events.size() - 1));

        // The next initialize tells the stored destination after its success (the clock moves on: a
        // waiting frame holds the main thread's messages)
        List<Object> told = new CopyOnWriteArrayList<>();
        TmapUISDK.initialize(activity, "client-id", "api-key", "user", "device", GuidanceFixture.record(TmapUISDK.InitializeListener.class, told));
        // Advances the clock 10 ms per pass until two callbacks arrive, onSuccess followed by
        // onInfo.
        for (int i = 0; i < 1000 && told.size() < 2; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        assertEquals(List.of("onSuccess", "onInfo"), told);
    }
}
