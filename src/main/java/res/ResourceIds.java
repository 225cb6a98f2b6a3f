package res;

import com.cyrifen.tmap.tmapsdk.ui.R;

/**
 * The theme attributes this code reads, under the names it reads them by: each one is the resource aapt makes
 * in R.
 */
public final class ResourceIds {

    private ResourceIds() {
    }

    public static final int overlayEnabled = R.attr.elevationOverlayEnabled;
    public static final int overlayColor = R.attr.elevationOverlayColor;
    public static final int overlayAccentColor = R.attr.elevationOverlayAccentColor;
    public static final int surfaceColor = R.attr.colorSurface;
}
