/*
 * Declares a route summary layout's four text views and its time text, summary text and
 * RouteSummaryInfo values for an implementation to bind. The constructor only stores the views and
 * registers no observable fields. NavigationLayoutBindingImpl holds one as bottomInfoBinding and
 * shows or hides its root from arrowVisible.
 */
package navigation.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.skt.tmap.engine.navigation.data.RouteSummaryInfo;

public abstract class RouteSummaryBinding2 extends ViewDataBinding {

    public String mTimeText;
    public final TextView textDistance;
    public final TextView textTime;
    public String mSummaryText;
    public final TextView textTollFee;
    public final TextView textSummary;
    public RouteSummaryInfo mRouteSummaryInfo;

    public RouteSummaryBinding2(Object _bindingComponent, View _root, TextView textDistance, TextView textTime, TextView textTollFee, TextView textSummary) {
        super(_bindingComponent, _root, 0);
        this.textDistance = textDistance;
        this.textTime = textTime;
        this.textTollFee = textTollFee;
        this.textSummary = textSummary;
    }

    public abstract void setTimeText(String timeText);

    public abstract void setDistanceText(String distanceText);

    public abstract void setRouteSummaryInfo(RouteSummaryInfo summaryInfo);
}
