package resource;

import com.cyrifen.tmap.tmapsdk.ui.R;

/**
 * The fonts this code reads, under the names it reads them by: each one is the resource aapt makes
 * in R.
 */
public final class FontIds {

    private FontIds() {
    }

    public static final int previewLabelFont = R.font.preview_label_font;
}
