/*
 * Paints the simulated-drive panel. applyStyle sets the panel's background from a Style, then
 * walks the panel's view tree to give every Button the style's text colour. The Context held by
 * the holder resolves the colour resource, so it must be set before applyStyle runs.
 */
package style;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.core.content.ContextCompat;

import com.cyrifen.tmap.tmapsdk.ui.R;

/**
 * The shared look of the simulated-drive panel: one holder on the application context, and a
 * style that colours the panel and its buttons.
 */
public final class SimulatorViewHolder {

    public static SimulatorViewHolder instance;

    public Context context;

    public SimulatorViewHolder(Context context) {
        this.context = context;
    }

    public enum Style {
        /** Light text on the dark panel. */
        SKP_GO_B(R.drawable.simulator_background, R.color.panelText);

        public final int background;

        public final int textColor;

        Style(int background, int textColor) {
            this.background = background;
            this.textColor = textColor;
        }
    }

    /**
     * Gives the panel the style's background and each of its buttons the style's text colour.
     */
    public void applyStyle(View panel, Style style) {
        panel.setBackgroundResource(style.background);
        // The colour id is resolved once here to an ARGB int, so the recursive walk only passes
        // that value down.
        colourButtons(panel, ContextCompat.getColor(context, style.textColor));
    }

    /**
     * Walks depth-first. A Button, including any subclass, is coloured and not searched further. A
     * ViewGroup passes the colour on to each child, and any other view is left as it is.
     */
    private static void colourButtons(View view, int color) {
        if (view instanceof Button) {
            ((Button) view).setTextColor(color);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                colourButtons(group.getChildAt(i), color);
            }
        }
    }
}
