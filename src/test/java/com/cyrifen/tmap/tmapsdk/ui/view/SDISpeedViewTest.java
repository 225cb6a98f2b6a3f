/*
 * Drives SDISpeedView in a Robolectric activity. setSign is given built SDIInfo values for a fixed
 * limit, a changeable limit, and a truck limit followed by another type. The test then checks the
 * speed text colours for weak GPS, normal and caution. Each test gets a new activity and view.
 */
package com.cyrifen.tmap.tmapsdk.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.cyrifen.tmap.tmapsdk.ui.R;
import com.skt.tmap.engine.navigation.data.SDIInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SDISpeedViewTest {

    private Activity activity;

    private SDISpeedView view;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new SDISpeedView(activity, null);
    }

    /**
     * Builds a sign from type, limit and the changeable flag, while other fields keep SDIInfo's
     * defaults.
     */
    private static SDIInfo sign(int type, int limit, boolean changeable) {
        SDIInfo info = new SDIInfo();
        info.nSdiType = type;
        info.nSdiSpeedLimit = limit;
        info.bIsChangeableSpeedType = changeable;
        return info;
    }

    /**
     * Resolves a colour id to ARGB, the form that getCurrentTextColor returns.
     */
    private int color(int id) {
        return ContextCompat.getColor(activity, id);
    }

    /** A fixed camera's limit is drawn digit by digit on its sign. */
    @Test
    public void showsTheLimitInDigits() {
        view.setSign(sign(0, 80, false), null);
        // 80 gives two digit images, the first drawn from small_digit_8.
        assertEquals(2, view.limitNumberLayout.getChildCount());
        assertEquals(R.drawable.small_digit_8,
                shadowOf(((ImageView) view.limitNumberLayout.getChildAt(0)).getDrawable()).getCreatedFromResId());
        // For type 0 the sign background comes from speed_sign_default.
        assertEquals(R.drawable.speed_sign_default, shadowOf(view.limitNumberLayout.getBackground()).getCreatedFromResId());
    }

    /** A changeable limit without a number plays the changeable sign's animation, no digits. */
    @Test
    public void animatesAChangeableLimit() {
        view.setSign(sign(1, 0, true), null);
        assertTrue(view.limitNumberLayout.getBackground() instanceof AnimationDrawable);
        // setSign has already started the animation.
        assertTrue(((AnimationDrawable) view.limitNumberLayout.getBackground()).isRunning());
        // With a limit of 0 there is no number to draw, so the layout keeps no digit children.
        assertEquals(0, view.limitNumberLayout.getChildCount());
    }

    /** A truck limit followed by a sign of another type keeps the view whole through a rotation. */
    @Test
    public void rotatesAfterATruckLimitAndAnotherSign() {
        SDIInfo truck = sign(72, 0, false);
        // The truck limit is set here because the helper leaves it unset.
        truck.nSDITruckLimit = 400;
        view.setSign(truck, null);
        view.setSign(sign(15, 0, false), null);
        // After the change of type and the switch to landscape, the layout holds no digits.
        view.setOrientation(Configuration.ORIENTATION_LANDSCAPE);
        assertEquals(0, view.limitNumberLayout.getChildCount());
    }

    /** Weak GPS greys the speed and says so once; caution reddens it; normal again after. */
    @Test
    public void coloursTheSpeed() {
        // A second argument of true selects the weak-GPS colour and shows a toast, and false below
        // restores the normal colour.
        view.updateSpeedTextColor(false, true);
        assertEquals(color(R.color.speedTextWeakGps), view.speedTextView.getCurrentTextColor());
        assertEquals(activity.getString(R.string.weakGpsMessage), ShadowToast.getTextOfLatestToast());

        view.updateSpeedTextColor(false, false);
        assertEquals(color(R.color.speedText), view.speedTextView.getCurrentTextColor());

        view.setCaution(true);
        assertEquals(color(R.color.speedTextCaution), view.speedTextView.getCurrentTextColor());
        // Caution sets the stroke colour too, not just the fill.
        assertEquals(color(R.color.speedTextStrokeCaution), view.speedTextView.getTextStrokeColor());
    }
}
