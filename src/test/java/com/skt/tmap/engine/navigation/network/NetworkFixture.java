/*
 * Starts the server and creates the NetworkManagerV3 singleton pointed at it. Access keys are read
 * and written through one shared static key holder. Because KEYS outlives each test, start()
 * clears its access key so that every test begins with an empty one. The changedHosts list
 * collects every host change the manager reports.
 */
package com.skt.tmap.engine.navigation.network;

import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import server.NaviServer;

/**
 * Joins NetworkManagerV3 to the server replacement the way SDKManager.initNetworkManager does:
 * the host map built from the server settings, on the open gateway's channel.
 */
public final class NetworkFixture implements NetworkManagerV3.AccessKeyControlInterface {
    public static final NetworkFixture KEYS = new NetworkFixture();
    public final CopyOnWriteArrayList<String> changedHosts = new CopyOnWriteArrayList<>();
    /**
     * Volatile, so a key written on one thread is seen when the test thread reads it.
     */
    private volatile String accessKey = "";

    public static NaviServer start() throws Exception {
        NaviServer server = NaviServer.start().use();
        KEYS.accessKey = "";
        LinkedHashMap<String, Integer> hosts = new LinkedHashMap<>();
        // Host and port come from the tmap.server.host and tmap.server.port system properties;
        // Integer.getInteger returns null if the port property is unset.
        hosts.put(System.getProperty("tmap.server.host"), Integer.getInteger("tmap.server.port"));
        // The last argument records each reported host change as "host:port" in changedHosts.
        NetworkManagerV3.createInstance(RuntimeEnvironment.getApplication(), "1.0.0", "test", 864, 1080, 1920, "", 0, (short) 96,
                KEYS, hosts, (host, port) -> KEYS.changedHosts.add(host + ":" + port));
        // The same host map is set again on the created instance, then the channel is chosen.
        NetworkManagerV3.getInstance().setHosts(hosts);
        NetworkManagerV3.getInstance().setChannel(ChannelDomainType.TOP, "TMAP", "api-key");
        return server;
    }

    @Override
    public String getAccessKey() {
        return accessKey;
    }

    @Override
    public void setAccessKey(String key) {
        accessKey = key;
    }

    @Override
    public String getEncryptedUserKey() {
        return "";
    }
}
