/*
 * Wraps another distance function, fixing its zoom level and refusing to measure against nodes
 * that already belong to a group.
 */
package app.mapmarker;

class GatedDistanceFunction implements DistanceFunction {

    private final DistanceFunction delegate;
    private final int zoomLevel;

    public GatedDistanceFunction(DistanceFunction delegate, int zoomLevel) {
        this.delegate = delegate;
        this.zoomLevel = zoomLevel;
    }

    public double distance(int zoom, ClusterNode a, ClusterNode b) {
        // The zoom argument is ignored in favour of the fixed level; an infinite distance keeps an
        // already grouped node b out of every radius check.
        return b.getGroup() != null ? Double.POSITIVE_INFINITY : delegate.distance(zoomLevel, a, b);
    }
}
