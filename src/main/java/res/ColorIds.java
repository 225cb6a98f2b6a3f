package res;

import com.cyrifen.tmap.tmapsdk.ui.R;

/**
 * The colours this code reads, under the names it reads them by: each one is the resource aapt makes
 * in R.
 */
public final class ColorIds {

    private ColorIds() {
    }

    public static final int defaultLabel = R.color.defaultLabel;
    public static final int selectedLabel = R.color.selectedLabel;
    public static final int dividerActive = R.color.dividerActive;
    public static final int dividerInactive = R.color.dividerInactive;
    public static final int lineGrey = R.color.lineGrey;
    public static final int errorBackground = R.color.errorBackground;
    public static final int speedText = R.color.speedText;
    public static final int speedTextCaution = R.color.speedTextCaution;
    public static final int speedTextStroke = R.color.speedTextStroke;
    public static final int speedTextStrokeCaution = R.color.speedTextStrokeCaution;
    public static final int speedTextWeakGps = R.color.speedTextWeakGps;
    public static final int y = R.color.evFastText;
    public static final int g = R.color.evSlowText;
}
