/*
 * Fans the configuration and theme hooks out to a list of child components, so a whole subtree
 * reacts to one call.
 */
package com.skt.tmap.navirenderer;

import com.skt.tmap.navirenderer.theme.ObjectStyle;
import com.skt.tmap.vsm.config.ConfigurationData;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A component made of components; the hooks reach every child in the order they were added.
 */
public class ComponentGroup extends Component {
	/**
	 * Iteration walks a snapshot, so a child added or removed while a hook runs neither throws nor
	 * changes the pass in progress.
	 */
	private final CopyOnWriteArrayList<Component> components = new CopyOnWriteArrayList<>();

	public ComponentGroup(NaviContext naviContext) {
		super(naviContext);
	}

	public void addComponent(Component component) {
		// addIfAbsent compares with equals, so adding the same child twice keeps one entry and it
		// gets each hook once.
		components.addIfAbsent(component);
	}

	public void removeComponent(Component component) {
		components.remove(component);
	}

	public void removeAllComponents() {
		components.clear();
	}

	@Override
	protected void onConfigurationDataChanged(ConfigurationData data) {
		for (Component component : components) {
			component.onConfigurationDataChanged(data);
		}
	}

	@Override
	protected void onThemeChanged(ObjectStyle theme) {
		for (Component component : components) {
			component.onThemeChanged(theme);
		}
	}

	@Override
	protected void onThemeUpdated(ObjectStyle theme, int updateFlags) {
		for (Component component : components) {
			component.onThemeUpdated(theme, updateFlags);
		}
	}
}
