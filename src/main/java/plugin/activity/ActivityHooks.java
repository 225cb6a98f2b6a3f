/*
 * Declares the activity lifecycle, intent, permission-result, activity-result and attach/detach
 * callbacks that a host relays to its listener.
 */
package plugin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;

import io.flutter.embedding.android.ExclusiveAppComponent;

public interface ActivityHooks {
    void onCreate(Bundle savedInstanceState);

    void onNewIntent(Intent intent);

    boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    void onSaveInstanceState(Bundle outState);

    void onResume();

    void onAttachedToActivity(ExclusiveAppComponent<Activity> binding, Lifecycle lifecycle);

    /**
     * A separate callback from onDetachedFromActivity, for detaching because of a configuration
     * change.
     */
    void onDetachedFromActivityForConfigChanges();

    void onDetachedFromActivity();
}
