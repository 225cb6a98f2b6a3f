/*
 * Binds a route summary layout made of panels and text views. Each setter stores its value, sets
 * its own dirtyFlags bit under the lock, notifies observers and requests a rebind. executeBindings
 * takes and clears the bits in one locked step, snapshots the values and updates only the views
 * whose inputs changed. Those updates cover visibility from the expanded and loaded flags, text on
 * four TextViews, a shared click handler, and a height and left constraint chosen by orientation.
 * invalidateAll sets 0x100, which every write mask includes, so the pass after init writes
 * everything.
 */
package navigation.ui.binding

import com.cyrifen.tmap.tmapsdk.ui.BR

import android.content.res.Configuration
import android.util.SparseIntArray
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import com.airbnb.lottie.LottieAnimationView
import androidx.databinding.adapters.TextViewBindingAdapter
import dialog.ConfirmBottomDialog
import com.cyrifen.tmap.tmapsdk.ui.R

/**
 * os holds the 11 views found by mapBindings. Slot 8 is kept here as infoText, and the slots that
 * are cast follow the superclass's parameter order.
 */
class RouteInfoBinding(
    component: DataBindingComponent?,
    view: View,
    os: Array<Any?>,
) : RouteSummaryBinding(component, view, os[2] as FrameLayout, os[7] as ConstraintLayout, os[1] as ConstraintLayout, os[0] as ConstraintLayout, os[4] as TextView, os[6] as TextView, os[5] as ConstraintLayout, os[3] as TextView, os[9] as LottieAnimationView) {
    var clickHandler: RouteInfoClickHandler? = null
    val infoText: TextView
    /**
     * -1 marks every bit dirty until invalidateAll in init narrows it to 0x100.
     */
    var dirtyFlags: Long = -1

    /**
     * This layout has no included layouts, so null is passed, and viewIndexes supplies the two
     * views that are found by id.
     */
    constructor(component: DataBindingComponent?, view: View) : this(component, view, ViewDataBinding.mapBindings(component, view, 11, null, viewIndexes))

    /**
     * The binding tags on the captured views are cleared, and invalidateAll then schedules the
     * first full pass.
     */
    init {
        rootFrame.setTag(null)
        firstPanel.setTag(null)
        secondPanel.setTag(null)
        thirdPanel.setTag(null)
        titleView.setTag(null)
        subtitleView.setTag(null)
        container.setTag(null)
        captionView.setTag(null)
        infoText = os[8] as TextView
        infoText.setTag(null)
        setRootTag(view)
        invalidateAll()
    }

    override fun setOrientation(orientation: Int) {
        this.orientation = orientation
        // Set under the same lock that executeBindings uses to read and clear the flags, so no
        // change is lost. Each setter owns one bit: title 0x1, listener 0x2, label 0x4, subtitle 0x8,
        // expanded 0x10, caption 0x20, loaded 0x40, orientation 0x80.
        synchronized(this) {
            dirtyFlags = dirtyFlags or 0x80L
        }
        notifyPropertyChanged(BR.orientation)
        super.requestRebind()
    }

    override fun setTitle(title: String?) {
        this.title = title
        synchronized(this) {
            dirtyFlags = dirtyFlags or 0x1L
        }
        notifyPropertyChanged(BR.title)
        super.requestRebind()
    }

    override fun setListener(listener: ConfirmBottomDialog.OnDialogButtonListener?) {
        this.listener = listener
        synchronized(this) {
            dirtyFlags = dirtyFlags or 0x2L
        }
        notifyPropertyChanged(BR.listener)
        super.requestRebind()
    }

    override fun setLoaded(loaded: Boolean) {
        this.loaded = loaded
        synchronized(this) {
            dirtyFlags = dirtyFlags or 0x40L
        }
        notifyPropertyChanged(BR.loaded)
        super.requestRebind()
    }

    override fun setSubtitle(subtitle: String?) {
        this.subtitle = subtitle
        synchronized(this) {
            dirtyFlags = dirtyFlags or 0x8L
        }
        notifyPropertyChanged(BR.subtitle)
        super.requestRebind()
    }

    override fun setLabel(label: String?) {
        this.label = label
        synchronized(this) {
            dirtyFlags = dirtyFlags or 0x4L
        }
        notifyPropertyChanged(BR.label)
        super.requestRebind()
    }

    override fun setCaption(caption: String?) {
        this.caption = caption
        synchronized(this) {
            dirtyFlags = dirtyFlags or 0x20L
        }
        notifyPropertyChanged(BR.caption)
        super.requestRebind()
    }

    /**
     * Not an override, so it is reached directly or through setVariable with BR.expanded.
     */
    fun setExpanded(expanded: Boolean) {
        this.shown = expanded
        synchronized(this) {
            dirtyFlags = dirtyFlags or 0x10L
        }
        notifyPropertyChanged(BR.expanded)
        super.requestRebind()
    }

    // Each bit of dirtyFlags marks a changed variable; 0x100 forces a full rebind.
    override fun executeBindings() {
        var flags: Long
        // Reading and clearing under the same lock the setters use means a change made during this
        // pass stays marked for the next one.
        synchronized(this) {
            flags = dirtyFlags
            dirtyFlags = 0L
        }
        val title = title
        val listener = listener
        val label = label
        val subtitle = subtitle
        val expanded = shown
        val caption = caption
        val loaded = loaded
        val orientation = orientation
        var androidOnClickStateOne: View.OnClickListener? = null
        // Each mask pairs a variable's bit with 0x100, so a full rebind recomputes everything. A
        // null listener leaves the handler null, and that clears clicks on titleView and container.
        if (flags and 0x102L != 0L && listener != null) {
            if (clickHandler == null) {
                clickHandler = RouteInfoClickHandler()
            }
            clickHandler!!.target = listener
            androidOnClickStateOne = clickHandler
        }
        var landscape = false
        val rootFrameVisibility: Int
        if (flags and 0x110L != 0L) {
            if (flags and 0x110L != 0L) {
                // expanded true gives rootFrame VISIBLE and false gives GONE. The bits 0x1000 and
                // 0x800 only record which branch was taken.
                flags = if (expanded) flags or 0x1000L else flags or 0x800L
            }
            rootFrameVisibility = if (expanded) View.VISIBLE else View.GONE
        } else {
            // 0 is View.VISIBLE, but rootFrame is written only under 0x110, and under that mask
            // the branch above assigns the value instead.
            rootFrameVisibility = 0
        }
        val firstPanelVisibility: Int
        if (flags and 0x140L != 0L) {
            if (flags and 0x140L != 0L) {
                flags = if (loaded) flags or 0x10000L else flags or 0x8000L
            }
            firstPanelVisibility = if (loaded) View.VISIBLE else View.GONE
        } else {
            firstPanelVisibility = 0
        }
        var topLineCollapsedDimension = 0f
        val anchorId: Int
        if (flags and 0x180L != 0L) {
            // Configuration.ORIENTATION_LANDSCAPE is 2, so portrait (1) and undefined (0) both
            // take the default branch.
            landscape = orientation == Configuration.ORIENTATION_LANDSCAPE
            if (flags and 0x180L != 0L) {
                flags = if (landscape) flags or 0x400L or 0x4000L else flags or 0x200L or 0x2000L
            }
            // Only landscape selects the guideline anchor and the second-page height; every
            // other value uses startAnchor and the default height.
            anchorId = if (landscape) R.id.guideline else R.id.startAnchor
            topLineCollapsedDimension = rootFrame.resources.getDimension(if (landscape) R.dimen.frameHeightSecondPage else R.dimen.frameHeightDefault)
        } else {
            topLineCollapsedDimension = 0f
            anchorId = 0
        }
        if (flags and 0x180L != 0L) {
            val layoutParamsStartWithOne: ViewGroup.LayoutParams = rootFrame.layoutParams
            // toInt truncates the dimension, so for example 120.6 pixels becomes a height of 120.
            layoutParamsStartWithOne.height = topLineCollapsedDimension.toInt()
            rootFrame.layoutParams = layoutParamsStartWithOne
            val secondPanelParent = secondPanel.parent as ConstraintLayout
            // The constraints are cloned from the parent, edited and applied back, because a
            // ConstraintSet is applied to the whole parent layout at once.
            val constraintSet = ConstraintSet()
            constraintSet.clone(secondPanelParent)
            val secondPanelId = secondPanel.id
            // Side 1 is the left edge: detach it when there is no anchor, otherwise pin it to the anchor's left edge.
            if (anchorId == 0) {
                constraintSet.clear(secondPanelId, 1)
            } else {
                constraintSet.connect(secondPanelId, 1, anchorId, 1)
            }
            constraintSet.applyTo(secondPanelParent)
        }
        if (flags and 0x110L != 0L) {
            rootFrame.setVisibility(rootFrameVisibility)
        }
        if (flags and 0x140L != 0L) {
            firstPanel.setVisibility(firstPanelVisibility)
        }
        // label goes to titleView, caption to subtitleView, title to captionView and subtitle to
        // infoText. Each write waits for its own bit or for 0x100.
        if (flags and 0x104L != 0L) {
            TextViewBindingAdapter.setText(titleView, label)
        }
        if (flags and 0x102L != 0L) {
            titleView.setOnClickListener(androidOnClickStateOne)
            container.setOnClickListener(androidOnClickStateOne)
        }
        if (flags and 0x120L != 0L) {
            TextViewBindingAdapter.setText(subtitleView, caption)
        }
        if (flags and 0x101L != 0L) {
            TextViewBindingAdapter.setText(captionView, title)
        }
        if (flags and 0x108L != 0L) {
            TextViewBindingAdapter.setText(infoText, subtitle)
        }
    }

    /**
     * There is no contained binding here, so only this object's flags count.
     */
    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            return dirtyFlags != 0L
        }
    }

    /**
     * Overwrites any pending bits with 0x100 alone, which every write mask in executeBindings
     * includes.
     */
    override fun invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x100L
        }
        requestRebind()
    }

    /**
     * One instance is reused across rebinds. target is assigned before the handler is attached,
     * which happens only for a non-null listener.
     */
    class RouteInfoClickHandler : View.OnClickListener {

        lateinit var target: ConfirmBottomDialog.OnDialogButtonListener

        /**
         * If onClick runs before target is assigned, the lateinit read throws
         * UninitializedPropertyAccessException.
         */
        override fun onClick(view: View) {
            target.onButtonClick(view)
        }
    }


    /**
     * Routes a value by its BR id to the matching setter. An unknown id returns false, and a
     * mismatched value type makes the cast throw.
     */
    override fun setVariable(variableId: Int, value: Any?): Boolean {
        when (variableId) {
            BR.orientation -> setOrientation(value as Int)
            BR.title -> setTitle(value as String?)
            BR.listener -> setListener(value as ConfirmBottomDialog.OnDialogButtonListener?)
            BR.loaded -> setLoaded(value as Boolean)
            BR.subtitle -> setSubtitle(value as String?)
            BR.label -> setLabel(value as String?)
            BR.caption -> setCaption(value as String?)
            BR.expanded -> setExpanded(value as Boolean)
            else -> return false
        }
        return true
    }

    /**
     * No observable fields are registered, so a field change never requests a rebind.
     */
    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean = false

    companion object {
        // View ids mapped to their slot in the bindings array.
        @JvmField
        val viewIndexes: SparseIntArray = SparseIntArray().apply {
            // animationView goes to slot 9, which is cast to the LottieAnimationView the
            // superclass receives.
            put(R.id.animationView, 9)
            put(R.id.guideline, 10)
        }
    }
}
