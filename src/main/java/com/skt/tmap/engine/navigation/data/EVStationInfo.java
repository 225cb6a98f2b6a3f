/*
 * Mutable record of one charging station: its id, its position, one boolean flag per connector
 * kind, and per-brand details in arrEVStationBrandInfo.
 */
package com.skt.tmap.engine.navigation.data;

public class EVStationInfo {
    public int nPoiID;
    /** longitude */
    public double posX;
    /** latitude */
    public double posY;
    public boolean nIsDcCombo;
    public boolean nIsAC3;
    public boolean nIsDcCHA;
    public boolean nIsTeslaSuperCharger;
    public boolean nIsTargetCharging;
    public int nBrandChargerCount;
    public EVStationBrandInfo[] arrEVStationBrandInfo;
}
