/*
 * Static helpers written as Kotlin extension functions on Location and Context. Three of them
 * compare the location's provider name with fixed strings, and getter/setter pairs store satellite
 * count, activity type, an Android Auto flag and tunnel progress in the location's extras Bundle.
 * Each getter returns a fixed default when the location is the dummy one (or, for tunnel progress,
 * not a tunnel one), when extras are absent, or when reading throws. The car-option helpers read
 * the saved car model and option JSON from shared preferences and parse the JSON only for
 * truck-type and larger models. isTruck reports a truck when any of truck type, height or total
 * weight is set.
 */
package com.skt.tmap.engine.navigation.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

public final class TmapExtenstionKt {
    public static final String DUMMY_LOCATION = "dummy";
    private static final String PREFERENCE_KEY_CAR_MODEL = "car.model";
    private static final String PREFERENCE_KEY_CAR_OPTIONS = "car.options";
    private static final String PREFERENCE_NAME_USER_SETTINGS_INFO = "user.settings.info";
    public static final String TUNNEL_LOCATION_PROVIDER_NAME = "tlp";
    public static final String AUTODRIVE_LOCATION_PROVIDER_NAME = "AutoDriveLocationProvider";

    public static final boolean isDummyLocation(Location location) {
        // The Kotlin receiver check throws if location is null, so none of these Location helpers
        // accept null.
        Intrinsics.checkNotNullParameter(location, "<this>");
        // Intrinsics.areEqual tolerates a null provider, which simply gives false.
        return Intrinsics.areEqual(location.getProvider(), DUMMY_LOCATION);
    }

    public static final boolean isTunnelLocation(Location location) {
        Intrinsics.checkNotNullParameter(location, "<this>");
        return Intrinsics.areEqual(location.getProvider(), TUNNEL_LOCATION_PROVIDER_NAME);
    }

    public static final boolean isAutoDriveLocation(Location location) {
        Intrinsics.checkNotNullParameter(location, "<this>");
        return Intrinsics.areEqual(location.getProvider(), AUTODRIVE_LOCATION_PROVIDER_NAME);
    }

    public static final int getSatelliteCount(Location location) {
        Intrinsics.checkNotNullParameter(location, "<this>");
        // The dummy check comes first, so a dummy location reports 0 even if its extras carry a
        // count. Bundle.getInt also returns 0 when the key is absent.
        if (isDummyLocation(location) || location.getExtras() == null) {
            return 0;
        }
        try {
            return location.getExtras().getInt("satelliteCount");
        } catch (Exception e) {
            return 0;
        }
    }

    public static final void setSatelliteCount(Location location, int satelliteCount) {
        Intrinsics.checkNotNullParameter(location, "<this>");
        // Creates an empty Bundle first so the put below has a target when the location has no
        // extras yet. Existing extras are kept, and only this key is overwritten.
        if (location.getExtras() == null) {
            location.setExtras(new Bundle());
        }
        location.getExtras().putInt("satelliteCount", satelliteCount);
    }

    /**
     * The default 4 covers dummy locations, missing extras and read failures. A Bundle that lacks
     * the key still yields 0 from getInt, not 4.
     */
    public static final int getActivityType(Location location) {
        Intrinsics.checkNotNullParameter(location, "<this>");
        if (isDummyLocation(location) || location.getExtras() == null) {
            return 4;
        }
        try {
            return location.getExtras().getInt("activityType");
        } catch (Exception e) {
            return 4;
        }
    }

    public static final void setActivityType(Location location, int activityType) {
        Intrinsics.checkNotNullParameter(location, "<this>");
        if (location.getExtras() == null) {
            location.setExtras(new Bundle());
        }
        location.getExtras().putInt("activityType", activityType);
    }

    public static final boolean isAndroidAutoConnected(Location location) {
        Intrinsics.checkNotNullParameter(location, "<this>");
        if (isDummyLocation(location) || location.getExtras() == null) {
            return false;
        }
        try {
            return location.getExtras().getBoolean("androidAutoConnected");
        } catch (Exception e) {
            return false;
        }
    }

    public static final void setAndroidAutoConnected(Location location, boolean androidAutoConnected) {
        Intrinsics.checkNotNullParameter(location, "<this>");
        if (location.getExtras() == null) {
            location.setExtras(new Bundle());
        }
        location.getExtras().putBoolean("androidAutoConnected", androidAutoConnected);
    }

