/*
 * Three calls: setLocationListener registers the receiver, and start and stop switch the source on
 * and off.
 */
package com.skt.tmap.engine.navigation.location.tunnel;

/**
 * Dead-reckoning source used inside tunnels, wrapped by TunnelLocationProvider.
 */
public interface TunnelLocationProviderInterface {
    void setLocationListener(OnTunnelLocationChangedListener listener);

    void start();

    void stop();
}
