/*
 * Makes a horizontal seek bar work upright by swapping width and height wherever size flows
 * through it. Measuring and size changes reach the superclass transposed, drawing is rotated a
 * quarter turn, and touches map the vertical position to progress here.
 */
package com.cyrifen.tmap.tmapsdk.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * A seek bar turned upright: the bottom is 0 and the top the maximum.
 */
public class VerticalSeekBar extends AppCompatSeekBar {

    public VerticalSeekBar(Context context) {
        super(context);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The superclass lays out its track along the view's height.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measures as if the view lay on its side, then swaps the result back.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.rotate(-90);
        // After the -90 degree turn the drawing's x axis points up the view; shifting by -height
        // starts the track at the bottom edge.
        canvas.translate(-getHeight(), 0);
        super.onDraw(canvas);
    }

    /**
     * Sets the progress and moves the thumb at once, as the drawn bar is turned.
     */
    public void setProgressAndThumb(int progress) {
        setProgress(progress);
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                int height = getHeight();
                if (height > 0) {
                    // The top of the view is the maximum: with max 100 and height 200, a touch at
                    // y 50 gives 100 - 25 = 75. A zero height before layout sets nothing.
                    setProgressAndThumb(getMax() - Math.round(getMax() * event.getY() / height));
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
