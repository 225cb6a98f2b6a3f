/*
 * Shows ConfirmBottomDialog in a bare FragmentActivity with arguments set in a Bundle, then checks
 * its bound views, its button callbacks and its countdown. Time moves only when the main looper is
 * idled, so seconds(n) advances the countdown tick by tick. Every click the listener hears is
 * recorded by view id in clicked, so tests can check which button answered and that a countdown
 * ends with none.
 */
package dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.cyrifen.tmap.tmapsdk.ui.BR;
import com.cyrifen.tmap.tmapsdk.ui.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ConfirmBottomDialogTest {

    /**
     * Built and brought through setup() before each test, so the dialog can be shown on its
     * fragment manager.
     */
    private FragmentActivity activity;

    /**
     * View ids of clicked buttons in click order; a test that sees no button pressed expects it
     * empty.
     */
    private final List<Integer> clicked = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /** Shown the way NavigationController shows it: body, two button titles, a 5 s count. */
    private ConfirmBottomDialog show(boolean count) {
        ConfirmBottomDialog dialog = new ConfirmBottomDialog();
        Bundle bundle = new Bundle();
        bundle.putString("body", "경로 안내를 종료할까요?");
        bundle.putString("leftButtonTitle", "앱 종료");
        bundle.putString("rightButtonTitle", "안내 종료");
        // countType switches the countdown on; count is its start in seconds.
        bundle.putBoolean("countType", count);
        bundle.putInt("count", 5);
        dialog.setArguments(bundle);
        dialog.setListener(view -> clicked.add(view.getId()));
        dialog.show(activity.getSupportFragmentManager(), "bottomConfirmDialog");
        // Runs the show transaction now, so the dialog's binding and views exist when show()
        // returns.
        activity.getSupportFragmentManager().executePendingTransactions();
        return dialog;
    }

    /**
     * One-second steps, so each tick fires in turn and a test can read the count between them.
     */
    private static void seconds(int n) {
        for (int i = 0; i < n; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void buttonsReachTheListenerAndClose() {
        ConfirmBottomDialog dialog = show(false);
        View root = dialog.binding.getRoot();
        assertEquals("경로 안내를 종료할까요?", dialog.binding.captionView.getText().toString());
        assertEquals("앱 종료", text(root, R.id.btn_left));
        assertEquals("안내 종료", text(root, R.id.btn_right_text));
        // With the count off, the panel holding the countdown stays hidden.
        assertEquals(View.GONE, dialog.binding.firstPanel.getVisibility());
        // The frame's variable, set by its id after the first bind, shows it at the next bind.
        assertEquals(View.GONE, dialog.binding.rootFrame.getVisibility());
        // setVariable returns true only when the binding knows BR.expanded.
        assertTrue(dialog.binding.setVariable(BR.expanded, true));
        dialog.binding.executePendingBindings();
        assertEquals(View.VISIBLE, dialog.binding.rootFrame.getVisibility());

        root.findViewById(R.id.btn_right).performClick();
        // Idling lets the dismissal posted by the click complete before isAdded() is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(R.id.btn_right), clicked);
        assertFalse(dialog.isAdded());

        // A second dialog, since the first has closed; its left button reaches the same listener,
        // appending after the right.
        show(false).binding.getRoot().findViewById(R.id.btn_left).performClick();
        assertEquals(List.of(R.id.btn_right, R.id.btn_left), clicked);
    }

    /** The count shows the seconds left and closes the dialog at zero without a button. */
    @Test
    public void countdownClosesWithoutAnswer() {
        ConfirmBottomDialog dialog = show(true);
        assertEquals(View.VISIBLE, dialog.binding.firstPanel.getVisibility());
        assertEquals("5", dialog.binding.subtitleView.getText().toString());
        seconds(2);
        // Two one-second ticks take the count from 5 to 3 while the dialog stays up.
        assertEquals("3", dialog.binding.subtitleView.getText().toString());
        assertTrue(dialog.isAdded());
        // Three more ticks reach zero, and the dialog dismisses itself without calling the
        // listener.
        seconds(3);
        assertFalse(dialog.isAdded());
        assertTrue(clicked.isEmpty());
        assertNull(dialog.getDialog());
    }
}
