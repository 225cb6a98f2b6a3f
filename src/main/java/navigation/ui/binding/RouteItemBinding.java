/*
 * Applies the turn panel's fifteen variables to its views. Each setter stores a value, sets its
 * own bit from 0x1 up to 0x4000, notifies observers and requests a rebind. executeBindings later
 * takes and clears all bits and writes only the views whose masks match. The constructor's
 * invalidateAll makes the first pass write everything. mapBindings finds the views once, in a
 * 24-slot array.
 */
package navigation.ui.binding;

import com.cyrifen.tmap.tmapsdk.ui.BR;
import com.cyrifen.tmap.tmapsdk.ui.R;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import binding.BindingAdapters;

import com.cyrifen.tmap.tmapsdk.ui.view.CustomTextView;

/**
 * Binding of view_tbt, the panel inside TBTView: the first turn's distance (goalName number,
 * distanceValue unit), the second turn's (summaryValue, unitValue), the scrolling road name
 * (timeValue) and which parts show. Slot n + 1 holds the n-th view of DetailPanelBinding's
 * constructor.
 */
public class RouteItemBinding extends DetailPanelBinding {

    /**
     * Starts as all ones, but invalidateAll in the constructor replaces it before any pass runs.
     */
    public long dirtyFlags = -1L;