    public static final float getTunnelProgress(Location location) {
        Intrinsics.checkNotNullParameter(location, "<this>");
        // Returns NaN unless the provider is "tlp" and extras exist, so callers must test the
        // result with Float.isNaN, because NaN compares unequal even to itself. A tunnel location
        // with extras but no stored progress yields 0.0f, the Bundle default.
        if (!isTunnelLocation(location) || location.getExtras() == null) {
            return Float.NaN;
        }
        try {
            return location.getExtras().getFloat("tunnelProgress");
        } catch (Exception e) {
            return Float.NaN;
        }
    }

    /**
     * Writes regardless of provider, but getTunnelProgress reads the value back only when the
     * provider is "tlp".
     */
    public static final void setTunnelProgress(Location location, float tunnelProgress) {
        Intrinsics.checkNotNullParameter(location, "<this>");
        if (location.getExtras() == null) {
            location.setExtras(new Bundle());
        }
        location.getExtras().putFloat("tunnelProgress", tunnelProgress);
    }

    /**
     * With nothing saved, the model defaults to "CT_NORMAL", which is not a
     * parsed model, so the result is null.
     */
    public static final Map<String, String> getCarOptionString(Context context) {
        // Reads both values from the private "user.settings.info" preferences. Even with a truck
        // model saved, an empty options string makes the result null.
        Intrinsics.checkNotNullParameter(context, "context");
        SharedPreferences prefs = context.getSharedPreferences(PREFERENCE_NAME_USER_SETTINGS_INFO, Context.MODE_PRIVATE);
        return getCarOptionString(prefs.getString(PREFERENCE_KEY_CAR_MODEL, "CT_NORMAL"), prefs.getString(PREFERENCE_KEY_CAR_OPTIONS, ""));
    }

    public static final boolean isTruck(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        Map<String, String> carOptions = getCarOptionString(context);
        // Any one of the three checks is enough. A null map, from a non-truck model or no saved
        // options, gives false.
        return carOptions != null && (validTrucktype(carOptions) || hasTruckHeight(carOptions) || hasWeight(carOptions));
    }

    /**
     * A missing key counts as "None", so only a present value other than "None" marks a truck:
     * truckType "None" gives false, while any other string gives true.
     */
    private static final boolean validTrucktype(Map<String, String> carOptions) {
        String str = carOptions.get("truckType");
        if (str == null) {
            str = "None";
        }
        return !Intrinsics.areEqual(str, "None");
    }

    /**
     * Non-numeric or fractional text fails toIntOrNull and counts as 0, so "2.5" or "abc" give
     * false while "3" gives true.
     */
    private static final boolean hasTruckHeight(Map<String, String> carOptions) {
        String str = carOptions.get("truckHeight");
        if (str == null) {
            str = "0";
        }
        Integer height = StringsKt.toIntOrNull(str);
        return (height != null ? height.intValue() : 0) > 0;
    }

    /**
     * Applies the same rule as hasTruckHeight to the truckTotalWeight key.
     */
    private static final boolean hasWeight(Map<String, String> carOptions) {
        String str = carOptions.get("truckTotalWeight");
        if (str == null) {
            str = "0";
        }
        Integer weight = StringsKt.toIntOrNull(str);
        return (weight != null ? weight.intValue() : 0) > 0;
    }

    public static final boolean isTruck(String carModel, String carOption) {
        Map<String, String> carOptions = getCarOptionString(carModel, carOption);
        return carOptions != null && (validTrucktype(carOptions) || hasTruckHeight(carOptions) || hasWeight(carOptions));
    }

    /**
     * Works on an already-parsed map and applies the same three checks as the other overloads.
     */
    public static final boolean isTruck(Map<String, String> carOptions) {
        return carOptions != null && (validTrucktype(carOptions) || hasTruckHeight(carOptions) || hasWeight(carOptions));
    }

    public static final Map<String, String> getCarOptionString(String carModel, String carOptionStr) {
        // The null check guards the string switch below, which would throw on a null model.
        if (carModel != null) {
            // Car options are only parsed for truck-like and larger car models
            switch (carModel) {
                case "CT_SMALL_TRUCK":
                case "CT_SPECIAL":
                case "CT_MIDDLE":
                case "CT_LARGE":
                case "CT_TRUCK":
                    break;
                default:
                    return null;
            }
            // A null or empty options string falls through to the final return null.
            if (!TextUtils.isEmpty(carOptionStr)) {
                HashMap hashMap = new HashMap();
                // The empty HashMap only supplies its class, which tells Gson to parse the JSON
                // object into a raw HashMap.
                Object params = new Gson().fromJson(carOptionStr, hashMap.getClass());
                // Throws instead of returning null if Gson yields null, as it does for the JSON
                // literal null.
                Intrinsics.checkNotNullExpressionValue(params, "Gson().fromJson(carOption, map.javaClass)");
                return (Map) params;
            }
        }
        return null;
    }
}
