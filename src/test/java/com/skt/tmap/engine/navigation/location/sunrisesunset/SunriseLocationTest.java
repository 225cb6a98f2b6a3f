/*
 * Asks SunriseLocation.isNight about fixes placed at one point in Seoul at chosen UTC instants, so
 * only the fix's time decides between day and night. Seoul runs at UTC plus nine hours.
 */
package com.skt.tmap.engine.navigation.location.sunrisesunset;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.location.Location;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SunriseLocationTest {

    /**
     * Only latitude, longitude and time are set, since those are what the night check is given.
     */
    private static Location seoulAt(long utcMs) {
        Location l = new Location("gps");
        l.setLatitude(37.5665);
        l.setLongitude(126.9780);
        l.setTime(utcMs);
        return l;
    }

    /** The night flag handed to listeners follows the sun at the fix's place and time. */
    @Test
    public void nightFollowsTheSunAtTheFix() {
        long june21Utc = 1782000000000L; // 2026-06-21 00:00 UTC
        assertFalse(SunriseLocation.isNight(seoulAt(june21Utc + 3 * 3600_000L)));   // 12:00 KST
        assertTrue(SunriseLocation.isNight(seoulAt(june21Utc + 15 * 3600_000L)));   // 00:00 KST
        // Sunrise in Seoul on that day is near 05:11 KST: 04:50 is still night, 05:30 is day.
        assertTrue(SunriseLocation.isNight(seoulAt(june21Utc - 4 * 3600_000L - 10 * 60_000L)));
        // Tracing the offsets: 00:00 UTC minus 4 h 10 min is 19:50 UTC, or 04:50 at UTC+9; minus 3
        // h 30 min is 20:30 UTC, or 05:30 local time.
        assertFalse(SunriseLocation.isNight(seoulAt(june21Utc - 3 * 3600_000L - 30 * 60_000L)));
    }
}
