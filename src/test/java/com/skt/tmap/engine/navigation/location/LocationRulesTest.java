/*
 * Drives two location-rule classes directly with hand-built fixes. LocationReliabilityChecker
 * judges each fix against earlier ones, and ShadeAreaCheckerForSDK updates its flags from
 * successive route updates. Both checkers keep state between calls, so each test's assertions only
 * hold when run in the order written. In the reliability test, the turned fix at t0 + 1000 is
 * accepted after two rejected fixes, so those rejected fixes cannot have become the fix it is
 * timed against.
 */
package com.skt.tmap.engine.navigation.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.location.Location;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the manager applies to each fix before it reaches the engine and the listeners. */
@RunWith(RobolectricTestRunner.class)
public class LocationRulesTest {

    /**
     * Every fix is "fused", at longitude 127.0 and 10 m/s, so only latitude, time, accuracy and
     * bearing differ between cases; the "fused" provider puts it under the non-GPS timing rules.
     */
    private static Location fused(double lat, long time, float accuracy, float bearing) {
        Location l = new Location("fused");
        l.setLatitude(lat);
        l.setLongitude(127.0);
        l.setSpeed(10f);
        l.setBearing(bearing);
        l.setAccuracy(accuracy);
        l.setTime(time);
        return l;
    }

    @Test
    public void reliabilityChecksTimingAccuracyAndBearing() {
        LocationReliabilityChecker checker = new LocationReliabilityChecker();
        // A fixed epoch-millisecond base keeps the timings reproducible; each case adds an offset
        // to it.
        long t0 = 1_700_000_000_000L;
        assertTrue(checker.isReliableLocation(fused(37.5, t0, 10f, 90f), false, -1f));
        // A non-GPS fix within 900 ms of the last one is ignored.
        assertFalse(checker.isReliableLocation(fused(37.5001, t0 + 500, 10f, 90f), false, -1f));
        // A non-GPS fix must be within 45 m per second since the last one.
        assertFalse(checker.isReliableLocation(fused(37.5001, t0 + 1000, 60f, 90f), false, -1f));
        // A turn faster than 40 degrees a second keeps the previous bearing.
        Location turned = fused(37.5001, t0 + 1000, 10f, 180f);
        // The bearing swings from 90 to 180 degrees in one second, far past 40 degrees a second.
        // The fix still counts as reliable, but the checker rewrites its bearing in place, which
        // is why the same object is inspected next.
        assertTrue(checker.isReliableLocation(turned, false, -1f));
        assertEquals(90f, turned.getBearing(), 0f);
        // A fix 5 km away one second later is not reachable.
        assertFalse(checker.isReliableLocation(fused(37.55, t0 + 2000, 10f, 90f), false, -1f));
    }

    @Test
    public void shadeAreaFollowsTheRouteFacilities() {
        // Each updateRouteInfo call replaces the route state, while the flags may carry over from
        // earlier calls, as the second call shows.
        ShadeAreaCheckerForSDK checker = new ShadeAreaCheckerForSDK();
        // Virtual GPS (1) on a tunnel link (2): shade area with a weak signal.
        checker.updateRouteInfo(false, 1, 2, 0);
        assertTrue(checker.isShadeAreaAndWeakGpsSignal());
        // Out of the virtual GPS, the flag holds until satellites are seen again.
        checker.updateRouteInfo(false, 0, 2, 0);
        assertTrue(checker.isShadeAreaAndWeakGpsSignal());
        // With the first argument true the weak-signal flag clears, even though the link value 2
        // is unchanged.
        checker.updateRouteInfo(true, 0, 2, 4);
        assertFalse(checker.isShadeAreaAndWeakGpsSignal());
        assertTrue(checker.isInShadedAreaLink()); // the next link is an overpass
        // With the link arguments back at 0, the shaded-link flag drops.
        checker.updateRouteInfo(true, 0, 0, 0);
        assertFalse(checker.isInShadedAreaLink());
    }
}
