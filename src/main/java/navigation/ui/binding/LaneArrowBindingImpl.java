/*
 * Applies three inputs to the lane panel: a click callback shared by five views, a direction that
 * selects one arrow and picks the lane icon, and a night mode flag that swaps arrow, pin and
 * divider artwork. Setters mark bits under the object lock and schedule a rebind. executeBindings
 * takes the bits, derives booleans, drawables and colours only for the groups whose masks are hit,
 * then writes just those groups. invalidateAll, called last in the constructor, makes the first
 * pass write all of them.
 */
package navigation.ui.binding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import binding.BindingAdapters;
import app.mapview.NavigationController;
import com.cyrifen.tmap.tmapsdk.ui.R;
import com.cyrifen.tmap.tmapsdk.ui.BR;

/**
 * Dirty bits: 1 lane, 2 direction, 4 nightMode, 8 full rebind. The masks in h() pair one input with
 * 8: 9 for lane, 10 for direction, 12 for nightMode, 14 for direction or nightMode.
 */
public class LaneArrowBindingImpl extends LaneArrowBinding {

    /**
     * Views found by id rather than by binding tag: pinBottomView goes into slot 10 of the array
     * mapBindings fills.
     */
    public static final SparseIntArray sViewsWithIds;
    public long dirtyFlags = -1L;

    /**
     * The three dividers live here rather than in LaneArrowBinding; only their background colour
     * is bound.
     */
    public final View dividerBottom;

    public final View dividerMiddle;

    public final View dividerTop;
    /**
     * Created on the first pass that has a non-null lane, then reused: later passes only repoint
     * its lane field.
     */
    public LaneClickListener listener;

    /**
     * Adapts View.OnClickListener to the lane callback, forwarding the clicked view unchanged, so
     * the callback receives whichever of the five views was tapped.
     */
    public static final class LaneClickListener implements View.OnClickListener {
        public NavigationController.OnViewClickListener lane;

        @Override
        public final void onClick(View view) {
            // lane is assigned before this listener is attached, so it is non-null whenever the
            // listener sits on a view.
            this.lane.onViewClick(view);
        }
    }

    static {
        SparseIntArray viewsWithIds = new SparseIntArray();
        sViewsWithIds = viewsWithIds;
        viewsWithIds.put(R.id.pinBottomView, 10);
    }

    public LaneArrowBindingImpl(DataBindingComponent bindingComponent, View view) {
        // Eleven slots: bound views are found by tag, pinBottomView by id through sViewsWithIds.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 11, null, sViewsWithIds));
    }

