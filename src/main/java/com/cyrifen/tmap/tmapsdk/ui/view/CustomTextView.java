/*
 * Draws the text twice per frame once an outline colour has been set: first the glyphs stroked in
 * that colour, then the normal fill on top. A flag keeps the temporary colour changes from
 * scheduling more draws.
 */
package com.cyrifen.tmap.tmapsdk.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text view whose letters carry an outline in a colour of their own, so that they stay readable
 * over a sign or the map.
 */
public class CustomTextView extends AppCompatTextView {

    private int strokeColor;

    private boolean hasStroke;

    /**
     * True only during the outline pass of onDraw, while the text colour is swapped.
     */
    private boolean drawingStroke;

    public CustomTextView(Context context) {
        super(context);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getTextStrokeColor() {
        return strokeColor;
    }

    public void setTextStrokeColor(int color) {
        strokeColor = color;
        hasStroke = true;
        invalidate();
    }

    @Override
    public void invalidate() {
        // Changing the text colour to draw the outline would otherwise ask for another draw.
        if (!drawingStroke) {
            super.invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (hasStroke) {
            Paint paint = getPaint();
            int textColor = getCurrentTextColor();
            drawingStroke = true;
            paint.setStyle(Paint.Style.STROKE);
            // Stroke width scales with text size, so 48 px text gets a 6 px outline, and the fill
            // drawn next covers its inner half.
            paint.setStrokeWidth(getTextSize() / 8f);
            setTextColor(strokeColor);
            super.onDraw(canvas);
            // The paint is the view's own, so its style must go back to FILL before the ordinary
            // pass.
            paint.setStyle(Paint.Style.FILL);
            setTextColor(textColor);
            drawingStroke = false;
        }
        super.onDraw(canvas);
    }
}
