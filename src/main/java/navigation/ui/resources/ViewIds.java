package navigation.ui.resources;

import com.cyrifen.tmap.tmapsdk.ui.R;

/**
 * The view ids this code reads, under the names it reads them by: each one is the resource aapt makes
 * in R.
 */
public final class ViewIds {

    private ViewIds() {
    }

    public static final int hipass_lane = R.id.hipass_lane;
    public static final int v_lane_divider = R.id.v_lane_divider;
}
