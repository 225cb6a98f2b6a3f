/*
 * Turns map gestures into view-mode changes on NavigationController. Each touch restarts the SDI
 * timer. The first touch also saves the current auto-cycle and view modes, switches to free-moving
 * mode 1, hides the speed view and drops the pending auto-cycle task. SdiTimerTask later restores
 * the saved modes. In drive mode 2, a double tap restores them at once or toggles the view mode.
 * Zoom levels reported by moves are kept only in view mode 1.
 */
package app.mapview;

import android.content.Context;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import com.skt.tmap.vsm.map.VSMNavigationView;

/**
 * Handles the map gestures reported by [NavigationMapView.MapTouchListener]
 * for [NavigationController]: a touch switches to the free-moving map mode,
 * a double tap restores the guided view or toggles the view mode.
 */
public final class MapGestureForwarder implements NavigationMapView.MapTouchListener {

  public final NavigationController owner;

  public MapGestureForwarder(NavigationController owner) {
    this.owner = owner;
  }

  @Override
  public final void onMove(int direction, int level) {
    NavigationController owner = this.owner;
    if (owner.lastViewMode == 1) {
      // A missing preference counts as on, so the level is dropped unless the setting was
      // explicitly turned off.
      Context context = owner.activity.getApplicationContext();
      // The level is only kept while the scale map setting is off
      if (!context.getSharedPreferences("user.settings.info", Context.MODE_PRIVATE).getBoolean("feature.useScaleMap", true)) {
        owner.mapZoomLevel = level;
      }
    }
  }

  @Override
  public final boolean onDoubleTap(MotionEvent motionEvent) {
    NavigationController owner = this.owner;
    // Only drive mode 2 consumes the double tap; in every other mode it returns false.
    if (owner.driveMode == 2) {
      if (owner.binding.toolbar.mIsMapMode) {
        // Same restore as SdiTimerTask.onFinish, preceded by refreshMapState; e.g. saved modes 2
        // and 3 become autoCycleViewMode 2 and lastViewMode 3.
        owner.refreshMapState();
        owner.autoCycleViewMode = owner.savedAutoCycleViewMode;
        int viewMode = owner.savedViewMode;
        owner.lastViewMode = viewMode;
        VSMNavigationView navigationView = owner.mapView;
        if (navigationView != null) {
          navigationView.setNaviMoveMode(viewMode, true);
        }
        owner.refreshGuideView();
      } else {
        NavigationController.toggleViewMode(true, owner);
      }
      return true;
    }
    return false;
  }

  @Override
  public final void onDown(MotionEvent motionEvent) {
    NavigationController owner = this.owner;
    // Cancel-then-start restarts the timer from its full length on every touch, whether or not it
    // was running.
    if (owner.hasSdiInfo) {
      owner.hasSdiInfo = false;
      owner.sdiTimer.cancel();
    }
    if (!owner.hasSdiInfo) {
      owner.hasSdiInfo = true;
      owner.sdiTimer.start();
    }
    int viewMode = owner.autoCycleViewMode;
    // Modes are saved only when not already in mode 1, so repeated touches cannot overwrite the
    // saved modes with the free-moving ones.
    if (viewMode != 1) {
      owner.savedAutoCycleViewMode = viewMode;
      owner.savedViewMode = owner.lastViewMode;
      owner.autoCycleViewMode = 1;
      // In drive mode 3 the map's move mode and lastViewMode are left as they are; only the
      // auto-cycle mode changes.
      if (owner.driveMode != 3) {
        owner.lastViewMode = 0;
        VSMNavigationView navigationView = owner.mapView;
        if (navigationView != null) {
          navigationView.setNaviMoveMode(0, true);
        }
      }
      View speedView = owner.sdiSpeedView;
      if (speedView.getVisibility() != View.GONE) {
        View hiddenSpeedView = owner.sdiSpeedView;
        hiddenSpeedView.setVisibility(View.GONE);
      }
      // executePendingBindings applies the new guide type immediately instead of waiting for the
      // next binding pass.
      owner.binding.toolbar.setGuideType(owner.autoCycleViewMode);
      owner.binding.toolbar.executePendingBindings();
      owner.setGuideVisible(true);
      owner.applyNaviState(0);
      Handler handler = owner.handler;
      if (handler != null) {
        // Drops any pending run of autoCycleTask while the map is being moved freely; skipped when
        // the owner has no handler.
        handler.removeCallbacks(owner.autoCycleTask);
      }
    }
    if (!owner.hasSdiInfo) {
      owner.hasSdiInfo = true;
      owner.sdiTimer.start();
    }
  }

  @Override
  public final void onFling(MotionEvent downEvent, MotionEvent moveEvent, float velocityX, float velocityY) {
  }

  @Override
  public final void onLongPress(MotionEvent motionEvent) {
  }

  @Override
  public final void onSingleTap(MotionEvent motionEvent) {
  }
}
