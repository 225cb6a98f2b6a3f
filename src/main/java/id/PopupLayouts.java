package id;

import app.R;

/**
 * Layouts of the route renderer's popups.
 */
public final class PopupLayouts {
    private PopupLayouts() {
    }

    public static final int popup_layout = R.layout.popup_layout;
}
