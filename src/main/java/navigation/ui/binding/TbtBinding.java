/*
 * Declares four int and boolean inputs, six final views and seven abstract operations for Android
 * data binding.
 */
package navigation.ui.binding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.cyrifen.tmap.tmapsdk.ui.view.HipassLaneView;
import com.cyrifen.tmap.tmapsdk.ui.view.LaneView;
import com.cyrifen.tmap.tmapsdk.ui.view.SDISpeedView;
import com.cyrifen.tmap.tmapsdk.ui.view.TBTView;

public abstract class TbtBinding extends androidx.databinding.ViewDataBinding {

    /**
     * Inputs default to 0 and false until set.
     */
    public int distance;

    public boolean nightMode;

    public int orientation;

    public int speed;

    public final View divider;

    public final HipassLaneView hipassLane;

    public final LaneView laneView;

    public final ConstraintLayout container;

    public final TBTView tbtView;

    public final SDISpeedView speedView;

    public TbtBinding(Object obj, View view, View divider, HipassLaneView hipassLane, LaneView laneView, ConstraintLayout container, TBTView tbtView, SDISpeedView speedView) {
        // 0 observed local fields: inputs change only through the abstract methods.
        super(obj, view, 0);
        this.divider = divider;
        this.hipassLane = hipassLane;
        this.laneView = laneView;
        this.container = container;
        this.tbtView = tbtView;
        this.speedView = speedView;
    }

    /**
     * Besides the four setters, refresh, resetSpeed and clearRoute take no argument; what each
     * resets is left to the subclass.
     */
    public abstract void refresh();

    public abstract void setDistance(int distance);

    public abstract void setNightMode(boolean nightMode);

    public abstract void resetSpeed();

    public abstract void setOrientation(int orientation);

    public abstract void clearRoute();

    public abstract void setSpeed(int speed);

}
