/*
 * Static storage paths shared across the app; call initPaths with a Context before relying on
 * dataDir, baseDir or routeDir.
 */
package app.navigation;

import android.content.Context;
import android.os.Environment;

public final class AppPaths {

    public static String dataDir = "";
    public static String externalRoot = Environment.getExternalStorageDirectory().getAbsolutePath();

    public static String baseDir = dataDir;
    public static String routeDir = baseDir + "/Route";

    /**
     * Sets all three together, because the static initializers copied dataDir only once and do not
     * follow later changes.
     */
    public static void initPaths(Context context) {
        dataDir = context.getFilesDir().getParent();
        baseDir = dataDir;
        routeDir = dataDir + "/Route";
    }
}
