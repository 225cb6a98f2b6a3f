// Stand-in for the VSM map engine's loader options (vendor code, not rebuilt).
package com.skt.tmap.vsm.config;

public class LoaderOptions {
    public String rootDir;
    public String cacheDir;
    public String fullMapDir;
    public String baseUrlPrefix;
    public String configUrl;
    public int resourceVersion;
    public int flags;
}
