/*
 * Holds string constants for the TVAS route file names and the shared-preference keys that store
 * the access key and server URL and ports.
 */
package com.skt.tmap.engine.navigation.util;

public final class NavigationConstant {

    public static final class Path {
        /**
         * Formatting with a route number gives the same names as the array, e.g. 2 gives
         * "/tvas_route2.db"; the leading slash lets the name follow a directory path directly.
         */
        public static final String TVAS_FILE_NAME_FORMAT = "/tvas_route%d.db";
        public static final String[] TVAS_FILES = new String[]{"/tvas_route1.db", "/tvas_route2.db", "/tvas_route3.db"};
    }

    public static final class NDDS_URL {
        public static final String ACCESS_KEY_PREF_KEY = "access_key";
        public static final String SETTING_PREF_NAME = "request_propert";
        public static final String NDDS_PORT_PREF_KEY = "dual_server_port";
        public static final String NDDS_URL_PREF_KEY = "dual_server_url";
        public static final String NDDS_SSL_PORT_PREF_KEY = "dual_server_ssl_port";
    }
}
