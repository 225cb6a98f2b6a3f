package app.resources;

import com.cyrifen.tmap.tmapsdk.ui.R;

/**
 * The dimensions this code reads, under the names it reads them by: each one is the resource aapt makes
 * in R.
 */
public final class Dimens {

    private Dimens() {
    }

    public static final int HIPASS_LANE_HEIGHT = R.dimen.hipassLaneHeight;
    public static final int HIPASS_LANE_WIDTH = R.dimen.hipassLaneWidth;
    public static final int HIPASS_TEXT_SIZE = R.dimen.hipassTextSize;
    public static final int LANE_ICON_SIZE = R.dimen.laneIconSize;
    public static final int SEPARATOR_WIDTH = R.dimen.laneSeparatorWidth;
    public static final int SIGN_HEIGHT = R.dimen.signHeight;
    public static final int SIGN_WIDTH = R.dimen.signWidth;
}
