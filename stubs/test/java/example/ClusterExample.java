// One short example of the marker clustering (app/mapmarker), which nothing in the program
// reaches: it puts the markers of the JSON file named by -Dcluster.args on the Naver map
// stand-in, prints what is shown at each of the file's zoom levels (points, and clusters with
// their counts), then clicks the first cluster shown at the lowest zoom and prints where the
// camera went and what is shown there. Run: see README "Marker clustering".
package example;

import app.mapmarker.CentroidCalculator;
import app.mapmarker.ClusterMarkerStyle;
import app.mapmarker.Clusterer;
import app.mapmarker.ConstantRadius;
import app.mapmarker.DistanceCalculator;
import app.mapmarker.MarkerPool;
import app.mapmarker.NullLabelFactory;
import app.mapmarker.PointMarkerStyle;
import app.mapmarker.ZoneKey;

import com.google.gson.Gson;
import com.naver.maps.geometry.LatLng;
import com.naver.maps.map.CameraPosition;
import com.naver.maps.map.CameraUpdate;
import com.naver.maps.map.NaverMap;
import com.naver.maps.map.overlay.Marker;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class ClusterExample {

    private final List<Marker> created = new ArrayList<>();
    private final NaverMap map = new NaverMap();

    @Test
    @SuppressWarnings("unchecked")
    public void run() throws Exception {
        Map<String, Object> args = new Gson().fromJson(
                new String(Files.readAllBytes(Paths.get(System.getProperty("cluster.args"))), StandardCharsets.UTF_8), Map.class);
        Clusterer clusterer = new Clusterer(0, 21, new DistanceCalculator(), new ConstantRadius(70),
                new CentroidCalculator(), new NullLabelFactory(), new MarkerPool() {
                    @Override
                    public Marker createMarker() {
                        Marker marker = super.createMarker();
                        created.add(marker);
                        return marker;
                    }
                }, new PointMarkerStyle(), new ClusterMarkerStyle());
        List<Map<String, Object>> markers = (List<Map<String, Object>>) args.get("markers");
        for (Map<String, Object> marker : markers) {
            clusterer.add(new ZoneKey((String) marker.get("name"),
                    new LatLng((Double) marker.get("latitude"), (Double) marker.get("longitude"))), null);
        }
        LatLng center = new LatLng((Double) args.get("latitude"), (Double) args.get("longitude"));
        List<Double> zooms = (List<Double>) args.get("zooms");
        map.moveCamera(CameraUpdate.scrollAndZoomTo(center, zooms.get(0)));
        clusterer.setMap(map);
        for (Double zoom : zooms) {
            map.moveCamera(CameraUpdate.scrollAndZoomTo(center, zoom));
            printShown();
        }
        map.moveCamera(CameraUpdate.scrollAndZoomTo(center, zooms.get(0)));
        Marker firstCluster = printShown();
        if (firstCluster == null) {
            System.out.println("no cluster to click");
            return;
        }
        System.out.println("click on the cluster of " + firstCluster.getCaptionText() + " at " + format(firstCluster.getPosition()));
        firstCluster.getOnClickListener().onClick(firstCluster);
        printShown();
        clusterer.setMap(null);
    }

    /** Prints the camera and each marker on the map; returns the first cluster, or null. */
    private Marker printShown() {
        CameraPosition camera = map.getCameraPosition();
        System.out.println("zoom " + camera.zoom + " at " + format(camera.target) + ":");
        Marker cluster = null;
        for (Marker marker : created) {
            if (marker.getMap() != map) {
                continue;
            }
            if (marker.getCaptionText().isEmpty()) {
                System.out.println("  point at " + format(marker.getPosition()));
            } else {
                System.out.println("  cluster of " + marker.getCaptionText() + " at " + format(marker.getPosition()));
                cluster = cluster == null ? marker : cluster;
            }
        }
        return cluster;
    }

    private static String format(LatLng position) {
        return String.format("%.5f, %.5f", position.latitude, position.longitude);
    }
}
