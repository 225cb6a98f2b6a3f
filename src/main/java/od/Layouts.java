package od;

import com.cyrifen.tmap.tmapsdk.ui.R;

/**
 * The layouts this code reads, under the names it reads them by: each one is the resource aapt makes
 * in R.
 */
public final class Layouts {

    private Layouts() {
    }

    public static final int navigationFragment = R.layout.navigation_fragment_layout;
}
