/*
 * Checks WayPointStorage on a Robolectric file system. A point saved to a slot is written as a
 * file in AppPaths.routeDir, read back and deleted. Slot numbers map to file names, and nothing is
 * kept while external storage is not mounted. setUp initialises the paths and mounts storage
 * before each test.
 */
package binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import org.robolectric.RuntimeEnvironment;

import com.skt.tmap.engine.navigation.network.ndds.NddsDataType;
import com.skt.tmap.engine.navigation.route.data.MapPoint;
import com.skt.tmap.engine.navigation.route.data.WayPoint;

import java.io.File;

import app.navigation.AppPaths;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WayPointStorageTest {

    @Before
    public void setUp() {
        // routeDir must be set before any save or load resolves a file.
        AppPaths.initPaths(RuntimeEnvironment.getApplication());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** A destination saved in its slot comes back with its name, address and place, then goes. */
    @Test
    public void savesLoadsAndDeletesAWayPoint() {
        WayPoint destination = new WayPoint("서울시청", "서울 중구 세종대로 110", new MapPoint(126.9780, 37.5665));
        WayPointStorage.saveWayPoint(destination, 2);
        // Slot 2 writes destiData.dat.
        assertTrue(new File(AppPaths.routeDir, "destiData.dat").exists());

        WayPoint loaded = WayPointStorage.loadWayPoint(2);
        assertEquals("서울시청", loaded.getName());
        assertEquals("서울 중구 세종대로 110", loaded.getAddress());
        // Coordinates are compared to within 0.001 degrees.
        assertEquals(126.9780, loaded.getMapPoint().getLongitude(), 1e-3);
        assertEquals(37.5665, loaded.getMapPoint().getLatitude(), 1e-3);
        // The loaded point carries the RecentRouteGuide search flag.
        assertEquals(NddsDataType.DestSearchFlag.RecentRouteGuide, loaded.getDestSearchFrag());
        // An empty slot loads as null, not as an empty point.
        assertNull(WayPointStorage.loadWayPoint(1));

        WayPointStorage.deleteWayPoint(2);
        assertFalse(new File(AppPaths.routeDir, "destiData.dat").exists());
        // Deleting removes the file, so the slot reads as empty again.
        assertNull(WayPointStorage.loadWayPoint(2));
    }

    /** Slot 1 is the start, 2 the destination, and 3 on the via points from 0. */
    @Test
    public void slotsNameTheirFiles() {
        assertEquals("departdata.dat", WayPointStorage.getFileName(1));
        // Via points start at slot 3, so slot 5 is via point 2: the index is the slot minus 3.
        assertEquals("viapointdata0.dat", WayPointStorage.getFileName(3));
        assertEquals("viapointdata2.dat", WayPointStorage.getFileName(5));
    }

    /** Without mounted storage nothing is written or read. */
    @Test
    public void unmountedStorageKeepsNothing() {
        // Overrides the mounted state set in setUp, for this test only.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        WayPointStorage.saveWayPoint(new WayPoint("A", new MapPoint(127.0, 37.5)), 1);
        assertFalse(new File(AppPaths.routeDir, "departdata.dat").exists());
        assertNull(WayPointStorage.loadWayPoint(1));
    }
}
