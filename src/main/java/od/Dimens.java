package od;

import com.cyrifen.tmap.tmapsdk.ui.R;

/**
 * The dimensions this code reads, under the names it reads them by: each one is the resource aapt makes
 * in R.
 */
public final class Dimens {

    private Dimens() {
    }

    public static final int landscapeSize = R.dimen.guide_height_landscape;
    public static final int portraitSize = R.dimen.guide_height_portrait;
}
