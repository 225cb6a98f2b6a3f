/*
 * Measures the plane distance between two nodes and scales it by a per-zoom factor.
 */
package app.mapmarker;

public class DistanceCalculator implements DistanceFunction {

    public double distance(int zoomLevel, ClusterNode a, ClusterNode b) {
        // The zoom level indexes the scale table directly, so a value outside its range throws
        // ArrayIndexOutOfBoundsException; computeCoord is called on each use rather than the
        // cached getCoord.
        return a.computeCoord().distanceTo(b.computeCoord()) / ZoomDistances.SCALE_BY_ZOOM[zoomLevel];
    }
}
