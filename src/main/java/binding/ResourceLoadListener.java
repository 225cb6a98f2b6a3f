/*
 * Turns base-resource loading callbacks into messages on the owner's handler. Progress is sent as
 * what 3 with current and total in arg1 and arg2, success as what 4, and failure as what 8 with
 * the error code in arg1. Start only logs, and finish does nothing.
 */
package binding;

import android.util.Log;

import com.skt.tmap.vsm.config.ResourceLoader;
import com.cyrifen.tmap.tmapsdk.ui.util.VsmUtil;

public final class ResourceLoadListener implements ResourceLoader.ResourceLoaderListener {
    public final VsmUtil owner;
    public ResourceLoadListener(VsmUtil owner) {
        this.owner = owner;
    }

    @Override
    public final void onStart() {
        Log.d("VSMUtil", "Loading base resources...");
    }

    @Override
    public final void onProgress(final int current, final int total, long downloadedSize, long totalSize) {
        Log.d("VSMUtil", "Loading base resources... (" + current + "/" + total + ")");
        owner.handler.obtainMessage(3, current, total).sendToTarget();
    }

    @Override
    public final void onSuccess() {
        Log.d("VSMUtil", "Base resources are loaded.");
        owner.handler.sendEmptyMessage(4);
    }

    @Override
    public final void onError(final int errorCode) {
        Log.d("VSMUtil", "Failed to load base resources: errorCode=" + errorCode);
        owner.handler.obtainMessage(8, errorCode, 0).sendToTarget();
    }

    @Override
    public final void onFinished() {
    }
}
