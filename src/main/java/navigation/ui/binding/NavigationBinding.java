/*
 * Declares the inputs and view references of a navigation screen bound through Android data
 * binding: ten public input fields, each with a matching abstract setter, and thirty-one final
 * view fields filled once by the constructor. The class holds state only; turning inputs into view
 * updates is left to a subclass. The fields are public, so writing one directly instead of calling
 * its setter sends no change notification from this class.
 */
package navigation.ui.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.mapview.NavigationController;
import app.navigation.DrivingData;

import com.cyrifen.tmap.tmapsdk.ui.view.CustomTextView;

public abstract class NavigationBinding extends androidx.databinding.ViewDataBinding {

    /**
     * Inputs keep Java defaults until set: false for the flags, 0 for the ints, null for guidance
     * and routeInfo.
     */
    public boolean tollVisible;

    /**
     * A click callback rather than a display value; null until setGuidance is called.
     */
    public NavigationController.OnViewClickListener guidance;

    public int progress;

    public DrivingData routeInfo;

    public boolean trafficVisible;

    public boolean bannerVisible;

    public int remainingDistance;

    public int remainingTime;

    public boolean expanded;

    public boolean guideVisible;

    /**
     * View references are final, assigned once in the constructor, and never change for the life
     * of the binding.
     */
    public final ConstraintLayout header;

    public final ConstraintLayout body;

    public final View headerDivider;

    public final TextView title;

    public final TextView subtitle;

    public final TextView time;

    public final ConstraintLayout infoPanel;

    public final TextView eta;

    public final ImageView icon;

    public final View separator;

    public final ConstraintLayout bottomPanel;

    public final ConstraintLayout footer;

    public final ImageView logo;

    public final CustomTextView nameText;

    public final TextView distanceText;

    public final TextView timeText;

    public final TextView arrivalText;

    public final TextView speedText;

    public final ImageButton zoomInButton;

    public final ImageButton zoomOutButton;

    public final ImageButton menuButton;

    public final ImageButton overviewButton;

    public final TextView statusText;

    public final ConstraintLayout summaryPanel;

    public final View lineOne;

    public final View lineTwo;

    public final View lineThree;

    public final ConstraintLayout rightPanel;

    public final View lineFour;

    public final View lineFive;

    public final TextView hintText;

    /**
     * Assigns each view argument to the field of the same name; with so many parameters of
     * identical types (TextView, View, ConstraintLayout) a swapped argument still compiles, so
     * callers must keep the order. 0 means no observed local fields.
     */
    public NavigationBinding(Object obj, View view, ConstraintLayout header, ConstraintLayout body, View headerDivider, TextView title, TextView subtitle, TextView time, ConstraintLayout infoPanel, TextView eta, ImageView icon, View separator, ConstraintLayout bottomPanel, ConstraintLayout footer, ImageView logo, CustomTextView nameText, TextView distanceText, TextView timeText, TextView arrivalText, TextView speedText, ImageButton zoomInButton, ImageButton zoomOutButton, ImageButton menuButton, ImageButton overviewButton, TextView statusText, ConstraintLayout summaryPanel, View lineOne, View lineTwo, View lineThree, ConstraintLayout rightPanel, View lineFour, View lineFive, TextView hintText) {
        super(obj, view, 0);
        this.header = header;
        this.body = body;
        this.headerDivider = headerDivider;
        this.title = title;
        this.subtitle = subtitle;
        this.time = time;
        this.infoPanel = infoPanel;
        this.eta = eta;
        this.icon = icon;
        this.separator = separator;
        this.bottomPanel = bottomPanel;
        this.footer = footer;
        this.logo = logo;
        this.nameText = nameText;
        this.distanceText = distanceText;
        this.timeText = timeText;
        this.arrivalText = arrivalText;
        this.speedText = speedText;
        this.zoomInButton = zoomInButton;
        this.zoomOutButton = zoomOutButton;
        this.menuButton = menuButton;
        this.overviewButton = overviewButton;
        this.statusText = statusText;
        this.summaryPanel = summaryPanel;
        this.lineOne = lineOne;
        this.lineTwo = lineTwo;
        this.lineThree = lineThree;
        this.rightPanel = rightPanel;
        this.lineFour = lineFour;
        this.lineFive = lineFive;
        this.hintText = hintText;
    }

    /**
     * Each abstract setter takes the new value for the field of the same name; the int and boolean
     * ones cannot receive null.
     */
    public abstract void setProgress(int progress);

    public abstract void setGuidance(NavigationController.OnViewClickListener guidance);

    public abstract void setRouteInfo(DrivingData routeInfo);

    public abstract void setTollVisible(boolean tollVisible);

    public abstract void setRemainingDistance(int remainingDistance);

    public abstract void setTrafficVisible(boolean trafficVisible);

    public abstract void setRemainingTime(int remainingTime);

    public abstract void setBannerVisible(boolean bannerVisible);

    public abstract void setExpanded(boolean expanded);

    /** Shows the zoom and menu buttons. */
    public abstract void setGuideVisible(boolean guideVisible);

}
