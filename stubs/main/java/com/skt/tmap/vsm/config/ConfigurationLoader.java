// Stand-in for the VSM map engine's configuration loader (vendor code, not rebuilt; its config
// server cannot be had). On a worker thread it hands the listener the configuration this build
// uses: the road-network layer (type 3) with its LINKSHAPE and SDI stacks, and the resource
// packages the route renderers draw from, each item a file under <cacheDir>/resource.
package com.skt.tmap.vsm.config;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ConfigurationLoader {
    public static final int ERROR_INVALID_OPTIONS = 1;

    public interface ConfigurationLoaderListener {
        void onSuccess(ConfigurationData data);

        void onError(int errorCode);
    }

    private final int id;
    private final LoaderOptions options;
    private ConfigurationLoaderListener listener;
    private volatile boolean destroyed;

    public ConfigurationLoader(int id, LoaderOptions options) {
        this.id = id;
        this.options = options;
    }

    public void setListener(ConfigurationLoaderListener listener) {
        this.listener = listener;
    }

    public void load() {
        new Thread(() -> {
            if (destroyed || listener == null) {
                return;
            }
            if (options == null || options.configUrl == null || options.cacheDir == null) {
                listener.onError(ERROR_INVALID_OPTIONS);
                return;
            }
            List<LayerItem> layers = Arrays.asList(
                    new LayerItem(1, 1, Arrays.asList(new StackItem("BACKGROUND", 1))),
                    new LayerItem(3, 2, Arrays.asList(new StackItem("LINKSHAPE", 3), new StackItem("SDI", 4))));
            List<ResourcePackage> packages = Arrays.asList(
                    pack("ROUTE_FLAG", 40, 40, "DRIVESTART_2", Color.rgb(0, 160, 80), "DRIVEVIA01_2", Color.rgb(40, 90, 220),
                            "DRIVEVIA02_2", Color.rgb(90, 60, 200), "DRIVEVIA03_2", Color.rgb(150, 60, 190),
                            "DRIVEGOAL_2", Color.rgb(220, 40, 40)),
                    pack("OIL_INFO_IMAGE", 256, 256, "OILINFOTEX_4", Color.rgb(250, 250, 245)),
                    pack("ROUTE_NAME", 128, 64, "ROUTE_NAME_DAY", Color.rgb(0, 110, 70), "ROUTE_NAME_NIGHT", Color.rgb(0, 70, 50)),
                    pack("ALTERNATIVE_ROUTE", 72, 72, "ALT_POPUP_LEFT", Color.WHITE, "ALT_POPUP_RIGHT", Color.WHITE,
                            "ALT_POPUP_TOP", Color.WHITE, "ALT_POPUP_BOTTOM", Color.WHITE),
                    pack("SDI_ICON", 48, 48, "SDI_DEFAULT", Color.rgb(230, 30, 30)));
            listener.onSuccess(new ConfigurationData(options, layers, packages));
        }, "ConfigurationLoader").start();
    }

    private ResourcePackage pack(String code, int width, int height, Object... codesAndColors) {
        List<ResourceItem> items = new ArrayList<>();
        for (int i = 0; i < codesAndColors.length; i += 2) {
            String item = (String) codesAndColors[i];
            items.add(new ResourceItem(item, options.cacheDir + "/resource/" + code + "/" + item + ".png",
                    width, height, (Integer) codesAndColors[i + 1]));
        }
        return new ResourcePackage(code, items);
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
