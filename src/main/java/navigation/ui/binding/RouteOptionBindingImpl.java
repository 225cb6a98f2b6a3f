/*
 * Implements the route option binding. It records which variables changed in a dirty bitmask, then
 * applies only the affected view updates in executeBindings. Each setter stores its value, sets
 * its bit under the object lock, notifies the property and requests a rebind, while invalidateAll
 * sets only the full-rebind bit. executeBindings takes a snapshot of the mask and clears it. It
 * then derives the label colors from nightMode, the panel visibility from checked and active, and
 * the container background from both.
 */
package navigation.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.cyrifen.tmap.tmapsdk.ui.view.CustomTextView;

import com.cyrifen.tmap.tmapsdk.ui.R;
import com.cyrifen.tmap.tmapsdk.ui.BR;

public class RouteOptionBindingImpl extends RouteOptionBinding {

    // Bit 0: nightMode, bit 1: checked, bit 2: active, bit 3: full rebind.
    public long dirtyFlags = -1;

    public RouteOptionBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings gathers 5 views into an array, and the next constructor casts slots 0 to 4
        // to the view types it expects.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, null));
    }

    public RouteOptionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root,
                (LinearLayout) bindings[3],
                (CustomTextView) bindings[1],
                (LinearLayout) bindings[2],
                (LinearLayout) bindings[4]);

        // The tags used to locate the views are cleared once mapBindings has found them.
        this.container.setTag(null);
        this.labelView.setTag(null);
        this.leftPanel.setTag(null);
        ConstraintLayout root0 = (ConstraintLayout) bindings[0];
        root0.setTag(null);
        this.rightPanel.setTag(null);

        setRootTag(root);
        // Resets the mask to 0x8 so that the first executeBindings applies every view update.
        invalidateAll();
    }

    @Override
    public final void setNightMode(boolean value) {
        this.nightMode = value;
        // The bit is set under the same lock that executeBindings uses to read and clear the mask,
        // so a bit set concurrently is never dropped.
        synchronized(this) {
            dirtyFlags |= 0x1;
        }
        notifyPropertyChanged(BR.nightMode);
        super.requestRebind();
    }

    @Override
    public final void setActive(boolean value) {
        this.active = value;
        synchronized(this) {
            dirtyFlags |= 0x4;
        }
        // The active variable is registered under BR.laneActive, which matches setVariable.
        notifyPropertyChanged(BR.laneActive);
        super.requestRebind();
    }

    @Override
    public final void setChecked(boolean value) {
        this.checked = value;
        synchronized(this) {
            dirtyFlags |= 0x2;
        }
        notifyPropertyChanged(BR.checked);
        super.requestRebind();
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // Because the mask is cleared under the lock, a setter that runs during the rest of
            // this method sets a fresh bit and triggers its own rebind.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        boolean nightMode = this.nightMode;
        boolean checked = this.checked;
        boolean active = this.active;

        int labelColor = 0;
        int strokeColor = 0;
        // Mask 0x9 is nightMode or full rebind.
        boolean hasSelectionChange = (dirtyFlags & 0x9) != 0;
        // Fill and stroke are computed together, because a night mode change or a full rebind must
        // repaint both.
        if (hasSelectionChange) {
            if ((dirtyFlags & 0x9) != 0) {
                if (nightMode) {
                    dirtyFlags |= 0x200;
                    dirtyFlags |= 0x800;
                } else {
                    dirtyFlags |= 0x100;
                    dirtyFlags |= 0x400;
                }
            }
            // Label and stroke colors swap. Night mode gives a selectedLabel fill with a
            // defaultLabel stroke, and day mode gives the reverse.
            labelColor = nightMode ? ViewDataBinding.getColorFromResource(labelView, R.color.selectedLabel) : ViewDataBinding.getColorFromResource(labelView, R.color.defaultLabel);
            strokeColor = nightMode ? ViewDataBinding.getColorFromResource(labelView, R.color.defaultLabel) : ViewDataBinding.getColorFromResource(labelView, R.color.selectedLabel);
        }

        int leftVisibility = 0;
        int rightVisibility = 0;
        // Mask 0xe means checked, active or full rebind.
        boolean hasVisibilityChange = (dirtyFlags & 0xe) != 0;
        if (hasVisibilityChange) {
            if ((dirtyFlags & 0xa) != 0) {
                dirtyFlags |= checked ? 0x80 : 0x40;
            }
            if ((dirtyFlags & 0xc) != 0) {
                dirtyFlags |= active ? 0x20 : 0x10;
            }
            // The right panel hides when not checked, the left when not active.
            rightVisibility = (dirtyFlags & 0xa) != 0 && !checked ? View.GONE : View.VISIBLE;
            leftVisibility = (dirtyFlags & 0xc) != 0 && !active ? View.GONE : View.VISIBLE;
        }

        if ((dirtyFlags & 0xe) != 0) {
            View container = this.container;
            // Four drawables cover the combinations of the two flags; for example, active without
            // checked gives active_background.
            int backgroundRes = active && checked ? R.drawable.active_checked_background : (active ? R.drawable.active_background : (checked ? R.drawable.checked_background : R.drawable.default_background));
            container.setBackgroundResource(backgroundRes);
        }

        if ((dirtyFlags & 0x9) != 0) {
            this.labelView.setTextStrokeColor(strokeColor);
            this.labelView.setTextColor(labelColor);
        }
        // Each view is touched only when its own inputs are dirty, so a night mode change on its
        // own leaves both panels unchanged.
        if ((dirtyFlags & 0xc) != 0) {
            this.leftPanel.setVisibility(leftVisibility);
        }
        if ((dirtyFlags & 0xa) != 0) {
            this.rightPanel.setVisibility(rightVisibility);
        }

    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            // Any non-zero mask, including the initial -1, counts as pending work.
            return dirtyFlags != 0;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, because 0x8 alone passes every mask test in
            // executeBindings.
            dirtyFlags = 0x8;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (BR.nightMode == variableId) {
            // The cast unboxes the value, so a null or non-Boolean argument throws rather than
            // being skipped.
            setNightMode((Boolean) variable);
            return true;
        }
        if (BR.laneActive == variableId) {
            setActive((Boolean) variable);
            return true;
        }
        if (BR.checked == variableId) {
            setChecked((Boolean) variable);
            return true;
        }
        // Returning false tells the caller that the id is not a variable of this layout.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are bound, so this always reports no change.
        return false;
    }
}
