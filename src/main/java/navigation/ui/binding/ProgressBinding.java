/*
 * Declares five scalar inputs and the views of a progress screen for Android data binding,
 * including three nested bindings (iconPanel, toolbar, contentView) that each run their own
 * executeBindings pass.
 */
package navigation.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.compose.ui.platform.ComposeView;

import com.google.android.material.progressindicator.CircularProgressIndicator;

public abstract class ProgressBinding extends androidx.databinding.ViewDataBinding {

    public boolean loading;

    public boolean error;

    public boolean empty;

    public int orientation;

    public int progress;

    /**
     * Nested IconToggleBinding: its icons are driven through its own setters and dirty bits, not
     * through the fields here.
     */
    public final IconToggleBinding iconPanel;

    public final View overlay;

    public final FrameLayout container;

    public final NavigationLayoutBinding toolbar;

    public final CircularProgressIndicator progressIndicator;

    public final ComposeView composeView;

    public final NavigationGuideBinding contentView;

    public ProgressBinding(Object obj, View view, IconToggleBinding iconPanel, View overlay, FrameLayout container, NavigationLayoutBinding toolbar, CircularProgressIndicator progressIndicator, ComposeView composeView, NavigationGuideBinding contentView) {
        // 3 reserves three observed local field slots in ViewDataBinding, where most other
        // bindings here pass 0.
        super(obj, view, 3);
        this.iconPanel = iconPanel;
        this.overlay = overlay;
        this.container = container;
        this.toolbar = toolbar;
        this.progressIndicator = progressIndicator;
        this.composeView = composeView;
        this.contentView = contentView;
    }

    public abstract void setProgress(int progress);

    public abstract void setLoading(boolean loading);

    public abstract void setOrientation(int orientation);

    public abstract void setError(boolean error);

    public abstract void setEmpty(boolean empty);

}
