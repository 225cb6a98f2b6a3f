/*
 * Drives the navigation screen through nineteen setters, turning their values into visibility,
 * drawables and rotation on its own views and forwarding most of them to four included child
 * bindings. Each setter stores its value, sets one bit in mDirtyFlags (two bits for setDriveMode)
 * and requests a rebind. executeBindings takes and clears the bits under the lock and applies only
 * the outputs whose mask matches. It then runs the children's pending bindings so forwarded values
 * take effect in the same pass. invalidateAll sets bit 0x40000, which every mask includes, and
 * invalidates the children too.
 */
package navigation.ui.binding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.adapters.ImageViewBindingAdapter;

import app.mapview.NavigationController;
import app.navigation.DrivingData;
import binding.BindingAdapters;
import com.cyrifen.tmap.tmapsdk.ui.R;
import com.cyrifen.tmap.tmapsdk.ui.BR;

public class NavigationLayoutBindingImpl extends NavigationLayoutBinding {

    public static final ViewDataBinding.IncludedLayouts INCLUDES = new ViewDataBinding.IncludedLayouts(10);
    public static final SparseIntArray VIEW_ID_MAP;

    static {
        // Ten slots in all: view 0 holds route_summary_layout in slot 7 and navi_button_layout in
        // slot 8, view 1 holds navi_guide_ui_view in slot 6, and view 4 holds
        // navigation_bottom_info_view in slot 5.
        INCLUDES.setIncludes(0,
                new String[]{"route_summary_layout", "navi_button_layout"},
                new int[]{7, 8},
                new int[]{R.layout.route_summary_layout, R.layout.navi_button_layout});
        INCLUDES.setIncludes(1,
                new String[]{"navi_guide_ui_view"},
                new int[]{6},
                new int[]{R.layout.navi_guide_ui_view});
        INCLUDES.setIncludes(4,
                new String[]{"navigation_bottom_info_view"},
                new int[]{5},
                new int[]{R.layout.navigation_bottom_info_view});
        VIEW_ID_MAP = new SparseIntArray();
        // image_lane carries no bound expression and is found by id into slot 9.
        VIEW_ID_MAP.put(R.id.image_lane, 9);
    }

    /**
     * The CoordinatorLayout in slot 1 is kept because executeBindings sets its visibility from
     * arrowVisible.
     */
    public final CoordinatorLayout mboundView1;

