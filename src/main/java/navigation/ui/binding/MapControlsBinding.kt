/*
 * Drives the map-controls view tree through data binding. Each setter stores a value, sets its own
 * bit in dirtyFlags under the object lock, notifies observers and asks for a rebind.
 * executeBindings later takes and clears those bits in one locked step. It then derives
 * visibilities, sizes, drawables and click listeners from a snapshot of the values, and writes to
 * a view only when a bit among that view's inputs is set. Bit 0x20000, set by invalidateAll, makes
 * every write happen. The included lane layout is a contained binding, and its pending state and
 * rebinds are tied to this one's.
 */
package navigation.ui.binding

import com.cyrifen.tmap.tmapsdk.ui.BR

import android.graphics.drawable.Drawable
import android.util.SparseIntArray
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.databinding.adapters.Converters
import androidx.databinding.adapters.ImageViewBindingAdapter
import androidx.appcompat.content.res.AppCompatResources
import com.cyrifen.tmap.tmapsdk.ui.view.CustomTextView
import com.cyrifen.tmap.tmapsdk.ui.view.SimulatorControlView
import binding.BindingAdapters
import app.mapview.NavigationController
import com.cyrifen.tmap.tmapsdk.ui.R
import kotlin.math.roundToInt

/**
 * os holds the views found by mapBindings, indexed by slot. Slot 0 is the root layout, and the
 * other twelve slots are cast and passed to the superclass in its parameter order, so any change
 * to the slot numbering must change these casts too.
 */
