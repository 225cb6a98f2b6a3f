// The start: plays the Flutter host's part and no more. It starts the server replacements on this
// machine, attaches the plugin to an activity, creates the navigation platform view with the
// creation args read from the JSON file named by -Dfront.args, and prints each event and status
// the plugin sends to the host's event sink. From the start, initialization ends at the licence
// check's refusal. Run: see README "Start".
package example;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.cyrifen.tmap.tmapsdk.flutter.tmap_ui_sdk.TmapUiSdkPlugin;
import com.cyrifen.tmap.tmapsdk.ui.util.TmapUISDK;
import com.google.gson.Gson;

import io.flutter.embedding.android.ExclusiveAppComponent;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.EventChannel;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import server.NaviServer;

@RunWith(RobolectricTestRunner.class)
public class FrontExample {

    @Test
    @SuppressWarnings("unchecked")
    public void run() throws Exception {
        Map<String, Object> args = new Gson().fromJson(
                new String(Files.readAllBytes(Paths.get(System.getProperty("front.args"))), StandardCharsets.UTF_8), Map.class);
        NaviServer server = NaviServer.start().use();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar);
        Shadows.shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);

        FlutterEngine engine = new FlutterEngine();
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
        int[] received = {0};
        engine.listen(TmapUiSdkPlugin.EVENT_CHANNEL, new EventChannel.EventSink() {
            @Override
            public void success(Object event) {
                System.out.println("event: " + event);
                received[0]++;
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                System.out.println("error: " + errorCode + " " + errorMessage);
                received[0]++;
            }

            @Override
            public void endOfStream() {
            }
        });

        System.out.println("creating the navigation view with " + args.keySet());
        engine.createView(TmapUiSdkPlugin.VIEW_TYPE, args);
        long end = System.currentTimeMillis() + 20000;
        while (received[0] == 0 && System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        System.out.println("SDK initialized: " + TmapUISDK.isInitialized());
        TmapUISDK.finish();
        server.stop();
    }
}
