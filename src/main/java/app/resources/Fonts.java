package app.resources;

import com.cyrifen.tmap.tmapsdk.ui.R;

/**
 * The fonts this code reads, under the names it reads them by: each one is the resource aapt makes
 * in R.
 */
public final class Fonts {

    private Fonts() {
    }

    public static final int HIPASS_NUMBER = R.font.hipass_number;
}
