/*
 * Hosts one horizontal row, sized to its content, inside a frame. The row is exposed as container
 * so callers add lane views straight into it, and the frame holds nothing else.
 */
package com.cyrifen.tmap.tmapsdk.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * The hi-pass (electronic toll) lanes of a toll gate: LaneDataObserver fills {@link #container}
 * with one arrow or number per lane.
 */
public class HipassLaneView extends FrameLayout {

    public final ViewGroup container;

    public HipassLaneView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        addView(row, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        container = row;
    }
}
