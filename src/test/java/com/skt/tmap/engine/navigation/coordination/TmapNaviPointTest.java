/*
 * Converts a WGS84 longitude and latitude to COORDTYPE.SK and back with convertTo, which changes
 * the point in place. The test checks the type after the first step and the position after the
 * second.
 */
package com.skt.tmap.engine.navigation.coordination;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TmapNaviPointTest {

    /** WGS84 → SK → WGS84 comes back to the same place (to a few metres), through WORLD. */
    @Test
    public void wgs84ToSkAndBack() {
        TmapNaviPoint p = new TmapNaviPoint(TmapNaviPoint.COORDTYPE.WGS84, 126.9780, 37.5665);
        p.convertTo(TmapNaviPoint.COORDTYPE.SK);
        assertEquals(TmapNaviPoint.COORDTYPE.SK, p.getCoordType());
        p.convertTo(TmapNaviPoint.COORDTYPE.WGS84);
        // A tolerance of 1e-4 degrees is about eleven metres of latitude, so the round trip may
        // lose a little precision but not move the point.
        assertEquals(126.9780, p.getX(), 1e-4);
        assertEquals(37.5665, p.getY(), 1e-4);
    }
}
