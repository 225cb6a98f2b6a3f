/*
 * Mutable vehicle profile for route requests: toll car type, fuel type, an options map and a toll
 * switch. By default it is a car on gasoline with tolls enabled, and options is null until
 * setOptions runs. Fuel type goes through a whitelist, but the other setters accept any value.
 */
package app.navigation;

import com.skt.tmap.engine.navigation.network.ndds.CarOilType;
import com.skt.tmap.engine.navigation.network.ndds.TollCarType;

import java.util.Arrays;
import java.util.HashMap;

public final class VehicleSetting {
  public TollCarType tollCarType = TollCarType.Car;
  public CarOilType carOilType = CarOilType.Gasoline;
  public HashMap<String, String> options;
  public boolean tollEnabled = true;

  public final CarOilType getCarOilType() {
    return carOilType;
  }

  public final HashMap<String, String> getOptions() {
    return options;
  }

  public final TollCarType getTollCarType() {
    return tollCarType;
  }

  public final void setCarOilType(CarOilType value) {
    // Only the listed fuel types are accepted; any other value leaves the current one.
    if (Arrays.asList(new CarOilType[] { CarOilType.Gasoline, CarOilType.Diesel, CarOilType.Lpg, CarOilType.PremiumGasoline, CarOilType.Electric }).contains(value)) {
      this.carOilType = value;
    }
  }

  public final boolean isTollEnabled() {
    return tollEnabled;
  }

  public final void setOptions(HashMap<String, String> options) {
    // Keeps the caller's map itself, so later changes to that map show through getOptions.
    this.options = options;
  }

  public final void setTollCarType(TollCarType tollCarType) {
    this.tollCarType = tollCarType;
  }

  public final void setTollEnabled(boolean tollEnabled) {
    this.tollEnabled = tollEnabled;
  }
}
