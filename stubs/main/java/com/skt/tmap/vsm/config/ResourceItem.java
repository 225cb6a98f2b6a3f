// Stand-in for the VSM map engine's resource item (vendor code, not rebuilt): a file in the
// resource cache; it counts as downloaded once the file exists.
package com.skt.tmap.vsm.config;

import java.io.File;

public class ResourceItem {
    private final String code;
    private final String fullPath;
    private final int width;
    private final int height;
    private final int color;

    public ResourceItem(String code, String fullPath, int width, int height, int color) {
        this.code = code;
        this.fullPath = fullPath;
        this.width = width;
        this.height = height;
        this.color = color;
    }

    public String code() {
        return code;
    }

    public String fullPath() {
        return fullPath;
    }

    public int width() {
        return width;
    }

    public int height() {
        return height;
    }

    public int color() {
        return color;
    }

    public boolean offlineOnly() {
        return false;
    }

    public boolean downloaded() {
        return new File(fullPath).isFile();
    }

    public boolean optional() {
        return false;
    }

    public boolean updated() {
        return false;
    }
}
