package id;

import app.R;

/**
 * Drawables of the map engine's location layer.
 */
public final class LinkFacility {
    private LinkFacility() {
    }

    public static final int vsm_action_overlay_current_location_fix = R.drawable.vsm_action_overlay_current_location_fix;
}
