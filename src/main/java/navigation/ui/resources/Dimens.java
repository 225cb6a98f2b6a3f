package navigation.ui.resources;

import com.cyrifen.tmap.tmapsdk.ui.R;

/**
 * The dimensions this code reads, under the names it reads them by: each one is the resource aapt makes
 * in R.
 */
public final class Dimens {

    private Dimens() {
    }

    public static final int lane_padding_default = R.dimen.lane_padding_default;
    public static final int lane_padding_highway = R.dimen.lane_padding_highway;
}
