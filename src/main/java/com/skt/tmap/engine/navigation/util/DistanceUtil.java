/*
 * Converts two coordinates to a metre distance through Android's Location.distanceBetween and
 * turns a metre count into a short label in metres or kilometres.
 */
package com.skt.tmap.engine.navigation.util;

import android.location.Location;

import java.util.Locale;

public class DistanceUtil {

    public static float distanceCalculate(double x1, double y1, double x2, double y2) {
        float[] result = new float[1];
        // distanceBetween takes start latitude, start longitude, end latitude, end longitude, so
        // each x is passed as a latitude, and it writes the metres into the first array slot.
        Location.distanceBetween(x1, y1, x2, y2, result);
        return result[0];
    }

    public static String getDistanceString(int distance) {
        if(distance < 1000) return Integer.toString(distance) + "m";
        else if (distance >= 1000000) return "999km";
        else if (distance >= 10000) return String.valueOf(distance / 1000) + "km";
        else {
            // One decimal is kept between 1000 and 9999 m, e.g. 1500 gives "1.5km", but 9999
            // rounds to "10.0", which is shortened so it matches the whole-kilometre labels used
            // from 10000 up.
            String value = String.format(Locale.KOREAN, "%.1f", (float)distance/1000f);
            if (value.equals("10.0")) value = "10";
            return value + "km";
        }
    }
}
