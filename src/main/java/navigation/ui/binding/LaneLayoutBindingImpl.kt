/*
 * Data binding class that keeps four inputs (night mode, speed, distance, orientation) and pushes
 * them into a lane and turn-by-turn layout. Each setter stores its value, sets its own bit in
 * mDirtyFlags under the object lock, notifies the property and requests a rebind. executeBindings
 * later takes and clears the flags, then updates only the views whose bits are set. Bit 0x80 from
 * invalidateAll, which the constructor calls, satisfies every mask, so the first pass updates
 * every view. Orientation also rewires the speed view's top constraint inside its parent
 * ConstraintLayout.
 */
package navigation.ui.binding

import com.cyrifen.tmap.tmapsdk.ui.BR

import android.util.SparseIntArray
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import binding.BindingAdapters
import com.cyrifen.tmap.tmapsdk.ui.view.HipassLaneView
import com.cyrifen.tmap.tmapsdk.ui.view.LaneView
import com.cyrifen.tmap.tmapsdk.ui.view.SDISpeedView
import com.cyrifen.tmap.tmapsdk.ui.view.TBTView
import com.cyrifen.tmap.tmapsdk.ui.R

open class LaneLayoutBindingImpl : TbtBinding {
    /**
     * Bits are 0x01 speed, 0x10 nightMode, 0x20 distance, 0x40 orientation and 0x80 everything;
     * the initial -1 is replaced by 0x80 when the constructor calls invalidateAll.
     */
    @JvmField
    var mDirtyFlags: Long = -1

    /**
     * mapBindings collects 6 view slots from the tree; sViewsWithIds supplies the id-based slot 5,
     * and the other constructor casts the slots by index.
     */
    constructor(bindingComponent: DataBindingComponent?, view: View) : this(
        bindingComponent,
        view,
        ViewDataBinding.mapBindings(bindingComponent, view, 6, null, sViewsWithIds)
    )


    /**
     * Slot order is fixed: 0 container, 1 tbtView, 2 speedView, 3 laneView, 4 hipassLane, 5 the
     * divider view.
     */
    constructor(
        btnContinuous: DataBindingComponent?,
        view5View: View,
        btnZoomIn: Array<Any?>,
    ) : super(
        btnContinuous,
        view5View,
        btnZoomIn[5] as View?,
        btnZoomIn[4] as HipassLaneView?,
        btnZoomIn[3] as LaneView?,
        btnZoomIn[0] as ConstraintLayout?,
        btnZoomIn[1] as TBTView?,
        btnZoomIn[2] as SDISpeedView?
    ) {
        hipassLane.setTag(null)
        laneView.setTag(null)
        container.setTag(null)
        tbtView.setTag(null)
        speedView.setTag(null)
        // Links the root view to this binding instance.
        setRootTag(view5View)
        invalidateAll()
    }

    final override fun refresh() {
    }

