/*
 * Reads fixes from the platform LocationManager's GPS provider and passes each one straight to the
 * listener given to initializeProvider, with callbacks run on the supplied HandlerThread's looper.
 * The context is held weakly; once it has been collected, every permission check is skipped and
 * the calls go ahead without one. initializeProvider also sends one immediate fix, taken from the
 * network provider's last known location. Provider on, off and status changes are only logged.
 */
package com.skt.tmap.engine.navigation.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.HandlerThread;

import androidx.core.content.ContextCompat;

import java.lang.ref.WeakReference;

public class GpsProvider implements LocationProviderInterface {
    public static final String NAME = "gps";
    public static final String NAME_DR = "dr_gps";
    private static final String TAG = "GpsProvider";
    /**
     * Weak so this provider does not keep the caller's context alive; the constructor replaces the
     * empty reference.
     */
    private WeakReference<Context> contextWeakReference = new WeakReference<>(null);
    private LocationProviderListener listener;
    private LocationManager locationManager;
    private HandlerThread locationThread;

    public GpsProvider(Context context, HandlerThread locationThread) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        contextWeakReference = new WeakReference<>(context);
        this.locationThread = locationThread;
    }

    /**
     * A null context counts as permitted, so callers only act on a false result.
     */
    private static boolean checkHasLocationPermission(Context context) {
        if (null == context) return true;
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public void initializeProvider(LocationProviderListener listener) {
        this.listener = listener;
        Context context = contextWeakReference.get();
        if (null != context && !checkHasLocationPermission(context)) return;
        // Sent synchronously during initialization, before any GPS update; the listener must
        // accept null when no network fix is cached.
        listener.onLocationChanged(locationManager.getLastKnownLocation("network"));
    }

    @Override
    public void setErrorListener(OnErrorListener listener) {
    }

    @Override
    public void stop() {
        Context context = contextWeakReference.get();
        if (null != context && !checkHasLocationPermission(context)) return;

        try {
            // stop and removeLocationUpdates do the same work: they unregister locationListener
            // and print any failure.
            locationManager.removeUpdates(this.locationListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void removeLocationUpdates() {
        Context context = contextWeakReference.get();
        if (null != context && !checkHasLocationPermission(context)) return;

        try {
            locationManager.removeUpdates(this.locationListener);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void requestUpdate(int interval) {
        Context context = contextWeakReference.get();
        if (null != context && !checkHasLocationPermission(context)) return;

        // A minimum distance of 0 means every fix passes once 1000 ms have elapsed; registering
        // the same listener again replaces its earlier request.
        try {
            // 1초에 1번의 속도로 업데이트
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, this.locationListener, this.locationThread.getLooper());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void requestUpdateOnce() {
        Context context = contextWeakReference.get();
        if (null != context && !checkHasLocationPermission(context)) return;

        // Uses 0 ms and 0 m with the same listener, so it replaces any running request, and fixes
        // keep arriving until stop or removeLocationUpdates; unlike requestUpdate, exceptions here
        // reach the caller.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this.locationListener, this.locationThread.getLooper());
    }

    @Override
    public void turnOnGPS() {

    }

    /**
     * Field initializers run before the constructor body, so the listener exists before any
     * request; onLocationChanged needs initializeProvider to have set listener first.
     */
    LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            GpsProvider.this.listener.onLocationChanged(location);
        }

        @Override
        public void onProviderDisabled(String s) {
            GpsLog.log("provider off : " + s);
        }

        @Override
        public void onProviderEnabled(String provider) {
            GpsLog.log("provider on : " + provider);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            GpsLog.log("provider : " + provider);
            GpsLog.log("status : " + status);
        }
    };

}