    public NavigationLayoutBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, INCLUDES, VIEW_ID_MAP));
    }

    public NavigationLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // By slot, summaryBinding is the navigation_bottom_info_view include, guideBinding is
        // navi_button_layout, guideUiBinding is navi_guide_ui_view and bottomInfoBinding is
        // route_summary_layout. Slots 0 and 4 are containers that are kept only to clear their
        // tags.
        super(bindingComponent, root, (ImageView) bindings[3]
                , (ImageView) bindings[9]
                , (ConstraintLayout) bindings[2]
                , (NavigationBinding) bindings[5]
                , (SimulatorBinding) bindings[8]
                , (TbtBinding) bindings[6]
                , (RouteSummaryBinding2) bindings[7]
        );
        this.imageArrow.setTag(null);
        this.layoutRoot.setTag(null);
        ((CoordinatorLayout) bindings[0]).setTag(null);
        this.mboundView1 = (CoordinatorLayout) bindings[1];
        this.mboundView1.setTag(null);
        ((ConstraintLayout) bindings[4]).setTag(null);
        // Registering each include as contained routes its rebind requests through this binding,
        // whose executeBindings runs the children at its end.
        setContainedBinding(this.summaryBinding);
        setContainedBinding(this.guideBinding);
        setContainedBinding(this.guideUiBinding);
        setContainedBinding(this.bottomInfoBinding);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final boolean hasPendingBindings() {
        // Reports pending work if this binding or any of the four children still has unapplied
        // changes.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (summaryBinding.hasPendingBindings()) {
            return true;
        }
        if (guideUiBinding.hasPendingBindings()) {
            return true;
        }
        if (bottomInfoBinding.hasPendingBindings()) {
            return true;
        }
        if (guideBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Replaces the bits rather than ORing them: 0x40000 alone is enough because every mask
            // in executeBindings contains it. The children are invalidated as well so that their
            // own views are rewritten.
            mDirtyFlags = 0x40000L;
        }
        summaryBinding.invalidateAll();
        guideUiBinding.invalidateAll();
        bottomInfoBinding.invalidateAll();
        guideBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public final void setShowGuide(boolean showGuide) {
        this.mIsGuideVisible = showGuide;
        synchronized (this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.showGuide);
        super.requestRebind();
    }

    @Override
    public final void setTurnDistance(int turnDistance) {
        // Stored in mRemainTime; executeBindings forwards it to summaryBinding.setProgress under
        // bit 0x40.
        this.mRemainTime = turnDistance;
        synchronized (this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(BR.turnDistance);
        super.requestRebind();
    }

    @Override
    public final void setArrowNightMode(boolean arrowNightMode) {
        this.mIsArrowNightMode = arrowNightMode;
        synchronized (this) {
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(BR.arrowNightMode);
        super.requestRebind();
    }

    @Override
    public final void setRouteData(DrivingData routeData) {
        this.mRouteData = routeData;
        synchronized (this) {
            mDirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(BR.routeData);
        super.requestRebind();
    }

    @Override
    public final void setVoiceOn(boolean voiceOn) {
        this.mIsVoiceOn = voiceOn;
        synchronized (this) {
            mDirtyFlags |= 0x400L;
        }
        notifyPropertyChanged(BR.voiceOn);
        super.requestRebind();
    }

    @Override
    public final void setNightMode(boolean nightMode) {
        this.mIsNightMode = nightMode;
        synchronized (this) {
            mDirtyFlags |= 0x1000L;
        }
        notifyPropertyChanged(BR.nightMode);
        super.requestRebind();
    }

    @Override
    public final void setMapMode(boolean mapMode) {
        // Stored in mIsRerouting; it reaches only summaryBinding.setBannerVisible.
        this.mIsRerouting = mapMode;
        synchronized (this) {
            mDirtyFlags |= 0x2000L;
        }
        notifyPropertyChanged(BR.mapMode);
        super.requestRebind();
    }

    @Override
    public final void setGuideType(int guideType) {
        // The guide type (1 while the map is moved or the overview is open) is the value the
        // junction image, the simulator panel and the TBT panel's UI mode read, in slot 0x80.
        this.mRemainDistance = guideType;
        synchronized (this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(BR.guideType);
        super.requestRebind();
    }

    @Override
    public final void setOrientation(int orientation) {
        this.mOrientation = orientation;
        synchronized (this) {
            mDirtyFlags |= 0x20000L;
        }
        notifyPropertyChanged(BR.orientation);
        super.requestRebind();
    }

    @Override
    public final void setProgress(int progress) {
        this.mProgress = progress;
        synchronized (this) {
            mDirtyFlags |= 0x10000L;
        }
        notifyPropertyChanged(BR.progress);
        super.requestRebind();
    }

    @Override
    public final void setRemainTime(int remainTime) {
        // Shares mRemainDistance and bit 0x80 with setGuideType, so whichever of the two was
        // called last is the value the next pass uses.
        this.mRemainDistance = remainTime;
        synchronized (this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(BR.remainTime);
        super.requestRebind();
    }

    @Override
    public final void setLaneInfo(NavigationController.OnViewClickListener laneInfo) {
        // Stored in mRouteType; the same listener goes to both summaryBinding.setGuidance and
        // guideBinding.setLane.
        this.mRouteType = laneInfo;
        synchronized (this) {
            mDirtyFlags |= 0x800L;
        }
        notifyPropertyChanged(BR.lane);
        super.requestRebind();
    }

    @Override
    public final void setTollRoute(boolean tollRoute) {
        this.mIsTollRoute = tollRoute;
        synchronized (this) {
            mDirtyFlags |= 0x4000L;
        }
        notifyPropertyChanged(BR.tollRoute);
        super.requestRebind();
    }

    @Override
    public final void setArrowVisible(boolean showArrow) {
        // Stored in mIsMapMode; executeBindings uses it to show either mboundView1 or the bottom
        // info root.
        this.mIsMapMode = showArrow;
        synchronized (this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.arrowVisible);
        super.requestRebind();
    }

    @Override
    public final void setNaviState(int value) {
        // Unlike the setters above, it sends no property-change notification and has no
        // setVariable entry, so it can only be set by a direct call. The same holds for the four
        // setters after it.
        this.mNaviState = value;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }

    @Override
    public final void setDriveMode(int value) {
        this.mDriveMode = value;
        // Slot 0x8000 is the drive mode the map controls read: 3 shows the simulator panel.
        this.mGuideType = value;
        synchronized (this) {
            // Bit 0x2 refreshes the overview button and 0x8000 refreshes the three child setters
            // that read mGuideType, both from one call.
            mDirtyFlags |= 0x2L | 0x8000L;
        }
        super.requestRebind();
    }

    @Override
    public final void setShowCrossroad(boolean value) {
        this.mShowCrossroad = value;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        super.requestRebind();
    }

    @Override
    public final void setNorthUp(boolean value) {
        this.mNorthUp = value;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        super.requestRebind();
    }

    @Override
    public final void setExpanded(boolean value) {
        this.mExpanded = value;
        synchronized (this) {
            // Bit 0x8000000 lies outside the bits the other setters use; only the 0x8040000 mask
            // reads it.
            mDirtyFlags |= 0x8000000L;
        }
        super.requestRebind();
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // A setter that runs during this pass sets its bit after the clear, so that bit is
            // kept for the next pass.
            mDirtyFlags = 0L;
        }
        boolean showGuide = this.mIsGuideVisible;
        boolean arrowVisible = this.mIsMapMode;
        int turnDistance = this.mRemainTime;
        int remainTime = this.mRemainDistance;
        boolean arrowNightMode = this.mIsArrowNightMode;
        DrivingData routeData = this.mRouteData;
        boolean voiceOn = this.mIsVoiceOn;
        NavigationController.OnViewClickListener laneInfo = this.mRouteType;
        boolean nightMode = this.mIsNightMode;
        boolean mapMode = this.mIsRerouting;
        boolean tollRoute = this.mIsTollRoute;
        int guideType = this.mGuideType;
        int progress = this.mProgress;
        int orientation = this.mOrientation;
        int naviState = this.mNaviState;
        int driveMode = this.mDriveMode;
        boolean showCrossroad = this.mShowCrossroad;
        boolean northUp = this.mNorthUp;
        boolean expanded = this.mExpanded;
        int guideRootVisibility;
        int bottomInfoVisibility;

        if ((dirtyFlags & 0x40020L) != 0L) {
            if ((dirtyFlags & 0x40020L) != 0L) {
                if (arrowVisible) {
                    dirtyFlags |= 0x400000L | 0x1000000L;
                } else {
                    dirtyFlags |= 0x200000L | 0x800000L;
                }
            }
            // arrowVisible true hides mboundView1 and shows the bottom info root, and false does
            // the reverse, so exactly one of them is visible after the pass.
            guideRootVisibility = arrowVisible ? View.GONE : View.VISIBLE;
            bottomInfoVisibility = arrowVisible ? View.VISIBLE : View.GONE;
        } else {
            bottomInfoVisibility = 0;
            guideRootVisibility = 0;
        }
        Drawable arrowDrawable;
        if ((dirtyFlags & 0x41000L) != 0L) {
            if ((dirtyFlags & 0x41000L) != 0L) {
                if (nightMode) {
                    dirtyFlags |= 0x100000L;
                } else {
                    dirtyFlags |= 0x80000L;
                }
            }
            // nightMode true picks ic_arrow_expanded and false picks ic_arrow_collapsed; the
            // drawable is loaded only when bit 0x1000 or 0x40000 is set.
            arrowDrawable = AppCompatResources.getDrawable(imageArrow.getContext(),
                    nightMode ? R.drawable.ic_arrow_expanded : R.drawable.ic_arrow_collapsed);
        } else {
            arrowDrawable = null;
        }
        // Bit 0x4000000 is set only for a toll route and gates the remain-time check below.
        if ((dirtyFlags & 0x44080L) != 0L) {
            if (tollRoute) {
                dirtyFlags |= 0x4000000L;
            } else {
                dirtyFlags |= 0x2000000L;
            }
        }
        // the route layout is only shown on toll routes whose remain time value is not 1
        boolean layoutRootVisible;
        if ((dirtyFlags & 0x4000000L) != 0L) {
            // Example: tollRoute true with a value of 5 shows layoutRoot, the same route with 1
            // hides it, and tollRoute false hides it whatever the value.
            layoutRootVisible = remainTime != 1;
        } else {
            layoutRootVisible = false;
        }
        if ((dirtyFlags & 0x44080L) == 0L || !tollRoute) {
            layoutRootVisible = false;
        }

        if ((dirtyFlags & 0x41000L) != 0L) {
            ImageViewBindingAdapter.setImageDrawable(this.imageArrow, arrowDrawable);
            this.summaryBinding.setTrafficVisible(nightMode);
            this.guideBinding.setNightMode(nightMode);
            this.guideUiBinding.setNightMode(nightMode);
        }
        if ((dirtyFlags & 0x40100L) != 0L) {
            // The arrow's visibility follows the arrowNightMode value (bit 0x100), separately from its
            // drawable.
            BindingAdapters.setVisible(this.imageArrow, arrowNightMode);
        }
        if ((dirtyFlags & 0x44080L) != 0L) {
            // layoutRoot is written here and again from showCrossroad below. When both masks
            // match, as after invalidateAll, the showCrossroad value is the one left on the view.
            BindingAdapters.setVisible(this.layoutRoot, layoutRootVisible);
        }
        if ((dirtyFlags & 0x40020L) != 0L) {
            this.mboundView1.setVisibility(guideRootVisibility);
            this.bottomInfoBinding.getRoot().setVisibility(bottomInfoVisibility);
        }
        if ((dirtyFlags & 0x40010L) != 0L) {
            // The showGuide value reaches only summaryBinding.setTollVisible.
            this.summaryBinding.setTollVisible(showGuide);
        }
        if ((dirtyFlags & 0x40040L) != 0L) {
            this.summaryBinding.setProgress(turnDistance);
        }
        if ((dirtyFlags & 0x40800L) != 0L) {
            this.summaryBinding.setGuidance(laneInfo);
            this.guideBinding.setLane(laneInfo);
        }
        if ((dirtyFlags & 0x40200L) != 0L) {
            this.summaryBinding.setRouteInfo(routeData);
        }
        if ((dirtyFlags & 0x48000L) != 0L) {
            // The value setDriveMode stores in mGuideType feeds three child setters at once.
            this.summaryBinding.setRemainingDistance(guideType);
            this.guideBinding.setManeuverType(guideType);
            this.guideUiBinding.setDistance(guideType);
        }
        if ((dirtyFlags & 0x42000L) != 0L) {
            this.summaryBinding.setBannerVisible(mapMode);
        }
        if ((dirtyFlags & 0x60000L) != 0L) {
            // The orientation value is also what summaryBinding receives as its remaining time.
            this.summaryBinding.setRemainingTime(orientation);
            this.guideBinding.setOrientation(orientation);
            this.guideUiBinding.setOrientation(orientation);
        }
        if ((dirtyFlags & 0x40400L) != 0L) {
            // Any change of voiceOn, on or off, also clears the route on guideUiBinding.
            this.guideBinding.setRouteVisible(voiceOn);
            this.guideUiBinding.clearRoute();
        }
        if ((dirtyFlags & 0x50000L) != 0L) {
            this.guideBinding.setProgress(progress);
        }
        if ((dirtyFlags & 0x40080L) != 0L) {
            // The shared 0x80 value goes to guideBinding.setDistance and guideUiBinding.setSpeed.
            this.guideBinding.setDistance(remainTime);
            this.guideUiBinding.setSpeed(remainTime);
        }
        if ((dirtyFlags & 0x40000L) != 0L) {
            // Runs only when bit 0x40000 is set, that is after invalidateAll, and not on ordinary
            // setter calls.
            this.guideUiBinding.refresh();
            this.guideUiBinding.resetSpeed();
        }
        if ((dirtyFlags & 0x40001L) != 0L) {
            // Example: naviState 0 shows the distance and time texts, 1 shows the name text, and 2
            // shows the arrival text; any other value hides all four.
            BindingAdapters.setVisible(this.summaryBinding.distanceText, naviState == 0);
            BindingAdapters.setVisible(this.summaryBinding.timeText, naviState == 0);
            BindingAdapters.setVisible(this.summaryBinding.nameText, naviState == 1);
            BindingAdapters.setVisible(this.summaryBinding.arrivalText, naviState == 2);
        }
        // Without a route (drive mode 0) there is no route to overview.
        if ((dirtyFlags & 0x40002L) != 0L) {
            BindingAdapters.setVisible(this.summaryBinding.overviewButton, driveMode != 0);
        }
        if ((dirtyFlags & 0x40004L) != 0L) {
            BindingAdapters.setVisible(this.layoutRoot, showCrossroad);
        }
        // The arrow points up while the junction image is small and down while it is grown.
        if ((dirtyFlags & 0x40008L) != 0L) {
            this.imageArrow.setRotation(northUp ? 0f : 180f);
        }
        if ((dirtyFlags & 0x8040000L) != 0L) {
            // Bit 0x8000000 or a full invalidate pushes expanded into summaryBinding.
            this.summaryBinding.setExpanded(expanded);
        }
        // The children run last so that the values pushed into them above are applied in this same
        // pass.
        ViewDataBinding.executeBindingsOn(summaryBinding);
        ViewDataBinding.executeBindingsOn(guideUiBinding);
        ViewDataBinding.executeBindingsOn(bottomInfoBinding);
        ViewDataBinding.executeBindingsOn(guideBinding);
    }

    // bound values changed since the last rebind, one bit each
    public long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Covers fourteen ids and has no case for the values set only by direct calls. A null for
        // any Boolean or Integer variable throws on unboxing.
        if (BR.showGuide == variableId) {
            setShowGuide((Boolean) variable);
            return true;
        }
        if (BR.turnDistance == variableId) {
            setTurnDistance((Integer) variable);
            return true;
        }
        if (BR.arrowNightMode == variableId) {
            setArrowNightMode((Boolean) variable);
            return true;
        }
        if (BR.routeData == variableId) {
            setRouteData((DrivingData) variable);
            return true;
        }
        if (BR.voiceOn == variableId) {
            setVoiceOn((Boolean) variable);
            return true;
        }
        if (BR.nightMode == variableId) {
            setNightMode((Boolean) variable);
            return true;
        }
        if (BR.mapMode == variableId) {
            setMapMode((Boolean) variable);
            return true;
        }
        if (BR.guideType == variableId) {
            setGuideType((Integer) variable);
            return true;
        }
        if (BR.orientation == variableId) {
            setOrientation((Integer) variable);
            return true;
        }
        if (BR.progress == variableId) {
            setProgress((Integer) variable);
            return true;
        }
        if (BR.remainTime == variableId) {
            setRemainTime((Integer) variable);
            return true;
        }
        if (BR.lane == variableId) {
            setLaneInfo((NavigationController.OnViewClickListener) variable);
            return true;
        }
        if (BR.tollRoute == variableId) {
            setTollRoute((Boolean) variable);
            return true;
        }
        if (BR.arrowVisible == variableId) {
            setArrowVisible((Boolean) variable);
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
