/*
 * Gives a plugin its activity and lifecycle, and lets it register Flutter PluginRegistry listeners
 * for permission results, activity results and new intents. Permission and result listeners can
 * also be removed.
 */
package plugin.activity;

import android.app.Activity;
import android.os.Bundle;

import io.flutter.plugin.common.PluginRegistry.ActivityResultListener;
import io.flutter.plugin.common.PluginRegistry.NewIntentListener;
import io.flutter.plugin.common.PluginRegistry.RequestPermissionsResultListener;

public interface ActivityPluginBinding {

    Activity getActivity();

    /**
     * The lifecycle is typed as Object, so callers must cast it themselves.
     */
    Object getLifecycle();

    void addRequestPermissionsResultListener(RequestPermissionsResultListener listener);

    void removeRequestPermissionsResultListener(RequestPermissionsResultListener listener);

    void addActivityResultListener(ActivityResultListener listener);

    void removeActivityResultListener(ActivityResultListener listener);

    void addNewIntentListener(NewIntentListener listener);

    /**
     * Pairs the saving and restoring of instance state through the same Bundle type.
     */
    public interface ActivityStateListener {
        void onSaveInstanceState(Bundle bundle);

        void onRestoreInstanceState(Bundle bundle);
    }
}
