package com.skt.tmap.engine.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import app.mapview.NavigationController;
import binding.NightModeUtils;

import com.cyrifen.tmap.tmapsdk.flutter.tmap_ui_sdk.TmapUiSdkPlugin;
import com.cyrifen.tmap.tmapsdk.ui.util.TmapUISDK;
import app.navigation.NightMode;
import app.navigation.RoutePreviewData;
import app.navigation2.NavigationFragment;
import app.navigation2.RoutePreviewCallback;
import com.skt.tmap.engine.navigation.route.RoutePlanType;
import com.skt.tmap.engine.navigation.route.RouteResult;
import com.skt.tmap.engine.navigation.data.RGData;
import com.skt.tmap.engine.navigation.data.SDIInfo;
import com.skt.tmap.engine.navigation.livedata.ObservableLaneData;
import com.skt.tmap.engine.navigation.location.TmapLocationManager;
import com.skt.tmap.engine.navigation.livedata.ObservableLocationData;
import com.skt.tmap.navirenderer.NaviContext;
import com.skt.tmap.vsm.data.VSMMapPoint;
import com.skt.tmap.vsm.map.MapEngine;
import com.cyrifen.tmap.tmapsdk.ui.R;
import com.cyrifen.tmap.tmapsdk.ui.view.SimulatorControlView;

import io.flutter.embedding.engine.FlutterEngine;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.Map;
import java.util.function.BooleanSupplier;

import navigation.ui.binding.NavigationBinding;
import navigation.ui.binding.NavigationLayoutBinding;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import server.NaviServer;

