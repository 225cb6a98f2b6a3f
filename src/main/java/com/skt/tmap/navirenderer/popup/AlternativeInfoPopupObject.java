/*
 * Builds the info bubble for an alternative route: it inflates a popup layout, fills in the time
 * and cost differences with colours and sizes from the route style, and renders the view into a
 * marker image. All of this happens in the constructor; getBackground returns the inflated view
 * and getImage the rendered image.
 */
package com.skt.tmap.navirenderer.popup;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.BufferType;

import com.skt.tmap.navirenderer.NaviContext;
import com.skt.tmap.navirenderer.theme.AlternateRouteStyle;
import com.skt.tmap.vsm.map.marker.MarkerImage;

import app.R;

import java.text.DecimalFormat;
import java.util.Locale;

public class AlternativeInfoPopupObject {
	private RelativeLayout popupLayout;
	private MarkerImage image;

	public AlternativeInfoPopupObject(NaviContext context, Drawable background, Typeface typeFace, AlternateRouteStyle style, int afterTimeMin, int afterCost) {
		LayoutInflater inflater = LayoutInflater.from(context.getContext());

		popupLayout = (RelativeLayout) inflater.inflate(R.layout.popup_layout, null);
		popupLayout.setBackground(background);

		TextView timeView = (TextView) popupLayout.findViewById(R.id.time_text);
		timeView.setTypeface(typeFace, Typeface.BOLD);
		timeView.setTextColor(style.getTimeTextColor());
		timeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, style.getTimeTextSize());
		


		// afterTimeMin > 0 shows the minutes with the 느림 label in the slower colour; < 0 shows the
		// absolute minutes with 빠름 in the faster colour, so -5 gives "5분" then 빠름; 0 shows 시간비슷
		// alone.
		String strTime = "";
		
		if(afterTimeMin > 0) {
			// Masks off alpha so the font tag gets six hex digits, e.g. 0xFF00FF00 becomes
			// "#00FF00".
			String strColor = String.format("#%06X", 0xffffff & style.getSlowerTextColor());
			strTime = String.format(Locale.US, "%d분 <font color=\"%s\">느림</font>", afterTimeMin, strColor);
		}else if(afterTimeMin < 0){
			String strColor = String.format("#%06X", 0xffffff & style.getFasterTextColor());
			strTime = String.format(Locale.US, "%d분 <font color=\"%s\">빠름</font>", -afterTimeMin, strColor);
		}else{
			strTime = "시간비슷";
		}
		
		timeView.setText(Html.fromHtml(strTime, Html.FROM_HTML_MODE_LEGACY), BufferType.NORMAL);
		
		TextView costView = (TextView)popupLayout.findViewById(R.id.cost_text);
		// A zero cost difference removes the cost view from the layout. Otherwise 12000 renders as
		// "+12,000원" and -3000 as "-3,000원", since DecimalFormat supplies only the minus sign.
		if(afterCost != 0){
			
			costView.setTextColor(style.getCostTextColor());
			costView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, style.getCostTextSize());

			DecimalFormat costFormat = new DecimalFormat("###,###원");
			String formatCost = costFormat.format(afterCost);
			
			if(afterCost > 0)
				formatCost = "+" + formatCost;

			costView.setText(formatCost);
		}else{
			popupLayout.removeView(costView);			
		}
		
		// Renders the filled layout into the marker image, passing 160 dp converted to pixels,
		// e.g. 320 at density 2.0.
		image = MarkerImage.fromLayout(popupLayout, (int)(160 * context.getContext().getResources().getDisplayMetrics().density));
	}


	public View getBackground() {
		return popupLayout;
	}

	public MarkerImage getImage() {
		return image;
	}
}
