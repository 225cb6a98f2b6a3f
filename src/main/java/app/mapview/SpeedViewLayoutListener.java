/*
 * Renders the speed-limit number layout into a bitmap once it has been laid out, and shows the
 * result as a looping background. The snapshot and a placeholder drawable alternate as the frames
 * of an AnimationDrawable. After that, the number views are removed, the second sign container is
 * emptied, and the last limit text is cleared. Finally the listener detaches itself from the
 * layout's tree observer, turns off drawing caches, and resets the view's listenerAttached flag.
 */
package app.mapview;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.cyrifen.tmap.tmapsdk.ui.view.SDISpeedView;

import com.cyrifen.tmap.tmapsdk.ui.R;

public final class SpeedViewLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final SDISpeedView view;

    public SpeedViewLayoutListener(SDISpeedView view) {
        this.view = view;
    }

    @Override
    public final void onGlobalLayout() {
        Log.e("SDISpeedView", "onGlobalLayout start");
        AnimationDrawable limitSignFrame = new AnimationDrawable();
        // Not one-shot, so the two frames keep repeating until the animation is stopped.
        limitSignFrame.setOneShot(false);

        // The previous snapshot is recycled once the new background has replaced it. If the layout
        // is missing, the method returns with no bitmap kept.
        Bitmap cachedBitmap = this.view.cachedBitmap;
        if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
            this.view.cachedBitmap = null;
        }

        LinearLayout limitNumberLayout = this.view.limitNumberLayout;
        if (limitNumberLayout == null) {
            if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
                cachedBitmap.recycle();
            }
            return;
        }

        float width = this.view.getContext().getResources().getDimension(R.dimen.signWidth);
        float height = this.view.getContext().getResources().getDimension(R.dimen.signHeight);
        // Size comes from signWidth and signHeight truncated to whole pixels, for example 120.7
        // becomes 120; createBitmap throws if either side ends up below 1.
        this.view.cachedBitmap = Bitmap.createBitmap((int) width, (int) height, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(this.view.cachedBitmap);
        // draw paints the layout's current children into the bitmap, so it must run before those
        // children are removed below.
        this.view.limitNumberLayout.draw(canvas);

        Drawable cachedFrame = new BitmapDrawable(this.view.getResources(), this.view.cachedBitmap);
        // Example cycle: the snapshot for 10000 ms, then the placeholder for 10000 ms, then the
        // snapshot again.
        limitSignFrame.addFrame(cachedFrame, 10000);

        Drawable placeholderFrame = this.view.getResources().getDrawable(R.drawable.speed_sign_placeholder, null);
        limitSignFrame.addFrame(placeholderFrame, 10000);

        this.view.limitNumberLayout.setBackground(limitSignFrame);
        limitSignFrame.start();
        if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
            cachedBitmap.recycle();
        }

        // The numbers now live in the background bitmap, so the child views can be dropped while
        // the sign still shows them.
        LinearLayout numberContainer = limitNumberLayout;
        if (numberContainer.getChildCount() > 0) {
            numberContainer.removeAllViews();
        }

        LinearLayout secondContainer = this.view.secondSignContainer;
        if (secondContainer.getChildCount() > 0) {
            secondContainer.removeAllViews();
        }

        String secondLimitText = this.view.lastLimitText;
        // Only a non-empty text is cleared; an empty string is left as it is.
        if (!TextUtils.isEmpty(secondLimitText)) {
            this.view.lastLimitText = null;
        }

        // Detaching makes this body run once per registration, and listenerAttached is set to
        // false below to match.
        this.view.limitNumberLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        // Drawing cache is turned off for the layout and any remaining children, then destroyed.
        this.view.limitNumberLayout.setDrawingCacheEnabled(false);

        for (int childIndex = 0; childIndex < this.view.limitNumberLayout.getChildCount(); childIndex++) {
            View childView = this.view.limitNumberLayout.getChildAt(childIndex);
            childView.setDrawingCacheEnabled(false);
        }

        this.view.limitNumberLayout.destroyDrawingCache();
        this.view.listenerAttached = false;
        Log.e("SDISpeedView", "onGlobalLayout end");
    }
}
