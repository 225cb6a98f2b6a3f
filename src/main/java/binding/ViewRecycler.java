/*
 * Tears down a view tree depth-first. Each ViewGroup's children are recycled and then detached,
 * and the walk stops at adapter-backed views, whose RecyclableAdapter is asked to recycle instead.
 * Drawing caches, image drawables and backgrounds are cleared, and each drawable's callback is
 * unset so it no longer points back at its view.
 */
package binding;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ImageView;

import adapters.RecyclableAdapter;

/**
 * Utility to recursively recycle views and free memory.
 */
public final class ViewRecycler {
    public static void recycleView(final View view) {
        if (view == null) {
            return;
        }
        if (view instanceof ViewGroup) {
            final ViewGroup viewGroup = (ViewGroup)view;
            // Adapter views are neither walked nor emptied; if the adapter is not a
            // RecyclableAdapter, their children are left as they are.
            if (viewGroup instanceof AdapterView) {
                final Adapter adapter = ((AdapterView)viewGroup).getAdapter();
                if (adapter instanceof RecyclableAdapter) {
                    ((RecyclableAdapter)adapter).recycle();
                }
            }
            else {
                // Children are recycled before removeAllViews so each one is still reachable while
                // it is processed.
                for (int childCount = viewGroup.getChildCount(), i = 0; i < childCount; ++i) {
                    recycleView(viewGroup.getChildAt(i));
                }
                viewGroup.removeAllViews();
            }
        }
        view.destroyDrawingCache();
        if (view instanceof ImageView) {
            final ImageView imageView = (ImageView)view;
            final Drawable drawable = imageView.getDrawable();
            if (drawable != null) {
                // Clearing the callback before detaching drops the drawable's link back to this
                // view.
                drawable.setCallback(null);
                imageView.setImageDrawable(null);
            }
        }
        final Drawable background = view.getBackground();
        if (background != null) {
            background.setCallback(null);
            view.setBackground(null);
        }
    }

    /**
     * Does the same as recycleView for a group, but skips destroyDrawingCache and the ImageView
     * step.
     */
    public static void recycleViewGroup(final ViewGroup viewGroup) {
        if (viewGroup == null) {
            return;
        }
        if (viewGroup instanceof AdapterView) {
            final Adapter adapter = ((AdapterView)viewGroup).getAdapter();
            if (adapter instanceof RecyclableAdapter) {
                ((RecyclableAdapter)adapter).recycle();
            }
        }
        else {
            for (int childCount = viewGroup.getChildCount(), i = 0; i < childCount; ++i) {
                recycleView(viewGroup.getChildAt(i));
            }
            viewGroup.removeAllViews();
        }
        final Drawable background = viewGroup.getBackground();
        if (background != null) {
            background.setCallback(null);
            viewGroup.setBackground(null);
        }
    }
}
