/*
 * Maps each channel to a fixed path prefix that getServiceName returns.
 */
package com.skt.tmap.engine.navigation.network;

/**
 * The channel a client is served on. serviceName is the path prefix put before every request path
 * (and the name SDKManager reports): internal clients go through the route server's channel,
 * every other client through the open gateway, whose paths need no prefix.
 */
public enum ChannelDomainType {
    TMAP("/fapp-channel"),
    /**
     * The empty prefix leaves paths as they are, so "/rsd/route/multiformat" is sent as is, while
     * TMAP gives "/fapp-channel/rsd/route/multiformat".
     */
    TOP("");

    private final String serviceName;

    ChannelDomainType(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getServiceName() {
        return serviceName;
    }
}
