/*
 * A single shared factory that packs the SDK's current position into a Bundle.
 */
package binding;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import com.skt.tmap.engine.navigation.SDKManager;

/** A snapshot of the drive for the host: the current position, speed, heading and its time. */
public final class EdcBundleFactory {
    public static final EdcBundleFactory factory = new EdcBundleFactory();

    private EdcBundleFactory() {
    }

    /**
     * The context is not used; the position comes from the SDK manager.
     */
    public Bundle create(Context context) {
        Bundle bundle = new Bundle();
        Location location = SDKManager.Companion.getInstance().getCurrentPosition();
        bundle.putDouble("latitude", location.getLatitude());
        bundle.putDouble("longitude", location.getLongitude());
        // Location's units: speed in meters per second, bearing in degrees, time in milliseconds
        // since the epoch.
        bundle.putFloat("speed", location.getSpeed());
        bundle.putFloat("bearing", location.getBearing());
        bundle.putLong("time", location.getTime());
        return bundle;
    }
}
