// Stand-in for the VSM map engine's resource package (vendor code, not rebuilt).
package com.skt.tmap.vsm.config;

import java.util.List;

public class ResourcePackage {
    private final String code;
    private final List<ResourceItem> items;

    public ResourcePackage(String code, List<ResourceItem> items) {
        this.code = code;
        this.items = items;
    }

    public String code() {
        return code;
    }

    public List<ResourceItem> items() {
        return items;
    }
}
