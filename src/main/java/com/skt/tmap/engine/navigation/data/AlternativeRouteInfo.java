/*
 * Plain mutable holder of a start latitude, longitude and remaining distance.
 */
package com.skt.tmap.engine.navigation.data;

public class AlternativeRouteInfo {
    public double startPointLat;
    public double startPointLon;
    public int remainDistance;
}
