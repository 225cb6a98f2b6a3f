// Stand-in for the VSM map engine's marker image (vendor code, not rebuilt): a bitmap holder.
package com.skt.tmap.vsm.map.marker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;

public class MarkerImage {
    public Bitmap mBitmap;

    private MarkerImage(Bitmap bitmap) {
        mBitmap = bitmap;
    }

    public static MarkerImage fromBitmap(Bitmap bitmap) {
        return new MarkerImage(bitmap);
    }

    public static MarkerImage fromResource(Context context, int resId) {
        return new MarkerImage(BitmapFactory.decodeResource(context.getResources(), resId));
    }

    /** Measures the view at the given width, lays it out and draws it into a bitmap. */
    public static MarkerImage fromLayout(View view, int widthPx) {
        view.measure(View.MeasureSpec.makeMeasureSpec(widthPx, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int w = Math.max(1, view.getMeasuredWidth());
        int h = Math.max(1, view.getMeasuredHeight());
        view.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return new MarkerImage(bitmap);
    }
}
