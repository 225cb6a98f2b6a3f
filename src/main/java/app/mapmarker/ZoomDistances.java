/*
 * Fills the table once when the class loads; each level halves the one before.
 */
package app.mapmarker;

/**
 * Meters of the Web Mercator plane per screen pixel at each zoom level (0 to 21), at the equator.
 */
final class ZoomDistances {

    static final double[] SCALE_BY_ZOOM = new double[22];

    static {
        for (int zoom = 0; zoom < SCALE_BY_ZOOM.length; zoom++) {
            // The equatorial circumference over a 256-pixel tile: zoom 0 gives about 156543, and
            // zoom 1 about 78272.
            SCALE_BY_ZOOM[zoom] = 2 * Math.PI * 6378137.0 / 256 / Math.pow(2, zoom);
        }
    }

    private ZoomDistances() {
    }
}
