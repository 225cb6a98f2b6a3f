package com.skt.tmap.engine.navigation.network.ndds;

/// <summary>
/// NDDS 요청 헤더 정보
/// </summary>
public class NddsHeaderInfo
{
    /**
     * Public fields with no initializers: strings start null and ints start at 0.
     */
    public String serviceId;
    public int phoneWidth;
    public int phoneHeight;
    public String soqInfo;
    public String phoneMin;
    public int serverType;
}
