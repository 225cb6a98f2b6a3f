/*
 * Drives the sign widget and the caution background from each SDI data update. invoke casts the
 * value for updateSdi, which checks the first sign against the controller's stored one, clears the
 * stored sign when none exists, flashes or hides the caution background, sets the widget state,
 * and, when a sign is shown, updates distance text, sign images and the bottom panel. The speed
 * view keeps lastDistance and bottomCycle across calls, so each result also depends on earlier
 * updates.
 */
package app.mapview;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.skt.tmap.engine.navigation.data.SDIInfo;
import com.skt.tmap.engine.navigation.livedata.ObservableSDIData;
import com.skt.tmap.engine.navigation.location.TmapLocationManager;
import com.cyrifen.tmap.tmapsdk.ui.view.SDISpeedView;

import java.text.NumberFormat;
import java.util.Locale;

import com.cyrifen.tmap.tmapsdk.ui.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Observes SDI (Speed Display Indicator) data updates.
 */
final class SdiDataObserver extends Lambda implements Function1 {

    final NavigationController controller;

    public SdiDataObserver(NavigationController controller) {
        super(1);
        this.controller = controller;
    }

    public final void updateSdi(ObservableSDIData sdiData) {
        if (sdiData == null) return;

        boolean matchesFirstSign = false;

        if (sdiData.getFirstSDIInfo() != null) {
            com.skt.tmap.engine.navigation.data.SDIInfo sdiInfo = sdiData.getFirstSDIInfo();
            // Evaluated before the reset below; the result only decides later whether setSign
            // runs.
            matchesFirstSign = controller.isSdiPresent(sdiInfo);
        }

        if (sdiData.getFirstSDIInfo() == null) {
            // With no first sign the controller's remembered sign type, limits and position are
            // reset, so nothing stale outlives the sign.
            controller.lastSdiType = 77;
            controller.lastSpeedLimit = -1;
            controller.lastBlockSpeed = -1;
            controller.lastSdiLon = 0.0;
            controller.lastSdiLat = 0.0;
        }

        if (sdiData.getShowCautionBackground()) {
            int averageSpeed = sdiData.getAverageSpeed();
            // A non-positive average falls back to current speed: average 0 and current 72
            // compares 72 with the limit.
            if (averageSpeed <= 0) {
                averageSpeed = sdiData.getCurrentSpeed();
            }

            int limitSpeed = sdiData.getLimitSpeed();

            // In driveMode 3 this block does nothing, so the background and caution flag keep
            // their previous state.
            if (controller.driveMode != 3) {
                // Hiding does not end the check: with limit 0 any positive speed counts as over
                // below, so the caution still flashes.
                if (limitSpeed <= 0) {
                    controller.hideSdi();
                }

                // Equal speed is not over: 60 against a limit of 60 hides the sign.
                if (averageSpeed > limitSpeed) {
                    // Flash the caution background on every update while over the limit
                    if (controller.getCautionLayout().getVisibility() == View.VISIBLE) {
                        controller.getCautionLayout().setVisibility(View.GONE);
                    } else {
                        controller.getCautionLayout().setVisibility(View.VISIBLE);
                    }

                    controller.binding.toolbar.guideUiBinding.executePendingBindings();

                    controller.sdiSpeedView.setCaution(true);
                } else {
                    controller.hideSdi();
                }
            }
        } else {
            controller.hideSdi();
        }

        // Set before the null check below, so the widget state follows getShowSign even without a
        // sign.
        if (sdiData.getShowSign()) {
            controller.sdiSpeedView.setState(1);
        } else {
            controller.sdiSpeedView.setState(2);
        }

        SDIInfo firstSdiInfo = sdiData.getFirstSDIInfo();
        if (firstSdiInfo == null) {
            // Without a first sign, distance text, sign images and the bottom panel are left as
            // they are after clearing.
            controller.sdiSpeedView.clearSign();
            return;
        }

        if (sdiData.getShowSign()) {
            SDISpeedView speedView = controller.sdiSpeedView;
            int distance = firstSdiInfo.nSdiDist;
            int blockDistance = firstSdiInfo.nSdiBlockDist;
            int sdiType = firstSdiInfo.nSdiType;
            // Section cameras show the distance of the block instead
            if (sdiType == 4) {
                distance = blockDistance;
            }
            int lastDistance = speedView.lastDistance;
            // && binds tighter than ||: the text changes after a reset to -1, or when a positive
            // distance differs from the last one; repeats and values of 0 or less are ignored.
            if (lastDistance == -1 || lastDistance != distance && distance > 0) {
                speedView.lastDistance = distance;
                // distance can be -1 here only when lastDistance was -1, and then the text is
                // hidden.
                if (distance != -1) {
                    if (speedView.distanceText.getVisibility() != View.VISIBLE) {
                        speedView.distanceText.setVisibility(View.VISIBLE);
                    }
                    TextView distanceText = speedView.distanceText;
                    String[] distanceString = new String[2];
                    // Rounds to the nearest 10: 1234 becomes 1230, and 15 becomes 20 since
                    // Math.round rounds 1.5 up.
                    if (distance > 10) {
                        distance = Math.round(distance / 10.0F) * 10;
                    }
                    String value;
                    // 1230 gives 1.23 km, formatted as 1.2 and shown as 1.2km; 1000 shows 1.0km
                    // because a double keeps its .0; from 10 km the int cast truncates, so 12340
                    // shows 12km.
                    if (distance >= 1000) {
                        distanceString[1] = "km";
                        float km = distance / 1000.0F;
                        value = km >= 10.0F ? NumberFormat.getInstance(Locale.US).format((int) km)
                                : String.valueOf(Double.parseDouble(String.format(Locale.US, "%.1f",
                                Float.valueOf(km))));
                    } else {
                        distanceString[1] = "m";
                        value = String.valueOf(distance);
                    }
                    distanceString[0] = value;
                    distanceText.setText(distanceString[0] + distanceString[1]);
                } else if (speedView.distanceText.getVisibility() != View.GONE) {
                    speedView.distanceText.setVisibility(View.GONE);
                }
            }

            // setSign depends on the isSdiPresent result taken at the start of this call.
            if (matchesFirstSign) {
                controller.sdiSpeedView.setSign(firstSdiInfo, sdiData.getSecondSdiInfo());
            }

            SDISpeedView bottomView = controller.sdiSpeedView;
            boolean blockSection = firstSdiInfo.bSdiBlockSection;
            int speedLimit = firstSdiInfo.nSdiSpeedLimit;
            int blockAverageSpeed = firstSdiInfo.nSdiBlockAverageSpeed;
            int signType = firstSdiInfo.nSdiType;
            int blockTime = firstSdiInfo.nSdiBlockTime;
            boolean limitSpeedSignChanged = firstSdiInfo.bIsLimitSpeedSignChanged;
            boolean weakGpsSignal = TmapLocationManager.getInstance().isShadeAreaAndWeakGpsSignal();
            Log.e("SDISpeedView",
                    "bSdiBlockSection : " + blockSection + ", limitSpeed : " + speedLimit
                    + ", averageSpeed : " + blockAverageSpeed + ", sign : " + signType);
            // blockSection is already true here, so the bracketed test reduces to
            // blockAverageSpeed != 0, and a changed limit sign hides the panel.
            if (blockSection && !limitSpeedSignChanged && (!blockSection || blockAverageSpeed != 0)) {
                // With no limit and no block time only the average is shown, and bottomCycle does
                // not advance.
                if (speedLimit <= 0 && blockTime <= 0) {
                    String label = bottomView.getContext().getString(R.string.averageSpeedLabel);
                    String value = String.valueOf(blockAverageSpeed);
                    bottomView.leftLabel.setText(label);
                    bottomView.rightLabel.setText(value);
                    bottomView.rightLabel.setTextColor(ContextCompat.getColor(bottomView.getContext(),
                            weakGpsSignal ? R.color.weakGpsText : R.color.normalText));
                } else {
                    // Alternates between the average speed and the remaining block time
                    TextView valueText;
                    Context context;
                    int colorRes;
                    // bottomCycle runs 0 to 3 and wraps: 0 and 1 show the average speed, 2 and 3
                    // the remaining time, two updates each.
                    if (bottomView.bottomCycle <= 1) {
                        String label = bottomView.getContext().getString(R.string.averageSpeedLabel);
                        String value = String.valueOf(blockAverageSpeed);
                        bottomView.leftLabel.setText(label);
                        bottomView.rightLabel.setText(value);
                        valueText = bottomView.rightLabel;
                        context = bottomView.getContext();
                        colorRes = weakGpsSignal ? R.color.weakGpsText : R.color.normalText;
                    } else {
                        String label = bottomView.getContext().getString(R.string.remainingTimeLabel);
                        // Split into minutes and zero-padded seconds, so 125 shows as 2:05.
                        int minutes = blockTime / 60;
                        int seconds = blockTime % 60;
                        String value = minutes + ":" + String.format(Locale.KOREAN, "%02d", Integer.valueOf(seconds));
                        bottomView.leftLabel.setText(label);
                        bottomView.rightLabel.setText(value);
                        valueText = bottomView.rightLabel;
                        context = bottomView.getContext();
                        // Remaining time ignores the weak GPS colour.
                        colorRes = R.color.normalText;
                    }
                    valueText.setTextColor(ContextCompat.getColor(context, colorRes));
                    int cycle = bottomView.bottomCycle;
                    if (cycle == 3) {
                        bottomView.bottomCycle = 0;
                    } else {
                        bottomView.bottomCycle = cycle + 1;
                    }
                }
                // Portrait margins are reapplied only when the panel turns visible, not on every
                // update.
                if (bottomView.bottomPanel.getVisibility() != View.VISIBLE) {
                    bottomView.bottomPanel.setVisibility(View.VISIBLE);
                    bottomView.applyPortraitMargins();
                }
            } else {
                bottomView.hideBottomPanel();
            }

            // Runs after the bottom panel is settled, and only for signs that are not number
            // types.
            if (!sdiData.isNumberType()) {
                controller.sdiSpeedView.setSignNoneNumber(firstSdiInfo);
            }
        }
    }

    @Override
    public Object invoke(Object o) {
        updateSdi((ObservableSDIData) o);
        return Unit.INSTANCE;
    }
}
