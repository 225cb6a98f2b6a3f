package resources;

import com.cyrifen.tmap.tmapsdk.ui.R;

/**
 * The strings this code reads, under the names it reads them by: each one is the resource aapt makes
 * in R.
 */
public final class StringIds {

    private StringIds() {
    }

    public static final int averageSpeedLabel = R.string.averageSpeedLabel;
    public static final int remainingTimeLabel = R.string.remainingTimeLabel;
}
