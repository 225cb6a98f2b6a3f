/*
 * Drives a navigation map view through route drawing with archives from RouteArchives, on a
 * 1080×1920 surface. The tests cover selecting and applying a route line, traffic colours,
 * following a matched vehicle position, speed-camera markers, gas-station and EV popups, waypoint
 * flags, fitting all routes on screen, the alternative-route bubble, object themes and tap
 * hit-testing. Every test starts from the two routes loaded in setUp and finds markers through
 * their id prefixes. Steps that depend on the engine's looper, such as the surface size and
 * location updates, are awaited with MapTestSupport.waitFor.
 */
package com.skt.tmap.navirenderer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Point;

import com.skt.tmap.navirenderer.location.ArrayLocationProvider;
import com.skt.tmap.navirenderer.location.MatchedLocation;
import com.skt.tmap.vsm.data.VSMAlternativeRouteInfo;
import com.skt.tmap.vsm.data.VSMMapPoint;
import com.skt.tmap.vsm.data.VSMRouteData;
import com.skt.tmap.vsm.data.VSMSDI;
import com.skt.tmap.vsm.map.MapEngine;
import com.skt.tmap.vsm.map.MapTestSupport;
import com.skt.tmap.vsm.map.NaviMapEngine;
import com.skt.tmap.vsm.map.ShadowMapEngine;
import com.skt.tmap.vsm.map.VSMMap;
import com.skt.tmap.vsm.map.VSMNavigationView;
import com.skt.tmap.vsm.map.marker.VSMMarkerBase;
import com.skt.tmap.vsm.map.marker.VSMMarkerManager;
import com.skt.tmap.vsm.map.marker.VSMMarkerPolyline;
import com.skt.tmap.vsm.map.marker.VSMMarkerRouteLine;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RouteDrawingTest {
    /**
     * Both routes share their start and goal and differ only at their two inner vertices, so they
     * can be told apart by a tap between those vertices.
     */
    private static final double[][] ROUTE_A = {{127.020, 37.500}, {127.030, 37.500}, {127.040, 37.505}, {127.050, 37.510}};
    private static final double[][] ROUTE_B = {{127.020, 37.500}, {127.025, 37.490}, {127.040, 37.490}, {127.050, 37.510}};

    private VSMNavigationView view;
    private NaviMapEngine engine;

    /**
     * The view must be laid out, and the engine must report the new width, before route data is
     * set; otherwise the routes would be placed on a surface of the wrong size.
     */
    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MapTestSupport.startEngine(activity, new MapTestSupport.Outcome());
        view = new VSMNavigationView(activity);
        engine = (NaviMapEngine) view.mapEngine();
        view.onResume();
        view.layout(0, 0, 1080, 1920);
        MapTestSupport.waitFor(() -> engine.getSurfaceSize().x == 1080);
        // Route 7 gets one congestion code per segment (1, 3, 2); route 8 gets a single code (4).
        assertTrue(view.setDrawRouteData(new ByteBuffer[]{
                RouteArchives.route(7, 0, ROUTE_A, 1, 3, 2), RouteArchives.route(8, 0, ROUTE_B, 4)}, true));
        // Tests that need other marker kinds call setShowRoute again with their own bit set.
        view.setShowRoute(true, 0x02 | 0x04 | 0x10 | 0x80);
    }

    /**
     * Removing the map singleton lets the next setUp create a new engine.
     */
    @After
    public void tearDown() {
        view.onPause();
        view.cleanUpResources();
        VSMMap.removeInstance();
    }

    /**
     * Returns the first marker whose id starts with the prefix, in the order allMarkers gives, or
     * null if none matches.
     */
    private VSMMarkerBase marker(String idPrefix) {
        for (VSMMarkerBase marker : VSMMarkerManager.allMarkers(engine)) {
            if (marker.getId().startsWith(idPrefix)) {
                return marker;
            }
        }
        return null;
    }

    /**
     * Like marker, but collects every match; an empty list means none.
     */
    private List<VSMMarkerBase> markers(String idPrefix) {
        List<VSMMarkerBase> found = new ArrayList<>();
        for (VSMMarkerBase marker : VSMMarkerManager.allMarkers(engine)) {
            if (marker.getId().startsWith(idPrefix)) {
                found.add(marker);
            }
        }
        return found;
    }

    @Test
    public void routesAreDrawnSelectedAppliedAndFollowTheVehicle() {
        // Route lines are numbered in the order the buffers were passed to setDrawRouteData.
        VSMMarkerRouteLine lineA = (VSMMarkerRouteLine) marker("ROUTELINE[0]");
        VSMMarkerRouteLine lineB = (VSMMarkerRouteLine) marker("ROUTELINE[1]");
        assertEquals(4, lineA.getPoints().size());
        assertTrue(lineA.isVisible() && lineB.isVisible());

        // Only indices 0 and 1 exist, so 5 is refused.
        assertFalse(view.selectRouteLine(5));
        assertTrue(view.selectRouteLine(1));
        assertTrue(lineB.getLineColor() != lineA.getLineColor());
        // start and goal flags of the selected route
        List<VSMMarkerBase> flags = markers("WAYPOINT[");
        assertEquals(2, flags.size());

        // Applying the selection removes the other line. The traffic filter becomes route B's link
        // ids, which RouteArchives sets to 1000 plus the segment index.
        assertTrue(view.applySelectRouteLine(1));
        assertNull(marker("ROUTELINE[0]"));
        assertNotNull(marker("ROUTELINE[1]"));
        ShadowMapEngine shadow = Shadow.extract(engine);
        assertArrayEquals(new long[]{1000, 1001, 1002}, shadow.getTrafficFilter());

        view.setShowTrafficInfoOnRouteLine(true);
        // There is one colour per segment of route B's four points. Its only congestion entry
        // (code 4) makes the first colour differ from the second.
        int[] colors = lineB.getColors();
        assertEquals(3, colors.length);
        assertTrue(colors[0] != colors[1]);

        ArrayLocationProvider<MatchedLocation> provider = new ArrayLocationProvider<>();
        // The vehicle is placed on ROUTE_B's second vertex. The passed index then becomes 2, and
        // the target line runs from that position to the goal at 127.050.
        provider.setLocationData(new MatchedLocation[]{new MatchedLocation(127.025, 37.490, 90f, 5f, 2, 8)}, 0);
        engine.getLocationManager().setLocationProvider(provider);
        MapTestSupport.waitFor(() -> lineB.getPassedIndex() == 2);
        VSMMarkerPolyline target = (VSMMarkerPolyline) marker("TARGETLINE");
        assertEquals(new VSMMapPoint(127.025, 37.490), target.getPoints().get(0));
        assertEquals(127.050, target.getPoints().get(1).getLongitude(), 1e-9);

        // A camera marker appears at the given point, and a null camera removes it.
        VSMSDI sdi = new VSMSDI();
        sdi.mSdiCode = "1";
        sdi.mSdiSpeedLimit = 60;
        sdi.mSdiPoint = new VSMMapPoint(127.04, 37.49);
        view.setCurrentRGSDI(sdi);
        assertEquals(sdi.mSdiPoint, marker("SDI@").getPosition());
        view.setCurrentRGSDI(null);
        assertNull(marker("SDI@"));

        // Cancelling removes the route lines and the target line together.
        view.drawRouteCancel(false);
        assertNull(marker("ROUTELINE["));
        assertNull(marker("TARGETLINE"));
    }

    @Test
    public void gasStationAndEvPopupsAreDrawnAndTapped() {
        // Adds 0x20 to the shown bits and drops 0x04 and 0x80, so that station popups are drawn.
        view.setShowRoute(true, 0x02 | 0x10 | 0x20);
        view.selectRouteLine(0);

        // 503's brand has no icon: it gets no popup
        assertTrue(view.setDrawGasStationInfo(new int[]{501, 502, 503}, 502, 0));
        assertEquals(2, markers("OILINFO[").size());
        assertTrue(engine.isSelectedOilInfo(502) == false);
        List<String> hits = new ArrayList<>();
        MapEngine.DefaultHitObjectListener listener = new MapEngine.DefaultHitObjectListener() {
            @Override
            public boolean OnHitObjectOilInfo(String roadName, int id, VSMMapPoint clickPosition) {
                hits.add(roadName + " " + id);
                return true;
            }
        };
        // The map is centred near the stations so that wgs84ToScreen gives on-screen pixels to
        // tap.
        engine.setMapCenter(127.030, 37.500, false);
        Point station = engine.wgs84ToScreen(ROUTE_A[1][0], ROUTE_A[1][1]);
        engine.hitObject(station.x, station.y, MapEngine.HitTestType.TestAndCallout, listener, null);
        // The callback receives the station name built by RouteArchives ("주유소" plus the id) and
        // its id.
        assertEquals(List.of("주유소501 501"), hits);
        assertTrue(engine.isSelectedOilInfo(501));
        // Stations 502 and 503 share the third point; only 502 has a popup, so the tap hits 502
        // and moves the selection away from 501.
        Point other = engine.wgs84ToScreen(ROUTE_A[2][0], ROUTE_A[2][1]);
        engine.hitObject(other.x, other.y, MapEngine.HitTestType.TestAndCallout, listener, null);
        assertEquals(List.of("주유소501 501", "주유소502 502"), hits);
        assertTrue(engine.isSelectedOilInfo(502));
        assertFalse(engine.isSelectedOilInfo(501));
        // a tap beside the stations unselects them
        Point beside = engine.wgs84ToScreen(127.035, 37.530);
        engine.hitObject(beside.x, beside.y, MapEngine.HitTestType.TestAndCallout, listener, null);
        assertFalse(engine.isSelectedOilInfo(502));

        // With no ids and a last argument of 3, the gas popups are replaced by the single EV
        // popup, station 601 at the third point.
        assertTrue(view.setDrawGasStationInfo(null, 0, 3));
        List<VSMMarkerBase> ev = markers("OILINFO[");
        assertEquals(1, ev.size());
        assertEquals(ROUTE_A[2][0], ev.get(0).getPosition().getLongitude(), 1e-9);
        view.clearDrawGasStationInfo();
        assertTrue(markers("OILINFO[").isEmpty());
    }

    @Test
    public void passedGasStationsHideOnlyWhileTracking() {
        // The vehicle stands between ROUTE_A's second and third points. In navigation mode,
        // station 501 behind it hides and 502 ahead stays visible; map mode shows both again.
        view.setShowRoute(true, 0x02 | 0x20);
        view.selectRouteLine(0);
        view.applySelectRouteLine(0);
        view.setDrawGasStationInfo(new int[]{501, 502}, 0, 0);
        ArrayLocationProvider<MatchedLocation> provider = new ArrayLocationProvider<>();
        provider.setLocationData(new MatchedLocation[]{new MatchedLocation(127.035, 37.5025, 60f, 5f, 1, 7)}, 0);
        engine.getLocationManager().setLocationProvider(provider);
        view.setNaviMoveMode(NaviMapEngine.MoveMode.MODE_NAVI);
        MapTestSupport.waitFor(() -> visibleStations() == 1);
        assertEquals(ROUTE_A[2][0], visibleStation().getPosition().getLongitude(), 1e-9);

        view.setNaviMoveMode(NaviMapEngine.MoveMode.MODE_MAP);
        assertEquals(2, visibleStations());
    }

    private int visibleStations() {
        int visible = 0;
        for (VSMMarkerBase marker : markers("OILINFO[")) {
            visible += marker.isVisible() ? 1 : 0;
        }
        return visible;
    }

    private VSMMarkerBase visibleStation() {
        for (VSMMarkerBase marker : markers("OILINFO[")) {
            if (marker.isVisible()) {
                return marker;
            }
        }
        return null;
    }

    @Test
    public void waypointsOfTheRouteDataAreFlaggedAndANewRouteKeepsItsOwnStart() {
        // The route data names four points with a null second entry. The null is skipped, so only
        // three flags are drawn.
        VSMRouteData data = new VSMRouteData();
        data.mData = RouteArchives.route(9, 0, ROUTE_A);
        data.mPoints = new VSMMapPoint[]{new VSMMapPoint(127.02, 37.50), null, new VSMMapPoint(127.04, 37.505),
                new VSMMapPoint(127.05, 37.51)};
        view.setShowRoute(true, 0x02 | 0x10);
        assertTrue(engine.setDrawRouteData(new VSMRouteData[]{data}, false));
        view.selectRouteLine(0);
        assertEquals(3, markers("WAYPOINT[").size());

        // The new route brings only its own start and goal flags; none is left at the earlier
        // route's via point.
        view.setDrawRouteData(new ByteBuffer[]{RouteArchives.route(10, 0, ROUTE_B)}, true);
        view.selectRouteLine(0);
        List<VSMMarkerBase> flags = markers("WAYPOINT[");
        assertEquals(2, flags.size());
        for (VSMMarkerBase flag : flags) {
            assertFalse(flag.getPosition().equals(new VSMMapPoint(127.04, 37.505)));
        }
        // Nine arbitrary bytes are not a route archive, and the call is refused.
        assertFalse(engine.setDrawRouteData(new ByteBuffer[]{ByteBuffer.wrap(new byte[]{1, 2, 3, 4, 5, 6, 7, 8, 9})}, false));
    }

    @Test
    public void drawRouteAllFitsTheRoutesIntoTheScreen() {
        // Both routes span 127.020 to 127.050, so the fitted centre is their middle, 127.035. Once
        // the routes are cancelled, there is nothing left to fit and the call returns false.
        assertTrue(engine.drawRouteAll(0, 0, 0, 1080, 1920, false));
        VSMMapPoint centre = engine.getMapCenterGEO();
        assertEquals(127.035, centre.getLongitude(), 1e-6);
        assertEquals(37.500, centre.getLatitude(), 1e-3);
        assertTrue(engine.getViewLevel() >= 12 && engine.getViewLevel() <= 16);
        view.drawRouteCancel(true);
        assertFalse(engine.drawRouteAll(0, 0, 0, 1080, 1920, false));
    }

    @Test
    public void alternativeRouteShowsItsInfoBubbleAndReportsTaps() {
        // Route 8 is built with kind 2, and its info bubble is placed at ROUTE_B's third point.
        view.setDrawRouteData(new ByteBuffer[]{RouteArchives.route(7, 0, ROUTE_A), RouteArchives.route(8, 2, ROUTE_B)}, false);
        VSMAlternativeRouteInfo info = new VSMAlternativeRouteInfo();
        info.afterTimeMin = 5;
        info.afterCost = 1200;
        assertTrue(engine.setAlternativeRouteLineInfo(info));
        VSMMarkerBase bubble = marker("ALTERNATEROUTE@__NaviRender__INFO");
        assertEquals(ROUTE_B[2][0], bubble.getPosition().getLongitude(), 1e-9);

        List<String> hits = new ArrayList<>();
        MapEngine.DefaultHitObjectListener listener = new MapEngine.DefaultHitObjectListener() {
            @Override
            public boolean OnHitObjectAlternativeRoute(String altRouteID, VSMMapPoint clickPosition) {
                hits.add(altRouteID);
                return true;
            }
        };
        engine.setMapCenter(127.035, 37.500, false);
        Point onBubble = engine.wgs84ToScreen(ROUTE_B[2][0], ROUTE_B[2][1]);
        engine.hitObject(onBubble.x, onBubble.y, MapEngine.HitTestType.TestAndCallout, listener, null);
        // A tap on the bubble reports the alternative route's id as text.
        assertEquals(List.of("8"), hits);

        // A null info removes the bubble, and after that a new info is refused.
        assertTrue(engine.setAlternativeRouteLineInfo(null));
        assertNull(marker("ALTERNATEROUTE@"));
        assertFalse(engine.setAlternativeRouteLineInfo(info));
    }

    @Test
    public void objectThemesRecolourTheRoute() {
        // A custom theme only changes the line once it is made current; later updates then apply
        // at once. An update that is not JSON leaves the colour as it was, and an unknown theme id
        // keeps the current theme.
        VSMMarkerRouteLine line = (VSMMarkerRouteLine) marker("ROUTELINE[0]");
        assertEquals(NaviMapEngine.THEME_DAY, engine.getObjectTheme());
        view.createObjectTheme(5, NaviMapEngine.THEME_NIGHT);
        view.updateObjectTheme(5, "{\"routeLine\":{\"lineColor\":\"#FF112233\"}}");
        assertTrue(line.getLineColor() != 0xFF112233);
        view.setObjectTheme(5);
        assertEquals(5, engine.getObjectTheme());
        assertEquals(0xFF112233, line.getLineColor());
        view.updateObjectTheme(5, "{\"routeLine\":{\"lineColor\":\"#FF445566\"}}");
        assertEquals(0xFF445566, line.getLineColor());
        view.updateObjectTheme(5, "routeLine: red");
        assertEquals(0xFF445566, line.getLineColor());
        view.setObjectTheme(42);
        assertEquals(5, engine.getObjectTheme());
    }

    @Test
    public void tapsReachTheHitListener() {
        view.selectRouteLine(0);
        List<String> hits = new ArrayList<>();
        MapEngine.DefaultHitObjectListener listener = new MapEngine.DefaultHitObjectListener() {
            @Override
            public boolean OnHitObjectNone(VSMMapPoint clickPosition) {
                hits.add("none");
                return true;
            }

            @Override
            public boolean OnHitObjectRouteLine(String roadName, int id, VSMMapPoint clickPosition) {
                hits.add("line " + id);
                return true;
            }

            @Override
            public boolean OnHitObjectRouteFlag(String roadName, int id, VSMMapPoint clickPosition) {
                hits.add(roadName + " " + id);
                return true;
            }
        };
        engine.setMapCenter(127.035, 37.500, false);
        engine.setViewLevel(15, false);

        Point onRouteB = engine.wgs84ToScreen(127.0325, 37.490);
        Point onStart = engine.wgs84ToScreen(127.020, 37.500);
        Point nowhere = engine.wgs84ToScreen(127.035, 37.520);
        engine.hitObject(onRouteB.x, onRouteB.y, MapEngine.HitTestType.TestAndCallout, listener, null);
        engine.hitObject(onStart.x, onStart.y, MapEngine.HitTestType.TestAndCallout, listener, null);
        engine.hitObject(nowhere.x, nowhere.y, MapEngine.HitTestType.TestAndCallout, listener, null);
        assertEquals(List.of("line 1", "FLAG_START 0", "none"), hits);
        // A test-only hit with no listener at an empty spot reports no hit.
        assertFalse(engine.hitObject(nowhere.x, nowhere.y, MapEngine.HitTestType.TestOnly, null, null));
    }
}