    final override fun setNightMode(nightMode: Boolean) {
        this.nightMode = nightMode
        // The lock pairs with the one in executeBindings, so a bit set here is either seen by the
        // current pass or kept for the next one.
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x10
        }
        notifyPropertyChanged(BR.nightMode)
        super.requestRebind()
    }

    final override fun setSpeed(speed: Int) {
        this.speed = speed
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 1
        }
        notifyPropertyChanged(BR.remainTime)
        super.requestRebind()
    }

    final override fun setDistance(distance: Int) {
        this.distance = distance
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x20
        }
        notifyPropertyChanged(BR.guideType)
        super.requestRebind()
    }

    final override fun setOrientation(orientation: Int) {
        this.orientation = orientation
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x40
        }
        notifyPropertyChanged(BR.orientation)
        super.requestRebind()
    }

    final override fun clearRoute() {
    }

    final override fun resetSpeed() {
    }

    // Applies the pending changes to the bound views.
    final override fun executeBindings() {
        // Snapshot and reset happen together, so a setter running during binding leaves its bit
        // for the next pass instead of being wiped.
        var dirtyFlags: Long
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0
        }
        val orientation = this.orientation
        val nightMode = this.nightMode
        val speed = this.speed
        val distance = this.distance
        var paddingLaneView = 0f
        var paddingHipassLaneView = 0f
        var hipassLaneTopId: Int = 0
        // 0xc0 is the orientation bit 0x40 plus the full-rebind bit 0x80. The later masks pair 0x80
        // with one setter bit each: 0x90 nightMode, 0x81 speed, 0xa0 distance.
        if ((dirtyFlags and 0xc0L) != 0L) {
            // For example, orientation 2 gives highway padding and top id 0; orientation 1 gives
            // default padding and anchors to hipass_lane.
            val isHighwayMode = orientation == 2
            if (isHighwayMode) {
                dirtyFlags = dirtyFlags or 0x200 or 0x800 or 0x2000
            } else {
                dirtyFlags = dirtyFlags or 0x100 or 0x400 or 0x1000
            }
            paddingLaneView =
                laneView.getResources().getDimension(if (isHighwayMode) R.dimen.lane_padding_highway else R.dimen.lane_padding_default)
            // Only orientation 2 gives highway padding and leaves the id at 0, which the constraint
            // step below treats as having no anchor view.
            hipassLaneTopId = if (isHighwayMode) 0 else R.id.hipass_lane
            paddingHipassLaneView =
                hipassLane.getResources().getDimension(if (isHighwayMode) R.dimen.lane_padding_highway else R.dimen.lane_padding_default)
        }
        if ((dirtyFlags and 0xc0L) != 0L) {
            BindingAdapters.setLanePadding(hipassLane, paddingHipassLaneView)
            BindingAdapters.setLanePadding(laneView, paddingLaneView)
            tbtView.setTbtOrientation(orientation)

            val view = this.speedView
            // Requires speedView's parent to be a ConstraintLayout, or this cast throws.
            val parent = view.parent as ConstraintLayout
            val constraintSet = ConstraintSet()
            // Cloning the parent's current constraints means only the top connection changes when
            // applyTo writes them back.
            constraintSet.clone(parent)
            if (hipassLaneTopId == 0) {
                constraintSet.clear(view.id, ConstraintSet.TOP)
            } else {
                constraintSet.connect(
                    view.id,
                    ConstraintSet.TOP,
                    hipassLaneTopId,
                    ConstraintSet.TOP
                )
            }
            constraintSet.applyTo(parent)
        }
        if ((dirtyFlags and 0x90L) != 0L) {
            laneView.setIsNightMode(nightMode)
            tbtView.setIsNightMode(nightMode)
        }
        // For example, setSpeed(3) sets only 0x01, so this branch runs setUiMode(3) while the
        // night mode and distance branches are skipped.
        if ((dirtyFlags and 0x81L) != 0L) {
            tbtView.setUiMode(speed)
        }
        if ((dirtyFlags and 0xa0L) != 0L) {
            tbtView.setDrivingMode(distance)
        }
        // Highway flags are reset only on a full rebind, not on any single setter.
        if ((dirtyFlags and 0x80L) != 0L) {
            tbtView.setIsOnHighway(false)
            this.tbtView.setIsHighwayMiniMode(false)
        }
    }

    // Reports whether any change is still waiting to be applied.
    final override fun hasPendingBindings(): Boolean {
        // Any set bit counts, including the initial all-ones value.
        synchronized(this) {
            if (mDirtyFlags != 0L) {
                return true
            }
        }
        return false
    }

    // Marks everything dirty and requests a rebind.
    final override fun invalidateAll() {
        synchronized(this) {
            // Plain assignment is enough because 0x80 alone matches every mask in executeBindings.
            mDirtyFlags = 0x80
        }
        super.requestRebind()
    }


    /**
     * BR.remainTime routes to setSpeed and BR.guideType to setDistance, the same ids those setters
     * notify; a null or mistyped value makes the cast throw.
     */
    override fun setVariable(variableId: Int, value: Any?): Boolean {
        when (variableId) {
            BR.nightMode -> setNightMode(value as Boolean)
            BR.remainTime -> setSpeed(value as Int)
            BR.guideType -> setDistance(value as Int)
            BR.orientation -> setOrientation(value as Int)
            else -> return false
        }
        return true
    }

    /**
     * No observable fields are registered, so there is never a field change to handle.
     */
    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean = false

    companion object {
        @JvmField
        val sViewsWithIds = SparseIntArray()

        init {
            // Index 5 is the slot the secondary constructor casts to View.
            sViewsWithIds.put(R.id.v_lane_divider, 5)
        }
    }
}
