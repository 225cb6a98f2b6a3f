/*
 * Checks at runtime whether the app holds the location permission that the SDK needs before it
 * starts.
 */
package binding;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * The runtime permissions the SDK needs before it starts: location, fine or coarse.
 */
public final class PermissionChecker {

    private PermissionChecker() {
    }

    public static boolean hasLocationPermission(Activity activity) {
        // A null activity counts as not granted. Either fine or coarse location is enough, so
        // approximate location alone passes.
        return activity != null
                && (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Location is the only runtime permission the SDK asks for.
     */
    public static boolean hasRequiredPermissions(Activity activity) {
        return hasLocationPermission(activity);
    }
}
