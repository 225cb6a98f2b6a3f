/*
 * Strategy for measuring how far apart two nodes are at a given zoom level.
 */
package app.mapmarker;

public interface DistanceFunction {

    double distance(int zoomLevel, ClusterNode a, ClusterNode b);
}
