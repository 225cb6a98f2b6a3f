/*
 * Gathers device details: the Wi-Fi MAC address from sysfs, a local timestamp, the carrier name, a
 * persistent random device ID, a size label from screen width, and whether location is in
 * high-accuracy mode. The device ID is cached in a static field. It is loaded from or saved to
 * SharedPreferences on first use and can be replaced through setDeviceUuid.
 */
package com.skt.tmap.engine.navigation.network.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

public final class SystemInfo {

    private static final String PREF_UNIQUE_ID = "PREF_UNIQUE_ID";
    private static String deviceUuid;
    private static String phoneNumber;

    /**
     * The context is not used; the address comes straight from the wlan0 sysfs file.
     */
    public static String GetMacAddress(Context context) {
        return ReadMacAddress();
    }

    /**
     * Produces 14 digits, year through second, in the device's default time zone. Locale.US keeps
     * the digits ASCII.
     */
    public static String GetDateTime() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        formatter.setTimeZone(TimeZone.getDefault());
        long timestamp = System.currentTimeMillis();
        return formatter.format(new Date(timestamp));
    }

    /**
     * Returns an empty string when READ_PHONE_STATE is not granted, before the telephony service
     * is touched.
     */
    public static String GetCarrierName(Context context) {
        final String permission = "android.permission.READ_PHONE_STATE";
        int res = context.checkSelfPermission(permission);

        if (res != PackageManager.PERMISSION_GRANTED) {
            return "";
        }

        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager.getNetworkOperatorName();
    }

    /**
     * Joins every line of the file with no separator and returns an empty string if the file
     * cannot be opened or read.
     */
    private static String ReadMacAddress() {
        final File file = new File("/sys/class/net/wlan0/", "address");
        StringBuilder contentBuilder = new StringBuilder();
        try {
            BufferedReader reader = new BufferedReader(new FileReader(file));

            String sCurrentLine;

            while ((sCurrentLine = reader.readLine()) != null) {
                contentBuilder.append(sCurrentLine);
            }
            reader.close();

        } catch (IOException e) {
            return "";
        }

        return contentBuilder.toString();
    }

    /**
     * Preferences are read only while the cache is null. A missing entry produces a random UUID
     * that is committed synchronously, so later runs reuse the same ID.
     */
    public static String getDeviceID(Context context) {
        if (deviceUuid == null) {
            final SharedPreferences prefs = context.getSharedPreferences(PREF_UNIQUE_ID, Context.MODE_PRIVATE);
            final String id = prefs.getString(PREF_UNIQUE_ID, null);

            if (id == null) {
                deviceUuid = UUID.randomUUID().toString();
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString(PREF_UNIQUE_ID, deviceUuid);
                editor.commit();
            } else {
                deviceUuid = id;
            }
        }

        return deviceUuid;
    }

    /**
     * Replaces only the in-memory cache and writes nothing to preferences. Passing null makes the
     * next getDeviceID call reload from preferences.
     */
    public static void setDeviceUuid(String uuid) {
        deviceUuid = uuid;
    }

    /**
     * Picks the first upper bound the width does not exceed: 1080 gives WVGA, 1780 gives XGA, 2560
     * gives FullHD, and anything above 4000 gives WQXGA. HD covers both 1625 to 1776 and 1793 to
     * 2000.
     */
    public static String getResolutionString_NDDS(int nScreenWidth){
        String strMapSize = "HD";

        if(nScreenWidth <= 800)
            strMapSize = "HVGA";
        else if(nScreenWidth <= 1280)
            strMapSize = "WVGA";
        else if(nScreenWidth <= 1334)
            strMapSize = "FWVGA";
        else if(nScreenWidth <= 1500)
            strMapSize = "QHD";
        else if(nScreenWidth <= 1600)
            strMapSize = "DVGA";
        else if(nScreenWidth <= 1624)
            strMapSize = "WSVGA";
        else if(nScreenWidth <= 1776)
            strMapSize = "HD";
        else if(nScreenWidth <= 1792)
            strMapSize = "XGA";
        else if(nScreenWidth <= 2000)
            strMapSize = "HD";
        else if(nScreenWidth <= 2080)
            strMapSize = "WXGA";
        else if(nScreenWidth <= 3000)
            strMapSize = "FullHD";
        else if(nScreenWidth <= 3584)
            strMapSize = "QXGA";
        else if(nScreenWidth <= 4000)
            strMapSize = "QUAD_HD";
        else
            strMapSize = "WQXGA";
        return strMapSize;
    }

    /**
     * Returns true only in high-accuracy mode. Other modes, a missing setting or a
     * NullPointerException all give false.
     */
    public static boolean isGpsEnabled(Context context) {
        int locationMode = Settings.Secure.LOCATION_MODE_OFF;
        try {
            locationMode = android.provider.Settings.Secure.getInt(
                    context.getContentResolver(), Settings.Secure.LOCATION_MODE);

        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (NullPointerException e) {
            e.printStackTrace();
            return false;
        }

        return locationMode == Settings.Secure.LOCATION_MODE_HIGH_ACCURACY;
    }
}
