/*
 * Wraps the Play Services fused location client as a location source. The object is its own
 * LocationCallback, so requestUpdate registers this instance and onLocationResult forwards the
 * newest fix of each batch to the listener set by initializeProvider. A single LocationRequest is
 * built on the first requestUpdate and then reused by turnOnGPS. turnOnGPS checks the device
 * location settings against that request and, when the failure can be resolved, broadcasts the
 * exception within the process so a screen can show the enable dialog. Continuous updates arrive
 * on the given HandlerThread's looper, while one-shot results come through a Task listener.
 */
package com.skt.tmap.engine.navigation.location;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.HandlerThread;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.Task;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class FusedLocationProvider extends LocationCallback implements LocationProviderInterface {
    public static final String NAME = "fused";
    private static final String TAG = "FusedLocationProvider";
    public static final String EXTRA_RESOLVABLE = "resolvable";
    public static final String LOCATION_STATUS = "location_status";
    public static final String SHOW_GPS_ENABLE_DIALOG = "show_gps_enable_dialog";
    /**
     * Kotlin-style companion singleton; the null marker argument only selects the constructor that
     * delegates to the private one.
     */
    public static final Companion Companion = new Companion(null);
    private final Context context;
    /**
     * Obtained once at construction, so removeLocationUpdates and stop unregister on the same
     * client that requestUpdate registered on.
     */
    private final FusedLocationProviderClient fusedLocationClient;
    /**
     * Supplies the looper for update callbacks; the thread must already be started, because
     * HandlerThread.getLooper returns null before that.
     */
    private final HandlerThread locationThread;
    private OnErrorListener errorListener;
    private LocationProviderListener listener;
    /**
     * Null until the first requestUpdate; turnOnGPS does nothing while it is still null.
     */
    private LocationRequest locationRequest;

    public FusedLocationProvider(Context context, HandlerThread locationThread) {
        super();
        this.context = context;
        this.locationThread = locationThread;
        FusedLocationProviderClient client = LocationServices.getFusedLocationProviderClient(context);
        fusedLocationClient = client;
    }

    /**
     * Built once and cached, so the interval of the first call wins: after requestUpdate(1000), a
     * later requestUpdate(500) still registers the 1000 ms request.
     */
    private final LocationRequest createLocationRequest(int interval) {
        if (this.locationRequest == null) {
            this.locationRequest = (new LocationRequest.Builder(interval)).setPriority(100).build();
        }
        LocationRequest request = this.locationRequest;
        return request;
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public void initializeProvider(LocationProviderListener listener) {
        this.listener = listener;
    }

    @Override
    public void onLocationResult(LocationResult locationResult) {
        // Only the last location of the batch is passed on, and earlier fixes in the same result
        // are dropped; nothing is sent before initializeProvider has set a listener.
        if (this.listener != null && locationResult.getLastLocation() != null) {
            LocationProviderListener providerListener = this.listener;
            if (providerListener != null) {
                providerListener.onLocationChanged(locationResult.getLastLocation());
            }
        }
    }

    @Override
    public void removeLocationUpdates() {
        this.fusedLocationClient.removeLocationUpdates((LocationCallback) this);
    }

    @Override
    public void requestUpdate(int interval) {
        // Without fine location permission nothing is registered and no error is reported.
        if (!GpsStatusListener.checkHasLocationPermission(this.context)) return;

        try {
            // Registering the same callback again replaces its earlier request rather than opening
            // a second stream.
            this.fusedLocationClient.requestLocationUpdates(
                    this.createLocationRequest(interval),
                    this,
                    this.locationThread.getLooper()
            );
        } catch (Exception e) {
            // Any failure is only printed, and the caller is not told.
            e.printStackTrace();
        }

    }

    @Override
    public void requestUpdateOnce() {
        if (!GpsStatusListener.checkHasLocationPermission(this.context)) return;

        // Reads the cached last fix instead of starting a new one, so the result may be stale or
        // null; the completion listener runs on the main thread and forwards the result only when
        // the task succeeded.
        Task<Location> lastLocationTask = this.fusedLocationClient.getLastLocation();
        lastLocationTask.addOnCompleteListener((task) -> {
            LocationProviderListener providerListener = this.listener;
            if (providerListener != null && task.isSuccessful()) {
                providerListener.onLocationChanged(task.getResult());
            }

        });
    }

    @Override
    public void setErrorListener(OnErrorListener errorListener) {
    }

    @Override
    public void stop() {
        try {
            // Same removal as removeLocationUpdates, but exceptions are caught here so stopping
            // never throws.
            this.fusedLocationClient.removeLocationUpdates((LocationCallback) this);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void turnOnGPS() {
        // Play Services must be available, and requestUpdate must have built locationRequest;
        // otherwise the call returns without doing anything.
        if (FusedLocationProvider.Companion.useGooglePlayServiceForTurningOnLocation(this.context)) {
            if (this.locationRequest != null) {
                LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
                LocationRequest request = this.locationRequest;
                LocationSettingsRequest.Builder settingsBuilder = builder.addLocationRequest(request);
                SettingsClient settingsClient = LocationServices.getSettingsClient(this.context);
                // The settings check runs asynchronously; a successful check needs no action.
                Task<LocationSettingsResponse> task = settingsClient.checkLocationSettings(settingsBuilder.build());
                // Settings already satisfied: nothing to do.
                task.addOnSuccessListener((response) -> {
                });
                task.addOnFailureListener((exception) -> {
                    // Only status code 6 leads to a broadcast, and every other failure code is
                    // dropped.
                    int statusCode = ((ApiException) exception).getStatusCode();
                    if (statusCode == 6) {
                        try {
                            // The action and extra keys equal SHOW_GPS_ENABLE_DIALOG,
                            // LOCATION_STATUS and EXTRA_RESOLVABLE, so receivers registered with
                            // LocalBroadcastManager under those constants get this intent. The
                            // exception itself travels as an extra so the receiver can start its
                            // resolution.
                            Intent intent = new Intent("show_gps_enable_dialog");
                            intent.putExtra("location_status", statusCode);
                            intent.putExtra("resolvable", (ResolvableApiException) exception);
                            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                        } catch (Exception ignored) {
                        }
                    }

                });
            }
        }
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Returns true only when isGooglePlayServicesAvailable gives 0. A missing
         * GoogleApiAvailability instance gives false. An IllegalStateException is replaced by code
         * 17, which also gives false.
         */
        private final boolean checkPlayServices(Context context) {
            GoogleApiAvailability availability = GoogleApiAvailability.getInstance();
            boolean available = false;
            if (availability == null) {
                return available;
            } else {
                GoogleApiAvailability instance = GoogleApiAvailability.getInstance();

                int resultCode;
                try {
                    resultCode = instance.isGooglePlayServicesAvailable(context);
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                    resultCode = 17;
                }

                return resultCode == 0 ? true : available;
            }
        }

        public final boolean useGooglePlayServiceForTurningOnLocation(Context context) {
            return this.checkPlayServices(context);
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
