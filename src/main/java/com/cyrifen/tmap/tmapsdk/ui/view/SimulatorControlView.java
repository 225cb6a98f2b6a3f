/*
 * Turns taps on the simulated-drive panel into calls on the shared SDKManager. onClick tells the
 * buttons apart by view id, keeps the pause flag and speed multiple here, and mirrors each change
 * on its button's icon or label.
 */
package com.cyrifen.tmap.tmapsdk.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.SeekBar;

import com.skt.tmap.engine.navigation.SDKManager;

import app.mapview.SimulatorSeekBarListener;

import com.cyrifen.tmap.tmapsdk.ui.R;

/**
 * The simulated-drive panel (layout simulator_layout_port, wired by NavigationController): play
 * and pause, the speed multiple, the previous and next guide point, and a seek bar over the route.
 */
public class SimulatorControlView extends FrameLayout implements View.OnClickListener {

    /** The auto-drive takes speed multiples 1 to 4. */
    public static final int MAX_SPEED_MULTIPLE = 4;

    public VerticalSeekBar speedSeekBar;

    /**
     * The widget fields are never assigned in this class, and onClick uses playPauseButton and
     * speedButton, so both must be set before a click arrives.
     */
    public Button speedButton;

    public ImageButton playPauseButton;

    /** The screen's own listener, told of every seek bar change after this view. */
    public SeekBar.OnSeekBarChangeListener seekBarListener;

    public final SimulatorSeekBarListener seekBarChangeListener = new SimulatorSeekBarListener(this);

    public int speedMultiple = 1;

    public boolean paused;

    /** The route start distance below has been taken for this run. */
    public boolean autoDriveActive;

    /** The remaining distance when the run started. */
    public int speed;

    public SimulatorControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onClick(View view) {
        SDKManager sdk = SDKManager.Companion.getInstance();
        int id = view.getId();
        if (id == R.id.simulator_image_button) {
            // The flag flips first, so the engine call and the icon both follow the new state; the
            // on icon shows while paused.
            paused = !paused;
            if (paused) {
                sdk.setAutoDrivePause();
            } else {
                sdk.setAutoDriveResume();
            }
            playPauseButton.setImageResource(paused ? R.drawable.simulator_toggle_on : R.drawable.simulator_toggle_off);
        } else if (id == R.id.simulator_button) {
            // Multiples cycle 1, 2, 4 and then back to 1, because at 4 the test sees the maximum
            // and resets.
            speedMultiple = speedMultiple >= MAX_SPEED_MULTIPLE ? 1 : speedMultiple * 2;
            sdk.setAutoDriveMultiple(speedMultiple);
            speedButton.setText("x" + speedMultiple);
        } else if (id == R.id.simulator_first_button) {
            // The two skip buttons differ only in the flag passed to setAutoDriveSkipTo.
            sdk.setAutoDriveSkipTo(false);
        } else if (id == R.id.simulator_second_button) {
            sdk.setAutoDriveSkipTo(true);
        }
    }
}
