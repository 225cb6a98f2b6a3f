/*
 * CountDownTimer of 6000 ms with 1000 ms ticks. It restores the auto-cycle and view modes saved by
 * MapGestureForwarder.onDown and refreshes the guide; touches and seek-bar drags restart it.
 */
package app.mapview;

import android.os.CountDownTimer;

import com.skt.tmap.vsm.map.VSMNavigationView;

/**
 * Restores the saved view mode of [NavigationController] once the user stops touching the map.
 */
public final class SdiTimerTask extends CountDownTimer {

  public final NavigationController owner;

  public SdiTimerTask(NavigationController owner) {
    super(6000L, 1000L);
    this.owner = owner;
  }

  @Override
  public final void onFinish() {
    NavigationController owner = this.owner;
    // Clears the running flag, so the next touch starts the timer without cancelling it first.
    if (owner.hasSdiInfo) {
      owner.hasSdiInfo = false;
    }
    owner.autoCycleViewMode = owner.savedAutoCycleViewMode;
    int viewMode = owner.savedViewMode;
    owner.lastViewMode = viewMode;
    VSMNavigationView navigationView = owner.mapView;
    if (navigationView != null) {
      navigationView.setNaviMoveMode(viewMode, true);
    }
    owner.refreshGuideView();
  }

  @Override
  public final void onTick(long millisUntilFinished) {
    // Ticks with 3000 ms or less left run the same restore, so it takes effect about three seconds
    // after the start.
    if (millisUntilFinished <= 3000L) {
      onFinish();
    }
  }
}
