/*
 * Declares the six inputs and the play, pause and stop icon views of a toggle bound through
 * Android data binding; the setters are abstract and IconToggleBindingImpl turns the stored values
 * into view updates.
 */
package navigation.ui.binding;

import android.view.View;
import android.widget.ImageView;

public abstract class IconToggleBinding extends androidx.databinding.ViewDataBinding {

    public boolean visible;

    public boolean selected;

    public boolean enabled;

    public boolean active;

    public boolean highlighted;

    public float progress;

    public final ImageView playIcon;

    public final ImageView pauseIcon;

    public final ImageView stopIcon;

    public IconToggleBinding(Object obj, View view, ImageView playIcon, ImageView pauseIcon, ImageView stopIcon) {
        // Views arrive in play, pause, stop order; 0 means ViewDataBinding tracks no observed
        // local fields.
        super(obj, view, 0);
        this.playIcon = playIcon;
        this.pauseIcon = pauseIcon;
        this.stopIcon = stopIcon;
    }

    public abstract void refresh();

    public abstract void setProgress(float progress);

    public abstract void setActive(boolean active);

    public abstract void setHighlighted(boolean highlighted);

    public abstract void setEnabled(boolean enabled);

    public abstract void setSelected(boolean selected);

    public abstract void setVisible(boolean visible);

}
