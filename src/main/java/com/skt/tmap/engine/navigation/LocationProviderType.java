/*
 * Chooses whether location comes only from a custom provider or from both the default and a custom
 * provider. Each constant carries a readable label.
 */
package com.skt.tmap.engine.navigation;

public enum LocationProviderType {
    CUSTOM_ONLY("Use Custom Provider Only "),
    BOTH("Use Tmap default and custom provider");

    private final String useName;

    private LocationProviderType(String string) {
        this.useName = string;
    }

    public final String getUseName() {
        return this.useName;
    }
}
