/*
 * Binds the route preview screen, turning loading, error, empty, progress and orientation values
 * into visibility changes and calls on three included child bindings. Each setter stores its
 * value, sets a bit and requests a rebind. executeBindings clears the bits under the lock, applies
 * the matching outputs and then runs the children's pending bindings. invalidateAll sets 0x400,
 * which every mask contains, and invalidates the children as well.
 */
package navigation.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.compose.ui.platform.ComposeView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.progressindicator.CircularProgressIndicator;

import com.cyrifen.tmap.tmapsdk.ui.R;
import com.cyrifen.tmap.tmapsdk.ui.BR;

public class RoutePreviewBindingImpl extends ProgressBinding {

    public static final ViewDataBinding.IncludedLayouts INCLUDES = new ViewDataBinding.IncludedLayouts(9);
    public static final SparseIntArray VIEW_ID_MAP;

    static {
        // View 2 holds three includes in slots 4, 5 and 6; overlay, progress_indicator and
        // compose_view are found by id into slots 3, 7 and 8.
        INCLUDES.setIncludes(2,
                new String[]{"route_preview_default_header_layout", "map_button_layout", "navigation_layout"},
                new int[]{4, 5, 6},
                new int[]{R.layout.route_preview_default_header_layout, R.layout.map_button_layout,
                        R.layout.navigation_layout});
        VIEW_ID_MAP = new SparseIntArray();
        VIEW_ID_MAP.put(R.id.overlay, 3);
        VIEW_ID_MAP.put(R.id.progress_indicator, 7);
        VIEW_ID_MAP.put(R.id.compose_view, 8);
    }

