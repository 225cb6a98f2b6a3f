/*
 * Connects a Flutter engine to the native navigation UI. Attaching registers the platform view
 * factory and opens the event channel with this plugin as its stream handler. The shared
 * EventDispatcher holds the channel's sink only between Dart's listen and cancel, or until detach.
 */
package com.cyrifen.tmap.tmapsdk.flutter.tmap_ui_sdk;

import app.nav.bridge.NavViewFactory;

import dispatch.EventDispatcher;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.EventChannel;

/**
 * The plugin that a Flutter host attaches: it registers the navigation view's factory and the
 * event channel over which route events and SDK status messages reach Dart.
 */
public final class TmapUiSdkPlugin implements FlutterPlugin, EventChannel.StreamHandler {
    /**
     * Must equal the viewType string the Dart side passes when it embeds the view.
     */
    public static final String VIEW_TYPE = "tmap_ui_sdk/nav_view";
    public static final String EVENT_CHANNEL = "tmap_ui_sdk/events";

    private EventChannel eventChannel;

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        binding.getPlatformViewRegistry().registerViewFactory(VIEW_TYPE, new NavViewFactory());
        eventChannel = new EventChannel(binding.getBinaryMessenger(), EVENT_CHANNEL);
        eventChannel.setStreamHandler(this);
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        eventChannel.setStreamHandler(null);
        EventDispatcher.INSTANCE.setSink(null);
    }

    @Override
    public void onListen(Object arguments, EventChannel.EventSink events) {
        EventDispatcher.INSTANCE.setSink(events);
    }

    @Override
    public void onCancel(Object arguments) {
        EventDispatcher.INSTANCE.setSink(null);
    }
}
