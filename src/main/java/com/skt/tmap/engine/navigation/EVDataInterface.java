/*
 * Supplies electric-vehicle data to the navigation engine: battery and range figures, vehicle
 * identity and consumption model, socket types, charging preferences, saved stations and an energy
 * log path. Boxed return types let an implementation return null for a value it lacks.
 */
package com.skt.tmap.engine.navigation;

import com.skt.tmap.engine.navigation.data.MyEvStation;
import com.skt.tmap.engine.navigation.network.ndds.NddsDataType;

import java.util.List;

public interface EVDataInterface {

    Integer getMaxChargeW();

    Integer getMaxEnergyW();

    Integer getCurrentEnergyW();

    Integer getAuxiliaryPower();

    Float getRPVersion();

    Integer getCurrentRangeM();

    Integer getChargedEnergyW();

    Integer getChargedRangeM();

    String getVehicleId();

    String getVendor();

    String getConsumption();

    Integer getMinEnergyW();

    Integer getVehicleMassKg();

    List<NddsDataType.EvSocketType> getSocketType();

    String getEvVehicleModelJson();

    Boolean getSlopeEnabled();

    Integer getMinSocAtAutoAdding();

    Integer getMinSocAtDestination();

    Integer getEfficientSpeed();

    Boolean getApplyEvChargingTimeOnETA();

    List<String> getEvMobilityProviders();

    /**
     * Takes a charger type, a starting energy and a target range, and returns a charging time as a
     * Float.
     */
    Float caculateBatteryChargingTime(String chargerType , int nStartEnergy , int nTargetRange);

    List<MyEvStation> getMyEvStation();

    String getEnergyLogPath();
}
