/*
 * Radius strategy that returns the same value whatever zoom level is asked for.
 */
package app.mapmarker;

public class ConstantRadius implements RadiusFunction {

    private final double radius;

    public ConstantRadius(double radius) {
        this.radius = radius;
    }

    public double getRadius(int level) {
        return radius;
    }
}
