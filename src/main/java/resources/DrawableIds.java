package resources;

import com.cyrifen.tmap.tmapsdk.ui.R;

/**
 * The drawables this code reads, under the names it reads them by: each one is the resource aapt makes
 * in R.
 */
public final class DrawableIds {

    private DrawableIds() {
    }

    public static final int simulatorPlay = R.drawable.simulator_toggle_on;
    public static final int simulatorPause = R.drawable.simulator_toggle_off;
}
