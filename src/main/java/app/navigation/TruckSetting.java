/*
 * Names five truck attributes, each paired with the string key returned by getKey.
 */
package app.navigation;

public enum TruckSetting {

    TruckType("truckType"),
    TruckWeight("truckWeight"),
    TruckHeight("truckHeight"),
    TruckWidth("truckWidth"),
    TruckLength("truckLength");

    private final String key;

    TruckSetting(String key) {
        this.key = key;
    }

    public final String getKey() {
        return key;
    }
}
