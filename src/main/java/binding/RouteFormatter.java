/*
 * Turns route distances in meters into display text and maps route plan types to labels from
 * string resources. formatDistance builds one string, while formatDistanceParts returns the number
 * and the unit separately.
 */
package binding;

import android.app.Activity;

import com.skt.tmap.engine.navigation.route.RoutePlanType;

import java.text.NumberFormat;
import java.util.Locale;

import com.cyrifen.tmap.tmapsdk.ui.R;

public final class RouteFormatter {
    public static String formatDistance(int distanceMeters) {
        // Exactly 1000 m stays in meters ("1000m"); only values above 1000 switch to kilometres.
        if (distanceMeters > 1000) {
            float distanceKm = (float)distanceMeters / 1000.0F;
            if (distanceKm >= 10.0F) {
                // From 10 km up the fraction is truncated, not rounded, so 12,700 m gives "12km"
                // with locale grouping.
                return NumberFormat.getInstance().format((int)distanceKm) + "km";
            } else {
                // Rounds to one decimal by adding 0.5 before the int cast: 1,250 m gives 12.5 +
                // 0.5 = 13, so 1.3.
                float roundedFloat = (int)(distanceKm * 10.0F + 0.5F) / 10.0F;
                String distanceText = roundedFloat + "km";
                // A whole number loses its ".0", so 2,000 m reads "2km" and 9,960 m, which rounds
                // to 10.0, reads "10km".
                if (distanceText.contains(".0")) {
                    distanceText = distanceText.substring(0, distanceText.indexOf(".0")) + "km";
                }

                return distanceText;
            }
        } else {
            return distanceMeters + "m";
        }
    }

    public static String[] formatDistanceParts(int distanceMeters) {
        String[] parts = new String[2];
        if (distanceMeters < 1000) {
            parts[0] = Integer.toString(distanceMeters);
            parts[1] = "m";
        } else if (distanceMeters >= 1000000) {
            parts[0] = "999";
            parts[1] = "km";
        } else if (distanceMeters >= 10000) {
            parts[0] = String.valueOf(distanceMeters / 1000);
            parts[1] = "km";
        } else {
            // %.1f rounds, so 9,960 m gives "10.0", which is cut to "10" below.
            parts[0] = String.format(Locale.KOREAN, "%.1f", (float)distanceMeters / 1000.0F);
            if (parts[0].contains(".0")) {
                int find = parts[0].indexOf(".0");
                parts[0] = parts[0].substring(0, find);
            }

            parts[1] = "km";
        }

        return parts;
    }

    public static String getRoutePlanLabel(Activity activity, RoutePlanType planType) {
        int stringRes;
        switch (planType) {
            // Plan types that are not listed fall back to the nv_quick label.
            default:
                stringRes = R.string.nv_quick;
                break;
            case Shortest_ChargedAndFree:
                stringRes = R.string.nv_free;
                break;
            case Traffic_AvoidSchoolZone:
                stringRes = R.string.course_avoid_school;
                break;
            case Traffic_Highway:
                stringRes = R.string.course_highway;
                break;
            case Traffic_Truck:
                stringRes = R.string.course_truck;
                break;
            case Traffic_MinTime:
                stringRes = R.string.nv_best;
                break;
            case Traffic_Free:
                stringRes = R.string.nv_timefree;
                break;
            case Traffic_GeneralRoad:
                stringRes = R.string.course_nohighway;
        }

        return activity.getString(stringRes);
    }
}
