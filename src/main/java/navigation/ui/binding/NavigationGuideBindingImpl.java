/*
 * Fills the guidance panel's views from three values: a primary string, a secondary string and a
 * distance unit count. Each setter stores its value, records a bit in mDirtyFlags and asks for a
 * rebind. executeBindings later takes and clears those bits under the object lock and touches only
 * the views whose bits are set. Text is shown with non-breaking spaces and hyphens, empty text is
 * replaced by prompt strings from resources, and the unit count decides how many icons are
 * visible. The constructor ends with invalidateAll so that the first pass writes every view.
 */
package navigation.ui.binding;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.TextViewBindingAdapter;
import binding.BindingAdapters;
import com.cyrifen.tmap.tmapsdk.ui.R;
import com.cyrifen.tmap.tmapsdk.ui.BR;

public class NavigationGuideBindingImpl extends NavigationGuideBinding {

    /**
     * Maps view ids to slots 12 to 16 of the 17-entry array that mapBindings fills, so the
     * constructor can pick those views out by index; slot 13 becomes imageIcon10.
     */
    public static final SparseIntArray VIEW_ID_MAP = new SparseIntArray();

    static {
        VIEW_ID_MAP.put(R.id.icon_layout, 12);
        VIEW_ID_MAP.put(R.id.icon_extra, 13);
        VIEW_ID_MAP.put(R.id.text_layout, 14);
        VIEW_ID_MAP.put(R.id.guide_image, 15);
        VIEW_ID_MAP.put(R.id.divider, 16);
    }

