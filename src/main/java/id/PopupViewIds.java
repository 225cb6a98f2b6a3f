package id;

import app.R;

/**
 * View ids of the route renderer's popups.
 */
public final class PopupViewIds {
    private PopupViewIds() {
    }

    public static final int time_text = R.id.time_text;
    public static final int cost_text = R.id.cost_text;
}
