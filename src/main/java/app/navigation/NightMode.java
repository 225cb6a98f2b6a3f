package app.navigation;

public enum NightMode {
    /**
     * AUTO is the default picked by MapSetting's masked constructor.
     */
    AUTO(0), ALWAYS_ON(1), ALWAYS_OFF(2);

    private final int code;

    NightMode(int code) {
        this.code = code;
    }
}
