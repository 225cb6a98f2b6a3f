package resource;

import com.cyrifen.tmap.tmapsdk.ui.R;

/**
 * The colours this code reads, under the names it reads them by: each one is the resource aapt makes
 * in R.
 */
public final class ColorIds {

    private ColorIds() {
    }

    public static final int previewLabelColor = R.color.previewLabelColor;
}
