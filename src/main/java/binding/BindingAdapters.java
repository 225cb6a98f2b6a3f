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
     * Pads the top of the view by the given pixels: the map controls start below the guide panel's
     * height.
     */
    public static void setPadding(View view, float padding) {
        view.setPadding(view.getPaddingLeft(), Math.round(padding), view.getPaddingRight(), view.getPaddingBottom());
    }

    /**
     * Sets the space above the view in pixels: the map controls' spacing by orientation and guide
     * type (the controls keep the size their layout gives them).
     */
    public static void setSize(View view, float size) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.topMargin = Math.round(size);
        view.setLayoutParams(params);
    }
}
