/*
 * Pins RouteFormatter's output: whole-distance strings, value and unit pairs for the turn panel,
 * and route-plan labels read from string resources. The first two take metres as an int, while the
 * labels need a Context, here a Robolectric activity.
 */
package binding;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.skt.tmap.engine.navigation.route.RoutePlanType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RouteFormatterTest {

    /** Metres up to 1 km, one decimal below 10 km (".0" dropped), whole kilometres above. */
    @Test
    public void formatsDistanceAsOneString() {
        assertEquals("850m", RouteFormatter.formatDistance(850));
        // 1520 m is 1.52 km, shown with one decimal as 1.5km.
        assertEquals("1.5km", RouteFormatter.formatDistance(1520));
        // 2010 m gives 2.0, and the ".0" is dropped.
        assertEquals("2km", RouteFormatter.formatDistance(2010));
        // 12800 m shows 12, not 13, because whole kilometres are cut rather than rounded.
        assertEquals("12km", RouteFormatter.formatDistance(12800));
    }

    /** Value and unit apart, as the turn panel shows them; 1000 km and more shows 999 km. */
    @Test
    public void splitsDistanceIntoValueAndUnit() {
        assertArrayEquals(new String[]{"999", "m"}, RouteFormatter.formatDistanceParts(999));
        // Exactly 1000 m already switches to kilometres.
        assertArrayEquals(new String[]{"1", "km"}, RouteFormatter.formatDistanceParts(1000));
        assertArrayEquals(new String[]{"2.5", "km"}, RouteFormatter.formatDistanceParts(2500));
        // 25900 m likewise gives 25 km.
        assertArrayEquals(new String[]{"25", "km"}, RouteFormatter.formatDistanceParts(25900));
        // 1,200,000 m, or 1200 km, is held at the cap.
        assertArrayEquals(new String[]{"999", "km"}, RouteFormatter.formatDistanceParts(1200000));
    }

    /** Each route plan has its label; plans without one of their own read as the quick route. */
    @Test
    public void labelsRoutePlans() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals(activity.getString(com.cyrifen.tmap.tmapsdk.ui.R.string.course_highway),
                RouteFormatter.getRoutePlanLabel(activity, RoutePlanType.Traffic_Highway));
        assertEquals(activity.getString(com.cyrifen.tmap.tmapsdk.ui.R.string.nv_free),
                RouteFormatter.getRoutePlanLabel(activity, RoutePlanType.Shortest_ChargedAndFree));
        assertEquals(activity.getString(com.cyrifen.tmap.tmapsdk.ui.R.string.nv_quick),
                RouteFormatter.getRoutePlanLabel(activity, RoutePlanType.Traffic_Recommend));
    }
}
