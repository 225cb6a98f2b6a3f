/*
 * Declares the inputs and views of a route summary panel for Android data binding: four strings,
 * an orientation, a loaded flag, a dialog listener and the shown flag, with abstract setters for
 * all but shown.
 */
package navigation.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;

import dialog.ConfirmBottomDialog;

public abstract class RouteSummaryBinding extends androidx.databinding.ViewDataBinding {

    /**
     * Plain int; this class gives its values no meaning.
     */
    public int orientation;

    /**
     * The four text inputs stay null until their setters run.
     */
    public String title;

    public String subtitle;

    public String label;

    public String caption;

    /**
     * Holds a dialog button listener, not a display value; setListener replaces it.
     */
    public ConfirmBottomDialog.OnDialogButtonListener listener;

    public boolean loaded;

    /**
     * No setter is declared here for shown. RouteInfoBinding.setExpanded changes it and rebinds;
     * the field alone is read only at the next full rebind.
     */
    public boolean shown;

    /**
     * The nine views are final and set once; firstPanel, secondPanel and thirdPanel are separate
     * ConstraintLayouts, and animationView is a Lottie view.
     */
    public final FrameLayout rootFrame;

    public final ConstraintLayout firstPanel;

    public final ConstraintLayout secondPanel;

    public final ConstraintLayout thirdPanel;

    public final TextView titleView;

    public final TextView subtitleView;

    public final ConstraintLayout container;

    public final TextView captionView;

    public final LottieAnimationView animationView;

    public RouteSummaryBinding(Object obj, View view, FrameLayout rootFrame, ConstraintLayout firstPanel, ConstraintLayout secondPanel, ConstraintLayout thirdPanel, TextView titleView, TextView subtitleView, ConstraintLayout container, TextView captionView, LottieAnimationView animationView) {
        // Passes 0 observed local fields: nothing here is watched, so updates must come through
        // the setters.
        super(obj, view, 0);
        this.rootFrame = rootFrame;
        this.firstPanel = firstPanel;
        this.secondPanel = secondPanel;
        this.thirdPanel = thirdPanel;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.container = container;
        this.captionView = captionView;
        this.animationView = animationView;
    }

    public abstract void setOrientation(int orientation);

    public abstract void setTitle(String title);

    public abstract void setListener(ConfirmBottomDialog.OnDialogButtonListener listener);

    public abstract void setLoaded(boolean loaded);

    public abstract void setSubtitle(String subtitle);

    public abstract void setLabel(String label);

    public abstract void setCaption(String caption);

}
