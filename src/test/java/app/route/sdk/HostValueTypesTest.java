/*
 * Checks how host values become app types: map decoding for insets, points and locales, Gson
 * mapping for markers and status messages, and RouteRequest.parser for route requests. The xhdpi
 * qualifier fixes the display density at 2, which the pixel results rely on.
 */
package app.route.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import app.geometry.EdgeInsets;
import app.geometry.LocaleInfo;
import app.geometry.PointValue;

import com.google.gson.Gson;
import com.skt.tmap.engine.navigation.route.RoutePlanType;
import com.skt.tmap.engine.navigation.route.data.MapPoint;

import java.util.Arrays;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The values a host sends, as maps (its codec's output) and as JSON. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class HostValueTypesTest {

    @Test
    public void geometryFromHostMaps() {
        Map<String, Object> insets = new HashMap<>();
        // fromMap accepts Integer, Double and Long values alike in this map.
        insets.put("left", 1);
        insets.put("top", 2.5);
        insets.put("right", 3L);
        // At density 2 the pixel half doubles each side: 1 becomes 2, 2.5 becomes 5, 3 becomes 6
        // and 0 stays 0, with the fraction kept through scaling.
        insets.put("bottom", 0);
        // density 2: each pixel value from its own dp value
        assertEquals(new EdgeInsets(1, 2.5, 3, 0, 2, 5, 6, 0), EdgeInsets.Companion.fromMap(insets));

        Map<String, Object> point = new HashMap<>();
        point.put("x", 10);
        point.put("y", -4.5);
        PointValue value = PointValue.Companion.fromMap(point);
        assertEquals(new PointValue(10, -4.5), value);
        // Converting with toMap and back with fromMap gives an equal value.
        assertEquals(value, PointValue.Companion.fromMap(value.toMap()));
        // The x of 10 comes back as 20 at density 2.
        assertEquals(20f, value.toDpPointF().x, 0f);

        Map<String, Object> locale = new HashMap<>();
        locale.put("languageCode", "ko");
        locale.put("countryCode", "KR");
        assertEquals(Locale.KOREA, LocaleInfo.Companion.fromMap(locale).toLocale());
        // A languageCode of "sys" makes fromMap return null instead of a LocaleInfo.
        locale.put("languageCode", "sys");
        assertNull(LocaleInfo.Companion.fromMap(locale));
    }

    @Test
    public void markerAndStatusJson() {
        SdkMarker marker = new Gson().fromJson("{\"marker_id\":\"m1\",\"image_name\":\"pin\",\"marker_type\":\"callout\","
                + "\"marker_point\":[{\"latitude\":37.5,\"longitude\":127.0}]}", SdkMarker.class);
        // The string "callout" maps to CALL_OUT. marker_point, a list of objects, becomes
        // SdkMarkerPoint values that compare by value.
        assertEquals(MarkerKind.CALL_OUT, marker.getMarkerType());
        assertEquals(new SdkMarkerPoint(37.5, 127.0), marker.getMarkerPoints().get(0));
        // A marker without marker_type defaults to POINT.
        assertEquals(MarkerKind.POINT, new Gson().fromJson("{\"marker_id\":\"m2\"}", SdkMarker.class).getMarkerType());

        // The enum is written by its name, and the keys appear in this order, with sdk_status
        // first.
        assertEquals("{\"sdk_status\":\"DISMISS_REQ\",\"status_extra_data\":\"x\"}",
                new Gson().toJson(new SdkStatusMessage(SdkStatus.DISMISS_REQ, "x")));
        // Gson's reading of an empty object equals the no-argument constructor, so every default
        // matches and equality is by value.
        assertEquals(new SdkStatusMessage(), new Gson().fromJson("{}", SdkStatusMessage.class));
    }

    @Test
    public void routeRequestJson() {
        RouteRequestParams params = RouteRequest.parser.parse("{\"source\":{\"name\":\"A\",\"longitude\":127.1,\"latitude\":37.4},"
                + "\"destination\":{\"name\":\"B\",\"longitude\":126.9,\"latitude\":37.5},"
                + "\"way_points\":[{\"name\":\"V\",\"latitude\":37.45}],"
                + "\"route_options\":[\"Traffic_Recommend\",\"Traffic_MinTime\"],\"guide_without_preview\":true,\"continue_driving\":true}");
        assertEquals("A", params.getSource().getName());
        // MapPoint is built with longitude first.
        assertEquals(new MapPoint(127.1, 37.4), params.getSource().getMapPoint());
        assertEquals(new MapPoint(126.9, 37.5), params.getDestination().getMapPoint());
        // The via point has no longitude, which becomes 0.0.
        assertEquals(new MapPoint(0.0, 37.45), params.getWayPoints().get(0).getMapPoint());
        // Option strings match RoutePlanType names exactly and keep their order.
        assertEquals(Arrays.asList(RoutePlanType.Traffic_Recommend, RoutePlanType.Traffic_MinTime), params.getRouteOptions());
        assertTrue(params.getGuideWithoutPreview());
        assertTrue(params.getContinueDriving());
        // safe_driving is absent here and reads false.
        assertFalse(params.getSafeDriving());

        RouteRequestParams safe = RouteRequest.parser.parse("{\"safe_driving\":true}");
        assertTrue(safe.getSafeDriving());
        // A missing source stays null, while a missing destination still yields one with an empty
        // name.
        assertNull(safe.getSource());
        assertEquals("", safe.getDestination().getName());
        try {
            // "fastest" names no RoutePlanType, so the parse throws IllegalArgumentException
            // instead of skipping the option.
            RouteRequest.parser.parse("{\"route_options\":[\"fastest\"]}");
            fail("an unknown route option must fail the parse");
        } catch (IllegalArgumentException expected) {
        }
    }
}