    public LaneArrowBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Slot order differs from parameter order: 2 leftArrow, 1 rightArrow, 6 straightArrow, 10
        // leftLane, 4 leftLaneIcon, 8 rightLane, 9 rightLaneIcon, 0 the root lanePanel.
        super(bindingComponent, view, (ImageView) bindings[2], (ImageView) bindings[1], (ImageView) bindings[6], (ConstraintLayout) bindings[10], (ImageView) bindings[4], (ConstraintLayout) bindings[8], (ImageView) bindings[9], (RelativeLayout) bindings[0]);
        // Clears the binding tags; leftLane, reached by id, is not in this list.
        this.leftArrow.setTag(null);
        this.rightArrow.setTag(null);
        this.straightArrow.setTag(null);
        this.leftLaneIcon.setTag(null);
        this.rightLane.setTag(null);
        this.rightLaneIcon.setTag(null);
        this.lanePanel.setTag(null);
        View topDivider = (View) bindings[3];
        this.dividerTop = topDivider;
        topDivider.setTag(null);
        View middleDivider = (View) bindings[5];
        this.dividerMiddle = middleDivider;
        middleDivider.setTag(null);
        View bottomDivider = (View) bindings[7];
        this.dividerBottom = bottomDivider;
        bottomDivider.setTag(null);
        setRootTag(view);
        // Runs after all views are assigned; sets bit 8 and schedules the first full pass.
        invalidateAll();
    }

    @Override
    public final void setDirection(int direction) {
        this.direction = direction;
        // Locked to match executeBindings, which reads and clears dirtyFlags under the same
        // monitor, so a bit set mid-pass survives for the next pass.
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        notifyPropertyChanged(BR.direction);
        // Calls made before the scheduled pass merge: setDirection then setNightMode leave 2 | 4 =
        // 6, and one pass handles both.
        super.requestRebind();
    }

    @Override
    public final void setLane(NavigationController.OnViewClickListener lane) {
        this.lane = lane;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(BR.lane);
        super.requestRebind();
    }

    @Override
    public final void setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
        synchronized (this) {
            this.dirtyFlags |= 4;
        }
        notifyPropertyChanged(BR.nightMode);
        super.requestRebind();
    }

    @Override
    public final void executeBindings() {
        long flags;
        synchronized (this) {
            flags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        NavigationController.OnViewClickListener lane = this.lane;
        int direction = this.direction;
        boolean nightMode = this.nightMode;
        LaneClickListener clickListener;
        // Mask 9 is lane or full rebind. With a null lane the local stays null and the five views
        // lose their listener below.
        if ((flags & 9) != 0 && lane != null) {
            clickListener = this.listener;
            if (clickListener == null) {
                clickListener = new LaneClickListener();
                this.listener = clickListener;
            }
            clickListener.lane = lane;
        } else {
            clickListener = null;
        }
        int topColor = 0;
        Drawable rightLaneBackground;
        Drawable rightArrowDrawable;
        int middleColor;
        boolean directionOne;
        Drawable leftLaneIconDrawable;
        Drawable straightArrowDrawable;
        Drawable leftArrowDrawable;
        boolean directionTwo;
        int bottomColor;
        boolean directionThree;
        // A direction-only change (flags 2) computes the direction booleans but leaves drawables
        // null and colours 0; those are never applied, because their apply step also tests 12.
        if ((flags & 14) != 0) {
            if ((flags & 12) != 0) {
                long nightModeFlags;
                long lastFlag;
                if (nightMode) {
                    nightModeFlags = flags | 32 | 128 | 2048 | 8192 | 131072 | 524288 | 8388608;
                    lastFlag = 33554432;
                } else {
                    nightModeFlags = flags | 16 | 64 | 1024 | 4096 | 65536 | 262144 | 4194304;
                    lastFlag = 16777216;
                }
                flags = nightModeFlags | lastFlag;
            }
            // When mask 10 misses, e.g. a nightMode-only change with flags 4, the booleans stay
            // false; that is harmless because setSelected below tests the same mask.
            long directionFlags = flags & 10;
            if (directionFlags != 0) {
                directionTwo = direction == 2;
                directionOne = direction == 1;
                directionThree = direction == 3;
                if (directionFlags != 0) {
                    flags |= directionTwo ? 2097152 : 1048576;
                }
                if ((flags & 10) != 0) {
                    flags |= directionOne ? 512 : 256;
                }
                if ((flags & 10) != 0) {
                    flags |= directionThree ? 32768 : 16384;
                }
            } else {
                directionTwo = false;
                directionOne = false;
                directionThree = false;
            }
            // Artwork and divider colours depend on nightMode alone. True picks the focus drawables
            // and lineGrey; false picks the default drawables and errorBackground.
            if ((flags & 12) != 0) {
                leftLaneIconDrawable = AppCompatResources.getDrawable(this.leftLaneIcon.getContext(), nightMode ? R.drawable.route_focus_pin_ic : R.drawable.route_default_pin_ic);
                rightLaneBackground = AppCompatResources.getDrawable(this.rightLane.getContext(), nightMode ? R.drawable.route_focus_pin : R.drawable.route_default_pin);
                straightArrowDrawable = nightMode ? AppCompatResources.getDrawable(this.straightArrow.getContext(), R.drawable.straight_focus_ic) : AppCompatResources.getDrawable(this.straightArrow.getContext(), R.drawable.straight_default_ic);
                leftArrowDrawable = nightMode ? AppCompatResources.getDrawable(this.leftArrow.getContext(), R.drawable.left_focus_ic) : AppCompatResources.getDrawable(this.leftArrow.getContext(), R.drawable.left_default_ic);
                middleColor = ViewDataBinding.getColorFromResource(this.dividerMiddle, nightMode ? R.color.lineGrey : R.color.errorBackground);
                bottomColor = ViewDataBinding.getColorFromResource(this.dividerBottom, nightMode ? R.color.lineGrey : R.color.errorBackground);
                rightArrowDrawable = nightMode ? AppCompatResources.getDrawable(this.rightArrow.getContext(), R.drawable.right_focus_ic) : AppCompatResources.getDrawable(this.rightArrow.getContext(), R.drawable.right_default_ic);
                topColor = ViewDataBinding.getColorFromResource(this.dividerTop, nightMode ? R.color.lineGrey : R.color.errorBackground);
            } else {
                middleColor = 0;
                straightArrowDrawable = null;
                rightArrowDrawable = null;
                leftLaneIconDrawable = null;
                leftArrowDrawable = null;
                rightLaneBackground = null;
                bottomColor = 0;
            }
        } else {
            directionTwo = false;
            directionThree = false;
            directionOne = false;
            middleColor = 0;
            bottomColor = 0;
            straightArrowDrawable = null;
            rightArrowDrawable = null;
            leftLaneIconDrawable = null;
            leftArrowDrawable = null;
            rightLaneBackground = null;
        }
        // Passing null here removes any earlier listener, so setLane(null) disables clicks on all
        // five views; leftLane and rightLane never get one.
        if ((flags & 9) != 0) {
            this.leftArrow.setOnClickListener(clickListener);
            this.rightArrow.setOnClickListener(clickListener);
            this.straightArrow.setOnClickListener(clickListener);
            this.leftLaneIcon.setOnClickListener(clickListener);
            this.rightLaneIcon.setOnClickListener(clickListener);
        }
        // Direction 1 selects leftArrow, 2 selects straightArrow, and 3 selects rightArrow. Any
        // other value, e.g. 0, leaves all three unselected.
        if ((flags & 10) != 0) {
            this.leftArrow.setSelected(directionOne);
            this.rightArrow.setSelected(directionThree);
            this.straightArrow.setSelected(directionTwo);
        }
        // Drawables and colours computed above are applied only here, under the same mask 12 that
        // produced them.
        if ((flags & 12) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.leftArrow, leftArrowDrawable);
            ImageViewBindingAdapter.setImageDrawable(this.rightArrow, rightArrowDrawable);
            ImageViewBindingAdapter.setImageDrawable(this.straightArrow, straightArrowDrawable);
            ImageViewBindingAdapter.setImageDrawable(this.leftLaneIcon, leftLaneIconDrawable);
            ViewBindingAdapter.setBackground(this.rightLane, rightLaneBackground);
            // Converters.convertColorToDrawable wraps each resolved colour int as a drawable for
            // the background.
            ViewBindingAdapter.setBackground(this.dividerTop, Converters.convertColorToDrawable(topColor));
            ViewBindingAdapter.setBackground(this.dividerMiddle, Converters.convertColorToDrawable(middleColor));
            ViewBindingAdapter.setBackground(this.dividerBottom, Converters.convertColorToDrawable(bottomColor));
        }
        if ((flags & 14) != 0) {
            // Lane icon depends on both the night mode and the current direction.
            ImageView view = this.rightLaneIcon;
            // Direction 1 gives the _one icon and 3 the _three icon; 2 and every other value fall
            // through to _two, so nightMode true with direction 0 gives lane_focus_ic_two. It
            // reads the current values directly, so a direction-only pass still picks the icon for
            // the present nightMode.
            view.setImageResource(nightMode ? direction != 1 ? direction != 2 && direction == 3 ? R.drawable.lane_focus_ic_three : R.drawable.lane_focus_ic_two : R.drawable.lane_focus_ic_one
                    : direction != 1 ? direction != 2 && direction == 3 ? R.drawable.lane_default_ic_three : R.drawable.lane_default_ic_two : R.drawable.lane_default_ic_one);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        // True while any bit is pending, including the 8 from invalidateAll.
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs: 8 alone matches masks 9, 10, 12 and 14, so the next pass
            // writes every group.
            this.dirtyFlags = 8L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns false for ids this layout does not bind. The Integer and Boolean casts unbox, so
        // null throws a NullPointerException; a null lane is accepted and clears the click
        // listeners on the next pass.
        if (BR.direction == variableId) {
            setDirection((Integer) variable);
            return true;
        }
        if (BR.lane == variableId) {
            setLane((NavigationController.OnViewClickListener) variable);
            return true;
        }
        if (BR.nightMode == variableId) {
            setNightMode((Boolean) variable);
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed (0 local fields), so no field change can arrive here.
        return false;
    }
}
