package app.resources;

import com.cyrifen.tmap.tmapsdk.ui.R;

/**
 * The styles this code reads, under the names it reads them by: each one is the resource aapt makes
 * in R.
 */
public final class StyleIds {

    private StyleIds() {
    }

    public static final int LANE = R.style.LaneStyle;
    public static final int SUGGESTED_LANE = R.style.SuggestedLaneStyle;
}
