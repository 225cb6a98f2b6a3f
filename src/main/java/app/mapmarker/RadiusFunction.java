/*
 * Strategy that gives the clustering radius for a zoom level.
 */
package app.mapmarker;

public interface RadiusFunction {

    double getRadius(int zoomLevel);
}
