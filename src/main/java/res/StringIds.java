package res;

import com.cyrifen.tmap.tmapsdk.ui.R;

/**
 * The strings this code reads, under the names it reads them by: each one is the resource aapt makes
 * in R.
 */
public final class StringIds {

    private StringIds() {
    }

    public static final int nv_quick = R.string.nv_quick;
    public static final int nv_free = R.string.nv_free;
    public static final int nv_best = R.string.nv_best;
    public static final int nv_timefree = R.string.nv_timefree;
    public static final int course_avoid_school = R.string.course_avoid_school;
    public static final int course_highway = R.string.course_highway;
    public static final int course_truck = R.string.course_truck;
    public static final int course_nohighway = R.string.course_nohighway;
    public static final int binding_text_invalid_route = R.string.binding_text_invalid_route;
    public static final int binding_text_navi_prompt = R.string.binding_text_navi_prompt;
    public static final int tollFeeFormat = R.string.tollFeeFormat;
    public static final int minuteSuffix = R.string.minuteSuffix;
    public static final int minimumMinuteSuffix = R.string.minimumMinuteSuffix;
    public static final int weakGpsMessage = R.string.weakGpsMessage;
    public static final int F = R.string.evStationUnavailable;
    public static final int e = R.string.evSuperFast;
    public static final int c = R.string.evFast;
    public static final int d = R.string.evSlow;
}
