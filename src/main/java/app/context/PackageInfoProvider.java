/*
 * Forwards permission and package queries to the held Context and its PackageManager. The lookup
 * methods throw NameNotFoundException when the package name is unknown.
 */
package app.context;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.google.errorprone.annotations.ResultIgnorabilityUnspecified;

public class PackageInfoProvider{ protected final Context context;
    public PackageInfoProvider(Context context)
    {
        this.context = context;
    }
    public int checkPermission(String str)
    {
        // Returns PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED for the calling process
        // or this app.
        return context.checkCallingOrSelfPermission(str);
    }
    @ResultIgnorabilityUnspecified public ApplicationInfo getApplicationInfo2(String packageName, int flags) throws PackageManager.NameNotFoundException
    {
        return context.getPackageManager().getApplicationInfo(packageName, flags);
    }
    public CharSequence getApplicationLabel2(String name) throws PackageManager.NameNotFoundException
    {
        // Fetches the ApplicationInfo with flags 0 first, because the label is read from it.
        return context.getPackageManager().getApplicationLabel(context.getPackageManager().getApplicationInfo(name, 0));
    }
    @ResultIgnorabilityUnspecified public PackageInfo getPackageInfo2(String name, int flags) throws PackageManager.NameNotFoundException
    {
        return context.getPackageManager().getPackageInfo(name, flags);
    }
}
