/*
 * Receives junction-image URLs and downloads each one on its own thread. Only the latest request's
 * bitmap is shown, through controller.handler. A counter marks each call, so a slow download that
 * finishes after a newer URL or an empty one is recycled instead of shown.
 */
package app.mapview;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * The junction image: a URL fetches the picture and shows it over the map; an empty one hides it.
 * cachedBitmap holds the picture while it is shown, which the lane and toll panels read.
 */
final class CrossroadUrlObserver extends Lambda implements Function1 {

    final NavigationController controller;

    /**
     * Bumped on every call, empty URLs included, and compared again when a download finishes.
     */
    private final AtomicInteger requests = new AtomicInteger();

    public CrossroadUrlObserver(NavigationController controller) {
        super(1);
        this.controller = controller;
    }

    @Override
    public Object invoke(Object obj) {
        String url = (String) obj;
        final int request = requests.incrementAndGet();
        if (TextUtils.isEmpty(url)) {
            show(null);
        } else {
            new Thread(() -> {
                Bitmap bitmap = null;
                try (InputStream in = new URL(url).openStream()) {
                    // Data that is not an image decodes to null, and a failed request also leaves
                    // null, so show then hides the picture.
                    bitmap = BitmapFactory.decodeStream(in);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Bitmap image = bitmap;
                controller.handler.put(() -> {
                    if (request == requests.get()) {
                        show(image);
                    } else if (image != null) {
                        image.recycle();
                    }
                });
            }, "crossroad").start();
        }
        return Unit.INSTANCE;
    }

    private void show(Bitmap bitmap) {
        Bitmap old = controller.cachedBitmap;
        controller.cachedBitmap = bitmap;
        controller.binding.toolbar.imageLane.setImageBitmap(bitmap);
        controller.binding.toolbar.setTollRoute(bitmap != null);
        controller.binding.toolbar.executePendingBindings();
        // The old bitmap is recycled only after the view holds the new one; the checks skip the
        // bitmap just set and one already recycled.
        if (old != null && old != bitmap && !old.isRecycled()) {
            old.recycle();
        }
    }
}
