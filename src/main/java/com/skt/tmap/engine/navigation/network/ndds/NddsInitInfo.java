/*
 * Abstract holder of device, OS and app details plus an integer NDDS server type, extended by
 * NddsTmapInitInfo.
 */
package com.skt.tmap.engine.navigation.network.ndds;

public abstract class NddsInitInfo
{
    public String osType;
    public String deviceMno;
    public String deviceId;
    public String osVersion;
    public String appVersion;
    public String buildNo;
    public String svcRequester;
    public String resolution;
    public String modelNo;
    public int nddsServerType;
}
