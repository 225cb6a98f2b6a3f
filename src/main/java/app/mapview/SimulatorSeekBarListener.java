/*
 * Seek bar listener for the simulator control view that turns a finished drag into a new
 * auto-drive ratio. Progress is remembered only between touch start and touch stop, and the stored
 * value goes to SDKManager when the touch ends. Every event is also forwarded to the control
 * view's seekBarListener when one is set.
 */
package app.mapview;

import android.widget.SeekBar;

import com.skt.tmap.engine.navigation.SDKManager;
import com.cyrifen.tmap.tmapsdk.ui.view.SimulatorControlView;

import kotlin.jvm.internal.Intrinsics;

public final class SimulatorSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final SimulatorControlView controlView;
    public float pendingRatio;
    public boolean tracking;

    public SimulatorSeekBarListener(SimulatorControlView controlView) {
        this.controlView = controlView;
        // NaN means no value yet, so a touch that stops before any dragged progress sends nothing.
        this.pendingRatio = Float.NaN;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        Intrinsics.checkNotNullParameter(seekBar, "seekBar");
        if (this.tracking) {
            // The raw progress is stored as a float without scaling, so progress 40 sends a ratio
            // of 40.0. Changes made outside a drag are not stored.
            this.pendingRatio = progress;
        }
        SeekBar.OnSeekBarChangeListener externalListener = this.controlView.seekBarListener;
        if (externalListener != null) {
            externalListener.onProgressChanged(seekBar, progress, fromUser);
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        Intrinsics.checkNotNullParameter(seekBar, "seekBar");
        this.tracking = true;
        SeekBar.OnSeekBarChangeListener externalListener = this.controlView.seekBarListener;
        if (externalListener != null) {
            externalListener.onStartTrackingTouch(seekBar);
        }
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        Intrinsics.checkNotNullParameter(seekBar, "seekBar");
        this.tracking = false;
        // The value is not reset to NaN afterwards, so a later touch without movement sends the
        // same ratio again.
        if (!Float.isNaN(this.pendingRatio)) {
            SDKManager.Companion.getInstance().setAutoDriveRatio(this.pendingRatio);
        }
        SeekBar.OnSeekBarChangeListener externalListener = this.controlView.seekBarListener;
        if (externalListener != null) {
            externalListener.onStopTrackingTouch(seekBar);
        }
    }
}
