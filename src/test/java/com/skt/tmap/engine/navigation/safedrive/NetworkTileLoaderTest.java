/*
 * Checks that a road-network tile loader registered on the navigation engine answers the engine's
 * tile requests from tile files in the map's full-map directory, and only while a safe drive runs.
 * The test starts the map engine, writes one tile file, creates the navigation engine and
 * registers the loader. It then asks for tiles before and during a drive. The engine's shadow
 * records every delivered tile under a "level/x/y" key, so the test can check both a tile with
 * data and a tile that was answered without data.
 */
package com.skt.tmap.engine.navigation.safedrive;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.cyrifen.tmap.tmapsdk.ui.util.VsmUtil;
import com.skt.tmap.engine.navigation.NavigationManager;
import com.skt.tmap.engine.navigation.ShadowTmapNavigation;
import com.skt.tmap.engine.navigation.TmapNavigation;
import com.skt.tmap.engine.navigation.data.DriveMode;
import com.skt.tmap.vsm.map.MapTestSupport;
import com.skt.tmap.vsm.map.VSMMap;

import binding.VsmTileSource;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class NetworkTileLoaderTest {
    /**
     * The manager is a process-wide singleton, so every test shares it and tearDown must undo what
     * a test set on it.
     */
    private final NavigationManager navigation = NavigationManager.getInstance();

    @After
    public void tearDown() {
        // Ends the drive and drops the engine and map singletons, so a later test cannot pick up
        // this test's drive, engine or map.
        navigation.stopDriving();
        TmapNavigation.removeInstance();
        navigation.setTmapNavigationEngineInterface(null);
        VSMMap.removeInstance();
    }

    /** In a safe drive the engine's road-network tile requests are answered from the map's tiles. */
    @Test
    public void tileRequestsOfTheEngineAreAnsweredInADrive() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VsmUtil util = MapTestSupport.startEngine(activity, new MapTestSupport.Outcome());
        // The request (12, 3490, 1587) is read from "12/3490_1587.tile"; the leading "2" matches
        // the first argument given to the loader below.
        File file = new File(util.configurationData.loaderOptions().fullMapDir, "2/12/3490_1587.tile");
        // The directory does not exist in a fresh test, and Files.write would fail without it.
        file.getParentFile().mkdirs();
        byte[] bytes = {7, 8, 9};
        Files.write(file.toPath(), bytes);
        TmapNavigation engine = TmapNavigation.createInstance(activity, null, TmapNavigation.DEFAULT_TVAS_VERSION, 0, 0);
        navigation.setTmapNavigationEngineInterface(engine);
        // The shadow's roadNetworkTiles map collects what the loader hands back to the engine.
        ShadowTmapNavigation shadow = Shadow.extract(engine);
        NetworkTileLoader loader = new NetworkTileLoader(2, new VsmTileSource());
        engine.setRoadNetworkTileRequestListener(loader);

        // Without a drive the request is refused and nothing is loaded.
        assertFalse(loader.onRequestTile(12, 3490, 1587));

        // Starting a safe drive is what makes the same request succeed.
        navigation.startDriving(activity, DriveMode.SAFE_DRIVE, null, 0, null, 0);
        assertTrue(loader.onRequestTile(12, 3490, 1587));
        assertTrue(loader.onRequestTile(12, 3491, 1587));
        // Answers arrive asynchronously, so the looper runs until both requests have reached the
        // engine.
        MapTestSupport.waitFor(() -> shadow.roadNetworkTiles.size() == 2);
        assertArrayEquals(bytes, shadow.roadNetworkTiles.get("12/3490/1587"));
        assertNull(shadow.roadNetworkTiles.get("12/3491/1587")); // no such tile: told without data
        // containsKey tells "answered with null" apart from "never answered", which the assertNull
        // above cannot do.
        assertTrue(shadow.roadNetworkTiles.containsKey("12/3491/1587"));
    }
}
