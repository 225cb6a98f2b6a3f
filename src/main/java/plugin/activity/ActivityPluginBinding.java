package plugin.activity;

import android.app.Activity;
import android.os.Bundle;

import if_.l_2;
import if_.m_2;
import if_.o_2;

/**
 * New-intent listeners can be added here but never removed, unlike the other listener kinds.
 */
public interface ActivityPluginBinding {

    Activity getActivity();

    /**
     * Typed as Object, so callers must cast it.
     */
    Object getLifecycle();

    void addRequestPermissionsResultListener(l_2 listener);

    void removeRequestPermissionsResultListener(l_2 listener);

    void addActivityResultListener(o_2 listener);

    void removeActivityResultListener(o_2 listener);

    void addNewIntentListener(m_2 listener);

    public interface ActivityStateListener {
        void onSaveInstanceState(Bundle bundle);

        void onRestoreInstanceState(Bundle bundle);
    }
}
