/*
 * Init info with one extra integer field, tnAppServerType.
 */
package com.skt.tmap.engine.navigation.network.ndds;

public final class NddsTmapInitInfo extends NddsInitInfo {
    public int tnAppServerType;
}
