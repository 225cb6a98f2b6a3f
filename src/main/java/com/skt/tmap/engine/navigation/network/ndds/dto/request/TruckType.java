/*
 * Lists the three truck kinds a truck route request can carry, None included.
 */
package com.skt.tmap.engine.navigation.network.ndds.dto.request;

/**
 * Truck kind sent with a truck route request; the names are the values stored under "truckType".
 */
public enum TruckType {
    None,
    LargeTruck,
    SpecialTruck,
}
