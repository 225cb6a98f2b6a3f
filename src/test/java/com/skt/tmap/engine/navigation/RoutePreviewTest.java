/*
 * Drives the route preview screen inside a Robolectric activity, with a local navigation server
 * and a Flutter engine whose front writes host events into a shared list. Each test opens the view
 * with a route request JSON and waits for the first host event. It then works the screen with real
 * touches sent to the window's decor view, and finds Compose list rows through the semantics tree.
 * Drive mode and the driven plan index are read back from the SDK singleton, and host messages
 * from the events list. Choreographer is paused, so every touch and wait advances the main looper
 * itself to let frames and posted work run.
 */
package com.skt.tmap.engine.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;

import androidx.compose.ui.geometry.Rect;
import androidx.compose.ui.platform.ComposeView;
import androidx.compose.ui.platform.ViewRootForTest;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.text.AnnotatedString;
import androidx.fragment.app.FragmentActivity;

import app.mapview.NavigationController;
import app.mapview.NavigationMapView;
import app.navigation.AppPaths;
import app.navigation.MapSetting;
import app.navigation.NightMode;
import app.navigation.RouteSection;
import app.navigation.VehicleSetting;
import app.navigation2.NavigationFragment;

import binding.WayPointStorage;

import com.cyrifen.tmap.tmapsdk.flutter.tmap_ui_sdk.TmapUiSdkPlugin;
import com.cyrifen.tmap.tmapsdk.ui.util.TmapUISDK;
import com.google.gson.JsonObject;
import com.skt.tmap.engine.navigation.data.DriveMode;
import com.skt.tmap.engine.navigation.data.EVStationBrandInfo;
import com.skt.tmap.engine.navigation.data.EVStationInfo;
import com.skt.tmap.engine.navigation.data.RouteSummaryInfo;
import com.skt.tmap.engine.navigation.network.ndds.CarOilType;
import com.skt.tmap.engine.navigation.network.ndds.TollCarType;
import com.skt.tmap.engine.navigation.route.data.MapPoint;
import com.skt.tmap.engine.navigation.route.data.WayPoint;
import com.skt.tmap.vsm.map.ShadowMapEngine;
import com.skt.tmap.vsm.map.marker.VSMMarkerBase;

import io.flutter.embedding.engine.FlutterEngine;

import navigation.ui.binding.IconToggleBinding;
import navigation.ui.binding.NavigationLayoutBinding;
import navigation.ui.binding.ProgressBinding;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import server.NaviServer;

