package com.skt.tmap.engine.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import androidx.compose.ui.platform.ComposeView;
import androidx.compose.ui.platform.ViewRootForTest;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.text.AnnotatedString;
import androidx.fragment.app.FragmentActivity;

import app.mapview.NavigationController;

import com.cyrifen.tmap.tmapsdk.flutter.tmap_ui_sdk.TmapUiSdkPlugin;
import com.cyrifen.tmap.tmapsdk.ui.util.TmapUISDK;
import com.skt.tmap.engine.navigation.data.DriveMode;
import app.navigation2.NavigationFragment;

import io.flutter.embedding.android.ExclusiveAppComponent;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.EventChannel;

import kotlin.jvm.functions.Function0;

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
import org.robolectric.shadows.ShadowChoreographer;

import server.NaviServer;

/** The route preview screen as the Flutter host reaches it: request, plans, selection, start, close. */
@RunWith(RobolectricTestRunner.class)
public class RoutePreviewTest {
    private NaviServer server;
    private FragmentActivity activity;
    private FlutterEngine engine;
    private static final String ROUTE_TO_B = "{\"destination\":{\"name\":\"B\",\"longitude\":127.0276,\"latitude\":37.4979}}";
    private final List<Object> events = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        // frames (and the list's countdown) advance only with the test's clock
        ShadowChoreographer.setPaused(true);
        server = NaviServer.start().use();
        AuthManager.getInstance().reset();
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar);
        engine = new FlutterEngine();
        engine.addPlugin(new TmapUiSdkPlugin(), activity);
        engine.onAttachedToActivity(new ExclusiveAppComponent<Activity>() {
            @Override
            public void detachFromFlutterEngine() {
            }

            @Override
            public Activity getAppComponent() {
                return activity;
            }
        }, null);
        engine.listen(TmapUiSdkPlugin.EVENT_CHANNEL, new EventChannel.EventSink() {
            @Override
            public void success(Object event) {
                events.add(event);
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                events.add("error " + errorCode);
            }

            @Override
            public void endOfStream() {
            }
        });
        // behind the licence check, by the test's own call
        AuthManager.getInstance().authComplete = true;
        Shadows.shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Settings.Secure.putInt(activity.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
    }

    @After
    public void tearDown() {
        TmapUISDK.finish();
        server.stop();
    }

    /** Opens the navigation view with the route request JSON and waits for the request's answer. */
    private NavigationFragment open(String routeRequest) {
        Map<String, Object> args = new HashMap<>();
        args.put("client_id", "client-id");
        args.put("api_key", "api-key");
        args.put("user_key", "user");
        args.put("device_key", "device");
        args.put("route_request", routeRequest);
        engine.createView(TmapUiSdkPlugin.VIEW_TYPE, args);
        waitFor(() -> !events.isEmpty());
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return TmapUISDK.getFragment();
    }

    private static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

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
        ViewRootForTest root = (ViewRootForTest) view.getChildAt(0);
        for (SemanticsNode node : nodes(root.getSemanticsOwner().getUnmergedRootSemanticsNode(), new ArrayList<>())) {
            if (node.getConfig().contains(SemanticsProperties.INSTANCE.getCollectionInfo())) {
                return node.getChildren();
            }
        }
        return List.of();
    }

    private static String text(SemanticsNode node) {
        List<AnnotatedString> text = node.getConfig().getOrElseNullable(SemanticsProperties.INSTANCE.getText(), () -> null);
        return text == null ? null : text.get(0).getText();
    }

    /** The node of the row with the given text (or, for null, the row's last clickable: its GO button). */
    private static SemanticsNode find(SemanticsNode row, String label) {
        SemanticsNode found = null;
        for (SemanticsNode node : nodes(row, new ArrayList<>())) {
            if (label == null ? node.getConfig().contains(SemanticsActions.INSTANCE.getOnClick()) : label.equals(text(node))) {
                found = node;
            }
        }
        return found;
    }

    @SuppressWarnings("unchecked")
    private static void click(SemanticsNode node) {
        while (!node.getConfig().contains(SemanticsActions.INSTANCE.getOnClick())) {
            node = node.getParent();
        }
        ((Function0<Boolean>) node.getConfig().get(SemanticsActions.INSTANCE.getOnClick()).getAction()).invoke();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static DriveMode driveMode() {
        return SDKManager.Companion.getInstance().getCurrentDriveMode();
    }

    /** Closes guidance as a person does: the menu button, then the confirm dialog's close. */
    private void closeGuidance(NavigationFragment fragment) {
        NavigationController controller = NavigationFragment.navigationControllerOf(fragment);
        controller.binding.toolbar.summaryBinding.menuButton.performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        controller.confirmDialog.binding.getRoot().findViewById(com.cyrifen.tmap.tmapsdk.ui.R.id.btn_right).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static int drivenRoute() {
        return SDKManager.Companion.getInstance().getDrivingRouteResult().getSecond();
    }

    /**
     * J6, J8: two plans listed; detail simulates a plan, close returns to the list (whose countdown
     * the simulation ended), a row selects its plan and GO guides it; the countdown guides the
     * selected plan.
     */
    @Test
    public void previewListsPlansSimulatesAndGuides() {
        NavigationFragment fragment = open(ROUTE_TO_B);
        ProgressBinding binding = NavigationFragment.bindingOf(fragment);
        assertEquals(View.VISIBLE, binding.composeView.getVisibility());
        // the route bar: departure and destination (the binding writes the destination to textPrimary)
        assertEquals("B", binding.contentView.textPrimary.getText().toString());
        List<SemanticsNode> rows = rows(fragment);
        assertEquals(2, rows.size());
        assertNotNull(find(rows.get(0), "추천"));
        assertNotNull(find(rows.get(1), "최소시간"));

        click(find(rows.get(0), "상세 >"));
        assertEquals(DriveMode.SIMULATION_DRIVE, driveMode());
        assertEquals(View.GONE, binding.composeView.getVisibility());
        // the hidden list's countdown does not replace the simulation with guidance
        NavigationController simulation = NavigationFragment.navigationControllerOf(fragment);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(25));
        assertEquals(DriveMode.SIMULATION_DRIVE, driveMode());
        assertSame(simulation, NavigationFragment.navigationControllerOf(fragment));
        closeGuidance(fragment);
        assertEquals(View.VISIBLE, binding.composeView.getVisibility());
        assertEquals(DriveMode.NONE, driveMode());

        rows = rows(fragment);
        click(find(rows.get(1), "최소시간"));
        assertEquals(1, NavigationFragment.previewControllerOf(fragment).selectedIndex);
        click(find(rows.get(1), null));
        assertEquals(DriveMode.REAL_DRIVE, driveMode());
        assertEquals(1, drivenRoute());
        closeGuidance(fragment);
        assertEquals(DriveMode.NONE, driveMode());

        // the list shown again counts down and guides the selected (first) plan
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(25));
        assertEquals(DriveMode.REAL_DRIVE, driveMode());
        assertEquals(0, drivenRoute());
    }
}
