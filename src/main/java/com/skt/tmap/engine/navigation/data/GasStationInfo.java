/*
 * Pairs a POI id with an int isLowerPrice flag, both public.
 */
package com.skt.tmap.engine.navigation.data;

public class GasStationInfo {
    public int poiId;
    public int isLowerPrice;
}
