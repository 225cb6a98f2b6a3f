/*
 * Reports whether the app runs as an instant app and caches the answer for the last application
 * context seen. The static cache fields are read and written only inside the class-level
 * synchronized method.
 */
package app.context;

import android.content.Context;

import com.google.android.gms.common.util.PlatformVersion;

public class InstantAppDetector{ private static Context appContext;private static Boolean cachedResult;
    public static synchronized boolean isInstantApp2(Context context)
    {
        Context applicationContext = context.getApplicationContext();
        // The cache is used only for the very same application context instance; any other context
        // recomputes the answer and replaces both fields.
        if (InstantAppDetector.appContext != null && InstantAppDetector.cachedResult != null && InstantAppDetector.appContext == applicationContext) return InstantAppDetector.cachedResult.booleanValue();
        InstantAppDetector.cachedResult = null;
        // On Android O and later, PackageManager answers directly.
        if (PlatformVersion.isAtLeastO()) InstantAppDetector.cachedResult = Boolean.valueOf(applicationContext.getPackageManager().isInstantApp());
        else try
        {
            // Older platforms: detect the instant apps runtime by the presence of its class
            context.getClassLoader().loadClass("com.google.android.instantapps.supervisor.InstantAppsRuntime");
            InstantAppDetector.cachedResult = Boolean.TRUE;
        }
        catch (ClassNotFoundException notFoundException)
        {
            InstantAppDetector.cachedResult = Boolean.FALSE;
        }
        InstantAppDetector.appContext = applicationContext;
        return InstantAppDetector.cachedResult.booleanValue();
    }
}
