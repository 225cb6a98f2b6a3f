/*
 * Decides night by computing the sun's altitude in degrees from latitude, longitude and epoch
 * milliseconds, then comparing that altitude with a fixed threshold.
 */
package com.skt.tmap.engine.navigation.location.sunrisesunset;

import android.location.Location;

/**
 * Day or night at a fix: the sun's altitude at the fix's position and time (low-precision
 * solar position), night when the sun's upper edge is below the horizon.
 */
public final class SunriseLocation {
    private static final double SUNRISE_ALTITUDE = -0.833;

    private SunriseLocation() {
    }

    public static boolean isNight(Location location) {
        if (location == null) {
            // A null fix counts as day.
            return false;
        }
        return sunAltitude(location.getLatitude(), location.getLongitude(), location.getTime()) < SUNRISE_ALTITUDE;
    }

    static double sunAltitude(double latitude, double longitude, long timeMs) {
        // timeMs divided by 86400000 gives days since the Unix epoch; adding that epoch's Julian
        // day and subtracting J2000's gives d, so timeMs 0 gives -10957.5.
        double d = timeMs / 86400000.0 + 2440587.5 - 2451545.0; // days since J2000
        double g = Math.toRadians(357.529 + 0.98560028 * d);
        double q = 280.459 + 0.98564736 * d;
        double l = Math.toRadians(q + 1.915 * Math.sin(g) + 0.020 * Math.sin(2 * g));
        double e = Math.toRadians(23.439 - 0.00000036 * d);
        double rightAscension = Math.atan2(Math.cos(e) * Math.sin(l), Math.cos(l));
        double declination = Math.asin(Math.sin(e) * Math.sin(l));
        // Greenwich sidereal time in hours, times 15, gives degrees; adding the east-positive
        // longitude gives the local angle. It is left unreduced because sin and cos accept any
        // multiple of 360.
        double siderealDeg = (18.697374558 + 24.06570982441908 * d) * 15 + longitude;
        double hourAngle = Math.toRadians(siderealDeg) - rightAscension;
        double lat = Math.toRadians(latitude);
        // Standard altitude formula; asin keeps the result within -90 to 90 degrees.
        return Math.toDegrees(Math.asin(Math.sin(lat) * Math.sin(declination)
                + Math.cos(lat) * Math.cos(declination) * Math.cos(hourAngle)));
    }
}
