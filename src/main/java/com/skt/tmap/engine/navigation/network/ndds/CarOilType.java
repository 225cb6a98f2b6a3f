/*
 * Vehicle fuel types, plus EV connector standards and a generic Electric value.
 */
package com.skt.tmap.engine.navigation.network.ndds;

public enum CarOilType {
    None,
    Gasoline,
    Diesel,
    Lpg,
    EV_CHAdeMO,
    EV_AC3,
    EV_DCCombo,
    PremiumGasoline,
    TeslaSupercharger,
    Electric
}