/** The route preview screen as the Flutter host reaches it and as a person touches it: request, plans, selection, start, close. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h780dp-xhdpi")
public class RoutePreviewTest {
    /**
     * Started fresh for each test; tests read the request bodies it recorded and set its answer
     * delay.
     */
    private NaviServer server;
    private FragmentActivity activity;
    private FlutterEngine engine;
    /**
     * Carries only a destination named B; tests that need a source, via points or flags write
     * their own JSON.
     */
    private static final String ROUTE_TO_B = "{\"destination\":{\"name\":\"B\",\"longitude\":127.0276,\"latitude\":37.4979}}";
    /**
     * A copy-on-write list, because events can be appended while the test thread iterates or reads
     * it; `open` treats the first entry as the request's answer, success or failure.
     */
    private final List<Object> events = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        // frames (and the list's countdown) advance only with the test's clock
        ShadowChoreographer.setPaused(true);
        // The server runs before the activity and fixture exist, so the first route request always
        // finds it.
        server = NaviServer.start().use();
        // The auth singleton outlives a test, so its state is reset before anything reads it.
        AuthManager.getInstance().reset();
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar);
        // The fixture is given the events list, so every host-facing callback of this engine lands
        // there.
        engine = GuidanceFixture.attachFront(activity, events);
        // behind the licence check, by the test's own call
        AuthManager.getInstance().authComplete = true;
        // Permissions and high-accuracy mode make GO able to start guidance;
        // `goWithoutLocationAsksTheHost` turns the mode off again after opening.
        Shadows.shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Settings.Secure.putInt(activity.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
    }

    @After
    public void tearDown() {
        // The SDK is finished before the looper is idled, so guidance stops before the last frames
        // run.
        TmapUISDK.finish();
        // Compose's main dispatcher outlives the test: let it finish its frame before the looper is reset
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Stopped last, after nothing is left to send it requests.
        server.stop();
    }

    /** Opens the navigation view with the route request JSON and waits for the request's answer. */
    private NavigationFragment open(String routeRequest) {
        // Any event ends the wait, a failed request as well as a listed route.
        create(routeRequest);
        waitFor(() -> !events.isEmpty());
        // The extra 100 ms lets the answer's list and route bar be laid out before the fragment is
        // inspected.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return TmapUISDK.getFragment();
    }

    /**
     * Returns without waiting, for tests that must act while the request is still pending.
     */
    private NavigationFragment create(String routeRequest) {
        engine.createView(TmapUiSdkPlugin.VIEW_TYPE, GuidanceFixture.creationArgs(routeRequest));
        return TmapUISDK.getFragment();
    }

    private static void waitFor(BooleanSupplier condition) {
        // The deadline is wall-clock time, because the shadow clock moves only when idled.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Each round advances the looper 10 ms and sleeps 10 ms of real time, so both posted
            // UI work and background threads make progress. An interrupt only restores the flag,
            // and the loop goes on until the condition or the deadline.
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * Flattens the tree depth-first with each parent before its children; `find` relies on this
     * order, so a later match is deeper or further right.
     */
    private static List<SemanticsNode> nodes(SemanticsNode node, List<SemanticsNode> out) {
        out.add(node);
        for (SemanticsNode child : node.getChildren()) {
            nodes(child, out);
        }
        return out;
    }

    /** The plan rows of the preview list, each a node with the row's texts and clicks below it. */
    private static List<SemanticsNode> rows(NavigationFragment fragment) {
        ComposeView view = NavigationFragment.bindingOf(fragment).composeView;
        // The Compose content is the ComposeView's first child, which exposes the semantics owner.
        ViewRootForTest root = (ViewRootForTest) view.getChildAt(0);
        for (SemanticsNode node : nodes(root.getSemanticsOwner().getUnmergedRootSemanticsNode(), new ArrayList<>())) {
            if (node.getConfig().contains(SemanticsProperties.INSTANCE.getCollectionInfo())) {
                return node.getChildren();
            }
        }
        return List.of();
    }

    private static String text(SemanticsNode node) {
        // Only the first annotated string of a node is read; a node without text gives null, so
        // `find` never matches it.
        List<AnnotatedString> text = node.getConfig().getOrElseNullable(SemanticsProperties.INSTANCE.getText(), () -> null);
        return text == null ? null : text.get(0).getText();
    }

    /** The node of the row with the given text (or, for null, the row's last clickable: its GO button). */
    private static SemanticsNode find(SemanticsNode row, String label) {
        // Every match overwrites the last, so the result is the last match in pre-order. For a
        // null label that is the row's last clickable; if nothing matches, the result is null.
        SemanticsNode found = null;
        for (SemanticsNode node : nodes(row, new ArrayList<>())) {
            if (label == null ? node.getConfig().contains(SemanticsActions.INSTANCE.getOnClick()) : label.equals(text(node))) {
                found = node;
            }
        }
        return found;
    }

    /** A finger put down and lifted at the given point of the window, as the device hands it to the window. */
    private void touch(float x, float y) {
        View decor = activity.getWindow().getDecorView();
        // Both events share one down time, and the up follows 50 ms later, so the pair reads as a
        // tap rather than a long press.
        long now = SystemClock.uptimeMillis();
        decor.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        decor.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Idling 100 ms lets the click handler, any recomposition and resulting transactions run
        // before the test asserts.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * Window coordinates are the space in which the decor view receives the touches.
     */
    private static int[] at(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at;
    }

    /** A touch at the middle of where the view is drawn. */
    private void touch(View view) {
        // For a view at x=100 of width 80, the touch lands at x=140.
        touch(at(view)[0] + view.getWidth() / 2f, at(view)[1] + view.getHeight() / 2f);
    }

    /** A touch at the middle of where the list's node is drawn. */
    private void click(SemanticsNode node) {
        // Bounds in window share the coordinate space of `touch`, so the node's centre is hit even
        // inside the ComposeView.
        Rect bounds = node.getBoundsInWindow();
        touch((bounds.getLeft() + bounds.getRight()) / 2, (bounds.getTop() + bounds.getBottom()) / 2);
    }


    private static DriveMode driveMode() {
        return SDKManager.Companion.getInstance().getCurrentDriveMode();
    }

    /** Closes guidance as a person does: the menu button, then the confirm dialog's close. */
    private void closeGuidance(NavigationFragment fragment) {
        // The menu button opens the confirm dialog through a fragment transaction.
        NavigationController controller = NavigationFragment.navigationControllerOf(fragment);
        controller.binding.toolbar.summaryBinding.menuButton.performClick();
        // Running pending transactions makes the dialog's view exist before its close button is
        // looked up.
        activity.getSupportFragmentManager().executePendingTransactions();
        controller.confirmDialog.binding.getRoot().findViewById(com.cyrifen.tmap.tmapsdk.ui.R.id.btn_right).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static int drivenRoute() {
        // The second element of the pair is the index of the plan being driven, compared with the
        // row indices of the list.
        return SDKManager.Companion.getInstance().getDrivingRouteResult().getSecond();
    }

    /**
     * Two plans listed below the route bar and the map buttons, each row whole; touched,
     * detail simulates a plan, close returns to the list (whose countdown the simulation ended), a
     * row selects its plan and GO guides it; the countdown guides the selected plan.
     */
    @Test
    public void previewListsPlansSimulatesAndGuides() throws Exception {
        // The answer to this request lists two plans.
        NavigationFragment fragment = open(ROUTE_TO_B);
        ProgressBinding binding = NavigationFragment.bindingOf(fragment);
        assertEquals(View.VISIBLE, binding.composeView.getVisibility());
        // the route bar: departure and destination (the binding writes the destination to textPrimary)
        assertEquals("B", binding.contentView.textPrimary.getText().toString());
        // Rows are read only after `open` has idled, once the list is composed.
        List<SemanticsNode> rows = rows(fragment);
        assertEquals(2, rows.size());
        // Each row is identified by its plan label text.
        assertNotNull(find(rows.get(0), "추천"));
        assertNotNull(find(rows.get(1), "최소시간"));
        // the list takes its own height below the route bar and the map buttons, and each row holds its texts whole
        View bar = binding.contentView.getRoot();
        // The list's top edge in window y; both the route bar's bottom and the stop button's
        // bottom must lie at or above it.
        int listTop = at(binding.composeView)[1];
        assertTrue("route bar under the list", at(bar)[1] + bar.getHeight() <= listTop);
        assertTrue("map buttons under the list", at(binding.iconPanel.stopIcon)[1] + binding.iconPanel.stopIcon.getHeight() <= listTop);
        for (SemanticsNode row : rows) {
            for (SemanticsNode node : nodes(row, new ArrayList<>())) {
                // Each descendant's box is taken in the row's own coordinates, unclipped, so a
                // text pushed outside 0 to the row height shows as cut.
                Rect box = row.getLayoutInfo().getCoordinates().localBoundingBoxOf(node.getLayoutInfo().getCoordinates(), false);
                assertTrue(text(node) + " cut", box.getTop() >= 0 && box.getBottom() <= row.getLayoutInfo().getHeight());
            }
        }

        // The detail link of the first row starts a simulation and hides the list.
        click(find(rows.get(0), "상세 >"));
        assertEquals(DriveMode.SIMULATION_DRIVE, driveMode());
        assertEquals(View.GONE, binding.composeView.getVisibility());
        // the hidden list's countdown does not replace the simulation with guidance
        NavigationController simulation = NavigationFragment.navigationControllerOf(fragment);
        // 25 s is past the 20 s countdown, so a countdown still running would have fired.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(25));
        assertEquals(DriveMode.SIMULATION_DRIVE, driveMode());
        assertSame(simulation, NavigationFragment.navigationControllerOf(fragment));
        // Closing the simulation shows the list again, with no drive mode.
        closeGuidance(fragment);
        assertEquals(View.VISIBLE, binding.composeView.getVisibility());
        assertEquals(DriveMode.NONE, driveMode());

        // Rows are read again after the list was hidden and shown, rather than reusing the earlier
        // nodes.
        rows = rows(fragment);
        // Touching the second row's label selects it without starting guidance.
        click(find(rows.get(1), "최소시간"));
        assertEquals(1, NavigationFragment.previewControllerOf(fragment).selectedIndex);
        // A null label finds the second row's GO button.
        click(find(rows.get(1), null));
        assertEquals(DriveMode.REAL_DRIVE, driveMode());
        // The driven plan is the one selected, index 1.
        assertEquals(1, drivenRoute());
        closeGuidance(fragment);
        assertEquals(DriveMode.NONE, driveMode());

        // the list shown again counts down (20 s once its animation has loaded) and guides the selected (first) plan
        long shown = SystemClock.uptimeMillis();
        while (driveMode() != DriveMode.REAL_DRIVE && SystemClock.uptimeMillis() - shown < 60000) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The real sleep gives background work a chance between idles.
            Thread.sleep(5);
        }
        // Guidance did not begin before the 20 s countdown ran out.
        assertTrue(SystemClock.uptimeMillis() - shown >= 20000);
        assertEquals(DriveMode.REAL_DRIVE, driveMode());
        // Plan 0 is driven here, although row 1 was the one driven last.
        assertEquals(0, drivenRoute());
    }

    /** A route the server cannot make reaches the host's ErrorCallback (the front's route event); no list shows. */
    @Test
    public void routeErrorReachesTheHost() {
        // Source and destination are the same point, so the server answers with a failure.
        NavigationFragment fragment = open("{\"source\":{\"name\":\"B\",\"longitude\":127.0276,\"latitude\":37.4979},"
                + "\"destination\":{\"name\":\"B\",\"longitude\":127.0276,\"latitude\":37.4979}}");
        // The failure is the only host event; no success event precedes it.
        assertEquals(List.of("onFailRouteRequest"), events);
        ProgressBinding binding = NavigationFragment.bindingOf(fragment);
        // Both the progress indicator and the list are hidden after the failure.
        assertEquals(View.GONE, binding.progressIndicator.getVisibility());
        assertEquals(View.GONE, binding.composeView.getVisibility());
    }

    /** "continue driving" asks for a route from here to the stored destination through the stored via points. */
    @Test
    public void continuesToTheStoredDestination() {
        // Paths and mounted storage are set first, so `WayPointStorage` has a place to write to.
        AppPaths.initPaths(activity);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        WayPointStorage.saveWayPoint(new WayPoint("B", new MapPoint(127.0276, 37.4979)), 2);
        WayPointStorage.saveWayPoint(new WayPoint("V", new MapPoint(127.01, 37.52)), 4);
        // The JSON names no destination; it comes from storage.
        NavigationFragment fragment = open("{\"continue_driving\":true}");
        // The first recorded request carries exactly one way point.
        assertEquals(1, server.bodies.get(0).getAsJsonArray("wayPoints").size());
        ProgressBinding binding = NavigationFragment.bindingOf(fragment);
        assertEquals(View.VISIBLE, binding.composeView.getVisibility());
        // The stored destination appears on the route bar as if it had been requested.
        assertEquals("B", binding.contentView.textPrimary.getText().toString());
        // one via point on the route bar
        assertEquals(View.VISIBLE, binding.contentView.imageIcon1.getVisibility());
        assertEquals(View.GONE, binding.contentView.imageIcon2.getVisibility());
        // the bar's close asks the host to dismiss the screen
        touch(binding.contentView.imageIcon10);
        // The list is hidden by the close before the host answers.
        assertEquals(View.GONE, binding.composeView.getVisibility());
        assertEquals("{\"sdk_status\":\"DISMISS_REQ\",\"status_extra_data\":\"\"}", events.get(events.size() - 1));
    }

    /** Touched, the location button cycles tracking, heading and the route overview; the station button shows the plan's chargers and hides them. */
    @Test
    public void locationButtonCyclesAndStationButtonShowsChargers() {
        // An electric car is set before the view opens, so the route is requested for it.
        VehicleSetting ev = new VehicleSetting();
        ev.setCarOilType(CarOilType.Electric);
        TmapUISDK.getFragment().setRouteSettings(ev);
        NavigationFragment fragment = open(ROUTE_TO_B);
        NavigationMapView map = NavigationFragment.mapViewOf(fragment);
        IconToggleBinding buttons = NavigationFragment.bindingOf(fragment).iconPanel;
        // The stop button is the location button; four touches go through three states and back to
        // the first.
        touch(buttons.stopIcon);
        assertEquals(2, map.getPositionIconType());
        assertEquals(1, map.getVSMMapview().getTrackMode());
        // The first state also zooms in to view level 10 or more.
        assertTrue(map.getViewLevel() >= 10);
        touch(buttons.stopIcon);
        assertEquals(3, map.getPositionIconType());
        assertEquals(2, map.getVSMMapview().getTrackMode());
        touch(buttons.stopIcon);
        assertEquals(1, map.getPositionIconType());
        assertEquals(0, map.getVSMMapview().getTrackMode());
        // The fourth touch repeats the first state's icon type, which shows that the cycle wraps.
        touch(buttons.stopIcon);
        assertEquals(2, map.getPositionIconType());

        // the chargers the route server lists along the first plan
        EVStationInfo station = new EVStationInfo();
        station.posX = 127.01;
        station.posY = 37.51;
        station.nBrandChargerCount = 1;
        station.arrEVStationBrandInfo = new EVStationBrandInfo[]{new EVStationBrandInfo(2, 0, 3, "KE", "KE")};
        SDKManager.Companion.getInstance().getRouteResult().routeInfos.get(0).evStationInfos = new EVStationInfo[]{station};
        touch(buttons.playIcon);
        // The marker for the first listed station is looked up by its id.
        VSMMarkerBase marker = map.mapEngine().getMarkerManager().getMarker("GAS_STATION_0");
        assertEquals(127.01, marker.getPosition().getLongitude(), 1e-9);
        // A second touch removes the marker.
        touch(buttons.playIcon);
        assertNull(map.mapEngine().getMarkerManager().getMarker("GAS_STATION_0"));
    }

    /** Map settings reach the map and the guidance panel; vehicle settings shape the next request. */
    @Test
    public void settingsReachTheMapAndTheNextRequest() {
        NavigationFragment fragment = open(ROUTE_TO_B);
        NavigationMapView map = NavigationFragment.mapViewOf(fragment);
        MapSetting settings = new MapSetting();
        settings.setNightMode(NightMode.ALWAYS_ON);
        settings.setShowTrafficInfo(false);
        // `applySettings` returns true when the settings were taken.
        assertTrue(fragment.applySettings(settings));
        // The shadow map engine records the style that was set, so the night style can be checked.
        assertEquals("TMAP:NIGHT", ((ShadowMapEngine) Shadow.extract(map.getVSMMapview())).getMapStyle());
        assertFalse(map.getVSMMapview().getShowTrafficInfo());
        // The guidance panel is the toolbar's layout binding.
        NavigationLayoutBinding guidance = NavigationFragment.bindingOf(fragment).toolbar;
        // The night setting goes where the first commit sends it: the flag its child panels follow.
        assertTrue(guidance.mIsNightMode);

        // A medium van with a stored weight option makes the next request a truck request.
        VehicleSetting truck = new VehicleSetting();
        truck.setTollCarType(TollCarType.MediumVan);
        truck.setOptions(new HashMap<>(Map.of("truckWeight", "3000")));
        fragment.setRouteSettings(truck);
        List<String> answers = new CopyOnWriteArrayList<>();
        // Success is recorded as "route" and failure as the code and message, so a failed
        // assertion shows why the request failed.
        TmapUISDK.ErrorCallback callback = new TmapUISDK.ErrorCallback() {
            @Override
            public void onError(int errorCode, String message) {
                answers.add(errorCode + " " + message);
            }

            @Override
            public void onSuccess() {
                answers.add("route");
            }
        };
        // Only a destination is given; the vehicle settings set above shape the body.
        fragment.requestRoute(null, null, new WayPoint("B", new MapPoint(127.0276, 37.4979)), false, callback, null);
        waitFor(() -> !answers.isEmpty());
        assertEquals(List.of("route"), answers);
        // Body 0 belongs to the request made by `open`, so body 1 is this request.
        JsonObject body = server.bodies.get(1);
        assertEquals("Traffic_Truck", body.getAsJsonArray("routePlanTypes").get(0).getAsString());
        assertEquals(8000, body.get("truckTotalWeight").getAsInt());

        // a truck type with no stored weight is still a truck request, with no total weight
        truck.setOptions(new HashMap<>(Map.of("truckType", "LargeTruck", "truckWeight", "")));
        fragment.setRouteSettings(truck);
        answers.clear();
        fragment.requestRoute(null, null, new WayPoint("B", new MapPoint(127.0276, 37.4979)), false, callback, null);
        waitFor(() -> !answers.isEmpty());
        assertEquals(List.of("route"), answers);
        // Body 2 is the third request.
        assertEquals("Traffic_Truck", server.bodies.get(2).getAsJsonArray("routePlanTypes").get(0).getAsString());
    }

    /** In guidance each fix posts the drive's data (EDC) and a route change posts the route's summary to the host. */
    @Test
    public void routeAndDriveDataArePostedToTheHost() throws InterruptedException {
        // The route passes through one via point, V.
        NavigationFragment fragment = open("{\"destination\":{\"name\":\"B\",\"longitude\":127.0276,\"latitude\":37.4979},"
                + "\"way_points\":[{\"name\":\"V\",\"longitude\":127.01,\"latitude\":37.52}]}");
        List<RouteSection> sections = new ArrayList<>();
        List<Bundle> drive = new ArrayList<>();
        // Observers are registered before GO, so the route posted at the start of guidance is
        // captured as well.
        TmapUISDK.observableRouteData.observeForever(sections::add);
        TmapUISDK.observableEDCData.observeForever(drive::add);
        // GO on the first row starts real guidance.
        click(find(rows(fragment).get(0), null));
        assertEquals(DriveMode.REAL_DRIVE, driveMode());

        RouteSummaryInfo route = SDKManager.Companion.getInstance().getRouteResult().routeInfos.get(0).summaryInfo;
        // a tenth of the way to the via point
        double longitude = route.startPosX + (127.01 - route.startPosX) / 10;
        // A fix counts as posted once the last drive bundle carries its longitude within 1e-6.
        BooleanSupplier posted = () -> !drive.isEmpty() && Math.abs(drive.get(drive.size() - 1).getDouble("longitude") - longitude) < 1e-6;
        long time = System.currentTimeMillis();
        // as a device does, the fix is sent again each second until guidance has it
        for (int i = 0; i < 20 && !posted.getAsBoolean(); i++) {
            // The first fix comes 25 s of device clock after the start, and each resend comes 1 s
            // later, for up to 20 rounds.
            ShadowSystemClock.advanceBy(Duration.ofSeconds(i == 0 ? 25 : 1));
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLongitude(longitude);
            fix.setLatitude(route.startPosY + (37.52 - route.startPosY) / 10);
            fix.setSpeed(10);
            fix.setAccuracy(5);
            // The fix time steps 1000 ms each round, in step with the clock.
            fix.setTime(time += 1000);
            fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            Shadows.shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
            // Each fix gets up to 50 rounds of 10 ms idle and 20 ms sleep before it is sent again.
            for (int j = 0; j < 50 && !posted.getAsBoolean(); j++) {
                Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
                Thread.sleep(20);
            }
        }
        assertTrue("fix not posted", posted.getAsBoolean());

        // skipping the via point reroutes straight to B (the start of guidance posted the route through it)
        sections.clear();
        // `toNextViaPoint` returns true when a via point was there to skip.
        assertTrue(fragment.toNextViaPoint());
        waitFor(() -> !sections.isEmpty());
        RouteSection section = sections.get(0);
        // The new section has two coordinates, and its second ends at B's longitude.
        assertEquals(2, section.coordinates.size());
        assertEquals(127.0276, section.coordinates.get(1).longitude, 1e-3);
        assertTrue(section.distance > 0);
    }

    /** A request without preview starts guidance at once on the first plan. */
    @Test
    public void requestWithoutPreviewGuidesAtOnce() {
        // The `guide_without_preview` flag skips the list.
        NavigationFragment fragment = open("{\"destination\":{\"name\":\"B\",\"longitude\":127.0276,\"latitude\":37.4979},\"guide_without_preview\":true}");
        assertEquals(DriveMode.REAL_DRIVE, driveMode());
        // The first plan is driven.
        assertEquals(0, drivenRoute());
        assertEquals(View.GONE, NavigationFragment.bindingOf(fragment).composeView.getVisibility());
    }

    /** With location off, GO starts no guidance and asks the host to see to the location settings. */
    @Test
    public void goWithoutLocationAsksTheHost() {
        NavigationFragment fragment = open(ROUTE_TO_B);
        // Location is turned off only after opening, so the route request itself has already
        // succeeded.
        Settings.Secure.putInt(activity.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_OFF);
        click(find(rows(fragment).get(0), null));
        // GO leaves the drive mode at none and makes the permission request the last host event.
        assertEquals(DriveMode.NONE, driveMode());
        assertEquals("{\"sdk_status\":\"DISMISS_N_REQUEST_PERMISSION\",\"status_extra_data\":\"\"}", events.get(events.size() - 1));
    }

    /** The host's stop while a route is requested cancels the request: the host hears it, and no list shows later. */
    @Test
    public void stopWhileRequestingCancelsTheRequest() {
        // A 3 s delay keeps the request pending long enough for the stop.
        server.delayMillis = 3000;
        // `create` returns at once, without waiting for an answer.
        NavigationFragment fragment = create(ROUTE_TO_B);
        // The stop comes only after the server has received the request body.
        waitFor(() -> server.bodies.size() == 1);
        fragment.stopNavigation();
        // The cancelled request is reported to the host as a failure.
        waitFor(() -> events.contains("onFailRouteRequest"));
        assertEquals(View.GONE, NavigationFragment.bindingOf(fragment).composeView.getVisibility());
        // The request never completes, even after its delayed answer.
        assertFalse(events.contains("onFinishRouteRequestOnComplete"));
    }
}
