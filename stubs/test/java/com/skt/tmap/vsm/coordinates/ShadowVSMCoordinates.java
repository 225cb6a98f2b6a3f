// Stand-in for the VSM map engine's native coordinate functions (VSMCoordinates), as a Robolectric
// shadow: the offline area name is that of the nearest place of the reverse-geocoding replacement's
// table, and the online endpoint comes from the setting vsm.reverseGeocoding.uri.
package com.skt.tmap.vsm.coordinates;

import com.skt.tmap.vsm.data.VSMMapPoint;
import com.skt.tmap.vsm.internal.MeterPoint;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import server.Places;

@Implements(VSMCoordinates.class)
public class ShadowVSMCoordinates {
    public static final String DEFAULT_URI = "rgeo.example" + server.ReverseGeocodingServer.PATH;

    @Implementation
    protected static String nativeGetAreaName(double x, double y) {
        VSMMapPoint point = new MeterPoint(x, y).toVSMMapPoint();
        Places.Place place = Places.nearest(point.getLongitude(), point.getLatitude());
        return place.district + " " + place.dong;
    }

    @Implementation
    protected static String nativeGetTopReverseGeocodingURI() {
        return System.getProperty("vsm.reverseGeocoding.uri", DEFAULT_URI);
    }
}
