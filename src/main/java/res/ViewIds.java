package res;

import com.cyrifen.tmap.tmapsdk.ui.R;

/**
 * The view ids this code reads, under the names it reads them by: each one is the resource aapt makes
 * in R.
 */
public final class ViewIds {

    private ViewIds() {
    }

    public static final int animationView = R.id.animationView;
    public static final int bottomPanel = R.id.bottomPanel;
    public static final int compose_view = R.id.compose_view;
    public static final int divider = R.id.divider;
    public static final int frameContainer = R.id.frameContainer;
    public static final int guide_image = R.id.guide_image;
    public static final int guideline = R.id.guideline;
    public static final int iconImage = R.id.iconImage;
    public static final int icon_extra = R.id.icon_extra;
    public static final int icon_layout = R.id.icon_layout;
    public static final int image_lane = R.id.image_lane;
    public static final int leftLabel = R.id.leftLabel;
    public static final int distanceText = R.id.distanceText;
    public static final int limitNumberLayout = R.id.limitNumberLayout;
    public static final int lineView = R.id.lineView;
    public static final int linearContainer = R.id.linearContainer;
    public static final int overlay = R.id.overlay;
    public static final int pinBottomView = R.id.pinBottomView;
    public static final int progress_indicator = R.id.progress_indicator;
    public static final int relativeContainer = R.id.relativeContainer;
    public static final int rightLabel = R.id.rightLabel;
    public static final int secondSignContainer = R.id.secondSignContainer;
    public static final int signContainer = R.id.signContainer;
    public static final int signTextView = R.id.signTextView;
    public static final int speedContainer = R.id.speedContainer;
    public static final int speedTextView = R.id.speedTextView;
    public static final int startAnchor = R.id.startAnchor;
    public static final int text_layout = R.id.text_layout;
    public static final int titleText = R.id.titleText;
    public static final int warningIcon = R.id.warningIcon;
    public static final int K = R.id.ev_card;
    public static final int q = R.id.ev_brand_icon;
    public static final int t = R.id.ev_tier_label;
    public static final int u = R.id.ev_tier_count;
    public static final int r = R.id.ev_fast_dot;
    public static final int s = R.id.ev_fast_count;
    public static final int v = R.id.ev_slow_dot;
    public static final int w = R.id.ev_slow_count;
}
