/*
 * Runs the address lookups against a local reverse-geocoding server that replaces the HTTPS
 * service, through a system property that exists only for the life of the test class. The tests
 * cover online answers, an off-globe position that the server turns into a no-data error, and
 * offline area names with an empty result for an invalid point.
 */
package com.skt.tmap.vsm.coordinates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import server.ReverseGeocodingServer;

@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF) // the JDK's TLS for the HTTPS replacement: Conscrypt first fails its EC groups
public class AddressLookupTest {
    /**
     * One server serves every test in the class; it is started once before them and stopped after
     * them.
     */
    private static ReverseGeocodingServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ReverseGeocodingServer.start();
        server.trust();
        // The lookup reads this property to reach the local server; it is cleared again before the
        // server stops.
        System.setProperty("vsm.reverseGeocoding.uri", server.uri());
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty("vsm.reverseGeocoding.uri");
        server.stop();
    }

    @Test
    public void onlineLookupAnswersWithTheAddressOfThePosition() {
        String body = VSMCoordinates.getAddressOnlineHttps(127.0390, 37.5010);
        assertTrue(body, body.contains("\"fullAddress\":\"서울특별시 강남구 역삼동\""));
        body = VSMCoordinates.getAddressOnlineHttps(129.1600, 35.1600, false);
        assertTrue(body, body.contains("해운대구"));
    }

    @Test
    public void onlineLookupOfAPositionOffTheGlobeIsANoDataError() {
        try {
            VSMCoordinates.getAddressOnlineHttps(200.0, 37.5);
            fail();
        } catch (Exception e) {
            // Any other exception type fails the test at this cast with a ClassCastException.
            VSMCoordinates.InvalidAddressException error = (VSMCoordinates.InvalidAddressException) e;
            assertEquals(VSMCoordinates.AddressErrorType.eNO_DATA, error.getErrorType());
        }
    }

    @Test
    public void offlineLookupNamesTheAreaAndIsEmptyForAnInvalidPoint() {
        assertEquals("서구 둔산동", VSMCoordinates.getAddressOffline(127.3800, 36.3500));
        // A NaN longitude gives an empty string, not an exception.
        assertEquals("", VSMCoordinates.getAddressOffline(Double.NaN, 37.5));
    }
}
