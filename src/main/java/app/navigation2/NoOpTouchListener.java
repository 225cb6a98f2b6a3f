/*
 * A NavigationMapView.MapTouchListener that ignores every touch: all callbacks are empty, and
 * onDoubleTap returns false to report the event as not handled. clearNavigation installs it when
 * it resets the map.
 */
package app.navigation2;

import android.view.MotionEvent;

import app.mapview.NavigationMapView;

public final class NoOpTouchListener implements NavigationMapView.MapTouchListener {
    @Override
    public void onMove(int x, int y) {
    }

    @Override
    public boolean onDoubleTap(MotionEvent event) {
        return false;
    }

    @Override
    public void onDown(MotionEvent event) {
    }

    @Override
    public void onFling(MotionEvent event, MotionEvent event2, float velocityX, float velocityY) {
    }

    @Override
    public void onLongPress(MotionEvent event) {
    }

    @Override
    public void onSingleTap(MotionEvent event) {
    }
}
