/*
 * Declares the inputs and views of a route simulator screen for Android data binding: thirteen
 * scalar, flag and listener inputs, eleven final views, and a nested LaneArrowBinding for the lane
 * arrows. Twelve abstract setters cover every input except panelVisible.
 */
package navigation.ui.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.mapview.NavigationController;

import com.cyrifen.tmap.tmapsdk.ui.view.CustomTextView;
import com.cyrifen.tmap.tmapsdk.ui.view.SimulatorControlView;

public abstract class SimulatorBinding extends androidx.databinding.ViewDataBinding {

    public float progress;

    public boolean running;

    public int maneuverType;

    public int orientation;

    public NavigationController.OnViewClickListener lane;

    /**
     * heading and progress are floats; distance and maneuverType are ints whose values this class
     * leaves uninterpreted.
     */
    public float heading;

    public boolean nightMode;

    public boolean routeVisible;

    public boolean trafficVisible;

    public boolean simulating;

    public boolean compassVisible;

    /**
     * Has no setter in this class, so writing it marks no change here.
     */
    public boolean panelVisible;

    public int distance;

    public final ImageView compass;

    public final ImageView satellite;

    public final ImageView traffic;

    /**
     * Keeps its own lane, direction and nightMode, changed only through its setters (setLane,
     * setDirection, setNightMode) and applied by its own executeBindings.
     */
    public final LaneArrowBinding laneView;

    public final ImageButton pauseButton;

    public final View divider;

    public final ConstraintLayout controlPanel;

    public final CustomTextView titleText;

    public final ImageButton stopButton;

    public final ImageView turnIcon;

    public final ImageView signIcon;

    public final SimulatorControlView simulatorControl;

    public SimulatorBinding(Object obj, View view, ImageView compass, ImageView satellite, ImageView traffic, LaneArrowBinding laneView, ImageButton pauseButton, View divider, ConstraintLayout controlPanel, CustomTextView titleText, ImageButton stopButton, ImageView turnIcon, ImageView signIcon, SimulatorControlView simulatorControl) {
        // 1 reserves one observed local field slot in ViewDataBinding, where most other bindings
        // here pass 0.
        super(obj, view, 1);
        this.compass = compass;
        this.satellite = satellite;
        this.traffic = traffic;
        this.laneView = laneView;
        this.pauseButton = pauseButton;
        this.divider = divider;
        this.controlPanel = controlPanel;
        this.titleText = titleText;
        this.stopButton = stopButton;
        this.turnIcon = turnIcon;
        this.signIcon = signIcon;
        this.simulatorControl = simulatorControl;
    }

    public abstract void setProgress(float progress);

    public abstract void setManeuverType(int maneuverType);

    public abstract void setLane(NavigationController.OnViewClickListener lane);

    public abstract void setRunning(boolean running);

    public abstract void setHeading(float heading);

    public abstract void setOrientation(int orientation);

    public abstract void setNightMode(boolean nightMode);

    public abstract void setDistance(int distance);

    public abstract void setRouteVisible(boolean routeVisible);

    public abstract void setTrafficVisible(boolean trafficVisible);

    public abstract void setSimulating(boolean simulating);

    public abstract void setCompassVisible(boolean compassVisible);

}