    public NavigationGuideBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 17, null, VIEW_ID_MAP));
    }

    /**
     * The array order does not follow the field order: slot 11 becomes textPrimary and slot 1
     * becomes textSecondary. As a result, executeBindings writes the secondary value into
     * textPrimary and the primary value into textSecondary.
     */
    public NavigationGuideBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, (RelativeLayout) bindings[0]
                , (TextView) bindings[11]
                , (TextView) bindings[1]
                , (ImageView) bindings[2]
                , (ImageView) bindings[3]
                , (ImageView) bindings[4]
                , (ImageView) bindings[5]
                , (ImageView) bindings[6]
                , (ImageView) bindings[7]
                , (ImageView) bindings[8]
                , (ImageView) bindings[9]
                , (ImageView) bindings[10]
                , (ImageView) bindings[13]
        );
        // Clears the layout tags left on the mapped views; setRootTag then attaches this binding
        // to the root view.
        this.layoutGuide.setTag(null);
        this.textPrimary.setTag(null);
        this.textSecondary.setTag(null);
        this.imageIcon1.setTag(null);
        this.imageIcon2.setTag(null);
        this.imageIcon3.setTag(null);
        this.imageIcon4.setTag(null);
        this.imageIcon5.setTag(null);
        this.imageIcon6.setTag(null);
        this.imageIcon7.setTag(null);
        this.imageIcon8.setTag(null);
        this.imageIcon9.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * True while any bit, including the invalidate bit, is still waiting for a pass.
     */
    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // 0x10 is not any setter's bit, but it is part of every mask in executeBindings (0x11,
            // 0x12 and 0x14), so the next pass rewrites all the text and icons.
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public final void executeSetup() {
    }

    @Override
    public final void setPrimaryText(String primaryText) {
        // The value is stored before the bit is set. If a pass clears its bits before this bit is
        // set, the bit stays for the next pass, which then reads this value; requestRebind
        // schedules that pass rather than running it here.
        this.mPrimaryText = primaryText;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.primaryText);
        super.requestRebind();
    }

    @Override
    public final void setDistanceUnit(int value) {
        // Bit 0x2 marks the distance unit count; it drives only the icon visibility.
        this.mDistanceUnit = value;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.distanceUnit);
        super.requestRebind();
    }

    @Override
    public final void setSecondaryText(String secondaryText) {
        // Bit 0x4 marks the secondary string.
        this.mSecondaryText = secondaryText;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.secondaryText);
        super.requestRebind();
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Taking and zeroing the bits in one locked step means setters called during this pass
            // set fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        String primaryText = this.mPrimaryText;
        int distanceUnit = this.mDistanceUnit;
        String secondaryText = this.mSecondaryText;

        boolean primaryTextEmpty;
        // Bit 0x100 records an empty primary value and 0x80 a non-empty one; null counts as empty,
        // and only 0x80 leads to the space and hyphen replacement below.
        if ((dirtyFlags & 0x11L) != 0L) {
            primaryTextEmpty = !(primaryText != null && primaryText.length() > 0);
            if ((dirtyFlags & 0x11L) != 0L) {
                if (primaryTextEmpty) {
                    dirtyFlags |= 0x100L;
                } else {
                    dirtyFlags |= 0x80L;
                }
            }
        } else {
            primaryTextEmpty = false;
        }
        boolean distanceUnitGreaterThan0;
        boolean distanceUnitGreaterThan1;
        boolean distanceUnitGreaterThan2;
        boolean distanceUnitGreaterThan3;
        boolean distanceUnitGreaterThan4;
        if ((dirtyFlags & 0x12L) != 0L) {
            // Each icon pair needs a larger unit count. For distanceUnit 3, icons 1 to 5 show and
            // icons 6 to 9 hide; 0 or a negative count hides them all.
            distanceUnitGreaterThan3 = distanceUnit > 3;
            distanceUnitGreaterThan1 = distanceUnit > 1;
            distanceUnitGreaterThan4 = distanceUnit > 4;
            distanceUnitGreaterThan2 = distanceUnit > 2;
            distanceUnitGreaterThan0 = distanceUnit > 0;
        } else {
            distanceUnitGreaterThan3 = false;
            distanceUnitGreaterThan4 = false;
            distanceUnitGreaterThan2 = false;
            distanceUnitGreaterThan1 = false;
            distanceUnitGreaterThan0 = false;
        }
        boolean secondaryTextEmpty;
        if ((dirtyFlags & 0x14L) != 0L) {
            // As with the primary value, 0x40 marks an empty or null secondary value and 0x20 a
            // non-empty one.
            secondaryTextEmpty = !(secondaryText != null && secondaryText.length() > 0);
            if ((dirtyFlags & 0x14L) != 0L) {
                if (secondaryTextEmpty) {
                    dirtyFlags |= 0x40L;
                } else {
                    dirtyFlags |= 0x20L;
                }
            }
        } else {
            secondaryTextEmpty = false;
        }
        // non-breaking spaces and hyphens keep the text from wrapping inside words
        if ((dirtyFlags & 0x80L) != 0L) {
            if (TextUtils.isEmpty(primaryText)) {
                primaryText = "";
            } else {
                try {
                    primaryText = primaryText.replaceAll(" ", "\u00a0").replaceAll("-", "\u2010");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            // Outside the non-empty case the prepared text is null; the empty case is handled by
            // the prompt strings below.
            primaryText = null;
        }
        if ((dirtyFlags & 0x20L) != 0L) {
            if (TextUtils.isEmpty(secondaryText)) {
                secondaryText = "";
            } else {
                try {
                    secondaryText = secondaryText.replaceAll(" ", "\u00a0").replaceAll("-", "\u2010");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            secondaryText = null;
        }
        // An empty or null secondary value is replaced by the invalid-route string, read through
        // textPrimary's resources.
        if ((dirtyFlags & 0x14L) != 0L) {
            if (secondaryTextEmpty) {
                secondaryText = textPrimary.getResources().getString(R.string.binding_text_invalid_route);
            }
        } else {
            secondaryText = null;
        }
        // Example: a dirty but empty primary value shows the navigation prompt string, while "Main
        // St" is shown with its space turned non-breaking.
        String primaryDisplayText = (dirtyFlags & 0x11L) != 0L
                ? primaryTextEmpty ? textSecondary.getResources().getString(R.string.binding_text_navi_prompt) : primaryText
                : null;

        // Each view is written only when its value's bit or the invalidate bit is set, so an
        // unchanged string keeps whatever the view already shows.
        if ((dirtyFlags & 0x14L) != 0L) {
            TextViewBindingAdapter.setText(this.textPrimary, secondaryText);
        }
        if ((dirtyFlags & 0x11L) != 0L) {
            TextViewBindingAdapter.setText(this.textSecondary, primaryDisplayText);
        }
        if ((dirtyFlags & 0x12L) != 0L) {
            // imageIcon10 is not driven by distanceUnit here, so it keeps the visibility the
            // layout gives it.
            BindingAdapters.setVisible(this.imageIcon1, distanceUnitGreaterThan0);
            BindingAdapters.setVisible(this.imageIcon2, distanceUnitGreaterThan1);
            BindingAdapters.setVisible(this.imageIcon3, distanceUnitGreaterThan1);
            BindingAdapters.setVisible(this.imageIcon4, distanceUnitGreaterThan2);
            BindingAdapters.setVisible(this.imageIcon5, distanceUnitGreaterThan2);
            BindingAdapters.setVisible(this.imageIcon6, distanceUnitGreaterThan3);
            BindingAdapters.setVisible(this.imageIcon7, distanceUnitGreaterThan3);
            BindingAdapters.setVisible(this.imageIcon8, distanceUnitGreaterThan4);
            BindingAdapters.setVisible(this.imageIcon9, distanceUnitGreaterThan4);
        }
    }

    // bound values changed since the last rebind, one bit each
    public long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Untyped entry point by variable id. A null for distanceUnit throws when the Integer is
        // unboxed, and unknown ids return false to tell the caller that the variable is not used
        // here.
        if (BR.primaryText == variableId) {
            setPrimaryText((String) variable);
            return true;
        }
        if (BR.distanceUnit == variableId) {
            setDistanceUnit((Integer) variable);
            return true;
        }
        if (BR.secondaryText == variableId) {
            setSecondaryText((String) variable);
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
