/*
 * Converts between dp and pixels using the system display density. Each public converter reads the
 * density again on every call, and a density of zero is raised as an exception instead.
 */
package app.location;

import android.content.res.Resources;

import kotlin.math.MathKt;

public final class DensityUtil {
    public static final DensityUtil instance = new DensityUtil();

    private DensityUtil() {
    }

    private final float getDisplayDensity() {
        try {
            float density = Resources.getSystem().getDisplayMetrics().density;
            // A zero density would make the px-to-dp divisions give infinity or NaN, so it becomes
            // an exception that sneakyThrow rethrows unchecked.
            if (density == 0.0f) {
                throw new Exception("getDisplayDensity Failed");
            }
            return density;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    public final int dpToPx(double d) {
        // Rounds to the nearest pixel, e.g. 10 dp at density 2.75 gives 27.5, which becomes 28.
        return MathKt.roundToInt(d * getDisplayDensity());
    }

    public final float dpToPxFloat(double d) {
        return (float) (d * getDisplayDensity());
    }

    public final double pxToDp(float f) {
        return (double) f / getDisplayDensity();
    }

    public final double pxToDpInt(int i) {
        return (double) i / getDisplayDensity();
    }

    // Rethrows any throwable, checked or not, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
