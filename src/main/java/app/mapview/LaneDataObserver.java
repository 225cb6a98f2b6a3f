/*
 * Turns each lane-guidance update into the lane strip and the hi-pass lane strip of the navigation
 * screen. invoke casts its argument and hands it to applyLaneData, which first decides whether the
 * lane view may show. If it may, the new lane arrays are compared with those cached on the
 * LaneView, the icons are rebuilt only when something differs, and then distance and visibility
 * are updated. The hi-pass part uses the same show test, but its numbers are rebuilt only while
 * that view is not already visible. Both parts need controller.laneView and
 * controller.hipassLaneView set before the first update, or checkNotNull throws, and both end by
 * passing an overlap test to the toolbar's setVoiceOn.
 */
package app.mapview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.databinding.ViewDataBinding;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.skt.tmap.engine.navigation.livedata.ObservableLaneData;
import com.cyrifen.tmap.tmapsdk.ui.view.HipassLaneView;
import com.cyrifen.tmap.tmapsdk.ui.view.LaneView;

import navigation.ui.binding.RouteOptionBinding;

import app.codes.CodeResolver;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.cyrifen.tmap.tmapsdk.ui.R;

/**
 * Kotlin one-argument function object, so it can serve as a Function1 observer of lane data; it
 * keeps the controller whose views and flags it reads on every update.
 */
final class LaneDataObserver extends Lambda implements Function1 {
    final NavigationController controller;

    public LaneDataObserver(NavigationController controller) {
        // Lambda takes the arity, and 1 matches the single ObservableLaneData argument of invoke.
        super(1);
        this.controller = controller;
    }

    @Override
    public Object invoke(Object arg) {
        // A non-null value of another type fails this cast with ClassCastException, while null
        // passes through and is ignored by applyLaneData.
        applyLaneData((ObservableLaneData) arg);
        return Unit.INSTANCE;
    }