    public RouteItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 24, null, null));
    }

    public RouteItemBinding(DataBindingComponent bindingComponent, View root, Object[] b) {
        super(bindingComponent, root, (RelativeLayout) b[1], (CustomTextView) b[2], (TextView) b[3], (ImageView) b[4], (TextView) b[5],
                (RelativeLayout) b[6], (ImageView) b[7], (TextView) b[8], (TextView) b[9], (View) b[10], (TextView) b[11],
                (ConstraintLayout) b[12], (TextView) b[13], (TextView) b[14], (ConstraintLayout) b[15], (View) b[16], (ImageView) b[17],
                (Guideline) b[18], (RelativeLayout) b[19], (ImageView) b[20], (TextView) b[21], (TextView) b[22], (ConstraintLayout) b[23]);
        // Clears the tags that mapBindings used, leaving the root's tag for setRootTag, which
        // points it at this binding.
        for (Object view : b) {
            if (view != null && view != root) {
                ((View) view).setTag(null);
            }
        }
        setRootTag(root);
        invalidateAll();
    }

    /**
     * The OR happens under the lock that executeBindings takes, so no bit set during a pass is
     * lost.
     */
    private void changed(long bit, int brId) {
        synchronized (this) {
            dirtyFlags |= bit;
        }
        notifyPropertyChanged(brId);
        super.requestRebind();
    }

    @Override
    public void setLevel(int level) {
        this.level = level;
        changed(0x1L, BR.level);
    }

    @Override
    public void setGoalName(String goalName) {
        this.goalName = goalName;
        changed(0x2L, BR.goalName);
    }

    @Override
    public void setShowBadge(boolean showBadge) {
        this.showBadge = showBadge;
        changed(0x4L, BR.showBadge);
    }

    @Override
    public void setColorRes(int colorRes) {
        this.colorRes = colorRes;
        changed(0x8L, BR.colorRes);
    }

    @Override
    public void setDistanceValue(String distanceValue) {
        this.distanceValue = distanceValue;
        changed(0x10L, BR.distanceValue);
    }

    @Override
    public void setShowDivider(boolean showDivider) {
        this.showDivider = showDivider;
        changed(0x20L, BR.showDivider);
    }

    @Override
    public void setTextColorRes(int textColorRes) {
        this.textColorRes = textColorRes;
        // Bit 0x40 is tested by no mask in executeBindings.
        changed(0x40L, BR.textColorRes);
    }

    @Override
    public void setTimeValue(String timeValue) {
        this.timeValue = timeValue;
        changed(0x80L, BR.timeValue);
    }

    @Override
    public void setShowEta(boolean showEta) {
        this.showEta = showEta;
        changed(0x100L, BR.showEta);
    }

    @Override
    public void setSummaryValue(String summaryValue) {
        this.summaryValue = summaryValue;
        changed(0x200L, BR.summaryValue);
    }

    @Override
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        changed(0x400L, BR.expanded);
    }

    @Override
    public void setUnitValue(String unitValue) {
        this.unitValue = unitValue;
        changed(0x800L, BR.unitValue);
    }

    @Override
    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
        changed(0x1000L, BR.highlighted);
    }

    @Override
    public void setCompact(boolean compact) {
        this.compact = compact;
        changed(0x2000L, BR.compact);
    }

    @Override
    public void setShowFooter(boolean showFooter) {
        this.showFooter = showFooter;
        changed(0x4000L, BR.showFooter);
    }

    @Override
    protected void executeBindings() {
        long flags;
        synchronized (this) {
            // Taking and zeroing the bits in one step means a setter called mid-pass schedules
            // another pass.
            flags = dirtyFlags;
            dirtyFlags = 0L;
        }
        // 0x8000 is the full-rebind bit, part of every mask below. textColorRes (UI mode) is kept
        // for the screen. In landscape (colorRes, the orientation, 2) the panel leaves the end of
        // the guide's top row to the speed sign, which the layout binding puts there.
        if ((flags & 0x8008L) != 0) {
            // The root must already have layout params, because they are changed in place. For
            // example, colorRes 1 gives MATCH_PARENT, and 2 gives the landscape dimension.
            ViewGroup.LayoutParams params = getRoot().getLayoutParams();
            params.width = colorRes == 2 ? getRoot().getResources().getDimensionPixelSize(R.dimen.tbtWidthLandscape) : ViewGroup.LayoutParams.MATCH_PARENT;
            // Setting the params again is what makes the new width take effect in layout.
            getRoot().setLayoutParams(params);
        }
        if ((flags & 0x8001L) != 0) {
            // Selects which level of the icon's drawable shows.
            iconImage.setImageLevel(level);
        }
        if ((flags & 0x8002L) != 0) {
            TextViewBindingAdapter.setText(goalText, goalName);
        }
        if ((flags & 0x8010L) != 0) {
            TextViewBindingAdapter.setText(subText, distanceValue);
        }
        if ((flags & 0x8004L) != 0) {
            BindingAdapters.setVisible(distanceText, showBadge);
        }
        if ((flags & 0x8020L) != 0) {
            BindingAdapters.setVisible(headerContainer, showDivider);
        }
        if ((flags & 0x8080L) != 0) {
            TextViewBindingAdapter.setText(timeText, timeValue);
        }
        if ((flags & 0x8100L) != 0) {
            BindingAdapters.setVisible(badgeContainer, showEta);
        }
        if ((flags & 0x8200L) != 0) {
            TextViewBindingAdapter.setText(footerText, summaryValue);
        }
        if ((flags & 0x8800L) != 0) {
            TextViewBindingAdapter.setText(footerSubText, unitValue);
        }
        if ((flags & 0x8400L) != 0) {
            // Inverted: the detail layout shows only while expanded is false.
            BindingAdapters.setVisible(detailLayout, !expanded);
        }
        if ((flags & 0x9000L) != 0) {
            // Highlighted panels get a black background and all others dark gray, so each pass
            // sets one or the other.
            getRoot().setBackgroundColor(highlighted ? Color.BLACK : Color.DKGRAY);
        }
        if ((flags & 0xA000L) != 0) {
            // Inverted: the summary layout shows only while compact is false.
            BindingAdapters.setVisible(summaryLayout, !compact);
        }
        if ((flags & 0xC000L) != 0) {
            BindingAdapters.setVisible(footerContainer, showFooter);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x8000L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // A switch needs the BR ids to be compile-time constants.
        switch (variableId) {
            case BR.level: setLevel((Integer) variable); break;
            case BR.goalName: setGoalName((String) variable); break;
            case BR.showBadge: setShowBadge((Boolean) variable); break;
            case BR.colorRes: setColorRes((Integer) variable); break;
            case BR.distanceValue: setDistanceValue((String) variable); break;
            case BR.showDivider: setShowDivider((Boolean) variable); break;
            case BR.textColorRes: setTextColorRes((Integer) variable); break;
            case BR.timeValue: setTimeValue((String) variable); break;
            case BR.showEta: setShowEta((Boolean) variable); break;
            case BR.summaryValue: setSummaryValue((String) variable); break;
            case BR.expanded: setExpanded((Boolean) variable); break;
            case BR.unitValue: setUnitValue((String) variable); break;
            case BR.highlighted: setHighlighted((Boolean) variable); break;
            case BR.compact: setCompact((Boolean) variable); break;
            case BR.showFooter: setShowFooter((Boolean) variable); break;
            // An unknown id is reported as not a variable of this layout, and nothing changes.
            default: return false;
        }
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are bound, so nothing here triggers a rebind.
        return false;
    }
}
