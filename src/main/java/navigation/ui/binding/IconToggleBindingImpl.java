/*
 * Turns six scalar inputs into updates of three icons and the root layout, with a long of dirty
 * bits so that each pass touches only what changed. Each setter stores its value, marks its bit
 * under the object lock, fires a property change and asks for a rebind. executeBindings then takes
 * and clears the bits under the same lock and runs only the updates whose masks they hit.
 * invalidateAll, called last by the constructor, forces every update once.
 */
package navigation.ui.binding;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.adapters.ImageViewBindingAdapter;

import binding.BindingAdapters;
import com.cyrifen.tmap.tmapsdk.ui.R;
import com.cyrifen.tmap.tmapsdk.ui.BR;

/**
 * Dirty bits by setter and the field executeBindings() reads: 1 enabled, 4 visible, 8 selected,
 * 16 highlighted, 32 active, 64 progress, and 256 for a full rebind. Each view update tests its
 * own bit together with 256.
 */
public class IconToggleBindingImpl extends IconToggleBinding {

    /**
     * Starts with every bit set; the constructor then narrows it to 256 through invalidateAll().
     */
    public long dirtyFlags = -1L;

    /**
     * Root RelativeLayout, which executeBindings hands the progress value through
     * BindingAdapters.setProgress.
     */
    public final RelativeLayout root;

    public IconToggleBindingImpl(DataBindingComponent bindingComponent, View view) {
        // mapBindings fills four slots from the inflated tree: 0 the root, 1 playIcon, 2 stopIcon,
        // 3 pauseIcon.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 4, null, null));
    }

    public IconToggleBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, (ImageView) bindings[1], (ImageView) bindings[3], (ImageView) bindings[2]);
        // Clears the tags the layout used to mark bound views for mapBindings.
        this.playIcon.setTag(null);
        this.pauseIcon.setTag(null);
        this.stopIcon.setTag(null);
        RelativeLayout relativeLayout = (RelativeLayout) bindings[0];
        this.root = relativeLayout;
        relativeLayout.setTag(null);
        setRootTag(view);
        // Must run after every view field is assigned: it sets bit 256 and schedules the first
        // executeBindings, which writes all six inputs.
        invalidateAll();
    }

    @Override
    public final void refresh() {
    }

    @Override
    public final void setProgress(float progress) {
        this.progress = progress;
        // Uses the lock that executeBindings holds while it reads and clears the bits, so a bit
        // set during a pass is kept for the next one.
        synchronized (this) {
            this.dirtyFlags |= 64;
        }
        notifyPropertyChanged(BR.progress);
        // Calls made before the rebind runs share one pass because their bits accumulate;
        // setActive then setProgress leave 32 | 64 = 96.
        super.requestRebind();
    }

    @Override
    public final void setActive(boolean active) {
        this.active = active;
        synchronized (this) {
            this.dirtyFlags |= 32;
        }
        notifyPropertyChanged(BR.active);
        super.requestRebind();
    }

    @Override
    public final void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
        synchronized (this) {
            this.dirtyFlags |= 16;
        }
        notifyPropertyChanged(BR.highlighted);
        super.requestRebind();
    }

    @Override
    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(BR.enabled);
        super.requestRebind();
    }

    @Override
    public final void setSelected(boolean selected) {
        this.selected = selected;
        synchronized (this) {
            this.dirtyFlags |= 8;
        }
        notifyPropertyChanged(BR.selected);
        super.requestRebind();
    }

    @Override
    public final void setVisible(boolean visible) {
        this.visible = visible;
        synchronized (this) {
            this.dirtyFlags |= 4;
        }
        notifyPropertyChanged(BR.visible);
        super.requestRebind();
    }

    @Override
    public final void executeBindings() {
        long flags;
        synchronized (this) {
            flags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        boolean enabled = this.enabled;
        boolean highlighted = this.highlighted;
        boolean visible = this.visible;
        boolean selected = this.selected;
        boolean active = this.active;
        float progress = this.progress;
        // Loads artwork only when highlighted or a full rebind is pending (16 | 256 = 272);
        // otherwise drawable stays null but is never applied, since its apply step tests the same
        // mask. Example: setHighlighted(true) gives flags 16, 16 & 272 = 16, so play_background is
        // set, while 257, 264, 260, 288 and 320 all AND to 0 and the other views stay untouched.
        Drawable drawable = (272 & flags) != 0 ? AppCompatResources.getDrawable(this.playIcon.getContext(), highlighted ? R.drawable.play_background : R.drawable.play_toggle_background) : null;
        long drawableFlags = flags & 272;
        long activeFlags = flags & 288;
        long progressFlags = flags & 320;
        // The enabled input drives the selected state of playIcon, not its enabled state.
        if ((flags & 257) != 0) {
            this.playIcon.setSelected(enabled);
        }
        if (drawableFlags != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.playIcon, drawable);
        }
        // selected shows or hides playIcon; visible does the same for pauseIcon and active for
        // stopIcon, each through BindingAdapters.setVisible.
        if ((flags & 264) != 0) {
            BindingAdapters.setVisible(this.playIcon, selected);
        }
        if ((260 & flags) != 0) {
            BindingAdapters.setVisible(this.pauseIcon, visible);
        }
        if (activeFlags != 0) {
            BindingAdapters.setVisible(this.stopIcon, active);
        }
        if (progressFlags != 0) {
            BindingAdapters.setProgress(this.root, progress);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        // True while any bit remains, including the 256 from invalidateAll before its first pass.
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs: 256 alone matches every mask in executeBindings.
            this.dirtyFlags = 256L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Each known id goes to its typed setter and returns true; an unknown id returns false.
        // The casts unbox, so a null or wrongly typed value throws instead of being stored.
        if (BR.progress == variableId) {
            setProgress((Float) variable);
            return true;
        }
        if (BR.active == variableId) {
            setActive((Boolean) variable);
            return true;
        }
        if (BR.highlighted == variableId) {
            setHighlighted((Boolean) variable);
            return true;
        }
        if (BR.enabled == variableId) {
            setEnabled((Boolean) variable);
            return true;
        }
        if (BR.selected == variableId) {
            setSelected((Boolean) variable);
            return true;
        }
        if (BR.visible == variableId) {
            setVisible((Boolean) variable);
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed local fields exist (the 0 passed to the super constructor), so there is
        // never a field change to handle.
        return false;
    }
}
