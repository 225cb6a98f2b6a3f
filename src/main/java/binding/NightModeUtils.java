/*
 * Static helpers over one private preferences file. isNightMode reads the night setting, and the
 * save methods write map, vehicle, theme and zoom values. They use apply, which stores the values
 * in memory at once and writes them to disk in the background.
 */
package binding;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Calendar;

import app.navigation.MapSetting;
import app.navigation.NightMode;
import app.navigation.VehicleSetting;

/**
 * The user settings kept in the preferences file "user.settings.info": the map settings, the
 * vehicle, the map theme and zoom level, and whether the map is drawn for the night.
 */
public final class NightModeUtils {

    /**
     * Opened with MODE_PRIVATE, so only this app can read it.
     */
    public static final String PREFS = "user.settings.info";

    /** Under AUTO, night lasts from this hour of the evening ... */
    public static final int NIGHT_START_HOUR = 18;

    /** ... to this hour of the morning. */
    public static final int NIGHT_END_HOUR = 6;

    private NightModeUtils() {
    }

    /**
     * POI icon scale of a map font size, in hundredths.
     */
    public enum FontScale {
        /**
         * SMALL gives 0.9 times the normal size, and LARGE 1.2 times.
         */
        SMALL(90), NORMAL(100), LARGE(120);

        public final int scale;

        FontScale(int scale) {
            this.scale = scale;
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * ALWAYS_ON and ALWAYS_OFF decide by themselves; AUTO follows the time of day.
     */
    public static boolean isNightMode(Context context) {
        // Parses with valueOf the string that saveMapSettings wrote with toString, so NightMode's
        // toString must return the constant names. An unset key means AUTO.
        NightMode mode = NightMode.valueOf(prefs(context).getString("feature.useMapNightMode", NightMode.AUTO.toString()));
        if (mode != NightMode.AUTO) {
            return mode == NightMode.ALWAYS_ON;
        }
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // The hours wrap past midnight: 18, 23 and 5 count as night, while 6 and 17 are day.
        return hour >= NIGHT_START_HOUR || hour < NIGHT_END_HOUR;
    }

    public static void saveMapSettings(Context context, MapSetting setting) {
        // All the values go through one editor and one apply, so they are stored together.
        prefs(context).edit()
                .putString("feature.mapFontSize", setting.getMapFontSize().toString())
                .putString("feature.addressDisplayType", setting.getAddressMode().toString())
                .putString("feature.useMapNightMode", setting.getNightMode().toString())
                .putBoolean("feature.useScaleMap", setting.isSpeedReactMapScale())
                .putBoolean("feature.trafficInfoDisplayAlways", setting.isShowTrafficInfo())
                .putBoolean("set_closed_popup_state", setting.isShowClosedPopup())
                .putBoolean("set_use_periodic_reroute", setting.isRealTimeAutoReroute())
                .apply();
    }

    public static void saveVehicleSetting(Context context, VehicleSetting setting) {
        prefs(context).edit()
                .putString("feature.tollCarType", setting.getTollCarType().toString())
                .putString("feature.carOilType", setting.getCarOilType().toString())
                .putBoolean("feature.useHipass", setting.isTollEnabled())
                .apply();
    }

    /**
     * Stores only the map theme number under "set_map_theme" and changes nothing else.
     */
    public static void apply(Context context, int mapTheme) {
        prefs(context).edit().putInt("set_map_theme", mapTheme).apply();
    }

    public static void saveMapZoomLevel(Context context, int zoomLevel) {
        prefs(context).edit().putInt("set_map_zoom_level", zoomLevel).apply();
    }
}
