/*
 * Bundles the state the route components share, and NaviRenderer builds one per instance. The
 * marker manager and resource manager are created here and live as long as the context, while the
 * Android context and view settings are fetched from the engine on every call.
 */
package com.skt.tmap.navirenderer;

import android.content.Context;

import com.skt.tmap.navirenderer.theme.ObjectStyle;
import com.skt.tmap.vsm.map.MapEngine;
import com.skt.tmap.vsm.map.VSMMapViewSettings;
import com.skt.tmap.vsm.map.marker.VSMMarkerManager;

/**
 * What the route components share: the engine's context and view settings, the renderer's marker
 * manager and resources, the active theme and the hit-test dispatcher.
 */
public class NaviContext {
	private final MapEngine engine;
	private final VSMMarkerManager markerManager;
	private final ResourceManager resourceManager;
	/**
	 * Volatile, so a theme or dispatcher set on one thread is seen by components that read it on
	 * another.
	 */
	private volatile ObjectStyle objectStyle;
	private volatile HitTestDispatcher hitTestDispatcher;

	public NaviContext(MapEngine engine, ObjectStyle objectStyle) {
		this.engine = engine;
		this.markerManager = new VSMMarkerManager(engine);
		this.resourceManager = new ResourceManager();
		this.objectStyle = objectStyle;
	}

	public Context getContext() {
		return engine.getContext();
	}

	public VSMMarkerManager getMarkerManager() {
		return markerManager;
	}

	public ResourceManager getResourceManager() {
		return resourceManager;
	}

	public VSMMapViewSettings getViewSetting() {
		return engine.getViewSetting();
	}

	public ObjectStyle getObjectStyle() {
		return objectStyle;
	}

	/**
	 * Package-private, so outside code changes these through NaviRenderer.setObjectTheme and
	 * setHitTestDispatcher.
	 */
	void setObjectStyle(ObjectStyle objectStyle) {
		this.objectStyle = objectStyle;
	}

	public HitTestDispatcher getHitTestDispatcher() {
		return hitTestDispatcher;
	}

	void setHitTestDispatcher(HitTestDispatcher dispatcher) {
		this.hitTestDispatcher = dispatcher;
	}
}
