/*
 * Mutable record of one drawn position: coordinates, heading, accuracy, index, tvasId and an
 * interval in milliseconds.
 */
package com.skt.tmap.engine.navigation.data;

public class MapMatchPositionDrawingData {
    public double latitude;
    public double longitude;
    public float angle;
    public float accuracy;
    public int index;
    public int tvasId;
    public int intervalMilliseconds;
}