/** The guidance screen behind the licence check (set by the test), driven by device fixes along the route. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h780dp-xhdpi")
public class GuidanceScreenTest {
    private NaviServer server;
    private ActivityController<FragmentActivity> screen;
    private FragmentActivity activity;
    private NavigationFragment fragment;
    private NavigationController controller;
    private NavigationLayoutBinding guide;
    private long time = System.currentTimeMillis();
    private final List<Object> events = new CopyOnWriteArrayList<>();
    /** The position of the last fix whose guidance data have all reached the screen. */
    private double shownLongitude;
    private final Observer<ObservableLaneData> lanesShown = lanes -> {
        ObservableLocationData data = SDKManager.getInstance().getObservableLocationData().getValue();
        shownLongitude = data == null ? 0 : data.getLocation().getLongitude();
    };

    @Before
    public void setUp() throws Exception {
        server = NaviServer.start().use();
        AuthManager.getInstance().reset();
        AuthManager.getInstance().authComplete = true;
        screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        activity = screen.get();
        activity.setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar);
        // the day theme at any hour: under AUTO it follows the clock
        activity.getSharedPreferences(NightModeUtils.PREFS, Context.MODE_PRIVATE).edit()
                .putString("feature.useMapNightMode", NightMode.ALWAYS_OFF.toString()).commit();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Settings.Secure.putInt(activity.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        FlutterEngine engine = GuidanceFixture.attachFront(activity, events);
        Map<String, Object> args = GuidanceFixture.creationArgs("{\"source\":{\"name\":\"A\",\"longitude\":127.0,\"latitude\":37.5},"
                + "\"destination\":{\"name\":\"B\",\"longitude\":127.025,\"latitude\":37.5},\"guide_without_preview\":true}");
        engine.createView(TmapUiSdkPlugin.VIEW_TYPE, args);
        await(() -> TmapUISDK.isInitialized() && NavigationFragment.navigationControllerOf(TmapUISDK.getFragment()) != null);
        fragment = TmapUISDK.getFragment();
        controller = NavigationFragment.navigationControllerOf(fragment);
        guide = controller.binding.toolbar;
        GuidanceFixture.satellites(locationManager());
        SDKManager.getInstance().getObservableLaneData().observeForever(lanesShown);
        idle();
        // what an earlier guidance left in the LiveData is not this test's
        shownLongitude = 0;
    }

    @After
    public void tearDown() {
        SDKManager.getInstance().getObservableLaneData().removeObserver(lanesShown);
        TmapUISDK.finish();
        idle();
        // the next test starts from a fresh engine and location manager, as a new process would
        TmapLocationManager.getInstance().release();
        TmapNavigation.removeInstance();
        NavigationManager.getInstance().setTmapNavigationEngineInterface(null);
        server.stop();
    }

    private LocationManager locationManager() {
        return (LocationManager) activity.getApplication().getSystemService(Context.LOCATION_SERVICE);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            idle();
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** A device fix at 90 km/h heading east, 25 s after the last, processed by guidance and shown. */
    private void fix(double lon) throws InterruptedException {
        // the lane data are posted last on a fix, after the location, TBT and SDI data
        BooleanSupplier shown = () -> Math.abs(shownLongitude - lon) < 1e-4;
        // as a device does, the fix is sent again each second until guidance has it (a location
        // worker just restarted may not be waiting yet)
        for (int i = 0; i < 20 && !shown.getAsBoolean(); i++) {
            ShadowSystemClock.advanceBy(Duration.ofSeconds(i == 0 ? 25 : 1));
            Location location = GuidanceFixture.fix(lon, 37.5, 25, time += i == 0 ? 25000 : 1000);
            shadowOf(locationManager()).simulateLocation(location);
            for (int j = 0; j < 50 && !shown.getAsBoolean(); j++) {
                idle();
                Thread.sleep(20);
            }
        }
        assertTrue("fix not shown", shown.getAsBoolean());
    }

    /** One guidance step as the engine hands it on a fix, with lanes and a speed camera of the given limit ahead added to it. */
    private void stepWithLaneAndCamera(int limit) {
        RGData rg = NavigationManager.getInstance().getLastRGData();
        rg.bLane = true;
        rg.nLaneDist = 200;
        rg.nLaneCount = 2;
        rg.nLaneTurnInfo = new int[]{1, 1};
        rg.nLaneAvailable = new int[]{1, 0};
        rg.nLaneEtcInfo = new int[]{0, 0};
        SDIInfo camera = new SDIInfo();
        camera.nSdiType = 1;
        camera.nSdiSpeedLimit = limit;
        camera.nSdiDist = 300;
        rg.bSDI = true;
        rg.sdiInfo = new SDIInfo[]{camera};
        NavigationManager.getInstance().onLocationChanged(NavigationManager.getInstance().getObservableLocationData().getValue().getLocation(), rg, 0, 8, 0, false);
        idle();
        // the engine fills this guidance data again on the next fix; what it does not set is put back
        rg.bLane = false;
        rg.nLaneCount = 0;
        rg.bSDI = false;
    }

    /** The TBT panel, speed, speed sign, lanes and remaining distance and time follow the fixes; the map wears the day theme of the assets. */
    @Test
    public void guidanceDisplayFollowsFixes() throws Exception {
        assertEquals(View.VISIBLE, guide.getRoot().getVisibility());
        NaviContext map = ReflectionHelpers.getField(ReflectionHelpers.getField(controller.mapView.getVSMMapview(), "renderer"), "context");
        assertEquals(0xFF1E88E5, map.getObjectStyle().getRouteLine().getLineColor());

        fix(127.001);
        assertEquals("2.1km", guide.summaryBinding.distanceText.getText().toString());
        assertEquals("2.1km", tbtDistance());
        assertEquals("90", controller.sdiSpeedView.speedTextView.getText().toString());
        // a clear sky: the position puck is not the weak-signal one
        assertFalse(controller.mapView.getWeakSignal());
        String time = guide.summaryBinding.timeText.getText().toString();
        // the drive mode, the orientation and an unset value are shown as no distance, time or speed
        NavigationBinding panel = guide.summaryBinding;
        assertEquals("", "" + panel.subtitle.getText() + panel.time.getText() + panel.speedText.getText());
        fix(127.007);
        assertEquals("1.6km", guide.summaryBinding.distanceText.getText().toString());
        assertEquals("1.6km", tbtDistance());

        stepWithLaneAndCamera(60);
        assertEquals(View.VISIBLE, controller.laneView.getVisibility());
        assertEquals(2, controller.laneView.centerLaneLayout.getChildCount());
        assertEquals("60", controller.sdiSpeedView.lastLimitText);
        assertEquals("300m", controller.sdiSpeedView.distanceText.getText().toString());
        // as drawn: the turn's distance and name, the lanes, the speed sign and the remaining distance and time each in a place of its own
        assertApart(controller.tbtView.binding.goalText, controller.tbtView.binding.subText, controller.tbtView.binding.timeText,
                controller.laneView, controller.sdiSpeedView, guide.summaryBinding.distanceText, guide.summaryBinding.timeText, guide.guideBinding.turnIcon);
        // and so in landscape, the screen turned without being built again (the host keeps its views), with the map's VIEW control
        RuntimeEnvironment.setQualifiers("w780dp-h400dp-land-xhdpi");
        View window = activity.getWindow().getDecorView();
        Runnable turned = () -> {
            window.measure(View.MeasureSpec.makeMeasureSpec(1560, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            window.layout(0, 0, 1560, 800);
        };
        turned.run();
        NavigationFragment.updateOrientation(fragment, controller.binding);
        idle();
        turned.run();
        assertApart(controller.tbtView.binding.goalText, controller.tbtView.binding.subText, controller.tbtView.binding.timeText,
                controller.laneView, controller.sdiSpeedView, guide.summaryBinding.distanceText, guide.summaryBinding.timeText, guide.guideBinding.signIcon);

        fix(127.0135);
        assertEquals(View.GONE, controller.laneView.getVisibility());
        // the camera passed: its distance goes with its sign
        assertFalse(controller.sdiSpeedView.distanceText.isShown());
        // the line beside the lanes goes with them
        assertEquals(0, guide.guideUiBinding.divider.getHeight());
        assertEquals("1km", guide.summaryBinding.distanceText.getText().toString());
        assertNotEquals(time, guide.summaryBinding.timeText.getText().toString());
        // the bottom bar's cycle: after the remaining distance and time, the address looked up for the position, then the arrival time
        controller.applyNaviState(1);
        assertTrue(panel.nameText.isShown());
        assertFalse(panel.nameText.getText().toString().isEmpty());
        controller.applyNaviState(2);
        assertTrue(panel.arrivalText.isShown());
        assertTrue(panel.arrivalText.getText().toString().endsWith("도착"));
    }

    /** Within 300 m of the next turn the centre turn panel shows, and stays shown fix after fix. */
    @Test
    public void centreTurnPanelStaysShownNearTheTurn() throws Exception {
        fix(127.001);
        assertEquals(View.GONE, controller.tbtView.getCenterVisible());
        fix(127.0225);
        assertEquals(View.VISIBLE, controller.tbtView.getCenterVisible());
        fix(127.023);
        assertEquals(View.VISIBLE, controller.tbtView.getCenterVisible());
    }

    /** Speed-camera updates under the limit leave the guide panel (TBT panel, lanes, speed sign) shown; over it only the caution behind the sign blinks. */
    @Test
    public void guidePanelStaysThroughSpeedCameraUpdates() throws Exception {
        View caution = controller.getCautionLayout();
        fix(127.001);
        assertEquals(View.VISIBLE, guide.guideUiBinding.getRoot().getVisibility());
        stepWithLaneAndCamera(100);
        assertEquals(View.VISIBLE, guide.guideUiBinding.getRoot().getVisibility());
        assertEquals(View.GONE, caution.getVisibility());
        assertEquals(View.VISIBLE, controller.sdiSpeedView.signContainer.getVisibility());

        stepWithLaneAndCamera(60);
        assertEquals(View.VISIBLE, caution.getVisibility());
        stepWithLaneAndCamera(60);
        assertEquals(View.GONE, caution.getVisibility());
        assertEquals(View.VISIBLE, guide.guideUiBinding.getRoot().getVisibility());
        assertEquals(View.VISIBLE, controller.tbtView.getVisibility());
    }

    /** The engine's junction image URL is fetched and shown over the map, and hidden again after the junction. */
    @Test
    public void junctionImageShownAndHidden() throws Exception {
        fix(127.001);
        File image = File.createTempFile("junction", ".png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        RGData rg = NavigationManager.getInstance().getLastRGData();
        rg.szImageBaseUrl = image.getParentFile().toURI().toString();
        rg.szImageDayUri = image.getName();
        Location at = NavigationManager.getInstance().getObservableLocationData().getValue().getLocation();
        NavigationManager.getInstance().onLocationChanged(at, rg, 0, 8, 0, false);
        await(() -> controller.cachedBitmap != null);
        assertEquals(View.VISIBLE, guide.layoutRoot.getVisibility());
        assertNotNull(((BitmapDrawable) guide.imageLane.getDrawable()).getBitmap());
        assertEquals(View.VISIBLE, guide.imageLane.getVisibility());

        rg.szImageDayUri = null;
        NavigationManager.getInstance().onLocationChanged(at, rg, 0, 8, 0, false);
        idle();
        assertNull(controller.cachedBitmap);
        assertEquals(View.GONE, guide.layoutRoot.getVisibility());
    }

    /** The view-mode picker, the route overview, and a touch that frees the map until the guidance view comes back by itself. */
    @Test
    public void mapControlsChangeTheViewAndATouchFreesTheMap() throws Exception {
        fix(127.001);
        View modes = guide.guideBinding.laneView.getRoot();
        modes.findViewById(R.id.left_lane_icon).performClick();
        assertEquals(View.VISIBLE, guide.guideBinding.laneView.rightLane.getVisibility());
        modes.findViewById(R.id.straight_arrow).performClick();
        idle();
        assertEquals(2, controller.mapView.getNaviViewMode());
        assertEquals(activity.getString(R.string.view_mode_headup), ShadowToast.getTextOfLatestToast());
        assertTrue(guide.guideBinding.laneView.straightArrow.isSelected());
        assertEquals(View.GONE, guide.guideBinding.laneView.rightLane.getVisibility());

        // a touch: the map moves freely with the zoom and menu buttons, then guidance comes back by itself
        tap();
        assertEquals(1, controller.autoCycleViewMode);
        assertEquals(0, controller.mapView.getNaviMoveMode());
        assertEquals(View.GONE, controller.sdiSpeedView.getVisibility());
        assertEquals(View.VISIBLE, guide.summaryBinding.zoomInButton.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(4, controller.autoCycleViewMode);
        assertEquals(1, controller.mapView.getNaviMoveMode());
        assertEquals(2, controller.mapView.getNaviViewMode());
        assertEquals(View.VISIBLE, controller.sdiSpeedView.getVisibility());
        assertEquals(View.GONE, guide.summaryBinding.zoomInButton.getVisibility());

        // the overview of the whole route, left again after a touch
        guide.summaryBinding.overviewButton.performClick();
        idle();
        assertTrue(guide.isExpanded());
        assertEquals(View.VISIBLE, guide.summaryBinding.body.getVisibility());
        assertEquals(0, controller.mapView.getNaviMoveMode());
        tap();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertFalse(guide.isExpanded());
        assertEquals(View.GONE, guide.summaryBinding.body.getVisibility());
        assertEquals(1, controller.mapView.getNaviMoveMode());

        // cancelling the route through the dialog asks the host to dismiss
        guide.guideBinding.stopButton.performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        controller.confirmDialog.binding.getRoot().findViewById(R.id.btn_right).performClick();
        idle();
        assertTrue(events.contains("{\"sdk_status\":\"DISMISS_REQ\",\"status_extra_data\":\"\"}"));
    }

    /** A tap on the map reaches the listener the host set, with the tapped point. */
    @Test
    public void mapTapReachesTheHostListener() throws Exception {
        List<String> hits = new ArrayList<>();
        fragment.setMapListeners((MapEngine.OnHitObjectListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{MapEngine.OnHitObjectListener.class}, (proxy, method, args) -> {
                    hits.add(method.getName() + " " + (args[0] instanceof VSMMapPoint));
                    return false;
                }), null);
        tap();
        assertEquals(List.of("OnHitObjectNone true"), hits);
    }

    /** In a simulated drive (the preview's "detail"): a touch shows the simulator panel over the map, which goes with the guidance view's return. */
    @Test
    public void simulatorPanelShowsOnTouch() throws Exception {
        RouteResult route = SDKManager.getInstance().getRouteResult();
        new RoutePreviewCallback(fragment).onRouteSelected(new RoutePreviewData(0,
                RoutePlanType.getRoutePlanType(route.getRoutePlanTypes()[0]), "", true, route, route.routeInfos.get(0)));
        idle();
        controller = NavigationFragment.navigationControllerOf(fragment);
        SimulatorControlView panel = (SimulatorControlView) controller.binding.toolbar.guideBinding.simulatorControl;
        assertEquals(View.GONE, panel.getVisibility());
        tap();
        assertEquals(View.VISIBLE, panel.getVisibility());
        // the route summary in the guide's place is the driven route's
        assertEquals("2.2km", guide.bottomInfoBinding.textTime.getText().toString());
        assertEquals(activity.getString(R.string.tollFeeFormat, "0"), guide.bottomInfoBinding.textTollFee.getText().toString());

        // the panel's buttons, each at least 36dp as drawn, take a finger on the screen
        for (int id : new int[]{R.id.simulator_image_button, R.id.simulator_button, R.id.simulator_first_button, R.id.simulator_second_button}) {
            View button = panel.findViewById(id);
            assertTrue(button.getWidth() >= 72 && button.getHeight() >= 72);
        }
        touch(panel.playPauseButton);
        assertTrue(panel.paused);
        touch(panel.speedButton);
        assertEquals("x2", panel.speedButton.getText().toString());
        touch(panel.playPauseButton);
        assertFalse(panel.paused);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(View.GONE, panel.getVisibility());
    }

    /** The screen stopped during guidance gives up the location updates, and takes them again when it comes back. */
    @Test
    public void guidanceGoesOnAfterTheScreenWasStopped() throws Exception {
        fix(127.001);
        screen.pause().stop();
        assertTrue(shadowOf(locationManager()).getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
        screen.start().resume();
        idle();
        assertFalse(shadowOf(locationManager()).getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
        fix(127.007);
        assertEquals("1.6km", guide.summaryBinding.distanceText.getText().toString());
    }

    /** A finger down and up in the middle of the map, then the double-tap wait. */
    private void tap() {
        View map = controller.mapView;
        long now = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, map.getWidth() / 2f, map.getHeight() / 3f, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, map.getWidth() / 2f, map.getHeight() / 3f, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    /** A finger down and up on the middle of the view as drawn, dispatched to the window. */
    private void touch(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        View window = activity.getWindow().getDecorView();
        long now = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** The views as drawn in the window share no pixel. */
    private static void assertApart(View... views) {
        for (int i = 0; i < views.length; i++) {
            for (int j = i + 1; j < views.length; j++) {
                assertFalse(i + " over " + j, bounds(views[i]).intersect(bounds(views[j])));
            }
        }
    }

    private static Rect bounds(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    private String tbtDistance() {
        return controller.tbtView.binding.goalText.getText().toString() + controller.tbtView.binding.subText.getText();
    }
}
