/*
 * Checks the rule for turning a route request into a truck request: the car type must be
 * truck-like and the options JSON must hold a usable truck option.
 */
package com.skt.tmap.engine.navigation.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TmapExtenstionKtTest {

    /** A route request turns into a truck request only for a truck-like model with truck options. */
    @Test
    public void truckNeedsATruckModelAndATruckOption() {
        assertTrue(TmapExtenstionKt.isTruck("CT_TRUCK", "{\"truckHeight\":\"350\"}"));
        assertTrue(TmapExtenstionKt.isTruck("CT_LARGE", "{\"truckType\":\"Cargo\"}"));
        assertFalse(TmapExtenstionKt.isTruck("CT_NORMAL", "{\"truckHeight\":\"350\"}"));
        // A truckType of "None" together with a non-numeric weight counts as having no truck
        // option.
        assertFalse(TmapExtenstionKt.isTruck("CT_TRUCK", "{\"truckType\":\"None\",\"truckTotalWeight\":\"abc\"}"));
        // An empty options string is never a truck request.
        assertFalse(TmapExtenstionKt.isTruck("CT_TRUCK", ""));
    }
}
