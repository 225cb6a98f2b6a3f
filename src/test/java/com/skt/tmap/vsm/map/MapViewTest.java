/*
 * Robolectric tests that drive a VSMNavigationView and the NaviMapEngine it exposes. Each test
 * starts from a 1080x1920 view whose map has reported loading, then changes the map through the
 * view's API or through synthetic touch events. It then checks the engine's state or the callbacks
 * of an OnMapViewInfoChangeListener. setUp registers the load listener, resumes and lays out the
 * view, and blocks until "loaded" is recorded; tearDown pauses the view and frees it. InfoListener
 * is a listener that records only view levels; tests subclass it to catch one other callback.
 */
package com.skt.tmap.vsm.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Point;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.skt.tmap.navirenderer.location.ArrayLocationProvider;
import com.skt.tmap.vsm.data.VSMMapPoint;
import com.skt.tmap.vsm.location.VSMLocationData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MapViewTest {
    private VSMNavigationView view;
    private NaviMapEngine engine;
    /**
     * Load callbacks in the order they arrive. JUnit builds a new test instance for each method,
     * so every test starts with an empty list, and the first test can demand exactly one entry.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new VSMNavigationView(activity);
        engine = (NaviMapEngine) view.mapEngine();
        // The listener is set before onResume and layout, so a load that completes during either
        // call is still recorded.
        view.setMapLoadedListener(new MapEngine.OnMapLoadedListener() {
            @Override
            public void onMapLoadComplete() {
                events.add("loaded");
            }

            @Override
            public void onMapLoadFail() {
                events.add("failed");
            }
        });
        view.onResume();
        // Laying the view out gives the map a size. The screen centre checked later is half of
        // each side: 1080/2 = 540 and 1920/2 = 960.
        view.layout(0, 0, 1080, 1920);
        // Every test starts only after "loaded" is in events. A failed load adds "failed" instead
        // and never meets this condition.
        MapTestSupport.waitFor(() -> events.contains("loaded"));
    }

    @Test
    public void mapLoadsOnceSizedAndCentresTheScreen() {
        // The list must be exactly ["loaded"]. A second load or a "failed" during setUp breaks the
        // equality.
        assertEquals(List.of("loaded"), events);
        assertEquals(new Point(540, 960), engine.getScreenCenter());
    }

    @After
    public void tearDown() {
        // Pausing comes before cleanUpResources, mirroring the onResume in setUp.
        view.onPause();
        view.cleanUpResources();
    }

    @Test
    public void zoomStaysWithinTheEngineLevels() {
        // A request for 25 ends at 18, the highest level, and ZoomIn at 18 stays there. At 6, the
        // lowest level, ZoomOut stays at 6, and ZoomIn then gives 7; the double tap below takes 7
        // to 8.
        view.setViewLevel(25, false);
        assertEquals(18, view.getViewLevel());
        view.ZoomIn();
        assertEquals(18, view.getViewLevel());
        view.setViewLevel(6, false);
        view.ZoomOut();
        assertEquals(6, view.getViewLevel());
        view.ZoomIn();
        assertEquals(7, view.getViewLevel());
        // a double tap doubles the scale at the tapped point: one level deeper
        assertTrue(engine.setMapScale(2f, new Point(700, 900), true));
        assertEquals(8, view.getViewLevel());
    }

    @Test
    public void naviViewModesSetTrackModeTiltAndRotation() {
        // MODE_NAVI with the bird view gives head-up tracking and a tilt of 100, and a later
        // rotation request is applied as given.
        view.setNaviMoveMode(NaviMapEngine.MoveMode.MODE_NAVI);
        view.setNaviViewMode(NaviMapEngine.ViewMode.VIEW_BIRDVIEW);
        assertEquals(MapEngine.TRACK_MODE_HEADUP, engine.getTrackMode());
        assertEquals(100f, engine.getTiltAngle(), 0f);
        view.setRotationAngle(45f, false);
        assertEquals(45f, engine.getRotationAngle(), 0f);

        // The north-bound view switches to plain tracking with zero tilt. From then on, rotation
        // and tilt requests are held at 0.
        view.setNaviViewMode(NaviMapEngine.ViewMode.VIEW_NORTHBOUND);
        assertEquals(MapEngine.TRACK_MODE_TRACK, engine.getTrackMode());
        assertEquals(0f, engine.getTiltAngle(), 0f);
        view.setRotationAngle(45f, false);
        view.setTiltAngle(30f, false);
        assertEquals(0f, engine.getRotationAngle(), 0f);
        assertEquals(0f, engine.getTiltAngle(), 0f);

        // Switching to MODE_MAP drops tracking altogether.
        view.setNaviMoveMode(NaviMapEngine.MoveMode.MODE_MAP);
        assertEquals(MapEngine.TRACK_MODE_NONE, engine.getTrackMode());
    }

    @Test
    public void cameraCentreStyleAndLayersReachTheEngine() {
        // setMapCenter takes the longitude first, then the latitude. The 1e-6 tolerance allows for
        // rounding on the way through the engine.
        view.setMapCenter(127.0364, 37.5006, false);
        VSMMapPoint centre = engine.getMapCenterGEO();
        assertEquals(127.0364, centre.getLongitude(), 1e-6);
        assertEquals(37.5006, centre.getLatitude(), 1e-6);

        view.setMapStyle("TMAP:NIGHT");
        view.setShowTrafficInfo(true);
        view.setShowAccidentInfo(true);
        // The style is read from the ShadowMapEngine that Robolectric attaches to the engine, not
        // from the engine itself.
        ShadowMapEngine shadow = Shadow.extract(engine);
        assertEquals("TMAP:NIGHT", shadow.getMapStyle());
        assertTrue(engine.getShowTrafficInfo());
        assertTrue(engine.getShowAccidentInfo());

        List<Integer> levels = new ArrayList<>();
        // The new info listener catches the level report of the animated change below. With
        // animate true the report can come later, hence the wait; exactly one report of 12 is
        // expected.
        engine.setMapInfoChangeListener(new InfoListener(levels));
        view.setViewLevel(12, true);
        MapTestSupport.waitFor(() -> !levels.isEmpty());
        assertEquals(List.of(12), levels);
    }

    @Test
    public void aNewPositionReachesTheMyPositionListener() {
        List<VSMMapPoint> positions = new ArrayList<>();
        // Only OnUpdateMyPosition is overridden; the other callbacks stay no-ops.
        engine.setMapInfoChangeListener(new InfoListener(new ArrayList<>()) {
            @Override
            public void OnUpdateMyPosition(VSMMapPoint currentLocation) {
                positions.add(currentLocation);
            }
        });
        ArrayLocationProvider<VSMLocationData> provider = new ArrayLocationProvider<>();
        // A provider holding a single fix at longitude 129.1636 and latitude 35.1631. Setting it
        // on the location manager is what makes the position reach OnUpdateMyPosition.
        provider.setLocationData(new VSMLocationData[]{new VSMLocationData(129.1636, 35.1631, 30f, 5f)}, 0);
        view.getLocationManager().setLocationProvider(provider);
        MapTestSupport.waitFor(() -> !positions.isEmpty());
        assertEquals(129.1636, positions.get(0).getLongitude(), 1e-6);
        assertEquals(35.1631, positions.get(0).getLatitude(), 1e-6);
        // The manager also keeps the fix as its last location, checked here to 1e-9.
        assertEquals(129.1636, view.getLocationManager().getLastLocation().getLongitude(), 1e-9);
    }

    /**
     * Sends one single-pointer event whose down time and event time are both time, and recycles it
     * after onTouchEvent. The handled flag is returned, but the tests ignore it.
     */
    private boolean touch(int action, long time, float x, float y) {
        MotionEvent event = MotionEvent.obtain(time, time, action, x, y, 0);
        boolean handled = view.onTouchEvent(event);
        event.recycle();
        return handled;
    }

    @Test
    public void dragPansTheMapAndDoubleTapZoomsIn() {
        List<String> gestures = new ArrayList<>();
        engine.setMapInfoChangeListener(new InfoListener(new ArrayList<>()) {
            @Override
            public void OnUserGestureBegan() {
                gestures.add("began");
            }

            @Override
            public void OnUserGestureEnded(boolean inInertia) {
                gestures.add("ended");
            }
        });
        // The drag moves the finger 160 px to the right (540 to 700) at a fixed y. The wait below
        // expects this to move the centre west, so the longitude drops. Exactly one began and one
        // ended are expected for the whole gesture.
        double lonBefore = engine.getMapCenterGEO().getLongitude();
        long t = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, t, 540, 960);
        touch(MotionEvent.ACTION_MOVE, t + 20, 600, 960);
        touch(MotionEvent.ACTION_MOVE, t + 40, 700, 960);
        touch(MotionEvent.ACTION_UP, t + 2000, 700, 960);
        MapTestSupport.waitFor(() -> engine.getMapCenterGEO().getLongitude() < lonBefore);
        assertEquals(List.of("began", "ended"), gestures);

        int level = view.getViewLevel();
        // Starting 5 s later keeps these taps apart in time from the drag.
        t = SystemClock.uptimeMillis() + 5000;
        // Two taps at the same point whose downs are 120 ms apart count as a double tap and raise
        // the level by one.
        touch(MotionEvent.ACTION_DOWN, t, 700, 900);
        touch(MotionEvent.ACTION_UP, t + 30, 700, 900);
        touch(MotionEvent.ACTION_DOWN, t + 120, 700, 900);
        touch(MotionEvent.ACTION_UP, t + 150, 700, 900);
        assertEquals(level + 1, view.getViewLevel());
        // a slower double tap still zooms: the 300 ms run from the second tap's down
        t += 1000;
        touch(MotionEvent.ACTION_DOWN, t, 700, 900);
        touch(MotionEvent.ACTION_UP, t + 100, 700, 900);
        touch(MotionEvent.ACTION_DOWN, t + 350, 700, 900);
        touch(MotionEvent.ACTION_UP, t + 420, 700, 900);
        // Both double taps have counted, so the level is two above the level before the first.
        assertEquals(level + 2, view.getViewLevel());
    }

    /**
     * Listener whose only working callback appends each reported view level to the list it was
     * given. Its other methods are empty so that a test can override just one of them.
     */
    private static class InfoListener implements MapEngine.OnMapViewInfoChangeListener {
        private final List<Integer> levels;

        InfoListener(List<Integer> levels) {
            this.levels = levels;
        }

        public void OnUserGestureBegan() {
        }

        public void OnUserGestureEnded(boolean inInertia) {
        }

        public void OnCameraAnimationBegan() {
        }

        public void OnCameraAnimationEnded() {
        }

        public void OnMapLoadComplete() {
        }

        public void OnUpdateMyPosition(VSMMapPoint currentLocation) {
        }

        public void OnUpdateViewLevel(int zoomLevel) {
            levels.add(zoomLevel);
        }

        public void OnUpdateRotationAngle(float angle) {
        }

        public void OnUpdateTiltAngle(float angle) {
        }
    }
}
