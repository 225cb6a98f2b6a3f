/*
 * Binds the route summary text views. The title comes from timeText, and a toll-fee line is
 * formatted from the string passed to setDistanceText. From a RouteSummaryInfo it takes the goal
 * name, a formatted distance and an hours-and-minutes duration. Setters record a dirty bit and
 * request a rebind. executeBindings then takes a snapshot of the mask and clears it, and updates
 * only the views whose inputs changed. The views textDistance, textTime, textTollFee and
 * textSummary and the m-prefixed values are declared in RouteSummaryBinding2.
 */
package navigation.ui.binding;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.TextViewBindingAdapter;

import binding.RouteFormatter;

import com.skt.tmap.engine.navigation.data.RouteSummaryInfo;

import java.util.Locale;

import com.cyrifen.tmap.tmapsdk.ui.R;
import com.cyrifen.tmap.tmapsdk.ui.BR;

public class RouteSummaryBinding3 extends RouteSummaryBinding2 {

    // Bit 0: timeText, bit 1: summaryText, bit 2: routeSummaryInfo, bit 3: full rebind.
    public long dirtyFlags = -1;
    public final TextView titleView;
    /**
     * Maps five layout ids to slots 6 to 10 of the 11-slot bindings array, so mapBindings can find
     * those views by id.
     */
    public static final SparseIntArray viewIdMap;

    static {
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.relativeContainer, 6);
        viewIdMap.put(R.id.frameContainer, 7);
        viewIdMap.put(R.id.iconImage, 8);
        viewIdMap.put(R.id.lineView, 9);
        viewIdMap.put(R.id.linearContainer, 10);
    }

    public RouteSummaryBinding3(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, null, viewIdMap));
    }

    public RouteSummaryBinding3(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 5, 3, 4 and 2 go to the parent's views in its parameter order, slot 1 holds the
        // title and slot 0 holds the root.
        super(
                bindingComponent,
                root,
                (TextView) bindings[5],
                (TextView) bindings[3],
                (TextView) bindings[4],
                (TextView) bindings[2]
        );

        ConstraintLayout root0 = (ConstraintLayout) bindings[0];
        root0.setTag(null);

        this.titleView = (TextView) bindings[1];
        this.titleView.setTag(null);
        this.textDistance.setTag(null);
        this.textTime.setTag(null);
        this.textTollFee.setTag(null);
        this.textSummary.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void setRouteSummaryInfo(RouteSummaryInfo value) {
        this.mRouteSummaryInfo = value;
        synchronized (this) {
            // Bit 2 passes the 0xc test, which rebuilds the goal name, the distance and the
            // duration.
            dirtyFlags |= 4;
        }
        notifyPropertyChanged(BR.routeSummaryInfo);
        super.requestRebind();
    }

    @Override
    public final void setTimeText(String value) {
        this.mTimeText = value;
        synchronized (this) {
            dirtyFlags |= 1;
        }
        notifyPropertyChanged(BR.timeText);
        super.requestRebind();
    }

    @Override
    public final void setDistanceText(String value) {
        // The value goes into mSummaryText, and its bit 1 drives only the toll-fee line.
        this.mSummaryText = value;
        synchronized (this) {
            dirtyFlags |= 2;
        }
        notifyPropertyChanged(BR.distanceText);
        super.requestRebind();
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        String timeValue = this.mTimeText;
        String distanceValue = this.mSummaryText;
        RouteSummaryInfo summary = this.mRouteSummaryInfo;

        // Mask 9 means timeText or full rebind and controls the title; mask 0xa means the distance
        // string or full rebind and controls the toll fee.
        long selectionMask = dirtyFlags & 9;
        long summaryMask = dirtyFlags & 0xaL;
        String tollFee = null;
        if (summaryMask != 0) {
            // getString substitutes the stored distance string into the tollFeeFormat resource.
            tollFee = textTollFee.getResources().getString(R.string.tollFeeFormat, distanceValue);
        }

        String goalTitle = null;
        String timeText = null;
        int totalTime = 0;
        if ((dirtyFlags & 0xcL) != 0) {
            int totalDistance = 0;
            // A null summary leaves the goal name null and both totals at 0, so the views show a
            // formatted zero distance and a zero duration.
            if (summary != null) {
                goalTitle = summary.szGoalName;
                totalTime = summary.nTotalTime;
                totalDistance = summary.nTotalDist;
            }
            // At this point timeText holds RouteFormatter's text for the total distance, which
            // goes to textTime; the variable is reused for the duration further on.
            timeText = RouteFormatter.formatDistance(totalDistance);
        }

        if (selectionMask != 0) {
            TextViewBindingAdapter.setText(this.titleView, timeValue);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            TextViewBindingAdapter.setText(this.textDistance, goalTitle);
            TextViewBindingAdapter.setText(this.textTime, timeText);
            TextView summaryView = this.textSummary;
            Context context = summaryView.getContext();
            // A negative total leaves the duration null, which clears the summary view.
            if (totalTime < 0) {
                timeText = null;
            } else {
                // The total is treated as seconds. For example, 3725 gives 62 minutes, which is 1
                // hour with 2 left over, so the text is 1시간2분. 1500 gives 25 minutes and no hours,
                // so the text is just 25분.
                int minutes = totalTime / 60;
                int hours = minutes / 60;
                int minutesRemainder = minutes % 60;
                String hoursText = null;
                String minutesText = null;
                if (hours != 0) {
                    hoursText = hours + "시간";
                    StringBuilder sb = new StringBuilder();
                    // Locale.KOREAN fixes the digit format for the minutes, while the hours use
                    // plain concatenation.
                    sb.append(String.format(Locale.KOREAN, "%d", minutesRemainder));
                    sb.append("분");
                    minutesText = sb.toString();
                } else {
                    minutesText = minutesRemainder + "분";
                }
                timeText = hoursText != null ? hoursText + minutesText : minutesText;
            }
            // A zero-minute result is shown with the "1" prefix and the alternative suffix instead.
            String minuteLabel = "0" + context.getResources().getString(R.string.minuteSuffix);
            // A match needs the minuteSuffix resource to equal the 분 unit used above. A total of
            // 59 gives 0분 and can match, while 3600 gives 1시간0분 and never does.
            if (TextUtils.equals(timeText, minuteLabel)) {
                timeText = "1" + context.getResources().getString(R.string.minimumMinuteSuffix);
            }
            summaryView.setText(timeText);
        }
        if (summaryMask != 0) {
            TextViewBindingAdapter.setText(this.textTollFee, tollFee);
        }

    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // 0x8 alone passes the 9, 0xa and 0xc tests, so every view is refreshed.
            dirtyFlags = 0x8;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (BR.routeSummaryInfo == variableId) {
            // These casts accept null, but a value of the wrong type throws ClassCastException.
            setRouteSummaryInfo((RouteSummaryInfo) variable);
            return true;
        }
        if (BR.timeText == variableId) {
            setTimeText((String) variable);
            return true;
        }
        if (BR.distanceText == variableId) {
            setDistanceText((String) variable);
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so this always reports no change.
        return false;
    }
}
