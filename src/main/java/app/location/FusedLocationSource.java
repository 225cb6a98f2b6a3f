/*
 * Feeds device locations to a Naver map through the fused location provider. When the map calls
 * activate, the code checks that both fine and coarse location permissions are granted. If they
 * are, it starts 1000 ms high-accuracy updates whose callback passes each location to the map's
 * listener. If either permission is missing, nothing happens, and the permissions are not
 * requested here. The callback is kept in a field so that deactivate can unregister that same
 * instance and then clear it.
 */
package app.location;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.naver.maps.map.LocationSource;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class FusedLocationSource implements LocationSource {
    private final Activity activity;
    private final FusedLocationProviderClient fusedClient;
    private final List<String> permissions;
    private LocationListener locationCallback;

    public FusedLocationSource(Activity activity) {
        this.activity = activity;
        FusedLocationProviderClient client = LocationServices.getFusedLocationProviderClient(activity);
        this.fusedClient = client;
        // Both entries must be granted before updates can start.
        this.permissions = CollectionsKt.listOf("android.permission.ACCESS_FINE_LOCATION",
                "android.permission.ACCESS_COARSE_LOCATION");
    }

    private final void runIfPermitted(Function0<Unit> action) {
        if (hasLocationPermission()) {
            action.invoke();
        }
    }

    // True only when every permission in the list is granted.
    private final boolean hasLocationPermission() {
        List<String> list = this.permissions;
        Activity activity = this.activity;
        // Gathers checkSelfPermission results in list order, with the list size used as the
        // capacity.
        ArrayList<Integer> results = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(list, 10));
        for (String permission : list) {
            results.add(ContextCompat.checkSelfPermission(activity, permission));
        }
        ArrayList<Integer> granted = new ArrayList<>();
        for (Integer result : results) {
            if (result.intValue() == PackageManager.PERMISSION_GRANTED) {
                granted.add(result);
            }
        }
        // Compares the count of grants with the list size. For example, coarse granted but fine
        // denied gives 1 of 2, so updates stay off.
        return granted.size() == this.permissions.size();
    }

    // Requests updates every 1000 ms, delivered on the main looper.
    @SuppressLint("MissingPermission")
    private final void requestLocationUpdates(final LocationSource.OnLocationChangedListener listener) {
        LocationRequest.Builder builder = new LocationRequest.Builder(1000L);
        // Priority 100 is the fused provider's high-accuracy level.
        builder.setPriority(100);
        LocationRequest request = builder.build();
        LocationListener callback = location -> listener.onLocationChanged(location);
        // Stored so that stopLocationUpdates can hand the same listener instance to
        // removeLocationUpdates.
        this.locationCallback = callback;
        FusedLocationProviderClient client = this.fusedClient;
        client.requestLocationUpdates(request, callback, Looper.getMainLooper());
    }

    private final void stopLocationUpdates() {
        LocationListener callback = this.locationCallback;
        // The field is null before any start and after a stop, so calling deactivate again does
        // nothing.
        if (callback != null) {
            FusedLocationProviderClient client = this.fusedClient;
            client.removeLocationUpdates(callback);
            this.locationCallback = null;
        }
    }

    @Override
    public void activate(final LocationSource.OnLocationChangedListener listener) {
        // Wraps the start call as a Kotlin Function0 so that runIfPermitted can decide whether it
        // runs.
        final class ActivateAction extends Lambda<Unit> implements Function0<Unit> {
            ActivateAction() {
                super(0);
            }

            public final void start() {
                requestLocationUpdates(listener);
            }

            @Override
            public Unit invoke() {
                start();
                return Unit.INSTANCE;
            }
        }
        runIfPermitted(new ActivateAction());
    }

    @Override
    public void deactivate() {
        stopLocationUpdates();
    }
}
