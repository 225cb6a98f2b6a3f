// Stand-in for the VSM map engine's resource loader (vendor code, not rebuilt; its resource server
// cannot be had). On a worker thread it stores each added item in the resource cache: the art is a
// plain placeholder, one solid rounded shape in the item's colour at the item's size.
package com.skt.tmap.vsm.config;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class ResourceLoader {
    public static final int ERROR_WRITE_FAILED = 1;

    public interface ResourceLoaderListener {
        void onStart();

        void onProgress(int current, int total, long downloadedSize, long totalSize);

        void onSuccess();

        void onError(int errorCode);

        void onFinished();
    }

    private final ConfigurationData data;
    private final List<ResourceItem> items = new ArrayList<>();
    private ResourceLoaderListener listener;
    private volatile boolean destroyed;

    public ResourceLoader(ConfigurationData data) {
        this.data = data;
    }

    public void addItem(ResourceItem item) {
        items.add(item);
    }

    public void setListener(ResourceLoaderListener listener) {
        this.listener = listener;
    }

    public void load() {
        new Thread(() -> {
            ResourceLoaderListener l = listener;
            if (destroyed || l == null) {
                return;
            }
            l.onStart();
            long done = 0;
            try {
                for (int i = 0; i < items.size(); i++) {
                    done += store(items.get(i));
                    l.onProgress(i + 1, items.size(), done, done);
                }
                l.onSuccess();
            } catch (IOException e) {
                l.onError(ERROR_WRITE_FAILED);
            }
            l.onFinished();
        }, "ResourceLoader").start();
    }

    private long store(ResourceItem item) throws IOException {
        File file = new File(item.fullPath());
        File dir = file.getParentFile();
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        Bitmap bitmap = Bitmap.createBitmap(item.width(), item.height(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(item.color());
        float radius = Math.min(item.width(), item.height()) / 4f;
        new Canvas(bitmap).drawRoundRect(new RectF(0, 0, item.width(), item.height()), radius, radius, paint);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.length();
    }

    public void destory() {
        destroyed = true;
        listener = null;
    }
}
