/*
 * Provides a singleton helper that cuts a float to six decimal places by scaling it up, truncating
 * toward zero and scaling back.
 */
package app.location;

public final class CoordinateUtil {
    public static final CoordinateUtil instance = new CoordinateUtil();

    private CoordinateUtil() {
    }

    // Truncates the value to six decimal places.
    public final double roundToMicro(float f) {
        float scaled = f * 1000000;
        int truncated = (int) scaled;
        return (double) truncated / 1000000;
    }
}
