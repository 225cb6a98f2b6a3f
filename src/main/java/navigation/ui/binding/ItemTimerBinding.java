/*
 * Applies the bottom info panel's variables to its views through dirty bits. Each setter stores
 * its value, sets one bit, notifies observers and requests a rebind. executeBindings later takes
 * and clears all bits at once and updates only the views whose masks match. invalidateAll sets
 * 0x200, so the first pass after construction writes every view. mapBindings finds the views once,
 * in a 32-slot array, and hands them to NavigationBinding's constructor.
 */
package navigation.ui.binding;

import com.cyrifen.tmap.tmapsdk.ui.BR;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.mapview.NavigationController;
import app.navigation.DrivingData;
import binding.BindingAdapters;
import binding.RouteFormatter;

import com.cyrifen.tmap.tmapsdk.ui.view.CustomTextView;

/**
 * Binding of navigation_bottom_info_view: the remaining distance, time and arrival of the drive,
 * the address of the position, and the zoom, menu and overview buttons. Slot n + 1 holds the n-th
 * view of NavigationBinding's constructor.
 */
public class ItemTimerBinding extends NavigationBinding {

    /**
     * Starts as all ones, but the constructor's invalidateAll replaces it with 0x200 before any
     * binding runs.
     */
    public long dirtyFlags = -1L;

    /**
     * Created on first need and then reused, with only its target updated, so a rebind does not
     * allocate a new listener.
     */
    public GuidanceClickListener clickListener;

    /**
     * Hands a button's click to the screen's listener.
     */
    public static final class GuidanceClickListener implements View.OnClickListener {
        public NavigationController.OnViewClickListener target;

        @Override
        public void onClick(View view) {
            // target is never null here, because executeBindings sets it before it attaches this
            // listener to a button.
            target.onViewClick(view);
        }
    }

