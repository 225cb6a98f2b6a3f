/*
 * Declares the main navigation screen's binding: four included child bindings, an arrow image, a
 * lane image and a root ConstraintLayout, plus the values a subclass turns into view state. The
 * setters are abstract. The implementation stores several of them in fields whose names differ
 * from the setter's, so read the implementation's setters before reading or writing a field
 * directly. isExpanded is the only concrete accessor and returns the value setExpanded last
 * stored.
 */
package navigation.ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import app.mapview.NavigationController;
import app.navigation.DrivingData;

public abstract class NavigationLayoutBinding extends ViewDataBinding {

    public boolean mIsGuideVisible;
    /**
     * Written by setTurnDistance in the implementation, not by setRemainTime.
     */
    public int mRemainTime;
    public boolean mIsArrowNightMode;
    public DrivingData mRouteData;
    public boolean mIsVoiceOn;
    /**
     * Written by setMapMode.
     */
    public boolean mIsRerouting;
    /**
     * Written by setArrowVisible.
     */
    public boolean mIsMapMode;
    /**
     * Written by setDriveMode, alongside mDriveMode.
     */
    public int mGuideType;
    public int mOrientation;
    public final ImageView imageArrow;
    public final ImageView imageLane;
    public final ConstraintLayout layoutRoot;
    public final NavigationBinding summaryBinding;
    public final SimulatorBinding guideBinding;
    public final TbtBinding guideUiBinding;
    public final RouteSummaryBinding2 bottomInfoBinding;
    public int mProgress;
    /**
     * Written by both setGuideType and setRemainTime, so the later call decides its value.
     */
    public int mRemainDistance;
    /**
     * Written by setLaneInfo.
     */
    public NavigationController.OnViewClickListener mRouteType;
    public boolean mIsNightMode;
    public boolean mIsTollRoute;
    public int mNaviState;
    public int mDriveMode;
    public boolean mShowCrossroad;
    public boolean mNorthUp;
    public boolean mExpanded;

    public NavigationLayoutBinding(Object _bindingComponent, View _root, ImageView imageArrow, ImageView imageLane, ConstraintLayout layoutRoot, NavigationBinding summaryBinding, SimulatorBinding guideBinding, TbtBinding guideUiBinding, RouteSummaryBinding2 bottomInfoBinding) {
        // Passes 4 as the local observable field count; the implementation's onFieldChange returns
        // false for every field.
        super(_bindingComponent, _root, 4);
        this.imageArrow = imageArrow;
        this.imageLane = imageLane;
        this.layoutRoot = layoutRoot;
        this.summaryBinding = summaryBinding;
        this.guideBinding = guideBinding;
        this.guideUiBinding = guideUiBinding;
        this.bottomInfoBinding = bottomInfoBinding;
    }

    public abstract void setShowGuide(boolean show);

    public abstract void setTurnDistance(int dist);

    public abstract void setArrowNightMode(boolean arrowNightMode);

    public abstract void setRouteData(DrivingData data);

    public abstract void setVoiceOn(boolean voiceOn);

    public abstract void setNightMode(boolean nightMode);

    public abstract void setMapMode(boolean isMapMode);

    public abstract void setGuideType(int guideType);

    public abstract void setOrientation(int orientation);

    public abstract void setProgress(int progress);

    public abstract void setRemainTime(int time);

    public abstract void setLaneInfo(NavigationController.OnViewClickListener type);

    public abstract void setTollRoute(boolean tollRoute);

    public abstract void setArrowVisible(boolean mapMode);

    /** Which of the bottom info's three panels shows: 0 remaining, 1 road or address, 2 destination. */
    public abstract void setNaviState(int naviState);

    /** 0 is a drive without a route, 2 real guidance, 3 a simulated drive. */
    public abstract void setDriveMode(int driveMode);

    public abstract void setShowCrossroad(boolean showCrossroad);

    /** True while the junction image is small (a tap grows it). */
    public abstract void setNorthUp(boolean northUp);

    /** The route overview is open. */
    public abstract void setExpanded(boolean expanded);

    public boolean isExpanded() {
        return mExpanded;
    }

}
