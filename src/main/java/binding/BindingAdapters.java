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
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Lifts the view by the given pixels above the bottom of its parent: the route preview hands
     * the map buttons the height of its list.
     */
    public static void setProgress(View view, float progress) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.bottomMargin = Math.round(progress);
        view.setLayoutParams(params);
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
