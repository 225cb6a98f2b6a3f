package app.resources;

import com.cyrifen.tmap.tmapsdk.ui.R;

/**
 * The drawables this code reads, under the names it reads them by: each one is the resource aapt makes
 * in R.
 */
public final class DrawableIds {

    private DrawableIds() {
    }

    public static final int BUS_LANE = R.drawable.bus_lane;
    public static final int HIPASS_ARROW = R.drawable.hipass_arrow;
    public static final int LANE_FALLBACK = R.drawable.lane_fallback;
    public static final int OVERPASS_LANE = R.drawable.overpass_lane;
    public static final int OVERPASS_LANE_DISABLED = R.drawable.overpass_lane_disabled;
    public static final int SPEED_SIGN_PLACEHOLDER = R.drawable.speed_sign_placeholder;
    public static final int UNDERPASS_LANE = R.drawable.underpass_lane;
    public static final int UNDERPASS_LANE_DISABLED = R.drawable.underpass_lane_disabled;
}
