/*
 * Two address modes, LAND and ROAD, each tagged with a private integer code.
 */
package app.navigation;

public enum AddressMode {
    LAND(0), ROAD(1);

    private final int code;

    AddressMode(int code) {
        this.code = code;
    }
}
