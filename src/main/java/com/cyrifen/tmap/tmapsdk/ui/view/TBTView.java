/*
 * A turn-by-turn guidance panel that inflates its data-binding layout once and then pushes
 * navigation values into that binding. setFirstTurn and setSecondTurn look up turn icons by
 * drawable name and format two-part distance texts, skipping work when the icon or value has not
 * changed. showTbtInfo collects up to four trimmed direction texts into textLines and shows one
 * per call, holding each for five seconds through the scrolling flag, which a delayed handler task
 * clears. Icon changes reset that rotation so a new maneuver's text shows at once. The remaining
 * setters forward visibility, colour and mode values straight to binding properties.
 */
package com.cyrifen.tmap.tmapsdk.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.skt.tmap.engine.navigation.LockableHandler;
import com.skt.tmap.engine.navigation.data.TBTInfo;

import java.text.NumberFormat;

import binding.RouteFormatter;

import navigation.ui.binding.DetailPanelBinding;

import kotlin.jvm.internal.Intrinsics;

import resources.R;

/**
 * Registered as the click listener of the binding's detailLayout in bindViews, so taps on that
 * layout reach onClick.
 */
public final class TBTView extends FrameLayout
        implements View.OnClickListener {

    /**
     * Drawable name prefixes of the first- and second-turn icons; the turn code follows.
     */
    public final String TBT_ICON_PREFIX_1ST = "ic_tbt_1_st_";
    public final String TBT_ICON_PREFIX_2ND = "ic_tbt_2_nd_";

    /**
     * Assigned only in bindViews, which the constructor runs, so every other method may use it
     * without a null check.
     */
    public DetailPanelBinding binding;

    /**
     * Points at the layout's headerContainer; getCenterVisible reads its visibility.
     */
    public RelativeLayout centerLayout;
    public ImageView turnImage;
    /**
     * Bound to the layout's nameText and cleared in bindViews.
     */
    public CustomTextView crossText;
    /**
     * Bound to the layout's distanceText; setCenterFeeInfo writes the fee label here and
     * setCenterVisible checks its visibility.
     */
    public TextView feeText;
    /**
     * Bound to the layout's timeText, whose text comes from setTimeValue in showTbtInfo; it is
     * compared against the next line to skip a redundant rebind.
     */
    public TextView scrollText;

    /**
     * Index in textLines of the next direction text to show; wrapped to 0 when it reaches the
     * current line count, and reset by icon changes.
     */
    public int textIndex;
    /**
     * True while a shown direction text is being held; showTbtInfo returns early until the delayed
     * task or an icon change clears it.
     */
    public boolean scrolling;

    /**
     * Last first-turn drawable id applied; 0 until the first successful lookup, and a failed
     * lookup returns before comparing, so 0 is never applied.
     */
    public int lastIconRes;
    public int lastSecondIconRes;
    /**
     * Cached last distance inputs; -1 means nothing shown yet, so the first call always formats.
     */
    public int lastDirIndex = -1;
    public int lastSecondDirIndex = -1;
    public int lastDistance = -1;
    public int lastRequestedCode;

    /**
     * Last fee passed to setCenterFeeInfo; a repeated positive value is skipped, and 0 forces the
     * next positive fee to redraw.
     */
    public int centerFee;
    /**
     * Four slots, one per direction name in showTbtInfo; the two fallbacks fill a slot only while
     * none is used, so at most four are ever written per call. Entries beyond the current count
     * keep older strings but are never read, because textIndex wraps below the count.
     */
    public final String[] textLines = new String[4];

    public TBTView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkNotNullParameter(context, "context");
        // Must run in the constructor because every setter dereferences binding.
        bindViews();
    }

    /**
     * Builds a drawable name such as prefix "ic_tbt_1_st_" plus code 11, giving "ic_tbt_1_st_11",
     * and resolves it in the app's package; getIdentifier yields 0 when no such drawable exists,
     * and any exception also leaves 0, which callers treat as "no icon".
     */
    public final int getIconResId(int code, String prefix) {
        int resId = 0;
        try {
            resId = getResources().getIdentifier(prefix + code, "drawable", getContext().getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resId;
    }

    public final void bindViews() {
        // attachToRoot is true, so the inflated layout becomes this FrameLayout's child.
        DetailPanelBinding detailPanelBinding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.view_tbt, this, true);
        Intrinsics.checkNotNullExpressionValue(detailPanelBinding, "inflate(LayoutInflater.f…out.view_tbt, this, true)");
        binding = detailPanelBinding;

        RelativeLayout container = detailPanelBinding.badgeContainer;
        RelativeLayout shadowLayout = binding.footerContainer;
        centerLayout = binding.headerContainer;

        // Every text view starts empty so nothing from the layout shows before the first
        // navigation update.
        TextView tvSub = binding.subText;
        Intrinsics.checkNotNull(tvSub);
        tvSub.setText("");
        TextView tvGoal = binding.goalText;
        Intrinsics.checkNotNull(tvGoal);
        tvGoal.setText("");
        TextView tvExtra = binding.etaText;
        Intrinsics.checkNotNull(tvExtra);
        tvExtra.setText("");
        TextView tvFooter = binding.footerText;
        Intrinsics.checkNotNull(tvFooter);
        tvFooter.setText("");

        ImageView ivSecondTurn = binding.badgeIcon;
        ImageView imgFooter = binding.footerIcon;
        turnImage = binding.iconImage;
        scrollText = binding.timeText;
        TextView tvTime = scrollText;
        Intrinsics.checkNotNull(tvTime);
        tvTime.setText("");
        TextView tvTime2 = scrollText;
        Intrinsics.checkNotNull(tvTime2);
        tvTime2.setSelected(true);
        crossText = binding.nameText;
        CustomTextView tvCross = crossText;
        Intrinsics.checkNotNull(tvCross);
        tvCross.setText("");
        feeText = binding.distanceText;
        TextView tvDist = feeText;
        Intrinsics.checkNotNull(tvDist);
        tvDist.setText("");

        // Taps on the detail area are routed to onClick of this view.
        binding.detailLayout.setOnClickListener(this);
        // First and second turn sections start shown; setFirstVisible and setSecondVisible change
        // these later.
        binding.setShowEta(true);
        binding.setShowFooter(true);
        binding.unitText.setSelected(true);
        // Flushes the binding right away instead of waiting for the next frame, the same pattern
        // every setter below follows.
        binding.executePendingBindings();
    }

    public final void setFirstTurn(int trafficType, int dir) {
        // Type 0 is mapped to code 11 before the icon lookup; any other value is used as given.
        int code = trafficType == 0 ? 11 : trafficType;
        int resId = getIconResId(code, TBT_ICON_PREFIX_1ST);
        // A missing drawable aborts the whole update, so the distance text is not refreshed
        // either.
        if (resId == 0) {
            return;
        }
        // A new icon means a new maneuver, so the text rotation is restarted: clearing scrolling
        // and textIndex lets the next showTbtInfo call show textLines[0] immediately.
        if (resId != lastIconRes) {
            scrolling = false;
            textIndex = 0;
            lastIconRes = resId;
            // The same first-turn drawable is applied to both badgeIcon and arrowImage.
            binding.badgeIcon.setImageResource(resId);
            binding.arrowImage.setImageResource(resId);
            binding.executePendingBindings();
        }

        // Skips formatting when the value repeats, e.g. dir 300 twice returns here on the second
        // call; a value of -1 never matches the sentinel check, so it is formatted every time.
        if (lastDirIndex != -1 && lastDirIndex == dir) {
            return;
        }
        lastDirIndex = dir;
        // The formatter's result is read as two parts, index 0 to goalName and index 1 to
        // distanceValue.
        String[] parts = RouteFormatter.formatDistanceParts(dir);
        binding.setGoalName(parts[0]);
        binding.setDistanceValue(parts[1]);
        binding.executePendingBindings();
    }

    public final void setSecondTurn(int trafficType, int dist) {
        // Mirrors setFirstTurn for the second maneuver, using the second-turn prefix, its own
        // cache fields and footerIcon.
        int code = trafficType == 0 ? 11 : trafficType;
        int resId = getIconResId(code, TBT_ICON_PREFIX_2ND);
        if (resId == 0) {
            return;
        }
        if (resId != lastSecondIconRes) {
            scrolling = false;
            textIndex = 0;
            lastSecondIconRes = resId;
            binding.footerIcon.setImageResource(resId);
            binding.executePendingBindings();
        }

        // Same repeat check as the first turn, against lastSecondDirIndex.
        if (lastSecondDirIndex != -1 && lastSecondDirIndex == dist) {
            return;
        }
        lastSecondDirIndex = dist;
        // Index 0 goes to summaryValue and index 1 to unitValue.
        String[] parts = RouteFormatter.formatDistanceParts(dist);
        binding.setSummaryValue(parts[0]);
        binding.setUnitValue(parts[1]);
        binding.executePendingBindings();
    }

    // Gathers the non-blank direction texts and shows the next one; the handler re-enables rotation after 5 seconds.
    public final void showTbtInfo(LockableHandler handler, TBTInfo tbtInfo, String tmapDesc) {
        // Number of textLines slots filled so far; it is also the write position for the next
        // accepted text.
        int idx;
        Intrinsics.checkNotNullParameter(tbtInfo, "tbtInfo");
        int count = 0;
        // The cross name is trimmed once to test for blank text and again to store it, and a blank
        // or null name leaves slot 0 free.
        if (tbtInfo.szCrossName != null) {
            String tCrossName = tbtInfo.szCrossName;
            Intrinsics.checkNotNullExpressionValue(tCrossName, "tbtInfo.szCrossName");
            int len = tCrossName.length();
            int start = 0;
            int end = len - 1;
            boolean signal = false;
            while (start <= end) {
                // Characters with code 32 or lower count as blank. The scan moves start forward
                // until it finds a non-blank character, then moves end backward; for "  abc "
                // start stops at 2 and end at 4, giving "abc". An empty or all-blank string ends
                // with start past end and yields "".
                boolean isWhitespace = Intrinsics.compare((int)tCrossName.charAt((!signal ? start : end)), 32) <= 0;
                if (!signal) {
                    if (!isWhitespace) {
                        signal = true;
                    } else {
                        start++;
                    }
                } else {
                    if (!isWhitespace) break;
                    end--;
                }
            }
            CharSequence tCross = tCrossName.subSequence(start, end + 1).toString();
            // Only a non-blank cross name takes a slot; otherwise idx stays 0.
            if (!Intrinsics.areEqual(tCross, "")) {
                String[] resultArr = textLines;
                String tCrossName2 = tbtInfo.szCrossName;
                Intrinsics.checkNotNullExpressionValue(tCrossName2, "tbtInfo.szCrossName");
                int len2 = tCrossName2.length();
                int start2 = 0;
                int end2 = len2 - 1;
                boolean signal2 = false;
                while (start2 <= end2) {
                    boolean isWhitespace2 = Intrinsics.compare((int)tCrossName2.charAt((!signal2 ? start2 : end2)), 32) <= 0;
                    if (!signal2) {
                        if (!isWhitespace2) {
                            signal2 = true;
                        } else {
                            start2++;
                        }
                    } else {
                        if (!isWhitespace2) break;
                        end2--;
                    }
                }
                // The cross name is always the first candidate, so when present it sits in slot 0.
                resultArr[0] = tCrossName2.subSequence(start2, end2 + 1).toString();
                idx = 1;
            } else {
                idx = 0;
            }
        } else {
            idx = 0;
        }

        // Near, mid and far names each follow the same trim-and-append step, writing at idx and
        // then advancing it, so their order in textLines is near, mid, far after any cross name.
        if (tbtInfo.szNearDirName != null) {
            String tNearDirName = tbtInfo.szNearDirName;
            Intrinsics.checkNotNullExpressionValue(tNearDirName, "tbtInfo.szNearDirName");
            int len3 = tNearDirName.length();
            int start3 = 0;
            int end3 = len3 - 1;
            boolean signal3 = false;
            while (start3 <= end3) {
                boolean isWhitespace3 = Intrinsics.compare((int)tNearDirName.charAt((!signal3 ? start3 : end3)), 32) <= 0;
                if (!signal3) {
                    if (!isWhitespace3) {
                        signal3 = true;
                    } else {
                        start3++;
                    }
                } else {
                    if (!isWhitespace3) break;
                    end3--;
                }
            }
            CharSequence tNear = tNearDirName.subSequence(start3, end3 + 1).toString();
            if (!Intrinsics.areEqual(tNear, "")) {
                String[] resultArr2 = textLines;
                // idx2 is computed before the write so the slot used is the current idx, and idx
                // moves on only after the text is stored.
                int idx2 = idx + 1;
                String tNearDirName2 = tbtInfo.szNearDirName;
                Intrinsics.checkNotNullExpressionValue(tNearDirName2, "tbtInfo.szNearDirName");
                int len4 = tNearDirName2.length();
                int start4 = 0;
                int end4 = len4 - 1;
                boolean signal4 = false;
                while (start4 <= end4) {
                    boolean isWhitespace4 = Intrinsics.compare((int)tNearDirName2.charAt((!signal4 ? start4 : end4)), 32) <= 0;
                    if (!signal4) {
                        if (!isWhitespace4) {
                            signal4 = true;
                        } else {
                            start4++;
                        }
                    } else {
                        if (!isWhitespace4) break;
                        end4--;
                    }
                }
                resultArr2[idx] = tNearDirName2.subSequence(start4, end4 + 1).toString();
                idx = idx2;
            }
        }

        // Mid direction name, appended after cross and near texts when non-blank.
        if (tbtInfo.szMidDirName != null) {
            String tMidName = tbtInfo.szMidDirName;
            Intrinsics.checkNotNullExpressionValue(tMidName, "tbtInfo.szMidDirName");
            int len5 = tMidName.length();
            int start5 = 0;
            int end5 = len5 - 1;
            boolean signal5 = false;
            while (start5 <= end5) {
                boolean isWhitespace5 = Intrinsics.compare((int)tMidName.charAt((!signal5 ? start5 : end5)), 32) <= 0;
                if (!signal5) {
                    if (!isWhitespace5) {
                        signal5 = true;
                    } else {
                        start5++;
                    }
                } else {
                    if (!isWhitespace5) break;
                    end5--;
                }
            }
            CharSequence tMid = tMidName.subSequence(start5, end5 + 1).toString();
            if (!Intrinsics.areEqual(tMid, "")) {
                String[] resultArr3 = textLines;
                int idx3 = idx + 1;
                String tMidDirName2 = tbtInfo.szMidDirName;
                Intrinsics.checkNotNullExpressionValue(tMidDirName2, "tbtInfo.szMidDirName");
                int len6 = tMidDirName2.length();
                int start6 = 0;
                int end6 = len6 - 1;
                boolean signal6 = false;
                while (start6 <= end6) {
                    boolean isWhitespace6 = Intrinsics.compare((int)tMidDirName2.charAt((!signal6 ? start6 : end6)), 32) <= 0;
                    if (!signal6) {
                        if (!isWhitespace6) {
                            signal6 = true;
                        } else {
                            start6++;
                        }
                    } else {
                        if (!isWhitespace6) break;
                        end6--;
                    }
                }
                resultArr3[idx] = tMidDirName2.subSequence(start6, end6 + 1).toString();
                idx = idx3;
            }
        }

        // Far direction name, the last of the four direction candidates.
        if (tbtInfo.szFarDirName != null) {
            String tFarName = tbtInfo.szFarDirName;
            Intrinsics.checkNotNullExpressionValue(tFarName, "tbtInfo.szFarDirName");
            int len7 = tFarName.length();
            int start7 = 0;
            int end7 = len7 - 1;
            boolean signal7 = false;
            while (start7 <= end7) {
                boolean isWhitespace7 = Intrinsics.compare((int)tFarName.charAt((!signal7 ? start7 : end7)), 32) <= 0;
                if (!signal7) {
                    if (!isWhitespace7) {
                        signal7 = true;
                    } else {
                        start7++;
                    }
                } else {
                    if (!isWhitespace7) break;
                    end7--;
                }
            }
            CharSequence tFar = tFarName.subSequence(start7, end7 + 1).toString();
            if (!Intrinsics.areEqual(tFar, "")) {
                String[] resultArr4 = textLines;
                int idx4 = idx + 1;
                String tFarDirName2 = tbtInfo.szFarDirName;
                Intrinsics.checkNotNullExpressionValue(tFarDirName2, "tbtInfo.szFarDirName");
                int len8 = tFarDirName2.length();
                int start8 = 0;
                int end8 = len8 - 1;
                boolean signal8 = false;
                while (start8 <= end8) {
                    boolean isWhitespace8 = Intrinsics.compare((int)tFarDirName2.charAt((!signal8 ? start8 : end8)), 32) <= 0;
                    if (!signal8) {
                        if (!isWhitespace8) {
                            signal8 = true;
                        } else {
                            start8++;
                        }
                    } else {
                        if (!isWhitespace8) break;
                        end8--;
                    }
                }
                resultArr4[idx] = tFarDirName2.subSequence(start8, end8 + 1).toString();
                idx = idx4;
            }
        }

        // tmapDesc is used only when none of the four direction names produced a line; it is
        // trimmed just to test for blank text.
        if (idx < 1 && tmapDesc != null) {
            int len9 = tmapDesc.length();
            int start9 = 0;
            int end9 = len9 - 1;
            boolean signal9 = false;
            while (start9 <= end9) {
                boolean isWhitespace9 = Intrinsics.compare((int)tmapDesc.charAt((!signal9 ? start9 : end9)), 32) <= 0;
                if (!signal9) {
                    if (!isWhitespace9) {
                        signal9 = true;
                    } else {
                        start9++;
                    }
                } else {
                    if (!isWhitespace9) break;
                    end9--;
                }
            }
            CharSequence trimmed = tmapDesc.subSequence(start9, end9 + 1).toString();
            if (!Intrinsics.areEqual(trimmed, "")) {
                int idx5 = idx + 1;
                // The description is stored as given, without the trimmed copy, and only into slot
                // 0 since idx is 0 here.
                textLines[idx] = tmapDesc;
                idx = idx5;
            }
        }

        boolean hasLines = idx >= 1;
        // Main text is the last fallback, tried only when neither the direction names nor tmapDesc
        // gave a line.
        if (!hasLines && tbtInfo.szTBTMainText != null) {
            String tMainText = tbtInfo.szTBTMainText;
            Intrinsics.checkNotNullExpressionValue(tMainText, "tbtInfo.szTBTMainText");
            int len10 = tMainText.length();
            int start10 = 0;
            int end10 = len10 - 1;
            boolean signal10 = false;
            while (start10 <= end10) {
                boolean isWhitespace10 = Intrinsics.compare((int)tMainText.charAt((!signal10 ? start10 : end10)), 32) <= 0;
                if (!signal10) {
                    if (!isWhitespace10) {
                        signal10 = true;
                    } else {
                        start10++;
                    }
                } else {
                    if (!isWhitespace10) break;
                    end10--;
                }
            }
            CharSequence trimmedMain = tMainText.subSequence(start10, end10 + 1).toString();
            if (!Intrinsics.areEqual(trimmedMain, "")) {
                String[] resultArr5 = textLines;
                int idx6 = idx + 1;
                String tMainText2 = tbtInfo.szTBTMainText;
                Intrinsics.checkNotNullExpressionValue(tMainText2, "tbtInfo.szTBTMainText");
                int len11 = tMainText2.length();
                int start11 = 0;
                int end11 = len11 - 1;
                boolean signal11 = false;
                while (start11 <= end11) {
                    boolean isWhitespace11 = Intrinsics.compare((int)tMainText2.charAt((!signal11 ? start11 : end11)), 32) <= 0;
                    if (!signal11) {
                        if (!isWhitespace11) {
                            signal11 = true;
                        } else {
                            start11++;
                        }
                    } else {
                        if (!isWhitespace11) break;
                        end11--;
                    }
                }
                resultArr5[idx] = tMainText2.subSequence(start11, end11 + 1).toString();
                idx = idx6;
            }
        }

        // With nothing to show, the rotating text is cleared; scrolling and textIndex are left as
        // they are.
        if (idx < 1) {
            binding.setTimeValue("");
            binding.executePendingBindings();
            return;
        }
        // While a text is being held, later updates only refresh textLines and do not change what
        // is shown.
        if (scrolling) {
            return;
        }
        // Wraps the rotation: with three lines and textIndex 3, the index returns to 0 and the
        // first line shows again.
        if (idx <= textIndex) {
            textIndex = 0;
        }
        scrolling = true;
        TextView textView = scrollText;
        Intrinsics.checkNotNull(textView);
        // Rebinds only when the displayed text differs, avoiding a needless update of the same
        // string.
        if (!Intrinsics.areEqual(textView.getText().toString(), textLines[textIndex])) {
            binding.setTimeValue(textLines[textIndex]);
            binding.executePendingBindings();
        }
        // With lines A, B, C starting at index 0, successive released calls show A, B, C, then
        // wrap back to A.
        textIndex += 1;
        // Without a handler nothing clears scrolling, so rotation stays held until setFirstTurn or
        // setSecondTurn sees a new icon.
        if (handler != null) {
            final TBTView selfRef = this;
            // The posted task clears scrolling after 5000 ms, letting the next showTbtInfo call
            // move to the following line.
            handler.putDelayed(() -> {
                Intrinsics.checkNotNullParameter(selfRef, "view");
                selfRef.scrolling = false;
            }, 5000);
        }
    }

    // Listeners
    public final void setClickInterface(ClickInterface clickInterface) {}
    public final ClickInterface getClickInterface() { return null; }

    @Override
    public final void onClick(View v) {
        Intrinsics.checkNotNullParameter(v, "v");
    }

    /**
     * Reports the header container's visibility, which setCenterVisible sets through the binding's
     * setShowDivider.
     */
    public final int getCenterVisible() {
        View child = centerLayout;
        Intrinsics.checkNotNull(child);
        return child.getVisibility();
    }

    public final void setCenterVisible(int v) {
        // Hiding the badge also resets centerFee, so setCenterFeeInfo redraws it
        // even if the same fee arrives again.
        if (v == View.GONE) {
            // The badge is hidden and centerFee cleared only when the fee text view is not already
            // GONE.
            View child = feeText;
            Intrinsics.checkNotNull(child);
            if (child.getVisibility() != View.GONE) {
                binding.setShowBadge(false);
                centerFee = 0;
            }
        }
        // Only View.VISIBLE shows the divider. View.INVISIBLE is treated as hidden.
        boolean visible = (v == View.VISIBLE);
        binding.setShowDivider(visible);
        binding.executePendingBindings();
    }

    public final void setCenterFeeInfo(int fee) {
        // Zero or negative fees are recorded without touching the views, so any badge already
        // shown stays as it was.
        if (fee <= 0) {
            centerFee = fee;
            return;
        } else {
            // A repeated positive fee is skipped, so the label is not reformatted on every update.
            if (centerFee == fee) return;
            else {
                centerFee = fee;
                // Formatted with the default locale's grouping, e.g. 12000 becomes "12,000" in a
                // locale that uses commas, and is wrapped in the fixed label prefix and suffix
                // below.
                String formatted = NumberFormat.getInstance().format((long)fee);
                Intrinsics.checkNotNullExpressionValue(formatted, "getNumberFormat(fee)");
                TextView ignored = feeText;
                Intrinsics.checkNotNull(ignored);
                ignored.setText("요금 " + formatted + "원");
                binding.setShowBadge(true);
                binding.executePendingBindings();
                return;
            }
        }
    }

    public final void setFirstVisible(int v) {
        // Only 0, which is View.VISIBLE, shows the first-turn section; INVISIBLE or GONE both hide
        // it.
        binding.setShowEta(v == 0);
        binding.executePendingBindings();
    }

    public final void setSecondVisible(int v) {
        // Same rule as setFirstVisible, applied to the footer section.
        binding.setShowFooter(v == 0);
        binding.executePendingBindings();
    }

    public final void setTbtOrientation(int v) {
        // The value is passed straight through as the binding's colorRes.
        binding.setColorRes(v);
        binding.executePendingBindings();
    }

    public final void setUiMode(int v) {
        // The value is passed straight through as the binding's textColorRes.
        binding.setTextColorRes(v);
        binding.executePendingBindings();
    }

    public final void setIsOnHighway(boolean v) {
        // The flag is forwarded unchanged to the binding's compact property.
        binding.setCompact(v);
        binding.executePendingBindings();
    }

    public final void setIsNightMode(boolean v) {
        // The flag is forwarded unchanged to the binding's highlighted property.
        binding.setHighlighted(v);
        binding.executePendingBindings();
    }

    public final void setIsHighwayMiniMode(boolean v) {
        // The flag is forwarded unchanged to the binding's expanded property.
        binding.setExpanded(v);
        binding.executePendingBindings();
    }

    public final void setDrivingMode(int v) {
        // The value is forwarded unchanged to the binding's level property.
        binding.setLevel(v);
        binding.executePendingBindings();
    }

    // Inner interface
    public interface ClickInterface {
    }
}
