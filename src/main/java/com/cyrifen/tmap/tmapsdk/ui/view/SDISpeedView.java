/*
 * Draws a speed-limit sign panel made of a main sign built from per-digit images, an optional
 * second sign, a warning icon, the current-speed text and a bottom panel. setSign is the main
 * entry: it picks a background and digit style from the SDIInfo type and then hands the second
 * sign to setSecondSign, while setSignNoneNumber covers types drawn as a picture without digits.
 * Main-sign digits go through setSignText into createDigitViews, which records the text in
 * lastLimitText and lastSpeedFlag. setOrientation uses that state, together with signInfo,
 * signType and currentSpeed, to inflate the layout again and redraw it. Speed text colours come
 * from the night, caution and weak-GPS flags through updateSpeedTextColor and updateTextColor.
 */
package com.cyrifen.tmap.tmapsdk.ui.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import app.mapview.SpeedViewLayoutListener;

import binding.AnimatedLayout;
import binding.ViewRecycler;

import com.skt.tmap.engine.navigation.data.SDIInfo;
import com.skt.tmap.engine.navigation.location.TmapLocationManager;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import com.cyrifen.tmap.tmapsdk.ui.R;

public class SDISpeedView extends RelativeLayout {

    /**
     * Shared read-only lookups from a digit character to its drawable, one per digit size;
     * createDigitViews picks one by its isLargeDigit flag. Any character other than '0' to '9' has
     * no entry.
     */
    public static final Map<Character, Integer> smallDigitImageIds = createSmallDigitImageIds();
    public static final Map<Character, Integer> largeDigitImageIds = createLargeDigitImageIds();


    /**
     * The view fields below are bound by initViews and bound again each time setOrientation
     * inflates the layout afresh, so references held from before a rotation point at detached
     * views.
     */
    public CustomTextView speedTextView;
    public TextView leftLabel;
    public TextView rightLabel;
    public TextView distanceText;

    public LinearLayout limitNumberLayout = null;
    public TextView signTextView = null;
    public RelativeLayout signContainer = null;
    public LinearLayout secondSignContainer = null;
    public LinearLayout speedContainer = null;
    public ImageView warningIcon = null;
    public RelativeLayout bottomPanel = null;

    /**
     * Last inputs to setSign; setOrientation replays them for numbered sign types, so they must
     * stay set while such a sign is shown.
     */
    public SDIInfo signInfo;
    public SDIInfo secondSignInfo;
    /**
     * Set back to -1 by clearSign.
     */
    public int drawnSignId = -1;
    /**
     * Read by setOrientation to restore the speed text; a negative value hides the speed container
     * there.
     */
    public int currentSpeed = 0;
    public Bitmap cachedBitmap = null;
    /**
     * Digits last drawn on the main sign, with lastSpeedFlag holding whether large digit images
     * were used. setOrientation redraws from these for non-numbered types. setSignNoneNumber
     * stores an empty string so that redraw is skipped, and animateSign and the default case of
     * setSign clear it.
     */
    public String lastLimitText = null;
    public boolean lastSpeedFlag = false;
    /**
     * Makes sure animateSign registers its global layout listener on limitNumberLayout only once
     * per view instance.
     */
    public boolean listenerAttached = false;
    /**
     * Weak-GPS state last acted on when updateSpeedTextColor runs without forcing. It lets the
     * toast and colour change fire only on a transition.
     */
    public boolean cautionState = false;
    /**
     * Starts at 77, which matches no case in setSign or in setOrientation's numbered list, so
     * before the first sign setOrientation takes its default branch.
     */
    public int signType = 77;
    public int displayedState = 0;
    public boolean nightMode = false;
    public boolean caution = false;

    /** Distance to the camera last shown under the sign by SdiDataObserver; -1 before any. */
    public int lastDistance = -1;

    /** Which of the block-section figures the bottom panel shows next, 0 to 3. */
    public int bottomCycle = 0;

