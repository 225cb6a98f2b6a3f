/*
 * Inflates view_lane into a data binding, adds its root as the only child, and exposes the
 * binding's left, centre and right panels as the three lane layouts. The remaining public fields
 * hold lane state that other code reads and writes. setFar and setIsNightMode push the distance
 * text and night mode through the binding.
 */
package com.cyrifen.tmap.tmapsdk.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import binding.RouteFormatter;

import navigation.ui.binding.RouteOptionBinding;
import navigation.ui.binding.RouteOptionBindingImpl;

import com.cyrifen.tmap.tmapsdk.ui.R;

/**
 * The lane guidance row (layout view_lane): LaneDataObserver puts one icon per lane into the left
 * pocket, centre and right pocket layouts and keeps the last lane data here to skip repeats.
 */
public class LaneView extends FrameLayout {

    public RouteOptionBinding binding;

    public ViewGroup leftLaneLayout;

    public ViewGroup centerLaneLayout;

    public ViewGroup rightLaneLayout;

    public int[] laneTypes;

    public int[] laneDirections;

    public int[] laneIds;

    public int laneIndex = -1;

    public int currentLaneCount;

    /** A left-pocket lane is shown. */
    public boolean laneChanged;

    /** A right-pocket lane is shown. */
    public boolean nightMode;

    public LaneView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflated with attachToRoot false and then added, so the root keeps the layout parameters
        // from its layout file.
        binding = new RouteOptionBindingImpl(null,
                LayoutInflater.from(context).inflate(R.layout.view_lane, this, false));
        addView(binding.getRoot());
        leftLaneLayout = binding.leftPanel;
        centerLaneLayout = binding.container;
        rightLaneLayout = binding.rightPanel;
        // Runs the binding now, so the views hold bound values before the first layout.
        binding.executePendingBindings();
    }

    public void setCurrentLaneCount(int count) {
        currentLaneCount = count;
    }

    /**
     * Shows the distance to the lanes above them; none when it is not positive.
     */
    public void setFar(int distance) {
        binding.labelView.setText(distance > 0 ? RouteFormatter.formatDistance(distance) : "");
    }

    public void setIsNightMode(boolean isNightMode) {
        binding.setNightMode(isNightMode);
        // Applies the night colours at once instead of on the binding's next scheduled pass.
        binding.executePendingBindings();
    }
}
