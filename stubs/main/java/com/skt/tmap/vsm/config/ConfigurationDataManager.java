// Stand-in for the VSM map engine's active-configuration holder (vendor code, not rebuilt): keeps
// the active configuration and tells the registered listeners when it changes.
package com.skt.tmap.vsm.config;

import java.util.concurrent.CopyOnWriteArrayList;

public final class ConfigurationDataManager {
    public interface OnConfigurationDataChangedListener {
        void onConfigurationDataChanged(ConfigurationData data);
    }

    private static final CopyOnWriteArrayList<OnConfigurationDataChangedListener> LISTENERS = new CopyOnWriteArrayList<>();
    private static volatile ConfigurationData active;

    private ConfigurationDataManager() {
    }

    /** The callback, when given, is told after the listeners. */
    public static void setActiveConfigurationData(ConfigurationData data, OnConfigurationDataChangedListener callback) {
        active = data;
        for (OnConfigurationDataChangedListener listener : LISTENERS) {
            listener.onConfigurationDataChanged(data);
        }
        if (callback != null) {
            callback.onConfigurationDataChanged(data);
        }
    }

    public static ConfigurationData getActiveConfigurationData() {
        return active;
    }

    public static void addListener(OnConfigurationDataChangedListener listener) {
        LISTENERS.addIfAbsent(listener);
    }

    public static void removeListener(OnConfigurationDataChangedListener listener) {
        LISTENERS.remove(listener);
    }
}
