package od;

import com.cyrifen.tmap.tmapsdk.ui.R;

/**
 * The drawables this code reads, under the names it reads them by: each one is the resource aapt makes
 * in R.
 */
public final class DrawableIds {

    private DrawableIds() {
    }

    public static final int guide_puck_alt = R.drawable.guide_puck_alt;
    public static final int guide_puck_large = R.drawable.guide_puck_large;
    public static final int guide_puck_large_weak = R.drawable.guide_puck_large_weak;
    public static final int guide_puck_normal = R.drawable.guide_puck_normal;
    public static final int guide_puck_reverse = R.drawable.guide_puck_reverse;
    public static final int route_dotted_line = R.drawable.route_dotted_line;
    public static final int route_endpos = R.drawable.route_endpos;
    public static final int route_goalpos = R.drawable.route_goalpos;
    public static final int route_startpos = R.drawable.route_startpos;
    public static final int route_viapos_01 = R.drawable.route_viapos_01;
    public static final int route_viapos_02 = R.drawable.route_viapos_02;
    public static final int route_viapos_03 = R.drawable.route_viapos_03;
    public static final int route_viapos_04 = R.drawable.route_viapos_04;
    public static final int route_viapos_05 = R.drawable.route_viapos_05;
}