class MapControlsBinding(
    component: DataBindingComponent?,
    view: View,
    os: Array<Any?>,
) : SimulatorBinding(component, view, os[7] as ImageView, os[10] as ImageView, os[2] as ImageView, os[11] as LaneArrowBinding, os[5] as ImageButton, os[6] as View, os[3] as ConstraintLayout, os[12] as CustomTextView, os[4] as ImageButton, os[8] as ImageView, os[9] as ImageView, os[1] as SimulatorControlView) {
    /**
     * Created on the first rebind that has a non-null lane and kept afterwards, so the same
     * listener object stays attached to every clickable view.
     */
    var clickHandler: MapControlsClickHandler? = null
    val rootLayout: RelativeLayout
    /**
     * Starts as -1, with all bits set, until invalidateAll in init narrows it to 0x20000.
     */
    var dirtyFlags: Long = -1L

    /**
     * Finds the 13 bound views in the inflated tree, using INCLUDES for the included layout and
     * VIEW_INDEXES for views located by id, then hands the array to the primary constructor.
     */
    constructor(component: DataBindingComponent?, view: View) : this(component, view, ViewDataBinding.mapBindings(component, view, 13, INCLUDES, VIEW_INDEXES))

    /**
     * The binding tags on the captured views are cleared. setContainedBinding links the lane
     * binding so it is rebound with this one, and invalidateAll schedules the first full pass.
     */
    init {
        compass.setTag(null)
        satellite.setTag(null)
        traffic.setTag(null)
        // The superclass does not receive slot 0, so the root layout is kept here.
        rootLayout = os[0] as RelativeLayout
        rootLayout.setTag(null)
        setContainedBinding(laneView)
        pauseButton.setTag(null)
        divider.setTag(null)
        controlPanel.setTag(null)
        stopButton.setTag(null)
        turnIcon.setTag(null)
        signIcon.setTag(null)
        simulatorControl.setTag(null)
        setRootTag(view)
        invalidateAll()
    }

    override fun setProgress(progress: Float) {
        this.progress = progress
        // Each setter owns one bit: progress 0x8000, setManeuverType 0x10, lane 0x4, setRunning
        // 0x80, heading 0x8, orientation 0x10000, setNightMode 0x400, setDistance 0x100,
        // setRouteVisible 0x200, setTrafficVisible 0x800, setSimulating 0x2000, setCompassVisible
        // 0x40.
        synchronized(this) {
            dirtyFlags = dirtyFlags or 0x8000L
        }
        notifyPropertyChanged(BR.progress)
        // requestRebind only schedules executeBindings, so several setters called in a row are
        // merged into one pass over the accumulated bits.
        super.requestRebind()
    }

    override fun setManeuverType(maneuverType: Int) {
        this.distance = maneuverType
        synchronized(this) {
            dirtyFlags = dirtyFlags or 0x10L
        }
        notifyPropertyChanged(BR.guideType)
        super.requestRebind()
    }

    /**
     * Through bit 0x4, the listener given here is attached to six clickable views and forwarded
     * into the lane binding on the next pass.
     */
    override fun setLane(lane: NavigationController.OnViewClickListener?) {
        this.lane = lane
        synchronized(this) {
            dirtyFlags = dirtyFlags or 0x4L
        }
        notifyPropertyChanged(BR.lane)
        super.requestRebind()
    }

    override fun setRunning(running: Boolean) {
        this.compassVisible = running
        synchronized(this) {
            dirtyFlags = dirtyFlags or 0x80L
        }
        notifyPropertyChanged(BR.running)
        super.requestRebind()
    }

    /**
     * Through bit 0x8, heading affects only the rotation of traffic.
     */
    override fun setHeading(heading: Float) {
        this.heading = heading
        synchronized(this) {
            dirtyFlags = dirtyFlags or 0x8L
        }
        notifyPropertyChanged(BR.heading)
        super.requestRebind()
    }

    /**
     * Bit 0x10000 feeds the simulator control's size and margin, the lane view's size and the
     * visibility of the sign and turn icons.
     */
    override fun setOrientation(orientation: Int) {
        this.orientation = orientation
        synchronized(this) {
            dirtyFlags = dirtyFlags or 0x10000L
        }
        notifyPropertyChanged(BR.orientation)
        super.requestRebind()
    }

    override fun setNightMode(nightMode: Boolean) {
        this.running = nightMode
        synchronized(this) {
            dirtyFlags = dirtyFlags or 0x400L
        }
        notifyPropertyChanged(BR.nightMode)
        super.requestRebind()
    }

    override fun setDistance(distance: Int) {
        this.maneuverType = distance
        synchronized(this) {
            dirtyFlags = dirtyFlags or 0x100L
        }
        notifyPropertyChanged(BR.remainTime)
        super.requestRebind()
    }

    override fun setRouteVisible(routeVisible: Boolean) {
        this.simulating = routeVisible
        synchronized(this) {
            dirtyFlags = dirtyFlags or 0x200L
        }
        notifyPropertyChanged(BR.voiceOn)
        super.requestRebind()
    }

    override fun setTrafficVisible(trafficVisible: Boolean) {
        this.routeVisible = trafficVisible
        synchronized(this) {
            dirtyFlags = dirtyFlags or 0x800L
        }
        notifyPropertyChanged(BR.trafficVisible)
        super.requestRebind()
    }

    override fun setSimulating(simulating: Boolean) {
        this.panelVisible = simulating
        synchronized(this) {
            dirtyFlags = dirtyFlags or 0x2000L
        }
        notifyPropertyChanged(BR.simulating)
        super.requestRebind()
    }

    override fun setCompassVisible(compassVisible: Boolean) {
        this.nightMode = compassVisible
        synchronized(this) {
            dirtyFlags = dirtyFlags or 0x40L
        }
        notifyPropertyChanged(BR.compassVisible)
        super.requestRebind()
    }

    // Each low bit of dirtyFlags marks a changed variable (0x20000 forces a full rebind);
    // the high bits record which branch of each derived expression was taken.
    override fun executeBindings() {
        var flags: Long
        // Because the flags are read and zeroed under the lock, a setter that runs during this
        // pass marks its bit for the next pass and the change is not lost.
        synchronized(this) {
            flags = dirtyFlags
            dirtyFlags = 0L
        }
        // Copying the values to locals once means the whole pass works from one consistent
        // snapshot.
        val lane = lane
        val heading = heading
        val distance = distance
        val nightMode = nightMode
        val compassVisible = compassVisible
        val maneuverType = maneuverType
        val simulating = simulating
        val running = running
        val routeVisible = routeVisible
        val trafficVisible = trafficVisible
        val satelliteVisible = panelVisible
        val progress = progress
        val orientation = orientation
        // Stays null unless lane is non-null and bit 0x4 or 0x20000 is set. A null value written
        // below removes click handling from the six views.
        var androidOnClickCompass: MapControlsClickHandler? = null
        if (flags and (0x4L or 0x20000L) != 0L && lane != null) {
            var clickHandler = clickHandler
            if (clickHandler == null) {
                clickHandler = MapControlsClickHandler()
                this.clickHandler = clickHandler
            }
            // The existing handler is retargeted in place, so the listener object on the views
            // stays the same when lane changes.
            clickHandler.target = lane
            androidOnClickCompass = clickHandler
        }
        // Each of these defaults reaches a view only under a mask that also computed the value, so
        // the zero or false here is replaced before any write.
        var streetLayoutBottomMargin = 0f
        var distanceIsTwo = false
        var distanceIsZero = false
        var trafficSize = 0f
        // 0x30810 combines the full-rebind, orientation, setTrafficVisible and setManeuverType
        // bits, which are all the inputs to the sign and turn icon visibility.
        if (flags and 0x30810L != 0L) {
            distanceIsTwo = distance == 2
            if (flags and 0x30810L != 0L) {
                // The branch bit 0x80000000000 for distance 2 is read again below to decide
                // whether routeVisible is consulted for the icons.
                flags = if (distanceIsTwo) flags or 0x80000000000L else flags or 0x40000000000L
            }
            if (flags and 0x30010L != 0L) {
                distanceIsZero = distance == 0
                if (flags and 0x30010L != 0L) {
                    flags = if (distanceIsZero) flags or 0x8000000L else flags or 0x4000000L
                }
                if (flags and 0x20010L != 0L) {
                    flags = if (distanceIsZero) flags or 0x20000000000L else flags or 0x10000000000L
                }
                if (flags and 0x20010L != 0L) {
                    // Distance 0 picks controlSizeAlternate for traffic. Any other distance, for
                    // example 1 or 2, picks controlSizeDefault.
                    trafficSize = traffic.resources.getDimension(if (distanceIsZero) R.dimen.controlSizeAlternate else R.dimen.controlSizeDefault)
                }
            }
        }
        var maneuverTypeIsOne = false
        if (flags and 0x20110L != 0L) {
            // When maneuverType is 1, bit 0x800000000000 is set, and that bit later gates the
            // distance == 3 test for the simulator control.
            maneuverTypeIsOne = maneuverType == 1
            if (flags and 0x20110L != 0L) {
                flags = if (maneuverTypeIsOne) flags or 0x800000000000L else flags or 0x400000000000L
            }
        }
        var turnIconPadding = 0f
        if (flags and 0x20200L != 0L) {
            if (flags and 0x20200L != 0L) {
                flags = if (simulating) flags or 0x8000000000L else flags or 0x4000000000L
            }
            turnIconPadding = turnIcon.resources.getDimension(if (simulating) R.dimen.turnIconPaddingSimulating else R.dimen.spacingDefault)
        }
        var nightModeDrawable: Drawable? = null
        var nightModeInverseDrawable: Drawable? = null
        var runningInverseDrawable: Drawable? = null
        var runningDrawable: Drawable? = null
        var dividerColor = 0
        if (flags and 0x20400L != 0L) {
            if (flags and 0x20400L != 0L) {
                // Five branch bits are set together because all five resources below switch on
                // running.
                flags = if (running) {
                    flags or 0x200000L or 0x20000000L or 0x80000000L or 0x200000000L or 0x200000000000L
                } else {
                    flags or 0x100000L or 0x10000000L or 0x40000000L or 0x100000000L or 0x100000000000L
                }
            }
            // signIcon and turnIcon get the same active or inactive drawable resource, each loaded
            // from its own view's context.
            nightModeDrawable = if (running) {
                AppCompatResources.getDrawable(signIcon.context, R.drawable.control_view_active)
            } else {
                AppCompatResources.getDrawable(signIcon.context, R.drawable.control_view_inactive)
            }
            nightModeInverseDrawable = AppCompatResources.getDrawable(turnIcon.context, if (running) R.drawable.control_view_active else R.drawable.control_view_inactive)
            // The colour is resolved through the divider's context and applied later as a
            // background tint.
            dividerColor = ViewDataBinding.getColorFromResource(
                divider,
                if (running) R.color.dividerActive else R.color.dividerInactive)
            runningInverseDrawable = if (running) {
                AppCompatResources.getDrawable(stopButton.context, R.drawable.control_stop_active)
            } else {
                AppCompatResources.getDrawable(stopButton.context, R.drawable.control_stop_inactive)
            }
            runningDrawable = if (running) {
                AppCompatResources.getDrawable(pauseButton.context, R.drawable.control_pause_active)
            } else {
                AppCompatResources.getDrawable(pauseButton.context, R.drawable.control_pause_inactive)
            }
        }
        var simulatorControlSize = 0f
        var simulatorControlEndMargin = 0f
        var orientationIsTwo = false
        if (flags and 0x30000L != 0L) {
            orientationIsTwo = orientation == 2
            if (flags and 0x30000L != 0L) {
                flags = if (orientationIsTwo)
                    flags or 0x2000000000L or 0x20000000000000L
                else flags or 0x1000000000L or 0x10000000000000L
            }
            // orientation 2 selects the alternate size and end margin. Any other value selects the
            // default spacing and margin.
            simulatorControlSize = simulatorControl.resources.getDimension(if (orientationIsTwo) R.dimen.simulatorSizeAlternate else R.dimen.spacingDefault)
            simulatorControlEndMargin = if (orientationIsTwo) {
                simulatorControl.resources.getDimension(R.dimen.simulatorEndMarginAlternate)
            } else {
                simulatorControl.resources.getDimension(R.dimen.simulatorEndMarginDefault)
            }
        }
        // True only if maneuverType was 1 in this pass and distance is 3. For example,
        // maneuverType 1 with distance 3 makes the simulator control VISIBLE, while maneuverType 1
        // with distance 4, or maneuverType 2 with distance 3, makes it GONE.
        var distanceIsThree = flags and 0x800000000000L != 0L && distance == 3
        // The icons can show only when distance is 2 and routeVisible is false. With distance 2
        // and routeVisible true, both icons end up hidden.
        var showSimulatorIcons = if (flags and 0x80000000000L != 0L) !routeVisible else false
        // useAlternateSize needs orientation only when distance is not 0 (the 0x4000000 branch),
        // because a zero distance already decides it.
        if (flags and 0x4000000L != 0L) {
            orientationIsTwo = orientation == 2
            if (flags and 0x30000L != 0L) {
                flags = if (orientationIsTwo)
                    flags or 0x2000000000L or 0x20000000000000L
                else flags or 0x1000000000L or 0x10000000000000L
            }
        }
        if (flags and 0x30010L != 0L) {
            // For example, distance 0 or orientation 2 gives the alternate size; distance 1 with
            // orientation 3 gives the default size.
            val useAlternateSize = distanceIsZero || orientationIsTwo
            if (flags and 0x30010L != 0L) {
                flags = if (useAlternateSize) flags or 0x800000L else flags or 0x400000L
            }
            streetLayoutBottomMargin = if (useAlternateSize) {
                root.resources.getDimension(R.dimen.controlSizeAlternate)
            } else {
                root.resources.getDimension(R.dimen.controlSizeDefault)
            }
        }
        if (flags and 0x30810L != 0L) {
            if (!distanceIsTwo) {
                showSimulatorIcons = false
            }
            if (flags and 0x30810L != 0L) {
                flags = if (showSimulatorIcons)
                    flags or 0x800000000L or 0x8000000000000L
                else flags or 0x400000000L or 0x4000000000000L
            }
        } else {
            showSimulatorIcons = false
        }
        val simulatorControlVisibility: Int
        if (flags and 0x20110L != 0L) {
            if (!maneuverTypeIsOne) {
                distanceIsThree = false
            }
            if (flags and 0x20110L != 0L) {
                flags = if (distanceIsThree) flags or 0x80000L else flags or 0x40000L
            }
            simulatorControlVisibility = if (distanceIsThree) View.VISIBLE else View.GONE
        } else {
            // 0 is View.VISIBLE, but simulatorControl is written only under 0x20110, and under
            // that mask the branch above assigns the value instead.
            simulatorControlVisibility = 0
        }
        var orientationIsOne = false
        // orientation is read here only on branches that still need it: 0x800000000 when the icons
        // show, and 0x8000000000000 for the turn icon.
        if (flags and 0x8000800000000L != 0L) {
            if (flags and 0x800000000L != 0L) {
                orientationIsTwo = orientation == 2
                if (flags and 0x30000L != 0L) {
                    flags = if (orientationIsTwo)
                        flags or 0x2000000000L or 0x20000000000000L
                    else flags or 0x1000000000L or 0x10000000000000L
                }
            }
            if (flags and 0x8000000000000L != 0L) {
                orientationIsOne = orientation == 1
            }
        }
        var signIconVisibility = 0
        var turnIconVisibility = 0
        if (flags and 0x30810L != 0L) {
            // Both orientation tests are dropped unless the icons may show, so any distance other
            // than 2 hides both icons whatever the orientation.
            if (!showSimulatorIcons) {
                orientationIsTwo = false
            }
            if (!showSimulatorIcons) {
                orientationIsOne = false
            }
            if (flags and 0x30810L != 0L) {
                flags = if (orientationIsTwo) flags or 0x2000000L else flags or 0x1000000L
            }
            if (flags and 0x30810L != 0L) {
                flags = if (orientationIsOne) flags or 0x2000000000000L else flags or 0x1000000000000L
            }
            signIconVisibility = if (orientationIsTwo) View.VISIBLE else View.GONE
            // For example, distance 2, routeVisible false and orientation 1 show turnIcon and hide
            // signIcon. With orientation 2 the result is reversed.
            turnIconVisibility = if (orientationIsOne) View.VISIBLE else View.GONE
        }
        // These depend only on bit 0x4 or a full rebind. A new lane replaces the listener on all
        // six clickable views and is passed into the included lane binding.
        if (flags and 0x20004L != 0L) {
            compass.setOnClickListener(androidOnClickCompass)
            satellite.setOnClickListener(androidOnClickCompass)
            laneView.setLane(lane)
            pauseButton.setOnClickListener(androidOnClickCompass)
            stopButton.setOnClickListener(androidOnClickCompass)
            turnIcon.setOnClickListener(androidOnClickCompass)
            signIcon.setOnClickListener(androidOnClickCompass)
        }
        if (flags and 0x21000L != 0L) {
            BindingAdapters.setVisible(compass, trafficVisible)
        }
        if (flags and 0x20800L != 0L) {
            BindingAdapters.setVisible(satellite, routeVisible)
        }
        // The rotation turns traffic against the heading, so heading 30 gives 330. The SDK check
        // guards setRotation, which is only available from API level 11.
        if (flags and 0x20008L != 0L && ViewDataBinding.getBuildSdkInt() >= 11) {
            traffic.setRotation(360f - heading)
        }
        if (flags and 0x20080L != 0L) {
            BindingAdapters.setVisible(traffic, compassVisible)
        }
        if (flags and 0x20010L != 0L) {
            BindingAdapters.setSize(traffic, trafficSize)
        }
        if (flags and 0x28000L != 0L) {
            BindingAdapters.setPadding(rootLayout, progress)
        }
        if (flags and 0x30010L != 0L) {
            // The lane view's size follows the useAlternateSize choice made above from distance
            // and orientation.
            BindingAdapters.setSize(laneView.root, streetLayoutBottomMargin)
        }
        if (flags and 0x22000L != 0L) {
            BindingAdapters.setVisible(laneView.root, satelliteVisible)
        }
        if (flags and 0x20400L != 0L) {
            laneView.setNightMode(running)
            ImageViewBindingAdapter.setImageDrawable(pauseButton, runningDrawable)
            // Converters wraps the single colour in a ColorStateList, which backgroundTintList
            // requires.
            divider.backgroundTintList = Converters.convertColorToColorStateList(dividerColor)
            ImageViewBindingAdapter.setImageDrawable(stopButton, runningInverseDrawable)
            ImageViewBindingAdapter.setImageDrawable(turnIcon, nightModeInverseDrawable)
            ImageViewBindingAdapter.setImageDrawable(signIcon, nightModeDrawable)
        }
        if (flags and 0x20040L != 0L) {
            BindingAdapters.setVisible(controlPanel, nightMode)
        }
        if (flags and 0x20200L != 0L) {
            BindingAdapters.setPadding(turnIcon, turnIconPadding)
        }
        if (flags and 0x30810L != 0L) {
            turnIcon.visibility = turnIconVisibility
            signIcon.visibility = signIconVisibility
        }
        // Only the right margin is replaced, with the float dimension rounded to whole pixels. The
        // other three margins are copied from the existing params, and the params are reassigned
        // so the view is laid out again.
        if (flags and 0x30000L != 0L) {
            val marginView: View = simulatorControl
            val layoutParams = marginView.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin, simulatorControlEndMargin.roundToInt(), layoutParams.bottomMargin)
            marginView.layoutParams = layoutParams
            BindingAdapters.setSize(simulatorControl, simulatorControlSize)
        }
        if (flags and 0x20110L != 0L) {
            simulatorControl.visibility = simulatorControlVisibility
        }
        // The contained lane binding runs its own pending work last, after setLane and
        // setNightMode above have marked it.
        ViewDataBinding.executeBindingsOn(laneView)
    }

    /**
     * Returns true if any bit is set here. Otherwise it defers to the lane binding, so a change
     * that is only inside that binding still counts as pending.
     */
    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            if (dirtyFlags != 0L) {
                return true
            }
        }
        return this.laneView.hasPendingBindings()
    }

    /**
     * Replaces the flags instead of ORing them, since 0x20000 alone selects every write in
     * executeBindings. The lane binding is invalidated too, so both are rebuilt together.
     */
    override fun invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x20000L
        }
        laneView.invalidateAll()
        requestRebind()
    }

    /**
     * Forwards each click to target. executeBindings assigns target before it hands the handler to
     * any view.
     */
    class MapControlsClickHandler : View.OnClickListener {
        lateinit var target: NavigationController.OnViewClickListener

        override fun onClick(view: View) {
            target.onViewClick(view)
        }
    }


    /**
     * Routes a value by its BR id to the matching setter. An id that is not listed returns false,
     * and a null or mismatched value makes the cast throw.
     */
    override fun setVariable(variableId: Int, value: Any?): Boolean {
        when (variableId) {
            BR.progress -> setProgress(value as Float)
            BR.guideType -> setManeuverType(value as Int)
            BR.lane -> setLane(value as NavigationController.OnViewClickListener?)
            BR.running -> setRunning(value as Boolean)
            BR.heading -> setHeading(value as Float)
            BR.orientation -> setOrientation(value as Int)
            BR.nightMode -> setNightMode(value as Boolean)
            BR.remainTime -> setDistance(value as Int)
            BR.voiceOn -> setRouteVisible(value as Boolean)
            BR.trafficVisible -> setTrafficVisible(value as Boolean)
            BR.simulating -> setSimulating(value as Boolean)
            BR.compassVisible -> setCompassVisible(value as Boolean)
            else -> return false
        }
        return true
    }

    /**
     * No observable fields are registered, so a field change never requests a rebind.
     */
    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean = false

    companion object {
        // The map mode button layout is included at slot 11 of the root layout.
        private val INCLUDES: ViewDataBinding.IncludedLayouts = ViewDataBinding.IncludedLayouts(13).apply {
            setIncludes(0, arrayOf("map_mode_button_view"), intArrayOf(11), intArrayOf(R.layout.map_mode_button_view))
        }

        @JvmField
        val VIEW_INDEXES: SparseIntArray = SparseIntArray().apply {
            put(R.id.titleText, 12)
        }
    }
}
