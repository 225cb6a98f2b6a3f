/*
 * Stores waypoints as serialized RouteSearchData files in the route directory on external storage,
 * one file per waypoint id. Saving wraps the WayPoint, tags it as a recent route guide and writes
 * it with Java serialization. Loading reads it back and rebuilds a WayPoint, and deleting removes
 * the file. Every call first checks that storage is mounted and otherwise only logs. Errors are
 * logged rather than thrown, so callers see only a missing file or a null result.
 */
package binding;

import android.os.Environment;

import app.navigation.AppPaths;

import com.skt.tmap.engine.navigation.network.RouteSearchData;
import com.skt.tmap.engine.navigation.network.ndds.NddsDataType;
import com.skt.tmap.engine.navigation.route.data.WayPoint;
import com.skt.tmap.engine.navigation.util.TmapNavigationLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public final class WayPointStorage {
    public static void saveWayPoint(WayPoint wayPoint, int waypointId) {
        TmapNavigationLog.d("NavigationFragment", "saveWayPoint");
        String sdCard = Environment.getExternalStorageState();
        File savePath = new File(AppPaths.routeDir);
        // Compares with the literal that Environment.MEDIA_MOUNTED holds, so any other state,
        // including read-only, skips the save.
        if ("mounted".equals(sdCard)) {
            boolean dirExist = savePath.exists();
            if (!dirExist) {
                // mkdir creates only the last directory level and its result is unchecked; a
                // missing parent shows up later as an exception inside the try.
                savePath.mkdir();
            }
            try {
                RouteSearchData routeSearchData = new RouteSearchData(wayPoint);
                File file = new File(savePath.toString() + "/" + getFileName(waypointId));
                // An old file is deleted only if the directory already existed, since a freshly
                // made directory holds none.
                if (dirExist) {
                    file.delete();
                }
                // A failed create is only logged; the FileOutputStream below still opens the file,
                // creating or truncating it.
                if (!file.createNewFile()) {
                    TmapNavigationLog.e("NavigationFragment", "fail to make file " +
                        getFileName(waypointId));
                }
                FileOutputStream fos = new FileOutputStream(file);
                ObjectOutputStream os = new ObjectOutputStream(fos);
                // The explore code is set after wrapping and before writing, so it is stored with
                // the object.
                routeSearchData.setExploreCode(NddsDataType.DestSearchFlag.RecentRouteGuide);
                os.writeObject(routeSearchData);
                os.close();
            } catch (Exception e) {
                TmapNavigationLog.e("NavigationFragment", "saveSearchData exception error : " + e);
                e.printStackTrace();
            }
        } else {
            TmapNavigationLog.e("NavigationFragment", "SDCARD, MEDIA_UNMOUNTED");
        }
    }

    /**
     * Ids 1 and 2 have fixed names. Any other id is offset by 3, so id 3 gives viapointdata0.dat,
     * id 5 gives viapointdata2.dat and id 0 gives viapointdata-3.dat.
     */
    public static String getFileName(int waypointId) {
        switch (waypointId) {
            case 1:
                return "departdata.dat";
            case 2:
                return "destiData.dat";
            default:
                return "viapointdata" + (waypointId - 3) + ".dat";
        }
    }

    public static WayPoint loadWayPoint(int waypointId) {
        TmapNavigationLog.d("NavigationFragment", "loadWayPoint");
        String sdCard = Environment.getExternalStorageState();
        File savePath = new File(AppPaths.routeDir);
        if ("mounted".equals(sdCard)) {
            Object routeSearchData = null;
            try {
                File file = new File(savePath.toString() + "/" + getFileName(waypointId));
                if (!file.exists()) {
                    TmapNavigationLog.e("NavigationFragment", getFileName(waypointId) + " is NOT exist");
                    return null;
                }
                FileInputStream fis = new FileInputStream(file);
                ObjectInputStream is = new ObjectInputStream(fis);
                routeSearchData = is.readObject();
                is.close();
            } catch (Exception e) {
                TmapNavigationLog.e("NavigationFragment", "loadSearchData exception error : " + e);
                e.printStackTrace();
            }
            // A read failure and an object of some other type both yield null, just like a missing
            // file.
            return routeSearchData instanceof RouteSearchData ? new WayPoint((RouteSearchData)routeSearchData) :
                null;
        } else {
            TmapNavigationLog.e("NavigationFragment", "SDCARD, MEDIA_UNMOUNTED");
            return null;
        }
    }

    public static void deleteWayPoint(int waypointId) {
        TmapNavigationLog.d("NavigationFragment", "deleteWayPoint");
        String sdCard = Environment.getExternalStorageState();
        File savePath = new File(AppPaths.routeDir);
        if ("mounted".equals(sdCard)) {
            try {
                File file = new File(savePath.toString() + "/" + getFileName(waypointId));
                if (file.exists()) {
                    file.delete();
                } else {
                    TmapNavigationLog.e("NavigationFragment", getFileName(waypointId) + " is NOT exist");
                }
            } catch (Exception e) {
                TmapNavigationLog.e("NavigationFragment", "deleteSearchData exception error : " + e);
                e.printStackTrace();
            }
        } else {
            TmapNavigationLog.e("NavigationFragment", "SDCARD, MEDIA_UNMOUNTED");
        }
    }
}