    public RoutePreviewBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, INCLUDES, VIEW_ID_MAP));
    }

    public RoutePreviewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 1 and 3 to 8 go to the base constructor; slots 0 and 2 are plain containers whose
        // tags are cleared below.
        super(bindingComponent, root, (IconToggleBinding) bindings[5]
                , (View) bindings[3]
                , (FrameLayout) bindings[1]
                , (NavigationLayoutBinding) bindings[6]
                , (CircularProgressIndicator) bindings[7]
                , (ComposeView) bindings[8]
                , (NavigationGuideBinding) bindings[4]
        );
        // Each include is registered as contained so its rebind requests go through this binding.
        setContainedBinding(this.iconPanel);
        this.container.setTag(null);
        ((RelativeLayout) bindings[0]).setTag(null);
        ((FrameLayout) bindings[2]).setTag(null);
        setContainedBinding(this.toolbar);
        setContainedBinding(this.contentView);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (contentView.hasPendingBindings()) {
            return true;
        }
        if (iconPanel.hasPendingBindings()) {
            return true;
        }
        if (toolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Only 0x400 is needed because it is part of every mask below, so the next pass writes
            // every view and child value.
            mDirtyFlags = 0x400L;
        }
        contentView.invalidateAll();
        iconPanel.invalidateAll();
        toolbar.invalidateAll();
        requestRebind();
    }

    @Override
    public final void setProgress(int progress) {
        // Bit 0x100; executeBindings forwards the value to iconPanel.setProgress.
        this.progress = progress;
        synchronized (this) {
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(BR.progress);
        super.requestRebind();
    }

    @Override
    public final void setLoading(boolean loading) {
        // Bit 0x8; the loading value switches iconPanel's root, container and overlay between
        // visible and gone.
        this.loading = loading;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.loading);
        super.requestRebind();
    }

    @Override
    public final void setOrientation(int orientation) {
        // Bit 0x200; executeBindings forwards the value to toolbar.setOrientation.
        this.orientation = orientation;
        synchronized (this) {
            mDirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(BR.orientation);
        super.requestRebind();
    }

    @Override
    public final void setError(boolean error) {
        // Stores into the empty field under bit 0x40, so error true shows the toolbar root.
        this.empty = error;
        synchronized (this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(BR.error);
        super.requestRebind();
    }

    @Override
    public final void setEmpty(boolean empty) {
        // Stores into the error field under bit 0x10, so empty true shows the contentView root.
        this.error = empty;
        synchronized (this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.empty);
        super.requestRebind();
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Zeroing the bits in the same lock means a setter that runs during the pass is kept
            // for the next one.
            mDirtyFlags = 0L;
        }
        boolean loading = this.loading;
        boolean error = this.error;
        boolean empty = this.empty;
        int progress = this.progress;
        int orientation = this.orientation;
        int toolbarVisibility = View.GONE;
        int loadingVisibility;
        int overlayVisibility;

        if ((dirtyFlags & 0x408L) != 0L) {
            if ((dirtyFlags & 0x408L) != 0L) {
                if (loading) {
                    dirtyFlags |= 0x1000L;
                } else {
                    dirtyFlags |= 0x800L;
                }
            }
            // Example: loading true shows iconPanel's root and container and hides overlay, while
            // loading false hides both and shows overlay.
            loadingVisibility = loading ? View.VISIBLE : View.GONE;
            boolean notLoading = !loading;
            if ((dirtyFlags & 0x408L) != 0L) {
                if (notLoading) {
                    dirtyFlags |= 0x4000L;
                } else {
                    dirtyFlags |= 0x2000L;
                }
            }
            overlayVisibility = notLoading ? View.VISIBLE : View.GONE;
        } else {
            overlayVisibility = 0;
            loadingVisibility = 0;
        }
        int contentVisibility;
        if ((dirtyFlags & 0x410L) != 0L) {
            if ((dirtyFlags & 0x410L) != 0L) {
                if (error) {
                    dirtyFlags |= 0x10000L;
                } else {
                    dirtyFlags |= 0x8000L;
                }
            }
            // The error field, written by setEmpty, shows contentView's root when true and hides
            // it when false.
            contentVisibility = error ? View.VISIBLE : View.GONE;
        } else {
            contentVisibility = 0;
        }
        if ((dirtyFlags & 0x440L) != 0L) {
            if ((dirtyFlags & 0x440L) != 0L) {
                if (empty) {
                    dirtyFlags |= 0x40000L;
                } else {
                    dirtyFlags |= 0x20000L;
                }
            }
            // toolbarVisibility starts as GONE and becomes VISIBLE only when the empty field,
            // written by setError, is true.
            if (empty) {
                toolbarVisibility = View.VISIBLE;
            }
        } else {
            toolbarVisibility = 0;
        }

        if ((dirtyFlags & 0x408L) != 0L) {
            this.iconPanel.getRoot().setVisibility(loadingVisibility);
            this.overlay.setVisibility(overlayVisibility);
            this.container.setVisibility(loadingVisibility);
        }
        if ((dirtyFlags & 0x500L) != 0L) {
            this.iconPanel.setProgress(progress);
        }
        // An orientation change or a full invalidate refreshes iconPanel, passes the orientation
        // to toolbar and runs contentView's executeSetup.
        if ((dirtyFlags & 0x600L) != 0L) {
            this.iconPanel.refresh();
            this.toolbar.setOrientation(orientation);
            this.contentView.executeSetup();
        }
        if ((dirtyFlags & 0x440L) != 0L) {
            this.toolbar.getRoot().setVisibility(toolbarVisibility);
        }
        if ((dirtyFlags & 0x410L) != 0L) {
            this.contentView.getRoot().setVisibility(contentVisibility);
        }
        // The children run last so that values pushed into them above are applied in this pass.
        ViewDataBinding.executeBindingsOn(contentView);
        ViewDataBinding.executeBindingsOn(iconPanel);
        ViewDataBinding.executeBindingsOn(toolbar);
    }

    // bound values changed since the last rebind, one bit each
    public long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Unknown ids return false, and a null for progress, orientation or any flag throws on
        // unboxing.
        if (BR.progress == variableId) {
            setProgress((Integer) variable);
            return true;
        }
        if (BR.loading == variableId) {
            setLoading((Boolean) variable);
            return true;
        }
        if (BR.orientation == variableId) {
            setOrientation((Integer) variable);
            return true;
        }
        if (BR.error == variableId) {
            setError((Boolean) variable);
            return true;
        }
        if (BR.empty == variableId) {
            setEmpty((Boolean) variable);
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
