/*
 * A bound Android service that runs in the foreground with a notification supplied either in its
 * start intent or by a bound client. onStartCommand reads the "notificationId" and "notification"
 * extras and calls startForeground; setForegroundService lets a client holding the binder do the
 * same directly. On API 29 and above, foreground service type 8 is passed. onDestroy removes the
 * notification.
 */
package com.skt.tmap.engine.navigation.location;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import com.skt.tmap.engine.navigation.util.TmapNavigationLog;

/**
 * Binding을 통해 사용되는 포그라운드 위치 Service.
 * 포그라운드 서비스이므로 알림(Notification)을 표시해야 합니다.
 */
public final class TmapLocationService extends Service {

    public static final Companion Companion = new Companion();

    public static final String TAG = "TmapLocationService";

    /**
     * Clients that bind get this binder, and getService hands them the running instance so they
     * can call setForegroundService and the setters.
     */
    public final class TmapLocationServiceBinder extends Binder {
        public TmapLocationServiceBinder() {
        }

        public final TmapLocationService getService() {
            return TmapLocationService.this;
        }
    }

    private Notification notification;
    private int notificationId;
    private final TmapLocationServiceBinder locationServiceBinder = new TmapLocationServiceBinder();


    public final Notification getNotification() {
        return notification;
    }

    public final int getNotificationId() {
        return notificationId;
    }

    @Override
    public IBinder onBind(Intent intent) {
        TmapNavigationLog.d(TAG, "onBind");
        return locationServiceBinder;
    }

    @Override
    public void onCreate() {
        TmapNavigationLog.d(TAG, "onCreate");
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        TmapNavigationLog.d(TAG, "onDestroy");
        stopForeground(true);
        stopSelf();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        TmapNavigationLog.d(TAG, "onStartCommand");
        // Without an intent, the id falls back to 0 and the notification to null.
        this.notificationId = intent != null ? intent.getIntExtra("notificationId", 0) : 0;
        this.notification = intent != null ? (Notification) intent.getParcelableExtra("notification") : null;

        try {
            // On API 29 and above, a null notification is logged and foreground mode is not
            // started; below 29, whatever was received is passed on.
            if (Build.VERSION.SDK_INT >= 29) {
                if (notification != null) {
                    startForeground(notificationId, notification, 8);
                } else {
                    TmapNavigationLog.e(TAG, "notification is null! can't start FGS");
                }
            } else {
                startForeground(notificationId, notification);
            }
        } catch (Exception e) {
            // A failure in startForeground is only logged, so onStartCommand still returns
            // normally.
            TmapNavigationLog.e(TAG, "Exception in startForeground!!! - " + e);
        }

        // START_NOT_STICKY: the system does not recreate the service after killing it unless a new
        // start is sent.
        return Service.START_NOT_STICKY;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        TmapNavigationLog.d(TAG, "onUnbind");
        return super.onUnbind(intent);
    }


    /**
     * 포그라운드 서비스라 Notification이 있어야 함.
     */
    public final void setForegroundService(int notificationId, Notification notification) {
        // Starts foreground mode immediately but does not store the id or notification in the
        // fields read by the getters.
        TmapNavigationLog.d(TAG, "setForegroundService");
        if (Build.VERSION.SDK_INT >= 29) {
            startForeground(notificationId, notification, 8);
        } else {
            startForeground(notificationId, notification);
        }

    }

    /**
     * Only stores the value; it takes effect on the next start, not on the current notification.
     */
    public final void setNotification(Notification notification) {
        this.notification = notification;
    }


    public final void setNotificationId(int notificationId) {
        this.notificationId = notificationId;
    }

    /**
     * Holds no state; the single instance is created in the static field above.
     */
    public static  final class Companion {
        private Companion() {
        }
    }
}
