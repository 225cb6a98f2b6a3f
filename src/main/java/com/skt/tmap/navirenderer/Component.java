/*
 * Serves as the base of the route-drawing parts: each holds the shared NaviContext and reaches the
 * resource manager through it, and overrides only the configuration and theme hooks it needs,
 * which parents such as ComponentGroup forward down.
 */
package com.skt.tmap.navirenderer;

import com.skt.tmap.navirenderer.theme.ObjectStyle;
import com.skt.tmap.vsm.config.ConfigurationData;

/**
 * A part of the route drawing. The hooks do nothing by default; the constructor calls none of them,
 * because subclasses set their fields after super().
 */
public abstract class Component {
	protected NaviContext mNaviContext;

	public Component(NaviContext naviContext) {
		mNaviContext = naviContext;
	}

	public NaviContext getNaviContext() {
		return mNaviContext;
	}

	public ResourceManager getResourceManager() {
		return mNaviContext.getResourceManager();
	}

	protected void onConfigurationDataChanged(ConfigurationData data) {
	}

	protected void onThemeChanged(ObjectStyle theme) {
	}

	protected void onThemeUpdated(ObjectStyle theme, int updateFlags) {
	}
}
