/*
 * Drives TBTView in a Robolectric activity and reads its bound views: the first and second turn
 * icons and distances, the road name from TBT info, and the fee text. Both turns split their
 * distance into a number and a unit in the same way.
 */
package com.cyrifen.tmap.tmapsdk.ui.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.cyrifen.tmap.tmapsdk.ui.R;
import com.skt.tmap.engine.navigation.data.TBTInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TBTViewTest {

    /** The turn's icon by its code, its distance split into number and unit, the road name, the fee. */
    @Test
    public void showsTurnDistanceRoadAndFee() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TBTView view = new TBTView(activity, null);

        view.setFirstTurn(12, 850);
        assertEquals(R.drawable.ic_tbt_1_st_12, shadowOf(view.binding.badgeIcon.getDrawable()).getCreatedFromResId());
        assertEquals("850", view.binding.goalText.getText().toString());
        assertEquals("m", view.binding.subText.getText().toString());

        view.setSecondTurn(0, 2500);
        // Turn code 0 shows the icon of code 11.
        assertEquals(R.drawable.ic_tbt_2_nd_11, shadowOf(view.binding.footerIcon.getDrawable()).getCreatedFromResId());
        assertEquals("2.5", view.binding.footerText.getText().toString());
        assertEquals("km", view.binding.footerSubText.getText().toString());

        TBTInfo info = new TBTInfo();
        info.szCrossName = " 강남역 ";
        info.szNearDirName = "역삼";
        // The cross name wins over the near direction name, and its spaces are trimmed.
        view.showTbtInfo(null, info, null);
        assertEquals("강남역", view.binding.timeText.getText().toString());

        view.setCenterFeeInfo(1500);
        assertEquals(View.VISIBLE, view.binding.distanceText.getVisibility());
        // 1500 is written with a thousands separator, and setting a fee makes the text visible.
        assertEquals("요금 1,500원", view.binding.distanceText.getText().toString());
    }
}
