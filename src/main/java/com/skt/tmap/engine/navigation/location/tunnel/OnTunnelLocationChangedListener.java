/*
 * Single-method callback taking a double progress value and a float heading.
 */
package com.skt.tmap.engine.navigation.location.tunnel;

/**
 * Receives the tunnel source's estimate: y is the progress through the tunnel, h the heading.
 */
public interface OnTunnelLocationChangedListener {
    void onTunnelLocationChanged(double y, float h);
}
