/*
 * Checks CodeResolver's mapping from lane code strings to arrow drawables, including the fallback.
 * It also checks that a resolved arrow inflates as a vector under the lane theme, using resources
 * that Robolectric provides.
 */
package app.codes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.view.ContextThemeWrapper;

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.cyrifen.tmap.tmapsdk.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CodeResolverTest {

    /** A lane code picks its arrow; lane types drawn alike share one; anything else the default. */
    @Test
    public void resolvesLaneCodesToArrows() {
        assertEquals(R.drawable.lane_0700, CodeResolver.resolveCode("0700"));
        // 1901 has no drawable of its own and shares 1101's, and 2100 likewise shares 0900's.
        assertEquals(R.drawable.lane_1101, CodeResolver.resolveCode("1901"));
        assertEquals(R.drawable.lane_0900, CodeResolver.resolveCode("2100"));
        // A three-character code and null both give the default arrow instead of an error.
        assertEquals(R.drawable.lane_default, CodeResolver.resolveCode("700"));
        assertEquals(R.drawable.lane_default, CodeResolver.resolveCode(null));
        // Drawn as LaneDataObserver draws them: a vector coloured by the lane theme.
        Context lane = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.SuggestedLaneStyle);
        // create returns null when the resource cannot be inflated as a vector, so the assertion
        // checks that 3500's arrow loads under this theme.
        VectorDrawableCompat arrow = VectorDrawableCompat.create(lane.getResources(), CodeResolver.resolveCode("3500"), lane.getTheme());
        assertNotNull(arrow);
    }
}
