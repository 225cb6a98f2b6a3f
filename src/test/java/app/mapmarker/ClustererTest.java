/*
 * Runs the Clusterer on a test map. Three keyed points are added, the camera is placed, and setMap
 * renders them as markers taken from a pool that records every marker it creates. The test then
 * reads what is on the map through shown(), clicks the cluster to zoom in, and checks that
 * detaching the map clears every marker.
 */
package app.mapmarker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.naver.maps.geometry.LatLng;
import com.naver.maps.map.CameraUpdate;
import com.naver.maps.map.NaverMap;
import com.naver.maps.map.overlay.Marker;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import icons.ClusterIcons;

public class ClustererTest {

    private final List<Marker> created = new ArrayList<>();
    private final NaverMap map = new NaverMap();

    /** Caption and position of every marker on the map, by caption then latitude. */
    private TreeMap<String, Marker> shown() {
        TreeMap<String, Marker> shown = new TreeMap<>();
        for (Marker marker : created) {
            // Only markers attached to this map count, so markers no longer shown drop out here.
            if (marker.getMap() == map) {
                shown.put(marker.getCaptionText() + "@" + marker.getPosition().latitude, marker);
            }
        }
        return shown;
    }

    @Test
    public void clustersPerZoomAndZoomsInOnClick() {
        MarkerPool pool = new MarkerPool() {
            @Override
            public Marker createMarker() {
                Marker marker = super.createMarker();
                created.add(marker);
                return marker;
            }
        };
        Clusterer clusterer = new Clusterer(0, 21, new DistanceCalculator(), new ConstantRadius(70),
                new CentroidCalculator(), new NullLabelFactory(), pool, new PointMarkerStyle(), new ClusterMarkerStyle());
        // Two points about 110 m apart in Seoul, a third 20 km away.
        clusterer.add(new ZoneKey("a", new LatLng(37.5000, 127.0000)), null);
        clusterer.add(new ZoneKey("b", new LatLng(37.5010, 127.0000)), null);
        clusterer.add(new ZoneKey("c", new LatLng(37.6800, 127.0000)), null);
        // The camera is placed before setMap so the first clustering happens at zoom 10. At that
        // zoom the 110 m pair falls within the 70 px radius, and the point 20 km away does not.
        map.moveCamera(CameraUpdate.scrollAndZoomTo(new LatLng(37.5, 127.0), 10));
        clusterer.setMap(map);

        TreeMap<String, Marker> shown = shown();
        assertEquals(2, shown.size());
        Marker cluster = shown.firstEntry().getValue();
        assertEquals("2", cluster.getCaptionText());
        assertSame(ClusterIcons.CLUSTER_SMALL, cluster.getIcon());
        // This is the centroid of the pair: (37.5000 + 37.5010) / 2 = 37.5005.
        assertEquals(37.5005, cluster.getPosition().latitude, 1e-6);
        assertSame(Marker.DEFAULT_ICON, shown.lastEntry().getValue().getIcon());

        // 110 m stay within 70 px up to zoom 16, so the click eases to 17, where the pair splits.
        assertTrue(cluster.getOnClickListener().onClick(cluster));
        assertEquals(17, map.getCameraPosition().zoom, 0);
        shown = shown();
        assertEquals(3, shown.size());
        for (Marker marker : shown.values()) {
            assertEquals("", marker.getCaptionText());
            assertSame(Marker.DEFAULT_ICON, marker.getIcon());
        }
        // Two markers were made for zoom 10 and three are shown at 17, yet only three exist, so
        // the pool reused released markers.
        assertEquals(3, created.size());

        clusterer.setMap(null);
        assertTrue(shown().isEmpty());
    }
}
