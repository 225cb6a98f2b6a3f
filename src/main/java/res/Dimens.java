package res;

import com.cyrifen.tmap.tmapsdk.ui.R;

/**
 * The dimensions this code reads, under the names it reads them by: each one is the resource aapt makes
 * in R.
 */
public final class Dimens {

    private Dimens() {
    }

    public static final int controlSizeAlternate = R.dimen.controlSizeAlternate;
    public static final int controlSizeDefault = R.dimen.controlSizeDefault;
    public static final int spacingDefault = R.dimen.spacingDefault;
    public static final int turnIconPaddingSimulating = R.dimen.turnIconPaddingSimulating;
    public static final int simulatorSizeAlternate = R.dimen.simulatorSizeAlternate;
    public static final int simulatorEndMarginAlternate = R.dimen.simulatorEndMarginAlternate;
    public static final int simulatorEndMarginDefault = R.dimen.simulatorEndMarginDefault;
    public static final int frameHeightDefault = R.dimen.frameHeightDefault;
    public static final int frameHeightSecondPage = R.dimen.frameHeightSecondPage;
    public static final int signTopMarginDefault = R.dimen.signTopMarginDefault;
    public static final int signTopMarginShifted = R.dimen.signTopMarginShifted;
    public static final int signTopMarginWithPanel = R.dimen.signTopMarginWithPanel;
    public static final int secondSignTopMarginWithPanel = R.dimen.secondSignTopMarginWithPanel;
    public static final int mainDigitWidth = R.dimen.mainDigitWidth;
    public static final int mainDigitHeight = R.dimen.mainDigitHeight;
    public static final int mainDigitTopMargin = R.dimen.mainDigitTopMargin;
    public static final int mainDigitOneWidth = R.dimen.mainDigitOneWidth;
    public static final int mainLargeDigitWidth = R.dimen.mainLargeDigitWidth;
    public static final int mainLargeDigitHeight = R.dimen.mainLargeDigitHeight;
    public static final int mainLargeDigitTopMargin = R.dimen.mainLargeDigitTopMargin;
    public static final int mainLargeDigitOneWidth = R.dimen.mainLargeDigitOneWidth;
    public static final int secondDigitWidth = R.dimen.secondDigitWidth;
    public static final int secondDigitHeight = R.dimen.secondDigitHeight;
    public static final int secondDigitTopMargin = R.dimen.secondDigitTopMargin;
    public static final int secondDigitOneWidth = R.dimen.secondDigitOneWidth;
    public static final int secondLargeDigitWidth = R.dimen.secondLargeDigitWidth;
    public static final int secondLargeDigitHeight = R.dimen.secondLargeDigitHeight;
    public static final int secondLargeDigitTopMargin = R.dimen.secondLargeDigitTopMargin;
    public static final int truckTextWidth = R.dimen.truckTextWidth;
    public static final int truckTextHeight = R.dimen.truckTextHeight;
    public static final int truckTextTopMargin = R.dimen.truckTextTopMargin;
    public static final int truckTextSize = R.dimen.truckTextSize;
    public static final int v = R.dimen.previewListHeightTwoPlans;
    public static final int W = R.dimen.previewListHeight;
    public static final int M = R.dimen.previewHeaderHeight;
    public static final int y = R.dimen.previewTopMargin;
    public static final int V = R.dimen.previewRowHeight;
    public static final int I = R.dimen.previewBottomMargin;
}
