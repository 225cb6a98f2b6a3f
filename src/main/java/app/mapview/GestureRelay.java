/*
 * Relays map gestures to the controller's current MapTouchListener. The listener is fetched from
 * the controller on every callback, so it can be swapped or cleared at any time, and a null
 * listener is simply skipped. Only a double tap returns the listener's answer. Every other gesture
 * returns false whatever the listener does. A single tap also hit-tests the map at the tap
 * position.
 */
package app.mapview;

import android.view.MotionEvent;

import com.skt.tmap.vsm.map.MapEngine;
import com.skt.tmap.vsm.map.MapTouchEventHandler;

public final class GestureRelay implements MapTouchEventHandler.OnGestureListener {

    /**
     * Source of the touch listener, the map engine and the two hit handlers; it is read on every
     * gesture, not cached.
     */
    public final NavigationMapView controller;

    public GestureRelay(NavigationMapView controller) {
        this.controller = controller;
    }

    @Override
    public boolean onDoubleTap(MotionEvent event) {
        NavigationMapView.MapTouchListener listener = controller.getMapTouchListener();
        // The only gesture whose return value comes from the listener; with no listener it reports
        // false.
        return listener != null ? listener.onDoubleTap(event) : false;
    }

    @Override
    public boolean onDown(MotionEvent event) {
        NavigationMapView.MapTouchListener listener = controller.getMapTouchListener();
        if (listener != null) {
            listener.onDown(event);
        }
        // Always false here, regardless of the listener.
        return false;
    }

    @Override
    public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {
        NavigationMapView.MapTouchListener listener = controller.getMapTouchListener();
        if (listener != null) {
            listener.onFling(event1, event2, velocityX, velocityY);
        }
        return false;
    }

    @Override
    public boolean onLongPress(MotionEvent event) {
        NavigationMapView.MapTouchListener listener = controller.getMapTouchListener();
        if (listener != null) {
            listener.onLongPress(event);
        }
        return false;
    }

    @Override
    public boolean onSingleTap(MotionEvent event) {
        NavigationMapView.MapTouchListener listener = controller.getMapTouchListener();
        if (listener != null) {
            listener.onSingleTap(event);
        }
        // Runs even when no listener is set. The tap's x/y are tested against map objects and
        // callouts together, and any hits are delivered to the controller's object and callout
        // handlers.
        MapEngine engine = controller.getVSMMapview();
        engine.hitObject(event.getX(), event.getY(),
                MapEngine.HitTestType.TestAndCallout,
                controller.hitObjectHandler,
                controller.hitCalloutHandler);
        return false;
    }
}
