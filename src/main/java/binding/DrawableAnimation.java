/*
 * Acts as an AnimationDrawable's callback, routing redraws and frame timers to the layout and
 * stopping the animation once its last frame has shown.
 */
package binding;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.widget.LinearLayout;

/**
 * Drives a one-shot frame animation set as a layout's background: redraws and frame timing go
 * to the layout, and after the last frame the animation stops so that it can be started again.
 */
public class DrawableAnimation implements Drawable.Callback {

    public final AnimationDrawable animationDrawable;

    public final LinearLayout layout;

    public DrawableAnimation(AnimationDrawable animationDrawable, LinearLayout layout) {
        this.animationDrawable = animationDrawable;
        this.layout = layout;
    }

    @Override
    public void invalidateDrawable(Drawable who) {
        layout.invalidate();
        int frames = animationDrawable.getNumberOfFrames();
        // The frame-count check keeps getFrame from being called with -1.
        if (frames > 0 && animationDrawable.getCurrent() == animationDrawable.getFrame(frames - 1)) {
            // The stop waits out the last frame's duration so that frame stays visible; once
            // stopped, the animation can be started again.
            layout.postDelayed(animationDrawable::stop, animationDrawable.getDuration(frames - 1));
        }
    }

    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when) {
        // when is an uptime timestamp, so subtracting the current uptime gives the delay
        // postDelayed expects.
        layout.postDelayed(what, when - SystemClock.uptimeMillis());
    }

    @Override
    public void unscheduleDrawable(Drawable who, Runnable what) {
        layout.removeCallbacks(what);
    }
}