    public SDISpeedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflation must happen here because every other method dereferences the bound child
        // views.
        initViews(context);
    }

    public interface OnShowSdiCallback {
    }


    private static Map<Character, Integer> createSmallDigitImageIds() {
        Map<Character, Integer> map = new HashMap<>();
        map.put('0', R.drawable.small_digit_0);
        map.put('1', R.drawable.small_digit_1);
        map.put('2', R.drawable.small_digit_2);
        map.put('3', R.drawable.small_digit_3);
        map.put('4', R.drawable.small_digit_4);
        map.put('5', R.drawable.small_digit_5);
        map.put('6', R.drawable.small_digit_6);
        map.put('7', R.drawable.small_digit_7);
        map.put('8', R.drawable.small_digit_8);
        map.put('9', R.drawable.small_digit_9);
        return Collections.unmodifiableMap(map);
    }

    private static Map<Character, Integer> createLargeDigitImageIds() {
        Map<Character, Integer> map = new HashMap<>();
        map.put('0', R.drawable.large_digit_0);
        map.put('1', R.drawable.large_digit_1);
        map.put('2', R.drawable.large_digit_2);
        map.put('3', R.drawable.large_digit_3);
        map.put('4', R.drawable.large_digit_4);
        map.put('5', R.drawable.large_digit_5);
        map.put('6', R.drawable.large_digit_6);
        map.put('7', R.drawable.large_digit_7);
        map.put('8', R.drawable.large_digit_8);
        map.put('9', R.drawable.large_digit_9);
        return Collections.unmodifiableMap(map);
    }

    // ================= Utility Methods =================

    public final void animateSign(int speedLimit, int speedSignId, boolean updateDrawingCache) {
        // Resets the label background first, so both branches below leave the same label look.
        signTextView.setBackgroundResource(R.drawable.sign_label_background);

        // A zero limit means no number is known yet, so the changeable animation plays instead of
        // digits.
        if (speedLimit == 0) {
            // Reuses the existing background when it is already an AnimationDrawable. If the cast
            // fails, the exception is logged, animDrawable stays null, and the animation resource
            // is installed below.
            if (limitNumberLayout != null && R.drawable.speed_sign_changeable_animation != 0) {
                AnimationDrawable animDrawable = null;

                try {
                    animDrawable = (AnimationDrawable) limitNumberLayout.getBackground();
                } catch (Exception e) {
                    Log.d("TmapAnimation", "Exception In setSign : " + e.getMessage());
                }

                Log.d("TmapAnimation", "animateDrawable Start");

                if (animDrawable == null) {
                    limitNumberLayout.setBackgroundResource(R.drawable.speed_sign_changeable_animation);
                    animDrawable = (AnimationDrawable) limitNumberLayout.getBackground();
                }

                // One-shot animations get an AnimatedLayout callback bound to limitNumberLayout;
                // looping ones are started without it.
                if (animDrawable.isOneShot()) {
                    animDrawable.setCallback(new AnimatedLayout(animDrawable, limitNumberLayout));
                }

                animDrawable.start();
            }

            // Old digits from either sign would otherwise stay drawn on top of the animation.
            if (limitNumberLayout.getChildCount() > 0) {
                limitNumberLayout.removeAllViews();
            }

            if (secondSignContainer.getChildCount() > 0) {
                secondSignContainer.removeAllViews();
            }

            // Clearing the recorded text stops setOrientation from redrawing stale digits over the
            // animation.
            if (!TextUtils.isEmpty(lastLimitText)) {
                lastLimitText = null;
            }

        } else {
            setSignText(String.valueOf(speedLimit), false, updateDrawingCache);
            // Digits are added before the background is set. Toggling the drawing cache off and on
            // forces the cached bitmap to be rebuilt with the new content.
            limitNumberLayout.setBackgroundResource(speedSignId);
            limitNumberLayout.setDrawingCacheEnabled(false);
            limitNumberLayout.setDrawingCacheEnabled(true);

            if (!listenerAttached) {
                listenerAttached = true;
                limitNumberLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                        new SpeedViewLayoutListener(SDISpeedView.this));
            }
        }
    }

    /**
     * Inflates sdi_speed_view into this layout and binds every child field. setOrientation calls
     * it after removeAllViews, so it has to leave the view in a blank starting state: the bottom
     * panel is forced GONE.
     */
    public final void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.sdi_speed_view, this, true);

        signContainer = findViewById(R.id.signContainer);
        secondSignContainer = findViewById(R.id.secondSignContainer);
        limitNumberLayout = findViewById(R.id.limitNumberLayout);
        signTextView = findViewById(R.id.signTextView);
        speedContainer = findViewById(R.id.speedContainer);
        speedTextView = findViewById(R.id.speedTextView);
        warningIcon = findViewById(R.id.warningIcon);
        bottomPanel = findViewById(R.id.bottomPanel);
        bottomPanel.setVisibility(GONE);

        leftLabel = findViewById(R.id.leftLabel);
        rightLabel = findViewById(R.id.rightLabel);
        distanceText = findViewById(R.id.distanceText);

        hideBottomPanel();
    }

    /**
     * A null primary sign returns without touching the view; the second sign is only handled when
     * a primary is given. The primary's type decides both the background and which speed field
     * supplies the digits.
     */
    public final void setSign(SDIInfo signInfo, SDIInfo secondSignInfo) {
        if (signInfo == null) {
            return;
        }

        Log.e("SDISpeedView", "setSign > type : " + signInfo.nSdiType + ", limit : " + signInfo.nSdiSpeedLimit + ", blockSpeed : " + signInfo.nSdiBlockSpeed + ", isChangeableSpeedType : " + signInfo.bIsChangeableSpeedType);

        this.signInfo = signInfo;
        this.secondSignInfo = secondSignInfo;

        signType = signInfo.nSdiType;

        // Show warning icon and margin
        if ((signType == 75 || signType == 76) &&
                !signInfo.bSdiBlockSection && secondSignInfo == null) {
            warningIcon.setVisibility(VISIBLE);

            if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                RelativeLayout.LayoutParams params = (LayoutParams) signContainer.getLayoutParams();
                params.topMargin = (int) getResources().getDimension(R.dimen.signTopMarginShifted);
                signContainer.setLayoutParams(params);
            }

        } else {
            // Restores the default margin only when the icon was showing, so margins set by other
            // paths are left alone otherwise.
            if (warningIcon.getVisibility() == VISIBLE) {
                warningIcon.setVisibility(GONE);

                if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    RelativeLayout.LayoutParams params = (LayoutParams) signContainer.getLayoutParams();
                    params.topMargin = (int) getResources().getDimension(R.dimen.signTopMarginDefault);
                    signContainer.setLayoutParams(params);
                }
            }
        }

        int speedSignId;

        switch (signInfo.nSdiType) {

            case 7:
                speedSignId = R.drawable.speed_sign_type_7;
                setSignText(String.valueOf(signInfo.nSdiSpeedLimit), false, false);
                limitNumberLayout.setBackgroundResource(speedSignId);
                signTextView.setBackgroundResource(R.drawable.sign_label_background_alt);
                break;
            case 8:
                speedSignId = R.drawable.speed_sign_type_8;
                setSignText(String.valueOf(signInfo.nSdiSpeedLimit), false, false);
                limitNumberLayout.setBackgroundResource(speedSignId);
                signTextView.setBackgroundResource(R.drawable.sign_label_background);
                break;

            // Changeable types go through animateSign, which plays the animation when the limit is
            // 0. Otherwise bIsLimitSpeedSignChanged chooses large digits of nSdiSpeedLimit;
            // without it, the block background with nSdiBlockSpeed is used.
            case 2:
            case 3:
            case 4:
                if (signInfo.bIsChangeableSpeedType) {
                    animateSign(signInfo.nSdiSpeedLimit, R.drawable.speed_sign_changeable, true);
                } else {
                    if (signInfo.bIsLimitSpeedSignChanged) {
                        speedSignId = R.drawable.speed_sign_large_digits;
                        setSignText(String.valueOf(signInfo.nSdiSpeedLimit), true, false);
                    } else {
                        speedSignId = R.drawable.speed_sign_block;
                        setSignText(String.valueOf(signInfo.nSdiBlockSpeed), false, false);
                    }
                    limitNumberLayout.setBackgroundResource(speedSignId);
                    signTextView.setBackgroundResource(R.drawable.sign_label_background);
                }
                break;

            case 1:
            case 75:
                if (signInfo.bIsChangeableSpeedType) {
                    animateSign(signInfo.nSdiSpeedLimit, R.drawable.speed_sign_changeable, false);
                } else {
                    speedSignId = R.drawable.speed_sign_large_digits;
                    setSignText(String.valueOf(signInfo.nSdiSpeedLimit), true, false);
                    signTextView.setBackgroundResource(R.drawable.sign_label_background);
                    limitNumberLayout.setBackgroundResource(speedSignId);
                }
                break;

            case 0:
            case 76:
                speedSignId = R.drawable.speed_sign_default;
                setSignText(String.valueOf(signInfo.nSdiSpeedLimit), false, false);
                signTextView.setBackgroundResource(R.drawable.sign_label_background);
                limitNumberLayout.setBackgroundResource(speedSignId);
                break;

            case 72:
                speedSignId = R.drawable.speed_sign_type_72;
                // Truck limits are shown with one decimal, truncated rather than rounded. For
                // example, 350 gives floor(35.0)/10 = 3.5, so "3.5", and 400 gives "4.0". Type 73
                // divides by 1000 instead, so 12345 gives floor(123.45)/10 = "12.3".
                setTruckLimitNumber(String.valueOf(Math.floor(signInfo.nSDITruckLimit / 100.0 * 10.0) / 10.0));
                limitNumberLayout.setBackgroundResource(speedSignId);
                signTextView.setBackgroundResource(R.drawable.sign_label_background);
                break;

            case 73:
                speedSignId = R.drawable.speed_sign_type_73;
                setTruckLimitNumber(String.valueOf(Math.floor(signInfo.nSDITruckLimit / 1000.0 * 10.0) / 10.0));
                limitNumberLayout.setBackgroundResource(speedSignId);
                signTextView.setBackgroundResource(R.drawable.sign_label_background);
                break;

            case 74:
                speedSignId = R.drawable.speed_sign_type_74;
                setTruckLimitNumber(String.valueOf(Math.floor(signInfo.nSDITruckLimit / 100.0 * 10.0) / 10.0));
                limitNumberLayout.setBackgroundResource(speedSignId);
                signTextView.setBackgroundResource(R.drawable.sign_label_background);
                break;

            // Other types clear both backgrounds and the recorded digit text.
            default:
                lastLimitText = null;
                limitNumberLayout.setBackground(null);
                signTextView.setBackground(null);
                break;

        }

        setSecondSign(secondSignInfo);
    }

    /**
     * Draws a text value as a single TextView with the truck font instead of digit images, because
     * the value contains a decimal point that the digit maps cannot draw. It records lastLimitText
     * but leaves lastSpeedFlag as it was.
     */
    private void setTruckLimitNumber(String value) {
        if (value == null || value.length() <= 0) {
            return;
        }

        lastLimitText = value;

        if (limitNumberLayout.getVisibility() == GONE) {
            limitNumberLayout.setVisibility(VISIBLE);
        }

        limitNumberLayout.removeAllViews();

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                (int) getResources().getDimension(R.dimen.truckTextWidth),
                (int) getResources().getDimension(R.dimen.truckTextHeight)
        );
        layoutParams.topMargin = (int) getResources().getDimension(R.dimen.truckTextTopMargin);

        TextView textView = new TextView(getContext());
        textView.setText(value);
        textView.setTypeface(getResources().getFont(R.font.truck_limit_font));
        textView.setTextColor(Color.BLACK);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.truckTextSize));
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        textView.setLayoutParams(layoutParams);

        limitNumberLayout.addView(textView);
    }

    /**
     * Shows the second sign and replaces its digits. The false last argument to createDigitViews
     * selects the second-sign dimensions. This does not touch lastLimitText, so setOrientation
     * restores the second sign only through setSign.
     */
    public final void setSecondSignText(String text, boolean additionalFlag) {
        if (text == null || text.length() <= 0) {
            return;
        }

        if (secondSignContainer.getVisibility() == GONE) {
            secondSignContainer.setVisibility(VISIBLE);
        }

        secondSignContainer.removeAllViews();

        // The array has one view per character, so the loop below adds them in text order, left to
        // right.
        ImageView[] digitViews = createDigitViews(text, additionalFlag, false, false);

        for (int i = 0; i < text.length(); i++) {
            secondSignContainer.addView(digitViews[i]);
        }
    }

    /**
     * Null or empty text returns without changes, keeping the previous digits. Otherwise the text
     * and size flag are recorded for setOrientation, the container is made visible and its digits
     * are rebuilt from scratch.
     */
    public final void setSignText(String text, boolean isLargeDigit, boolean updateDrawingCache) {
        if (text == null || text.length() <= 0) {
            return;
        }

        lastLimitText = text;
        lastSpeedFlag = isLargeDigit;

        if (limitNumberLayout.getVisibility() == GONE) {
            limitNumberLayout.setVisibility(VISIBLE);
        }

        limitNumberLayout.removeAllViews();

        // The final true selects the main-sign dimensions in createDigitViews.
        ImageView[] digitViews = createDigitViews(text, isLargeDigit, updateDrawingCache, true);

        for (int i = 0; i < text.length(); i++) {
            limitNumberLayout.addView(digitViews[i]);
        }
    }

    /**
     * With showWarning true, colours are always reapplied: the weak-GPS colours if perfectVmp is
     * set, otherwise the night/caution colours. With showWarning false, nothing happens unless
     * perfectVmp differs from cautionState. In that case the state is stored, and entering weak
     * GPS also shows a short toast.
     */
    public final void updateSpeedTextColor(boolean showWarning, boolean perfectVmp) {
        if (showWarning) {
            if (perfectVmp) {
                speedTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.speedTextWeakGps));
                speedTextView.setTextStrokeColor(ContextCompat.getColor(getContext(), R.color.speedTextStroke));
            } else {
                updateTextColor();
            }
        } else if (perfectVmp != cautionState) {
            cautionState = perfectVmp;

            if (perfectVmp) {
                Toast.makeText(getContext(), getContext().getString(R.string.weakGpsMessage), Toast.LENGTH_SHORT).show();
                speedTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.speedTextWeakGps));
                speedTextView.setTextStrokeColor(ContextCompat.getColor(getContext(), R.color.speedTextStroke));
            } else {
                updateTextColor();
            }
        }
    }

    // ================= ETC. =================

    public final void hideBottomPanel() {
        // Only acts on a visible panel, so calling it repeatedly is harmless. In portrait it sets
        // the two containers' top margins to their values without the panel, undoing
        // applyPortraitMargins.
        if (bottomPanel.getVisibility() == VISIBLE) {
            bottomPanel.setVisibility(GONE);

            if (getContext() != null && getContext().getResources() != null &&
                    getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                RelativeLayout.LayoutParams params = (LayoutParams) signContainer.getLayoutParams();
                params.topMargin = (int) getResources().getDimension(R.dimen.signTopMarginDefault);
                signContainer.setLayoutParams(params);

                params = (LayoutParams) secondSignContainer.getLayoutParams();
                params.topMargin = (int) getResources().getDimension(R.dimen.signTopMarginShifted);
                secondSignContainer.setLayoutParams(params);
            }
        }
    }

    /**
     * Builds one ImageView per character of text, picking the drawable from the large or small
     * digit map. smallDigit true uses the main-sign dimensions and false uses the second-sign
     * ones. Within each, '1' gets its own narrower width while other digits share one params
     * object. For example, "100" yields three views, the first sized with oneLayoutParams and the
     * next two with defaultLayoutParams. Every character must be in the digit map.
     */
    public final ImageView[] createDigitViews(String text, boolean isLargeDigit, boolean drawCache, boolean smallDigit) {
        LinearLayout.LayoutParams defaultLayoutParams;
        LinearLayout.LayoutParams oneLayoutParams;

        if (smallDigit) {
            if (isLargeDigit) {
                defaultLayoutParams = new LinearLayout.LayoutParams(
                        (int) getResources().getDimension(R.dimen.mainLargeDigitWidth),
                        (int) getResources().getDimension(R.dimen.mainLargeDigitHeight)
                );
                defaultLayoutParams.topMargin = (int) getResources().getDimension(R.dimen.mainLargeDigitTopMargin);

            } else {
                defaultLayoutParams = new LinearLayout.LayoutParams(
                        (int) getResources().getDimension(R.dimen.mainDigitWidth),
                        (int) getResources().getDimension(R.dimen.mainDigitHeight)
                );
                defaultLayoutParams.topMargin = (int) getResources().getDimension(R.dimen.mainDigitTopMargin);

            }

            if (isLargeDigit) {
                oneLayoutParams = new LinearLayout.LayoutParams(
                        (int) getResources().getDimension(R.dimen.mainLargeDigitOneWidth),
                        (int) getResources().getDimension(R.dimen.mainLargeDigitHeight)
                );
            } else {
                oneLayoutParams = new LinearLayout.LayoutParams(
                        (int) getResources().getDimension(R.dimen.mainDigitOneWidth),
                        (int) getResources().getDimension(R.dimen.mainDigitHeight)
                );
            }

            if (isLargeDigit) {
                oneLayoutParams.topMargin = (int) getResources().getDimension(R.dimen.mainLargeDigitTopMargin);
            } else {
                oneLayoutParams.topMargin = (int) getResources().getDimension(R.dimen.mainDigitTopMargin);
            }
        } else {
            if (isLargeDigit) {
                defaultLayoutParams = new LinearLayout.LayoutParams(
                        (int) getResources().getDimension(R.dimen.secondLargeDigitWidth),
                        (int) getResources().getDimension(R.dimen.secondLargeDigitHeight)
                );
                defaultLayoutParams.topMargin = (int) getResources().getDimension(R.dimen.secondLargeDigitTopMargin);

            } else {
                defaultLayoutParams = new LinearLayout.LayoutParams(
                        (int) getResources().getDimension(R.dimen.secondDigitWidth),
                        (int) getResources().getDimension(R.dimen.secondDigitHeight)
                );
                defaultLayoutParams.topMargin = (int) getResources().getDimension(R.dimen.secondDigitTopMargin);

            }

            // For large second-sign digits, the '1' width reuses the normal second digit width
            // rather than a separate one-width dimension.
            if (isLargeDigit) {
                oneLayoutParams = new LinearLayout.LayoutParams(
                        (int) getResources().getDimension(R.dimen.secondDigitWidth),
                        (int) getResources().getDimension(R.dimen.secondLargeDigitHeight)
                );
            } else {
                oneLayoutParams = new LinearLayout.LayoutParams(
                        (int) getResources().getDimension(R.dimen.secondDigitOneWidth),
                        (int) getResources().getDimension(R.dimen.secondDigitHeight)
                );
            }

            if (isLargeDigit) {
                oneLayoutParams.topMargin = (int) getResources().getDimension(R.dimen.secondLargeDigitTopMargin);
            } else {
                oneLayoutParams.topMargin = (int) getResources().getDimension(R.dimen.secondDigitTopMargin);
            }
        }

        ImageView[] views = new ImageView[text.length()];

        for (int i = 0; i < text.length(); i++) {
            Character digit = text.charAt(i);
            if (digit == null) {
                continue;
            }

            Context context = getContext();
            views[i] = new ImageView(context);

            Map<Character, Integer> digitImageIds = isLargeDigit ? largeDigitImageIds : smallDigitImageIds;
            Integer imageResId = digitImageIds.get(digit);

            views[i].setImageResource(imageResId);

            if (digit.equals('1')) {
                views[i].setLayoutParams(oneLayoutParams);
            } else {
                views[i].setLayoutParams(defaultLayoutParams);
            }

            // Toggling the cache off and on discards any previous bitmap so the new image is
            // cached.
            if (drawCache) {
                views[i].setDrawingCacheEnabled(false);
                views[i].setDrawingCacheEnabled(true);
            }
        }

        return views;
    }

    // ================= Updates and clearing =================

    public final void clearSign() {
        Log.d("SDISpeedView", "removeDrawAll()...");
        drawnSignId = -1;
        signContainer.setBackground(null);
        secondSignContainer.setBackground(null);

        if (signContainer.getVisibility() == VISIBLE) {
            signContainer.setVisibility(INVISIBLE);
        }

        if (secondSignContainer.getVisibility() == VISIBLE) {
            secondSignContainer.setVisibility(GONE);
        }

        warningIcon.setVisibility(GONE);
        hideBottomPanel();

        ViewRecycler.recycleViewGroup(limitNumberLayout);
    }

    /**
     * Pushes both sign containers down to the panel-aware margins when the bottom panel is visible
     * in portrait, and does nothing otherwise. setOrientation calls it last, because initViews
     * hides the panel and the saved visibility is only restored afterwards.
     */
    public final void applyPortraitMargins() {

        if (bottomPanel.getVisibility() == VISIBLE &&
                getContext() != null &&
                getContext().getResources() != null &&
                getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

            RelativeLayout.LayoutParams params = (LayoutParams) signContainer.getLayoutParams();
            params.topMargin = (int) getResources().getDimension(R.dimen.signTopMarginWithPanel);
            signContainer.setLayoutParams(params);

            params = (LayoutParams) secondSignContainer.getLayoutParams();
            params.topMargin = (int) getResources().getDimension(R.dimen.secondSignTopMarginWithPanel);
            secondSignContainer.setLayoutParams(params);
        }
    }

    /**
     * Chooses colours from nightMode and caution. Caution always uses the caution text colour. In
     * night mode without caution, the day text and stroke colours are swapped, so text takes
     * speedTextStroke and the stroke takes speedText.
     */
    public final void updateTextColor() {
        if (nightMode) {
            if (caution) {
                speedTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.speedTextCaution));
            } else {
                speedTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.speedTextStroke));
            }
            speedTextView.setTextStrokeColor(ContextCompat.getColor(getContext(), R.color.speedText));
        } else {
            if (caution) {
                speedTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.speedTextCaution));
                speedTextView.setTextStrokeColor(ContextCompat.getColor(getContext(), R.color.speedTextStrokeCaution));
            } else {
                speedTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.speedText));
                speedTextView.setTextStrokeColor(ContextCompat.getColor(getContext(), R.color.speedTextStroke));
            }
        }
    }

    /**
     * Handles sign types drawn as a single picture without digits. Several types share one
     * drawable, for example 18, 38 to 44 (without 41) and 59 to 61 all use sign_type_18. Unknown
     * types get id 0 and a cleared background.
     */
    public void setSignNoneNumber(SDIInfo response) {

        int id;
        switch (response.nSdiType) {
            case 6:
                id = R.drawable.sign_type_6;
                break;

            case 9:
                id = R.drawable.sign_type_9;
                break;

            case 10:
                id = R.drawable.sign_type_10;
                break;

            case 11:
                id = R.drawable.sign_type_11;
                break;

            case 12:
                id = R.drawable.sign_type_12;
                break;

            case 13:
                id = R.drawable.sign_type_13;
                break;

            case 14:
                id = R.drawable.sign_type_14;
                break;

            case 15:
                id = R.drawable.sign_type_15;
                break;

            case 16:
                id = R.drawable.sign_type_16;
                break;

            case 17:
                id = R.drawable.sign_type_17;
                break;

            case 18:
            case 38:
            case 39:
            case 40:
            case 42:
            case 43:
            case 44:
            case 59:
            case 60:
            case 61:
                id = R.drawable.sign_type_18;
                break;

            case 19:
                id = R.drawable.sign_type_19;
                break;

            case 20:
            case 66:
            case 68:
            case 70:
                id = R.drawable.sign_type_20;
                break;

            case 22:
                id = R.drawable.sign_type_22;
                break;

            case 23:
                id = R.drawable.sign_type_23;
                break;

            case 24:
                id = R.drawable.sign_type_24;
                break;

            case 25:
                id = R.drawable.sign_type_25;
                break;

            case 26:
                id = R.drawable.sign_type_26;
                break;

            case 27:
                id = R.drawable.sign_type_27;
                break;

            case 28:
                id = R.drawable.sign_type_28;
                break;

            case 29:
                id = R.drawable.sign_type_29;
                break;

            case 30:
            case 31:
                id = R.drawable.sign_type_30;
                break;

            case 32:
                id = R.drawable.sign_type_32;
                break;

            case 34:
            case 35:
            case 36:
                id = R.drawable.sign_type_34;
                break;

            case 37:
                id = R.drawable.sign_type_37;
                break;

            case 41:
                id = R.drawable.sign_type_41;
                break;

            case 46:
                id = R.drawable.sign_type_46;
                break;

            case 49:
                id = R.drawable.sign_type_49;
                break;

            case 63:
                id = R.drawable.sign_type_63;
                break;

            case 64:
                id = R.drawable.sign_type_64;
                break;

            default:
                id = 0;
                break;
        }

        // Picks the alternate label background for a fixed set of types and the standard one for
        // all others.
        int bacId;
        switch (response.nSdiType) {
            case 7:
            case 13:
            case 14:
            case 23:
            case 24:
            case 25:
            case 26:
            case 63:
                bacId = R.drawable.sign_label_background_alt;
                break;
            default:
                bacId = R.drawable.sign_label_background;
                break;
        }
        // An empty text, rather than null, marks that nothing numeric is drawn, so
        // setOrientation's default branch skips the digit redraw and only restores the background.
        lastLimitText = "";
        signType = response.nSdiType;
        limitNumberLayout.removeAllViews();
        limitNumberLayout.setVisibility(VISIBLE);
        if (id != 0) {
            limitNumberLayout.setBackgroundResource(id);
        } else {
            limitNumberLayout.setBackground(null);
        }
        signTextView.setBackgroundResource(bacId);
    }

    // ================= Setter methods =================

    public void setCaution(boolean caution) {
        if (this.caution != caution) {
            this.caution = caution;
            updateSpeedTextColor(true, TmapLocationManager.getInstance().isShadeAreaAndWeakGpsSignal());
        }
    }

    /**
     * Same pattern as setCaution: a change of mode forces a repaint, and the weak-GPS colours take
     * priority.
     */
    public void setNightMode(boolean nightMode) {
        if (this.nightMode != nightMode) {
            this.nightMode = nightMode;
            updateSpeedTextColor(true, TmapLocationManager.getInstance().isShadeAreaAndWeakGpsSignal());
        }
    }

    public void setOnShowSdiCallback(SDISpeedView.OnShowSdiCallback callback) {
    }

    /**
     * Saves the visible state of every child, removes all views and inflates the layout again so
     * it is built under the current configuration, then restores that state. The orientation
     * argument itself is not read.
     */
    public void setOrientation(int orientation) {

        int limitNumberLayoutVisibility = limitNumberLayout.getVisibility();
        Drawable limitNumberLayoutBackground = limitNumberLayout.getBackground();

        int signContainerVisibility = signContainer.getVisibility();
        int secondSignContainerVisibility = secondSignContainer.getVisibility();

        int signTextVisibility = signTextView.getVisibility();
        Drawable signTextBackground = signTextView.getBackground();
        String signTextString = signTextView.getText().toString();

        int speedContainerVisibility = speedContainer.getVisibility();
        ColorStateList speedTextColor = speedTextView.getTextColors();

        int bottomPanelVisibility = bottomPanel.getVisibility();
        String leftCurrentTimeText = leftLabel.getText().toString();
        String rightRemainingTimeText = rightLabel.getText().toString();
        ColorStateList rightColor = rightLabel.getTextColors();

        removeAllViews();
        initViews(getContext());

        limitNumberLayout.setVisibility(limitNumberLayoutVisibility);

        // Numbered types are redrawn fully through setSign, but only if the sign was visible.
        // Other types redraw recorded digits and reuse the saved background drawable.
        switch (signType) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 7:
            case 8:
            case 72:
            case 73:
            case 74:
            case 75:
            case 76:
                if (signContainerVisibility == VISIBLE) {
                    setSign(signInfo, secondSignInfo);
                }
                break;
            default:
                if (!TextUtils.isEmpty(lastLimitText)) {
                    setSignText(lastLimitText, lastSpeedFlag, false);
                }
                limitNumberLayout.setBackground(limitNumberLayoutBackground);
                break;
        }

        signContainer.setVisibility(signContainerVisibility);
        secondSignContainer.setVisibility(secondSignContainerVisibility);

        signTextView.setVisibility(signTextVisibility);
        signTextView.setBackground(signTextBackground);
        signTextView.setText(signTextString);

        speedContainer.setVisibility(speedContainerVisibility);

        // Copied to a local so the saved value is used after the views are rebuilt.
        int currentSpeed = this.currentSpeed;
        boolean perfectVmp = TmapLocationManager.getInstance().isShadeAreaAndWeakGpsSignal();

        if (currentSpeed < 0) {
            setSpeedVisibility(GONE);
        } else {
            setSpeedVisibility(VISIBLE);
            this.currentSpeed = currentSpeed;
            speedTextView.setText(String.valueOf(currentSpeed));
            // The saved text colour is reapplied right after, so this call in effect leaves only
            // its stroke colour in place.
            updateSpeedTextColor(true, perfectVmp);
        }

        speedTextView.setTextColor(speedTextColor);

        // The bottom panel is restored after initViews forced it GONE. The applyPortraitMargins
        // call below then sees the real visibility.
        bottomPanel.setVisibility(bottomPanelVisibility);
        leftLabel.setText(leftCurrentTimeText);
        rightLabel.setText(rightRemainingTimeText);
        rightLabel.setTextColor(rightColor);

        applyPortraitMargins();
    }

    /**
     * Each handled type sets the digits and background and returns early. A null sign or any type
     * not listed falls through to hide the container.
     */
    public void setSecondSign(SDIInfo signInfo) {
        int bacId;

        if (signInfo != null) {
            switch (signInfo.nSdiType) {
                case 7:
                    bacId = R.drawable.speed_sign_type_7;
                    setSecondSignText(String.valueOf(signInfo.nSdiSpeedLimit), false);
                    secondSignContainer.setBackgroundResource(bacId);
                    return;
                case 8:
                    bacId = R.drawable.speed_sign_type_8;
                    setSecondSignText(String.valueOf(signInfo.nSdiSpeedLimit), false);
                    secondSignContainer.setBackgroundResource(bacId);
                    return;

                case 75:
                    bacId = R.drawable.speed_sign_large_digits;
                    setSecondSignText(String.valueOf(signInfo.nSdiSpeedLimit), true);
                    secondSignContainer.setBackgroundResource(bacId);
                    return;
                case 76:
                case 0:
                    bacId = R.drawable.speed_sign_default;
                    setSecondSignText(String.valueOf(signInfo.nSdiSpeedLimit), false);
                    secondSignContainer.setBackgroundResource(bacId);
                    return;

                case 1:
                    bacId = R.drawable.speed_sign_large_digits;
                    setSecondSignText(String.valueOf(signInfo.nSdiSpeedLimit), true);
                    secondSignContainer.setBackgroundResource(bacId);
                    return;
                case 2:
                case 3:
                case 4:
                    // A changeable sign with limit 0 gets the empty background and no new digits.
                    // The non-changeable block case uses nSdiSpeedLimit here, whereas setSign's
                    // main sign uses nSdiBlockSpeed.
                    if (signInfo.bIsChangeableSpeedType) {
                        if (signInfo.nSdiSpeedLimit == 0) {
                            bacId = R.drawable.speed_sign_changeable_empty;
                        } else {
                            bacId = R.drawable.speed_sign_changeable;
                            setSecondSignText(String.valueOf(signInfo.nSdiSpeedLimit), false);
                        }
                    } else {
                        bacId = R.drawable.speed_sign_block;
                        setSecondSignText(String.valueOf(signInfo.nSdiSpeedLimit), false);
                    }
                    secondSignContainer.setBackgroundResource(bacId);
                    return;

            }
        }

        secondSignContainer.setVisibility(GONE);
    }

    /**
     * Null-checked so it can be called before the views are bound.
     */
    public void setSpeedVisibility(int visibility) {
        if (speedContainer != null) {
            speedContainer.setVisibility(visibility);
        }
    }

    /**
     * State 2 hides the sign and warning icon as INVISIBLE, keeping their layout space. State 1
     * shows only the sign container and leaves the icon as it is. Any other value does nothing.
     */
    public void setState(int state) {
        switch (state) {
            case 2:
                if (signContainer.getVisibility() != INVISIBLE) {
                    signContainer.setVisibility(INVISIBLE);
                    warningIcon.setVisibility(INVISIBLE);
                }
                break;

            case 1:
                if (signContainer.getVisibility() != VISIBLE) {
                    signContainer.setVisibility(VISIBLE);
                }
                break;
        }
    }

}
