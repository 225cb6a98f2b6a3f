/*
 * Wraps a radius function so that it always answers for one fixed zoom level.
 */
package app.mapmarker;

class GatedRadiusFunction implements RadiusFunction {

    private final RadiusFunction delegate;
    private final int zoomLevel;

    public GatedRadiusFunction(RadiusFunction delegate, int zoomLevel) {
        this.delegate = delegate;
        this.zoomLevel = zoomLevel;
    }

    public double getRadius(int zoom) {
        // The requested zoom is ignored, so every call returns the delegate's radius at the level
        // chosen at construction.
        return delegate.getRadius(zoomLevel);
    }
}