    public final void applyLaneData(ObservableLaneData laneData) {
        if (laneData == null) {
            return;
        }
        NavigationController controller = this.controller;
        controller.getClass();

        // The lane strip shows only when the update asks for it, when the controller has no cached
        // bitmap or is north-up, and when autoCycleViewMode is not 1; every other case goes to the
        // else branch and hides it.
        if (laneData.getShowLane()
                && (controller.cachedBitmap == null || controller.isNorthUp)
                && controller.autoCycleViewMode != 1
        ) {
            LaneView laneView = controller.laneView;
            Intrinsics.checkNotNull(laneView);
            int laneCount = laneData.getLaneCount();
            int turnCode = laneData.getTurnCode();
            int[] turnInfo = laneData.getLaneTurnInfo();
            int[] availability = laneData.getLaneAvailableInfo();
            int[] etcInfo = laneData.getLaneEtcInfo();

            laneView.getClass();
            boolean isChanged = false;

            // A count outside 1 to 16 or any missing array empties all three lane layouts instead
            // of drawing, and the distance and visibility steps after this block still run.
            if (laneCount < 1 || laneCount > 16 || turnInfo == null || availability == null || etcInfo == null) {
                ViewGroup leftLaneLayout = laneView.leftLaneLayout;
                Intrinsics.checkNotNull(leftLaneLayout);
                leftLaneLayout.removeAllViews();
                ViewGroup centerLaneLayout = laneView.centerLaneLayout;
                Intrinsics.checkNotNull(centerLaneLayout);
                centerLaneLayout.removeAllViews();
                ViewGroup rightLaneLayout = laneView.rightLaneLayout;
                Intrinsics.checkNotNull(rightLaneLayout);
                rightLaneLayout.removeAllViews();
            } else {
                int[] laneTypes = laneView.laneTypes;
                // A rebuild is forced when nothing is cached yet, when the cached turn array has a
                // different length, or when the turn code differs; otherwise the three arrays are
                // compared element by element up to laneCount.
                if (laneTypes == null
                        || laneTypes.length != turnInfo.length
                        || laneView.laneIndex != turnCode
                ) {
                    isChanged = true;
                } else {
                    // Example: cached turn values {1,2} and new turn values {1,4}, with equal
                    // availability and etc values, mismatch at index 1, so the loop stops and the
                    // icons are redrawn.
                    for (int i = 0; i < laneCount; i++) {
                        int[] laneTypes2 = laneView.laneTypes;
                        Intrinsics.checkNotNull(laneTypes2);
                        if (laneTypes2[i] != turnInfo[i]) {
                            isChanged = true;
                            break;
                        }

                        int[] laneDirections = laneView.laneDirections;
                        Intrinsics.checkNotNull(laneDirections);
                        if (laneDirections[i] != availability[i]) {
                            isChanged = true;
                            break;
                        }

                        int[] laneIds = laneView.laneIds;
                        Intrinsics.checkNotNull(laneIds);
                        if (laneIds[i] != etcInfo[i]) {
                            isChanged = true;
                            break;
                        }
                    }
                }

                // The new arrays are stored by reference as the cache for the next comparison, and
                // every lane layout is emptied before icons are added, so old icons do not remain
                // next to new ones.
                if (isChanged) {
                    laneView.currentLaneCount = laneCount;
                    laneView.laneIndex = turnCode;
                    laneView.laneTypes = turnInfo;
                    laneView.laneDirections = availability;
                    laneView.laneIds = etcInfo;

                    ViewGroup leftLaneLayout = laneView.leftLaneLayout;
                    Intrinsics.checkNotNull(leftLaneLayout);
                    leftLaneLayout.removeAllViews();
                    ViewGroup centerLaneLayout = laneView.centerLaneLayout;
                    Intrinsics.checkNotNull(centerLaneLayout);
                    centerLaneLayout.removeAllViews();
                    ViewGroup rightLaneLayout = laneView.rightLaneLayout;
                    Intrinsics.checkNotNull(rightLaneLayout);
                    rightLaneLayout.removeAllViews();
                    // Both flags are recomputed in the loop below: laneChanged becomes true if any
                    // lane carries LEFT_POCKET, and nightMode becomes true if any lane carries
                    // RIGHT_POCKET. They feed setActive and setChecked on the binding afterwards.
                    laneView.laneChanged = false;
                    laneView.nightMode = false;

                    // Each lane gets one ImageView sized laneIconSize in both directions. Its
                    // drawable is picked from the etc flags first, then from the turn and
                    // availability values.
                    for (int laneIndex = 0; laneIndex < laneCount; laneIndex++) {
                        int etcValue = etcInfo[laneIndex];
                        Context context = laneView.getContext();
                        ImageView imageView = new ImageView(context);
                        int dimension = (int) laneView.getResources().getDimension(R.dimen.laneIconSize);
                        imageView.setLayoutParams(new LinearLayout.LayoutParams(dimension, (int) laneView.getResources().getDimension(R.dimen.laneIconSize)));

                        Context laneContext = laneView.getContext();
                        Intrinsics.checkNotNullExpressionValue(laneContext, "context");
                        int turnValue = turnInfo[laneIndex];
                        int availableValue = availability[laneIndex];
                        Intrinsics.checkNotNullParameter(laneContext, "context");

                        ObservableLaneData.Companion companion = ObservableLaneData.Companion;
                        // Starting code: the available underpass and overpass branches keep it,
                        // their disabled variants and the bus branch replace it with 2800, and the
                        // computed branch overwrites it.
                        String laneCode = "2808";
                        int drawableId;
                        // UNDERPASS is tested before OVERPASS, so a lane carrying both flags shows
                        // the underpass icon.
                        if (companion.hasLaneEtcInfo(etcValue, ObservableLaneData.LaneEtcInfo.UNDERPASS)) {
                            if (availableValue != 0) {
                                drawableId = R.drawable.underpass_lane;
                            } else {
                                drawableId = R.drawable.underpass_lane_disabled;
                                laneCode = "2800";
                            }
                        } else if (companion.hasLaneEtcInfo(etcValue, ObservableLaneData.LaneEtcInfo.OVERPASS)) {
                            if (availableValue != 0) {
                                drawableId = R.drawable.overpass_lane;
                            } else {
                                drawableId = R.drawable.overpass_lane_disabled;
                                laneCode = "2800";
                            }
                        } else if (!companion.hasLaneEtcInfo(etcValue, ObservableLaneData.LaneEtcInfo.BUS_ONLY)
                                || availableValue != 0 && turnValue != 0) {
                            // Reached when the lane is not BUS_ONLY, or when it is BUS_ONLY with a
                            // non-zero availability and a non-zero turn value. Only turn values
                            // from 1 to 63 produce a code; any other value leaves it empty.
                            if (1 <= turnValue && turnValue < 64) {
                                // Lane code: two-digit turn value followed by two-digit availability value.
                                String turnText;
                                try {
                                    turnText = String.valueOf(turnValue);
                                    if (turnText.length() == 1) {
                                        turnText = "0".concat(turnText);
                                    }
                                } catch (Exception e) {
                                    turnText = "00";
                                }
                                String availableText;
                                try {
                                    availableText = String.valueOf(availableValue);
                                    if (availableText.length() == 1) {
                                        availableText = "0".concat(availableText);
                                    }
                                } catch (Exception e) {
                                    availableText = "00";
                                }
                                // Example: turnValue 8 and availableValue 8 give 0808, and
                                // turnValue 28 with availableValue 8 gives 2808. Values of three
                                // or more digits are neither padded nor cut, so the code can be
                                // longer than four characters.
                                laneCode = turnText + availableText;
                                // When the update's turn code is 119 or 120, only the codes 0808
                                // and 2808 get their last two digits replaced with 00; every other
                                // code passes unchanged.
                                if (turnCode == 119 || turnCode == 120) {
                                    if (Intrinsics.areEqual(laneCode, "0808")) {
                                        laneCode = "0800";
                                    } else if (Intrinsics.areEqual(laneCode, "2808")) {
                                        laneCode = "2800";
                                    }
                                }
                            } else {
                                laneCode = "";
                            }
                            // An empty code gives drawable id 0 without calling CodeResolver, and
                            // a non-empty code is mapped to a drawable id by
                            // CodeResolver.resolveCode.
                            drawableId = laneCode.length() > 0 ? CodeResolver.resolveCode(laneCode) : 0;
                        } else {
                            // BUS_ONLY lanes with zero availability or turn value 0 show the bus
                            // lane icon.
                            drawableId = R.drawable.bus_lane;
                            laneCode = "2800";
                        }

                        // SUGGESTED_LANE changes only the theme the vector is inflated with, not
                        // which drawable is chosen.
                        boolean suggested = companion.hasLaneEtcInfo(etcValue,
                                ObservableLaneData.LaneEtcInfo.SUGGESTED_LANE);
                        ContextThemeWrapper themeWrapper;
                        if (suggested) {
                            themeWrapper = new ContextThemeWrapper(laneContext, R.style.SuggestedLaneStyle);
                        } else {
                            themeWrapper = new ContextThemeWrapper(laneContext, R.style.LaneStyle);
                        }
                        VectorDrawableCompat vectorDrawableCompat = VectorDrawableCompat.create(laneContext.getResources(), drawableId,
                                themeWrapper.getTheme());
                        Pair<VectorDrawableCompat, String> lanePair;
                        // A null from VectorDrawableCompat.create is replaced by lane_fallback
                        // inflated under the same style choice, and checkNotNull throws if even
                        // that fails to load.
                        if (vectorDrawableCompat == null) {
                            // Fall back to the generic lane drawable.
                            ContextThemeWrapper fallbackWrapper;
                            if (suggested) {
                                fallbackWrapper = new ContextThemeWrapper(laneContext, R.style.SuggestedLaneStyle);
                            } else {
                                fallbackWrapper = new ContextThemeWrapper(laneContext, R.style.LaneStyle);
                            }
                            VectorDrawableCompat fallbackDrawable = VectorDrawableCompat.create(laneContext.getResources(),
                                    R.drawable.lane_fallback, fallbackWrapper.getTheme());
                            Intrinsics.checkNotNull(fallbackDrawable);
                            lanePair = new Pair<>(fallbackDrawable, laneCode);
                        } else {
                            lanePair = new Pair<>(vectorDrawableCompat, laneCode);
                        }

                        imageView.setImageDrawable((Drawable) lanePair.getFirst());

                        ViewGroup toAdd;
                        // LEFT_POCKET is checked before RIGHT_POCKET, and lanes with neither flag
                        // go to the center layout; within each layout the lanes keep their input
                        // order.
                        if (companion.hasLaneEtcInfo(etcInfo, laneIndex, ObservableLaneData.LaneEtcInfo.LEFT_POCKET)) {
                            laneView.laneChanged = true;
                            toAdd = leftLaneLayout;
                        } else if (companion.hasLaneEtcInfo(etcInfo, laneIndex, ObservableLaneData.LaneEtcInfo.RIGHT_POCKET)) {
                            laneView.nightMode = true;
                            toAdd = rightLaneLayout;
                        } else {
                            toAdd = centerLaneLayout;
                        }

                        Intrinsics.checkNotNull(toAdd);
                        toAdd.addView(imageView);
                    }

                    // binding is read three times with the same check, and each read throws
                    // UninitializedPropertyAccessException if it was never assigned.
                    // executePendingBindings applies setActive and setChecked immediately instead
                    // of on the next frame.
                    RouteOptionBinding routeBinding = laneView.binding;
                    if (routeBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        routeBinding = null;
                    }
                    routeBinding.setActive(laneView.laneChanged);

                    routeBinding = laneView.binding;
                    if (routeBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        routeBinding = null;
                    }
                    routeBinding.setChecked(laneView.nightMode);

                    ViewDataBinding dataBinding = laneView.binding;
                    if (dataBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        dataBinding = null;
                    }
                    dataBinding.executePendingBindings();
                }
            }

            // Runs for every shown update, including ones where the icons were not rebuilt or the
            // input was rejected, so the distance always follows the latest data.
            laneView.setFar(laneData.getLaneDistance());
            laneView.setVisibility(View.VISIBLE);
            // setVoiceOn receives true when the lane view's left edge lies left of the control
            // panel's right edge, for example left 100 against right 180; both positions come from
            // the last layout pass.
            controller.binding.toolbar.setVoiceOn(
                    laneView.getLeft() < controller.binding.toolbar.guideBinding.controlPanel.getRight());
        } else {
            LaneView laneView = controller.laneView;
            Intrinsics.checkNotNull(laneView);
            // The count is still recorded while the view is hidden.
            laneView.setCurrentLaneCount(laneData.getLaneCount());
            laneView.setVisibility(View.GONE);
        }

        // Same show conditions as the lane strip, tested against the hi-pass flag.
        if (laneData.getShowHiPassLane()
                && (controller.cachedBitmap == null || controller.isNorthUp)
                && controller.autoCycleViewMode != 1
        ) {
            HipassLaneView hipassLaneView = controller.hipassLaneView;
            Intrinsics.checkNotNull(hipassLaneView);
            int hpCount = laneData.getHiPassLaneCount();
            int[] hpInfo = laneData.getHiPassLaneInfo();

            // Contents are built only while the view is not visible and the info array exists, so
            // updates arriving while it stays visible keep the old numbers. The else branch sets
            // GONE, which lets the next shown update rebuild them.
            if (hipassLaneView.getVisibility() != View.VISIBLE && hpInfo != null) {
                int prevValue = 0;
                ViewGroup container = hipassLaneView.container;
                Intrinsics.checkNotNull(container);
                container.removeAllViews();

                // The count is capped at the array length so indexing stays inside hpInfo; for
                // example, a count of 5 with 3 entries draws 3 numbers.
                if (hpInfo.length < hpCount) {
                    hpCount = hpInfo.length;
                }

                int w11 = (int) hipassLaneView.getResources().getDimension(R.dimen.hipassLaneWidth);
                int h11 = (int) hipassLaneView.getResources().getDimension(R.dimen.hipassLaneHeight);
                // This one LayoutParams instance is shared by every number view and arrow view.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(w11, h11);

                for (int laneIndex = 0; laneIndex < hpCount; laneIndex++) {
                    // An arrow and a separator go before any number that is more than 1 above the
                    // previous one. Example: {1,2,5} gives 1, separator, 2, separator, arrow,
                    // separator, 5.
                    if (laneIndex != 0 && hpInfo[laneIndex] - prevValue > 1) {
                        Context ctx = hipassLaneView.getContext();
                        ImageView arrowView = new ImageView(ctx);
                        int HIPASS_ARROW = R.drawable.hipass_arrow;
                        arrowView.setImageResource(HIPASS_ARROW);
                        arrowView.setLayoutParams(layoutParams);
                        Intrinsics.checkNotNull(container);
                        container.addView(arrowView);

                        int sepWidth = (int) hipassLaneView.getContext().getResources().getDimension(R.dimen.laneSeparatorWidth);
                        LinearLayout.LayoutParams sepParams = new LinearLayout.LayoutParams(sepWidth, LinearLayout.LayoutParams.MATCH_PARENT);
                        Context sepCtx = hipassLaneView.getContext();
                        View sepView = new ImageView(sepCtx);
                        int COLOR_SEPARATOR = R.color.laneSeparator;
                        sepView.setBackgroundResource(COLOR_SEPARATOR);
                        sepView.setLayoutParams(sepParams);
                        Intrinsics.checkNotNull(container);
                        container.addView(sepView);
                    }

                    int laneValue = hpInfo[laneIndex];
                    Context textCtx = hipassLaneView.getContext();
                    TextView textView = new TextView(textCtx);
                    textView.setLayoutParams(layoutParams);
                    // The size unit is pixels, which matches getDimension.
                    textView.setGravity(Gravity.CENTER);
                    float textSize = hipassLaneView.getContext().getResources().getDimension(R.dimen.hipassTextSize);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                    textView.setTextColor(Color.WHITE);
                    textView.setText(String.valueOf(laneValue));
                    Context fontCtx = hipassLaneView.getContext();
                    Typeface typeface = ResourcesCompat.getFont(fontCtx, R.font.hipass_number);
                    textView.setTypeface(typeface);
                    textView.setLayoutParams(layoutParams);
                    Intrinsics.checkNotNull(container);
                    container.addView(textView);

                    // A separator follows every number except the last.
                    if (laneIndex != hpCount - 1) {
                        int sepWidth = (int) hipassLaneView.getContext().getResources().getDimension(R.dimen.laneSeparatorWidth);
                        LinearLayout.LayoutParams sepParams = new LinearLayout.LayoutParams(sepWidth, LinearLayout.LayoutParams.MATCH_PARENT);
                        Context sepCtx = hipassLaneView.getContext();
                        View sepView = new ImageView(sepCtx);
                        int COLOR_SEPARATOR = R.color.laneSeparator;
                        sepView.setBackgroundResource(COLOR_SEPARATOR);
                        sepView.setLayoutParams(sepParams);
                        Intrinsics.checkNotNull(container);
                        container.addView(sepView);
                    }

                    // Kept for the gap test on the next entry.
                    prevValue = hpInfo[laneIndex];
                }

                hipassLaneView.setVisibility(View.VISIBLE);
            }

            // Called whenever the hi-pass view is shown, even without a rebuild. It runs after the
            // lane call, so its value replaces the lane result when both views are shown.
            controller.binding.toolbar.setVoiceOn(
                    hipassLaneView.getLeft() < controller.binding.toolbar.guideBinding.controlPanel.getRight());
        } else {
            HipassLaneView hipassLaneView = controller.hipassLaneView;
            Intrinsics.checkNotNull(hipassLaneView);
            hipassLaneView.setVisibility(View.GONE);
        }
    }
}
