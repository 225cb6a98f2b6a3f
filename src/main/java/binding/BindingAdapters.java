/*
 * Static setters that the generated bindings call to apply bound values to views.
 */
package binding;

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
        // GONE also frees the view's layout space, which INVISIBLE would keep.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Lifts the view by the given pixels above the bottom of its parent: the route preview hands
     * the map buttons the height of its list.
     */
    public static void setProgress(View view, float progress) {
        // The parent's layout params must be margin params, or this cast throws.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        // Math.round takes halves up, so 12.5 pixels become 13.
        params.bottomMargin = Math.round(progress);
        // Setting the params again requests a new layout, which changing the margin field alone
        // does not do.
        view.setLayoutParams(params);
    }

    /**
     * Pads the lane row at both sides by the given pixels.
     */
    public static void setLanePadding(View view, float padding) {
        int px = Math.round(padding);
        // Only left and right change; top and bottom are read back so that they stay as they were.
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
        // The same cast rule as setProgress applies; only the top margin changes.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.topMargin = Math.round(size);
        view.setLayoutParams(params);
    }
}
