package binding;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

/**
 * The binding layer's own setters, called from the bindings' executeBindings.
 */
public final class BindingAdapters {

    private BindingAdapters() {
    }

    /**
     * VISIBLE when true, GONE otherwise.
     */
    public static void setVisible(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows a fraction from 0 to 1 as the level of the view's background.
     */
    public static void setProgress(View view, float progress) {
        Drawable background = view.getBackground();
        if (background != null) {
            background.setLevel(Math.round(progress * 10000));
        }
    }

    /**
     * Pads the lane row at both sides by the given pixels.
     */
    public static void setLanePadding(View view, float padding) {
        int px = Math.round(padding);
        view.setPadding(px, view.getPaddingTop(), px, view.getPaddingBottom());
    }

    /**
     * Makes the view a square of the given pixels.
     */
    public static void setSize(View view, float size) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = Math.round(size);
        params.height = Math.round(size);
        view.setLayoutParams(params);
    }
}
