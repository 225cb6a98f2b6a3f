/*
 * Holds the inputs, click callback and views of a lane arrow panel for Android data binding; the
 * setters are abstract and LaneArrowBindingImpl applies them.
 */
package navigation.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.mapview.NavigationController;

/**
 * Three direction arrows, two lane pins with icons, and the panel around them. In
 * LaneArrowBindingImpl, direction picks the selected arrow and nightMode switches between focus and
 * default artwork.
 */
public abstract class LaneArrowBinding extends androidx.databinding.ViewDataBinding {

    public boolean nightMode;

    /**
     * Default 0 selects no arrow and, in LaneArrowBindingImpl, gives rightLaneIcon its _two
     * artwork, the same as 2.
     */
    public int direction;

    /**
     * In LaneArrowBindingImpl this receives clicks from the three arrows and both lane icons; null
     * leaves those five views with no click listener.
     */
    public NavigationController.OnViewClickListener lane;

    public final ImageView leftArrow;

    public final ImageView rightArrow;

    public final ImageView straightArrow;

    public final ConstraintLayout leftLane;

    public final ImageView leftLaneIcon;

    public final ConstraintLayout rightLane;

    public final ImageView rightLaneIcon;

    public final RelativeLayout lanePanel;

    public LaneArrowBinding(Object obj, View view, ImageView leftArrow, ImageView rightArrow, ImageView straightArrow, ConstraintLayout leftLane, ImageView leftLaneIcon, ConstraintLayout rightLane, ImageView rightLaneIcon, RelativeLayout lanePanel) {
        // Passes 0 observed local fields, so every change arrives through the setters.
        super(obj, view, 0);
        this.leftArrow = leftArrow;
        this.rightArrow = rightArrow;
        this.straightArrow = straightArrow;
        this.leftLane = leftLane;
        this.leftLaneIcon = leftLaneIcon;
        this.rightLane = rightLane;
        this.rightLaneIcon = rightLaneIcon;
        this.lanePanel = lanePanel;
    }

    public abstract void setDirection(int direction);

    public abstract void setLane(NavigationController.OnViewClickListener lane);

    public abstract void setNightMode(boolean nightMode);

}
