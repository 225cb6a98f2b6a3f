// Stand-in for the VSM map engine's configuration document (vendor code, not rebuilt).
package com.skt.tmap.vsm.config;

import java.util.List;

public class ConfigurationData {
    private final LoaderOptions options;
    private final List<LayerItem> layers;
    private final List<ResourcePackage> packages;

    public ConfigurationData(LoaderOptions options, List<LayerItem> layers, List<ResourcePackage> packages) {
        this.options = options;
        this.layers = layers;
        this.packages = packages;
    }

    public LoaderOptions loaderOptions() {
        return options;
    }

    public List<LayerItem> layers() {
        return layers;
    }

    public List<ResourcePackage> resourcePackages() {
        return packages;
    }
}
