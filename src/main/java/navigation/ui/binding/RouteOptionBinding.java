/*
 * Declares the abstract data binding for a route option row. It holds four final view references
 * and three boolean variables, nightMode, checked and active. RouteOptionBindingImpl implements
 * the abstract setter for each variable.
 */
package navigation.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import com.cyrifen.tmap.tmapsdk.ui.view.CustomTextView;

public abstract class RouteOptionBinding extends ViewDataBinding {

    public final LinearLayout container;
    public final CustomTextView labelView;
    public final LinearLayout leftPanel;
    public final LinearLayout rightPanel;

    public boolean nightMode;
    public boolean checked;
    public boolean active;

    public RouteOptionBinding(Object bindingComponent, View root, LinearLayout container, CustomTextView labelView,
                              LinearLayout leftPanel, LinearLayout rightPanel) {
        // The 0 means no observable local fields, so changes arrive only through the setters.
        super(bindingComponent, root, 0);
        this.container = container;
        this.labelView = labelView;
        this.leftPanel = leftPanel;
        this.rightPanel = rightPanel;
    }

    public abstract void setNightMode(boolean value);

    public abstract void setActive(boolean value);

    public abstract void setChecked(boolean value);
}
