package res;

import com.cyrifen.tmap.tmapsdk.ui.R;

/**
 * The layouts this code reads, under the names it reads them by: each one is the resource aapt makes
 * in R.
 */
public final class LayoutIds {

    private LayoutIds() {
    }

    public static final int map_button_layout = R.layout.map_button_layout;
    public static final int map_mode_button_view = R.layout.map_mode_button_view;
    public static final int navi_button_layout = R.layout.navi_button_layout;
    public static final int navi_guide_ui_view = R.layout.navi_guide_ui_view;
    public static final int navigation_bottom_info_view = R.layout.navigation_bottom_info_view;
    public static final int navigation_layout = R.layout.navigation_layout;
    public static final int route_preview_default_header_layout = R.layout.route_preview_default_header_layout;
    public static final int route_summary_layout = R.layout.route_summary_layout;
    public static final int sdiSpeedView = R.layout.sdi_speed_view;
}
