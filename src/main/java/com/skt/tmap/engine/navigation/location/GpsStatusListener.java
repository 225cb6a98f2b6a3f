/*
 * Tracks GNSS engine state. It registers a GnssStatus callback on the main looper and keeps the
 * latest total and used-in-fix satellite counts, plus the time the engine started. That callback
 * and GpsStatusChangeListener both forward into the public onFirstFix, onSatelliteStatusChanged,
 * onStarted and onStopped methods, which subclasses can override since the constructor is
 * protected. initStatusListener must supply a context first; until then, requestGpsStatusUpdate
 * and removeGpsStatusUpdate do nothing.
 */
package com.skt.tmap.engine.navigation.location;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.GnssStatus;
import android.location.GpsStatus;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import com.skt.tmap.engine.navigation.util.TmapNavigationLog;

public class GpsStatusListener {
    /**
     * Application context set by initStatusListener and also read by GpsStatusChangeListener; null
     * until then.
     */
    protected Context context;
    private GpsStatus.Listener gpsStatusListener;
    /**
     * Zero until onStarted runs; onSatelliteStatusChanged fills it only when it holds -1.
     */
    private long startedTime;
    private int satelliteCount = 0;
    private int fixedSatelliteCount = 0;
    private String TAG = "GpsStatusListener";

    /**
     * GnssStatus.Callback needs API level 24, hence the lint suppression.
     */
    @SuppressLint("NewApi")
    private GnssStatus.Callback gnssStatusCallback = new GnssStatus.Callback() {
        @Override
        public void onFirstFix(int ttffMillis) {
            GpsStatusListener.this.onFirstFix(ttffMillis);
        }

        @Override
        @TargetApi(value = 24)
        public void onSatelliteStatusChanged(GnssStatus status) {
            if (status == null) return;
            // Example: 20 satellites with 9 used in the fix forwards (20, 9).
            int satelliteCount = status.getSatelliteCount();
            int fixedCount = 0;
            for (int i = 0; i < satelliteCount; i ++) {
                if (status.usedInFix(i)) fixedCount++;
            }
            GpsStatusListener.this.onSatelliteStatusChanged(status.getSatelliteCount(), fixedCount);
        }

        @Override
        public void onStarted() {
            GpsStatusListener.this.onStarted();
        }

        @Override
        public void onStopped() {
            GpsStatusListener.this.onStopped();
        }
    };

    protected GpsStatusListener() {
    }

    /**
     * A null context is treated as granted; only fine location is checked.
     */
    public static boolean checkHasLocationPermission(Context context) {
        if (null == context) return true;
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    public int getFixedSatelliteCount() {
        return this.fixedSatelliteCount;
    }

    public int getSatelliteCount() {
        // Values below 0 or above 64 are reset to 0 and stored, so a reading of 70 returns 0 here
        // and on later reads until the next update.
        if (this.satelliteCount < 0 || this.satelliteCount > 64) {
            this.satelliteCount = 0;
        }
        return this.satelliteCount;
    }

    public void initStatusListener(Context context) {
        this.context = context.getApplicationContext();
    }

    public void onFirstFix(int ttff) {
        GpsLog.log("GpsStatus.GPS_EVENT_STOPPED");
        // Logs the counts from the latest satellite update together with the time to first fix in
        // milliseconds.
        TmapNavigationLog.d(TAG + "_GOLDENEYE", "valid satellites:" + this.fixedSatelliteCount + " totalSatellites:" + this.satelliteCount + " ttff:" + ttff);
    }

    public void onSatelliteStatusChanged(int satelliteCnt, int fixedSatelliteCnt) {
        this.fixedSatelliteCount = fixedSatelliteCnt;
        this.satelliteCount = satelliteCnt;
        GpsLog.log("GpsStatus.GPS_EVENT_SATELLITE_STATUS");
        GpsLog.log("getSatellites() count : " + satelliteCnt);
        // Covers satellite data arriving while startedTime holds -1; otherwise the time set by
        // onStarted is kept.
        if (this.startedTime == -1L) {
            this.startedTime = System.currentTimeMillis();
        }
    }

    /**
     * 위성신호가 잡히기 시작하는 시각을 구할수 있습니다.
     */
    public void onStarted() {
        GpsLog.log("GpsStatus.GPS_EVENT_STARTED");
        this.startedTime = System.currentTimeMillis();
    }

    public void onStopped() {
        GpsLog.log("GpsStatus.GPS_EVENT_STOPPED");
    }

    public void removeGpsStatusUpdate() {
        // Posted to the main looper because registerGnssStatusCallback without a handler delivers
        // callbacks on the calling thread's looper; both calls share this queue, so a request
        // followed by a removal runs in that order.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (context != null) {
                        LocationManager locationManager =
                                (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                        locationManager.unregisterGnssStatusCallback(gnssStatusCallback);
                    }
                } catch (Exception e) {
                    // Any failure during unregistering is printed and swallowed.
                    e.printStackTrace();
                }
            }
        });
    }

    public void requestGpsStatusUpdate() {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Without a context or fine location permission the request is skipped without
                // notice.
                if (context != null && checkHasLocationPermission(context)) {
                    LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                    locationManager.registerGnssStatusCallback(gnssStatusCallback);
                }
            }
        });
    }
}
