/*
 * Robolectric tests that inflate navigation_fragment_layout through DataBindingUtil. They check
 * which generated binding classes the layout and its nested includes resolve to, and how the bound
 * flags drive view visibility. setUp themes the host activity before inflating. Each test sets
 * binding variables, calls executePendingBindings so the bound expressions are applied, and then
 * reads the visibilities or fields.
 */
package navigation.ui.binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.cyrifen.tmap.tmapsdk.ui.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NavigationScreenBindingTest {

    /**
     * Declared as ProgressBinding, though the first test checks that the instance returned is a
     * RoutePreviewBindingImpl.
     */
    private ProgressBinding binding;

    /** Inflated the way NavigationFragment.onCreateView does, in a Material-themed host. */
    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The theme is set before inflating, so the inflater built from this activity already
        // carries the Material theme.
        activity.setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar);
        // A null parent with attach false leaves the root detached; the tests only read views and
        // never show them.
        binding = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.navigation_fragment_layout, null, false);
    }

    /** Every layout tag reaches its binding class through the mappers, includes too. */
    @Test
    public void layoutsReachTheirBindings() {
        // Follows the outer binding and its includes, through toolbar down to the lane and tbt
        // views. Each instanceof fails if the layout maps to a different binding class.
        assertTrue(binding instanceof RoutePreviewBindingImpl);
        assertTrue(binding.contentView instanceof NavigationGuideBindingImpl);
        assertTrue(binding.iconPanel instanceof IconToggleBindingImpl);
        NavigationLayoutBinding guide = binding.toolbar;
        assertTrue(guide instanceof NavigationLayoutBindingImpl);
        assertTrue(guide.summaryBinding instanceof ItemTimerBinding);
        assertTrue(guide.guideBinding instanceof MapControlsBinding);
        assertTrue(guide.guideBinding.laneView instanceof LaneArrowBindingImpl);
        assertTrue(guide.guideUiBinding instanceof LaneLayoutBindingImpl);
        assertTrue(guide.bottomInfoBinding instanceof RouteSummaryBinding3);
        assertTrue(guide.guideUiBinding.tbtView.binding instanceof RouteItemBinding);
        assertTrue(guide.guideUiBinding.laneView.binding instanceof RouteOptionBindingImpl);
    }

    /** Loading shows the icon panel and map container; then the guidance or the preview header. */
    @Test
    public void switchesBetweenLoadingPreviewAndGuidance() {
        // While loading, the icon panel and the container show, and the overlay, toolbar and
        // content are gone.
        binding.setLoading(true);
        binding.executePendingBindings();
        assertEquals(View.VISIBLE, binding.iconPanel.getRoot().getVisibility());
        assertEquals(View.VISIBLE, binding.container.getVisibility());
        assertEquals(View.GONE, binding.overlay.getVisibility());
        assertEquals(View.GONE, binding.toolbar.getRoot().getVisibility());
        assertEquals(View.GONE, binding.contentView.getRoot().getVisibility());

        // An error while loading is still true brings the toolbar back.
        binding.setError(true);
        binding.executePendingBindings();
        assertEquals(View.VISIBLE, binding.toolbar.getRoot().getVisibility());

        // All three setters take effect in one executePendingBindings. With empty set and loading
        // and error cleared, the loading layout inverts: content and overlay show, and container
        // and toolbar hide.
        binding.setError(false);
        binding.setEmpty(true);
        binding.setLoading(false);
        binding.executePendingBindings();
        assertEquals(View.GONE, binding.toolbar.getRoot().getVisibility());
        assertEquals(View.VISIBLE, binding.contentView.getRoot().getVisibility());
        assertEquals(View.GONE, binding.container.getVisibility());
        assertEquals(View.VISIBLE, binding.overlay.getVisibility());
    }

    /** The preview's play/pause panel: selected enables the station button and shows play. */
    @Test
    public void togglesThePlayPausePanel() {
        IconToggleBinding toggle = binding.iconPanel;
        // Selected with visible false shows play and hides pause, and active leaves stop visible.
        // After the pass, selected can also be read back as a field.
        toggle.setSelected(true);
        toggle.setVisible(false);
        toggle.setActive(true);
        toggle.executePendingBindings();
        assertTrue(toggle.selected);
        assertEquals(View.VISIBLE, toggle.playIcon.getVisibility());
        assertEquals(View.GONE, toggle.pauseIcon.getVisibility());
        assertEquals(View.VISIBLE, toggle.stopIcon.getVisibility());

        // Flipping both selected and visible swaps play and pause.
        toggle.setSelected(false);
        toggle.setVisible(true);
        toggle.executePendingBindings();
        assertEquals(View.GONE, toggle.playIcon.getVisibility());
        assertEquals(View.VISIBLE, toggle.pauseIcon.getVisibility());
    }
}
