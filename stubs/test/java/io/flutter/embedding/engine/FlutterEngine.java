// Stand-in for the Flutter engine (the host program, not served), the host's part only: it attaches
// plugins with its messenger and platform-view registry, attaches to an activity (whose context the
// platform views get), creates a platform view from decoded creation args and puts it among the
// activity's views, and listens on an event channel with a sink the host supplies.
package io.flutter.embedding.engine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;

import io.flutter.embedding.android.ExclusiveAppComponent;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;
import io.flutter.plugin.platform.PlatformViewRegistry;

import java.util.HashMap;
import java.util.Map;

import plugin.activity.ActivityHooks;

public final class FlutterEngine implements BinaryMessenger, PlatformViewRegistry, ActivityHooks {
    private final Map<String, Object> handlers = new HashMap<>();
    private final Map<String, PlatformViewFactory> factories = new HashMap<>();
    private Activity activity;
    private int nextViewId;

    /**
     * Adding a plugin of a class already added attaches it again here; Flutter's engine ignores a
     * plugin class it already has.
     */
    public void addPlugin(FlutterPlugin plugin, Activity host) {
        plugin.onAttachedToEngine(new FlutterPlugin.FlutterPluginBinding(host.getApplicationContext(), this, this));
    }

    @Override
    public void setMessageHandler(String channel, Object handler) {
        handlers.put(channel, handler);
    }

    @Override
    public boolean registerViewFactory(String viewTypeId, PlatformViewFactory factory) {
        // A repeated view type replaces the earlier factory and gives false here; Flutter's
        // registry keeps the first factory and gives false.
        return factories.put(viewTypeId, factory) == null;
    }

    /** What Dart's receiveBroadcastStream does: listen on the channel with the host's sink. */
    public void listen(String channel, EventChannel.EventSink sink) {
        ((EventChannel.StreamHandler) handlers.get(channel)).onListen(null, sink);
    }

    /** What a Dart platform view does: the factory makes the view, which joins the activity's views. */
    public PlatformView createView(String viewType, Map<String, Object> creationArgs) {
        PlatformView view = factories.get(viewType).create(activity, nextViewId++, creationArgs);
        activity.addContentView(view.getView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    /**
     * Only the activity is kept; Flutter's engine would also attach activity-aware plugins to it.
     */
    @Override
    public void onAttachedToActivity(ExclusiveAppComponent<Activity> binding, Lifecycle lifecycle) {
        activity = binding.getAppComponent();
    }

    @Override
    public void onDetachedFromActivityForConfigChanges() {
        activity = null;
    }

    @Override
    public void onDetachedFromActivity() {
        activity = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        return false;
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onResume() {
    }
}
