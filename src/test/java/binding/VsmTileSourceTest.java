/*
 * Checks that VsmTileSource reads offline-map tiles from disk and hands them to a listener. The
 * engine is started with its configuration so that fullMapDir is known, and one tile file is
 * written under it. Two requests are then made: one for that tile and one for a neighbour that has
 * no file.
 */
package binding;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.cyrifen.tmap.tmapsdk.ui.util.VsmUtil;
import com.skt.tmap.engine.navigation.safedrive.TileSource;
import com.skt.tmap.vsm.map.MapTestSupport;
import com.skt.tmap.vsm.map.VSMMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@RunWith(RobolectricTestRunner.class)
public class VsmTileSourceTest {
    @After
    public void tearDown() {
        // Each test starts its own map engine, so the shared VSMMap instance is removed
        // afterwards.
        VSMMap.removeInstance();
    }

    private static TileSource.TileInfo tile(int layer, int level, int x, int y) {
        TileSource.TileInfo info = new TileSource.TileInfo();
        info.layerId = layer;
        info.level = level;
        info.tileX = x;
        info.tileY = y;
        return info;
    }

    @Test
    public void tileBytesOfTheOfflineMapReachTheListenerAndAMissingTileGivesNull() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VsmUtil util = MapTestSupport.startEngine(activity, new MapTestSupport.Outcome());
        // The path is layer/level/x_y.tile under the full-map folder: layer 2, level 12, x 3490, y
        // 1587.
        File file = new File(util.configurationData.loaderOptions().fullMapDir, "2/12/3490_1587.tile");
        file.getParentFile().mkdirs();
        byte[] bytes = {1, 2, 3, 4, 5};
        Files.write(file.toPath(), bytes);

        // These are concurrent maps because the listener may be called on another thread. Entries
        // are keyed by tileX, the only field that differs between the two requests.
        Map<Integer, ByteBuffer> loaded = new ConcurrentHashMap<>();
        Map<Integer, Boolean> done = new ConcurrentHashMap<>();
        VsmTileSource source = new VsmTileSource();
        TileSource.TileSourceListener listener = (info, data) -> {
            if (data != null) {
                loaded.put(info.tileX, data);
            }
            // Every request reaches the listener, with null data for a missing tile, so done
            // counts both.
            done.put(info.tileX, true);
        };
        source.request(tile(2, 12, 3490, 1587), listener);
        source.request(tile(2, 12, 3491, 1587), listener);
        // Waits until both answers have arrived and the source's pending requests are gone.
        MapTestSupport.waitFor(() -> done.size() == 2 && source.requests.isEmpty());

        ByteBuffer data = loaded.get(3490);
        // Copies from the buffer's current position up to its limit.
        byte[] read = new byte[data.remaining()];
        data.get(read);
        assertArrayEquals(bytes, read);
        assertNull(loaded.get(3491));
        assertEquals(0, source.requests.size());
    }
}
