/*
 * Supplies the cache and styles that each marker binding draws from.
 */
package app.mapmarker;

/**
 * What a MarkerBinding needs to show its item: the marker cache and the two styles.
 */
interface MarkerContext {

    MarkerCache markerCache();

    PointStyle pointStyle();

    ClusterStyle clusterStyle();
}
