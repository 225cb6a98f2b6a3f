/*
 * Mutable map display preferences: font size, address mode, night mode and four on/off flags. The
 * mask constructor supplies defaults per field, and the no-argument constructor uses it to default
 * everything. Instances compare by value. Enum fields are compared by identity and hashed
 * directly, so they must be non-null when hashCode runs.
 */
package app.navigation;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class MapSetting {

    public MapFontSize mapFontSize;
    public AddressMode addressMode;
    public NightMode nightMode;
    public boolean speedReactMapScale;
    public boolean showTrafficInfo;
    public boolean showClosedPopup;
    public boolean realTimeAutoReroute;

    public MapSetting() {
        // Mask 127 sets all seven bits, so the null and false arguments are ignored and the result
        // is NORMAL, ROAD, AUTO and every flag true.
        this(null, null, null, false, false, false, false, 127, null);
    }

    public MapSetting(MapFontSize mapFontSize, AddressMode addressMode, NightMode nightMode,
                      boolean speedReactMapScale, boolean showTrafficInfo, boolean showClosedPopup,
                      boolean realTimeAutoReroute) {
        this.mapFontSize = mapFontSize;
        this.addressMode = addressMode;
        this.nightMode = nightMode;
        this.speedReactMapScale = speedReactMapScale;
        this.showTrafficInfo = showTrafficInfo;
        this.showClosedPopup = showClosedPopup;
        this.realTimeAutoReroute = realTimeAutoReroute;
    }

    // Uses the default value for every argument whose bit is set in mask.
    public MapSetting(MapFontSize mapFontSize, AddressMode addressMode, NightMode nightMode,
                      boolean speedReactMapScale, boolean showTrafficInfo, boolean showClosedPopup,
                      boolean realTimeAutoReroute, int mask, DefaultConstructorMarker marker) {
        // Each bit selects one argument in order: 1 font, 2 address mode, 4 night mode, 8 to 0x40
        // the four flags. For example, mask 0x05 defaults only font and night mode and keeps the
        // rest as passed. The marker argument is not read.
        this((mask & 1) != 0 ? MapFontSize.NORMAL : mapFontSize,
                (mask & 2) != 0 ? AddressMode.ROAD : addressMode,
                (mask & 4) != 0 ? NightMode.AUTO : nightMode,
                (mask & 8) != 0 ? true : speedReactMapScale,
                (mask & 0x10) != 0 ? true : showTrafficInfo,
                (mask & 0x20) != 0 ? true : showClosedPopup,
                (mask & 0x40) != 0 ? true : realTimeAutoReroute);
    }

    /**
     * Address mode has no setter here, so it changes only through a constructor or by writing the
     * field directly.
     */
    public final AddressMode getAddressMode() { return addressMode; }
    public final MapFontSize getMapFontSize() { return mapFontSize; }
    public final NightMode getNightMode() { return nightMode; }
    public final boolean isRealTimeAutoReroute() { return realTimeAutoReroute; }
    public final boolean isShowClosedPopup() { return showClosedPopup; }
    public final boolean isShowTrafficInfo() { return showTrafficInfo; }
    public final boolean isSpeedReactMapScale() { return speedReactMapScale; }
    public final void setMapFontSize(MapFontSize v) { mapFontSize = v; }
    public final void setShowClosedPopup(boolean v) { showClosedPopup = v; }
    public final void setShowTrafficInfo(boolean v) { showTrafficInfo = v; }
    public final void setRealTimeAutoReroute(boolean v) { realTimeAutoReroute = v; }
    public final void setNightMode(NightMode v) { nightMode = v; }
    public final void setSpeedReactMapScale(boolean v) { speedReactMapScale = v; }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MapSetting)) {
            return false;
        }
        MapSetting other = (MapSetting) obj;
        if (mapFontSize != other.mapFontSize) {
            return false;
        }
        if (addressMode != other.addressMode) {
            return false;
        }
        if (nightMode != other.nightMode) {
            return false;
        }
        if (speedReactMapScale != other.speedReactMapScale) {
            return false;
        }
        if (showTrafficInfo != other.showTrafficInfo) {
            return false;
        }
        if (showClosedPopup != other.showClosedPopup) {
            return false;
        }
        return realTimeAutoReroute == other.realTimeAutoReroute;
    }

    @Override
    public int hashCode() {
        int result = mapFontSize.hashCode() * 31;
        result = (addressMode.hashCode() + result) * 31;
        result = (nightMode.hashCode() + result) * 31;
        result = (result + (speedReactMapScale ? 1 : 0)) * 31;
        result = (result + (showTrafficInfo ? 1 : 0)) * 31;
        result = (result + (showClosedPopup ? 1 : 0)) * 31;
        return result + (realTimeAutoReroute ? 1 : 0);
    }

    @Override
    public String toString() {
        // The labels differ from the field names, such as isUseNightMode for nightMode, so output
        // keyed on these labels will not match the field names.
        return "MapSetting(mapFontSize=" + mapFontSize + ", addressMode=" + addressMode + ", isUseNightMode=" + nightMode
                + ", isUseSpeedReactMapScale=" + speedReactMapScale + ", isShowTrafficInfo=" + showTrafficInfo
                + ", isShowClosedPopup=" + showClosedPopup + ", useRealTimeAutoReroute=" + realTimeAutoReroute + ")";
    }
}
