/*
 * Declares the abstract data binding for a detail panel. It holds twenty-three final view
 * references, handed in by a subclass and assigned once in the constructor, and sixteen public
 * variable fields. Fifteen of those fields have abstract setters; useAlternateIcons has none.
 */
package navigation.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.cyrifen.tmap.tmapsdk.ui.view.CustomTextView;

public abstract class DetailPanelBinding extends ViewDataBinding {

    /**
     * Each view reference is set once in the constructor, in parameter order, and is not
     * null-checked here.
     */
    public final RelativeLayout headerContainer;
    public final CustomTextView nameText;
    public final TextView distanceText;
    public final ImageView iconImage;
    public final TextView timeText;
    public final RelativeLayout badgeContainer;
    public final ImageView badgeIcon;
    public final TextView goalText;
    public final TextView subText;
    public final View divider;
    public final TextView etaText;
    public final ConstraintLayout summaryLayout;
    public final TextView valueText;
    public final TextView unitText;
    public final ConstraintLayout detailLayout;
    public final View separator;
    public final ImageView arrowImage;
    public final Guideline guideline;
    public final RelativeLayout footerContainer;
    public final ImageView footerIcon;
    public final TextView footerText;
    public final TextView footerSubText;
    public final ConstraintLayout footerLayout;

    /**
     * Writing these public fields directly bypasses the abstract setters, which are the only
     * declared hook a subclass can react to.
     */
    public String goalName;
    /**
     * The int fields, including the two resource-id fields, start at 0, and Android treats 0 as no
     * resource until a setter supplies one.
     */
    public int level;
    public boolean showBadge;
    public String distanceValue;
    public boolean showDivider;
    public int textColorRes;
    public String timeValue;
    public boolean showEta;
    public String summaryValue;
    public boolean expanded;
    public String unitValue;
    public int colorRes;
    public boolean compact;
    public boolean highlighted;
    public boolean showFooter;
    /** The centre turn icon is looked up in the second-turn set first. */
    public boolean useAlternateIcons;

    public DetailPanelBinding(Object parent, View root,
            RelativeLayout headerContainer,
            CustomTextView nameText,
            TextView distanceText,
            ImageView iconImage,
            TextView timeText,
            RelativeLayout badgeContainer,
            ImageView badgeIcon,
            TextView goalText,
            TextView subText,
            View divider,
            TextView etaText,
            ConstraintLayout summaryLayout,
            TextView valueText,
            TextView unitText,
            ConstraintLayout detailLayout,
            View separator,
            ImageView arrowImage,
            Guideline guideline,
            RelativeLayout footerContainer,
            ImageView footerIcon,
            TextView footerText,
            TextView footerSubText,
            ConstraintLayout footerLayout) {
        // The 0 tells ViewDataBinding that there are no observable local fields to listen to.
        super(parent, root, 0);
        this.headerContainer = headerContainer;
        this.nameText = nameText;
        this.distanceText = distanceText;
        this.iconImage = iconImage;
        this.timeText = timeText;
        this.badgeContainer = badgeContainer;
        this.badgeIcon = badgeIcon;
        this.goalText = goalText;
        this.subText = subText;
        this.divider = divider;
        this.etaText = etaText;
        this.summaryLayout = summaryLayout;
        this.valueText = valueText;
        this.unitText = unitText;
        this.detailLayout = detailLayout;
        this.separator = separator;
        this.arrowImage = arrowImage;
        this.guideline = guideline;
        this.footerContainer = footerContainer;
        this.footerIcon = footerIcon;
        this.footerText = footerText;
        this.footerSubText = footerSubText;
        this.footerLayout = footerLayout;
    }

    /**
     * There is no setter for useAlternateIcons, so the only way to change it is to write the
     * field.
     */
    public abstract void setLevel(int level);
    public abstract void setGoalName(String goalName);
    public abstract void setShowBadge(boolean showBadge);
    public abstract void setColorRes(int colorRes);
    public abstract void setDistanceValue(String distanceValue);
    public abstract void setShowDivider(boolean showDivider);
    public abstract void setTextColorRes(int textColorRes);
    public abstract void setTimeValue(String timeValue);
    public abstract void setShowEta(boolean showEta);
    public abstract void setSummaryValue(String summaryValue);
    public abstract void setExpanded(boolean expanded);
    public abstract void setUnitValue(String unitValue);
    public abstract void setHighlighted(boolean highlighted);
    public abstract void setCompact(boolean compact);
    public abstract void setShowFooter(boolean showFooter);
}