    public ItemTimerBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 32, null, null));
    }

    public ItemTimerBinding(DataBindingComponent bindingComponent, View root, Object[] b) {
        super(bindingComponent, root, (ConstraintLayout) b[1], (ConstraintLayout) b[2], (View) b[3], (TextView) b[4], (TextView) b[5],
                (TextView) b[6], (ConstraintLayout) b[7], (TextView) b[8], (ImageView) b[9], (View) b[10], (ConstraintLayout) b[11],
                (ConstraintLayout) b[12], (ImageView) b[13], (CustomTextView) b[14], (TextView) b[15], (TextView) b[16], (TextView) b[17],
                (TextView) b[18], (ImageButton) b[19], (ImageButton) b[20], (ImageButton) b[21], (ImageButton) b[22], (TextView) b[23],
                (ConstraintLayout) b[24], (View) b[25], (View) b[26], (View) b[27], (ConstraintLayout) b[28], (View) b[29], (View) b[30],
                (TextView) b[31]);
        // Clears the tags that mapBindings used to find the views, except the root's tag, which
        // setRootTag then points at this binding.
        for (Object view : b) {
            if (view != null && view != root) {
                ((View) view).setTag(null);
            }
        }
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Bits are OR-ed under the same lock that executeBindings takes. A setter that races a pass
     * either lands in that pass or stays set for the next one.
     */
    private void changed(long bit, int brId) {
        synchronized (this) {
            dirtyFlags |= bit;
        }
        notifyPropertyChanged(brId);
        super.requestRebind();
    }

    @Override
    public void setProgress(int progress) {
        this.progress = progress;
        // Bit 0x1 is in none of executeBindings' masks, so this value is only stored; the same
        // holds for 0x10 and 0x40.
        changed(0x1L, BR.summaryProgress);
    }

    @Override
    public void setGuidance(NavigationController.OnViewClickListener guidance) {
        this.guidance = guidance;
        changed(0x2L, BR.guidance);
    }

    @Override
    public void setRouteInfo(DrivingData routeInfo) {
        this.routeInfo = routeInfo;
        changed(0x4L, BR.routeInfo);
    }

    @Override
    public void setTollVisible(boolean tollVisible) {
        this.tollVisible = tollVisible;
        changed(0x8L, BR.tollVisible);
    }

    @Override
    public void setRemainingDistance(int remainingDistance) {
        this.remainingDistance = remainingDistance;
        changed(0x10L, BR.remainingDistance);
    }

    @Override
    public void setTrafficVisible(boolean trafficVisible) {
        this.trafficVisible = trafficVisible;
        changed(0x20L, BR.trafficBannerVisible);
    }

    @Override
    public void setRemainingTime(int remainingTime) {
        this.remainingTime = remainingTime;
        changed(0x40L, BR.remainingTime);
    }

    @Override
    public void setBannerVisible(boolean bannerVisible) {
        this.bannerVisible = bannerVisible;
        changed(0x80L, BR.bannerVisible);
    }

    @Override
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        changed(0x100L, BR.expanded);
    }

    @Override
    public void setGuideVisible(boolean guideVisible) {
        this.guideVisible = guideVisible;
        // The bit is 0x400 because 0x200 is taken by the full-rebind bit.
        changed(0x400L, BR.guideVisible);
    }

    /**
     * "H시간M분" from seconds, or "M분" under an hour.
     */
    static String formatTime(int seconds) {
        // Integer division truncates. For example, 3725 s gives 62 minutes and so "1시간2분", and 59
        // s gives "0분".
        int minutes = seconds / 60;
        return minutes >= 60 ? (minutes / 60) + "시간" + (minutes % 60) + "분" : minutes + "분";
    }

    @Override
    protected void executeBindings() {
        long flags;
        synchronized (this) {
            // Bits are taken and zeroed together, so a setter called during this pass marks a
            // fresh pass and is not lost.
            flags = dirtyFlags;
            dirtyFlags = 0L;
        }
        // 0x200 is the full-rebind bit, part of every mask below. progress, remainingDistance and
        // remainingTime are what the parent hands on in its slots 0x40 (set by no one), 0x8000 (the
        // drive mode) and 0x20000 (the orientation): no speed, distance or time for a view here.
        if ((flags & 0x202L) != 0) {
            // A null guidance leaves listener null, which clears the click handling on all four
            // buttons.
            GuidanceClickListener listener = null;
            if (guidance != null) {
                if (clickListener == null) {
                    clickListener = new GuidanceClickListener();
                }
                clickListener.target = guidance;
                listener = clickListener;
            }
            zoomInButton.setOnClickListener(listener);
            zoomOutButton.setOnClickListener(listener);
            menuButton.setOnClickListener(listener);
            overviewButton.setOnClickListener(listener);
        }
        if ((flags & 0x204L) != 0) {
            DrivingData data = routeInfo;
            // Both title and nameText show the same address.
            TextViewBindingAdapter.setText(title, data == null ? null : data.getAddress());
            TextViewBindingAdapter.setText(nameText, data == null ? null : data.getAddress());
            TextViewBindingAdapter.setText(distanceText, data == null ? null : RouteFormatter.formatDistance(data.getRemainDistance()));
            // getRemainTime is read as seconds here, matching the arrival computation below.
            TextViewBindingAdapter.setText(timeText, data == null ? null : formatTime(data.getRemainTime()));
            // the arrival time, as the route preview writes it
            TextViewBindingAdapter.setText(arrivalText, data == null ? null : new SimpleDateFormat("a h:mm \ub3c4\ucc29", Locale.KOREAN)
                    .format(new Date(System.currentTimeMillis() + data.getRemainTime() * 1000L)));
        }
        if ((flags & 0x208L) != 0) {
            // The toll flag drives statusText's visibility.
            BindingAdapters.setVisible(statusText, tollVisible);
        }
        if ((flags & 0x220L) != 0) {
            BindingAdapters.setVisible(rightPanel, trafficVisible);
        }
        if ((flags & 0x280L) != 0) {
            BindingAdapters.setVisible(hintText, bannerVisible);
        }
        if ((flags & 0x300L) != 0) {
            BindingAdapters.setVisible(body, expanded);
        }
        if ((flags & 0x600L) != 0) {
            // The overview button keeps its visibility; only these three follow guideVisible.
            BindingAdapters.setVisible(zoomInButton, guideVisible);
            BindingAdapters.setVisible(zoomOutButton, guideVisible);
            BindingAdapters.setVisible(menuButton, guideVisible);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True while any bit is set, including a bit that no mask reads, such as 0x1.
            return dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The bits are replaced rather than OR-ed, because the full-rebind bit already covers
            // every view.
            dirtyFlags = 0x200L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Each branch unboxes its value, so a null Integer or Boolean throws NullPointerException.
        if (BR.summaryProgress == variableId) {
            setProgress((Integer) variable);
        } else if (BR.guidance == variableId) {
            setGuidance((NavigationController.OnViewClickListener) variable);
        } else if (BR.routeInfo == variableId) {
            setRouteInfo((DrivingData) variable);
        } else if (BR.tollVisible == variableId) {
            setTollVisible((Boolean) variable);
        } else if (BR.remainingDistance == variableId) {
            setRemainingDistance((Integer) variable);
        } else if (BR.trafficBannerVisible == variableId) {
            setTrafficVisible((Boolean) variable);
        } else if (BR.remainingTime == variableId) {
            setRemainingTime((Integer) variable);
        } else if (BR.bannerVisible == variableId) {
            setBannerVisible((Boolean) variable);
        } else if (BR.expanded == variableId) {
            setExpanded((Boolean) variable);
        } else if (BR.guideVisible == variableId) {
            setGuideVisible((Boolean) variable);
        } else {
            // False tells the caller that this id is not a variable of this layout.
            return false;
        }
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are bound, so a field change never needs a rebind.
        return false;
    }
}
