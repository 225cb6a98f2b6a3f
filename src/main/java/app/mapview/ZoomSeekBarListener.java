/*
 * Keeps NavigationController's timer from running out while the user drags the seek bar. The drag
 * start sets isSimulating and the drag end clears it. Each progress change during a drag restarts
 * sdiTimer from its full length.
 */
package app.mapview;

import android.widget.SeekBar;

/**
 * Restarts the timer of [NavigationController] while the user drags the seek bar.
 */
public final class ZoomSeekBarListener implements SeekBar.OnSeekBarChangeListener {

  public final NavigationController owner;

  public ZoomSeekBarListener(NavigationController navigationController) {
    this.owner = navigationController;
  }

  @Override // android.widget.SeekBar.OnSeekBarChangeListener
  public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    NavigationController navigationController = this.owner;
    // Progress changes outside a drag, including ones made in code, leave the timer alone.
    if (navigationController.isSimulating) {
      if (navigationController.hasSdiInfo) {
        navigationController.hasSdiInfo = false;
        // Cancel then start, as in MapGestureForwarder.onDown, so each change resets the countdown
        // to the full 6000 ms.
        navigationController.sdiTimer.cancel();
      }
      if (!navigationController.hasSdiInfo) {
        navigationController.hasSdiInfo = true;
        navigationController.sdiTimer.start();
      }
    }
  }

  @Override // android.widget.SeekBar.OnSeekBarChangeListener
  public final void onStartTrackingTouch(SeekBar seekBar) {
    this.owner.isSimulating = true;
  }

  @Override // android.widget.SeekBar.OnSeekBarChangeListener
  public final void onStopTrackingTouch(SeekBar seekBar) {
    this.owner.isSimulating = false;
  }
}
