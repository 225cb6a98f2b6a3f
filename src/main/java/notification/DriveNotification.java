/*
 * Builds the ongoing notification for a drive. It first makes sure a low-importance channel exists
 * under the app's label. It then builds a notification whose title is that label and whose text
 * names the route's destination, or the drive mode when there is none. Each call returns a new
 * Notification, and nothing is kept between calls.
 */
package notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import androidx.core.app.NotificationCompat;

import com.skt.tmap.engine.navigation.data.DriveMode;
import com.skt.tmap.engine.navigation.route.RouteOption;

/**
 * The ongoing notification of a drive, which the location service shows while guidance runs: the
 * app's name, and the destination when the drive has a route.
 */
public final class DriveNotification {
    private static final String CHANNEL_ID = "drive";

    private DriveNotification() {
    }

    public static Notification create(Context context, DriveMode driveMode, RouteOption routeOption) {
        CharSequence appName = context.getApplicationInfo().loadLabel(context.getPackageManager());
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        if (manager != null) {
            // Registering the same channel id on every call is allowed by the platform, and an
            // existing channel keeps the importance it was first created with.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, appName, NotificationManager.IMPORTANCE_LOW));
        }
        // This is null when there is no route option, no destination, or an unnamed destination,
        // and the text then falls back to the drive mode's enum name.
        String destination = routeOption != null && routeOption.getDestination() != null ? routeOption.getDestination().getName() : null;
        return new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_dialog_map)
                .setContentTitle(appName)
                .setContentText(destination != null ? destination : driveMode.name())
                .setOngoing(true)
                .build();
    }
}
