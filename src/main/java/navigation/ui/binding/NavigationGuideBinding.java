/*
 * Declares the views and bound values of a guidance panel made of a RelativeLayout, two text views
 * and ten icons, for a binding implementation to fill in. The constructor only stores the view
 * references it is handed. The three values, a distance unit count and two strings, are public
 * fields that the implementation's setters write and its executeBindings reads. Callers set values
 * through the abstract setters rather than the fields, because only the setters mark a value for
 * the next rebind.
 */
package navigation.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class NavigationGuideBinding extends ViewDataBinding {

    public int mDistanceUnit;
    public String mPrimaryText;
    public String mSecondaryText;
    public final RelativeLayout layoutGuide;
    public final TextView textPrimary;
    public final TextView textSecondary;
    public final ImageView imageIcon1;
    public final ImageView imageIcon2;
    public final ImageView imageIcon3;
    public final ImageView imageIcon4;
    public final ImageView imageIcon5;
    public final ImageView imageIcon6;
    public final ImageView imageIcon7;
    public final ImageView imageIcon8;
    public final ImageView imageIcon9;
    public final ImageView imageIcon10;

    /**
     * Passes 0 as the local observable field count, so no observable objects are tracked and
     * changes reach the views only through the setters.
     */
    public NavigationGuideBinding(Object _bindingComponent, View _root, RelativeLayout layoutGuide, TextView textPrimary, TextView textSecondary, ImageView imageIcon1, ImageView imageIcon2, ImageView imageIcon3, ImageView imageIcon4, ImageView imageIcon5, ImageView imageIcon6, ImageView imageIcon7, ImageView imageIcon8, ImageView imageIcon9, ImageView imageIcon10) {
        super(_bindingComponent, _root, 0);
        this.layoutGuide = layoutGuide;
        this.textPrimary = textPrimary;
        this.textSecondary = textSecondary;
        this.imageIcon1 = imageIcon1;
        this.imageIcon2 = imageIcon2;
        this.imageIcon3 = imageIcon3;
        this.imageIcon4 = imageIcon4;
        this.imageIcon5 = imageIcon5;
        this.imageIcon6 = imageIcon6;
        this.imageIcon7 = imageIcon7;
        this.imageIcon8 = imageIcon8;
        this.imageIcon9 = imageIcon9;
        this.imageIcon10 = imageIcon10;
    }

    public abstract void setPrimaryText(String primaryText);

    public abstract void setDistanceUnit(int distanceUnit);

    public abstract void setSecondaryText(String secondaryText);

    public abstract void executeSetup();
}
