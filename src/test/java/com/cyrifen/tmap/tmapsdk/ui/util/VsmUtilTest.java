/*
 * Checks VsmUtil's engine start. On success the outcome reads "ok", and the state, stack ids,
 * caching mode and downloaded resources hold the asserted values. On a loader error the listener
 * passes a coded message to the activity callback. Each test uses a fresh activity, and tearDown
 * removes the map instance.
 */
package com.cyrifen.tmap.tmapsdk.ui.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.skt.tmap.vsm.config.ResourceItem;
import com.skt.tmap.vsm.config.ResourcePackage;
import com.skt.tmap.vsm.map.MapTestSupport;
import com.skt.tmap.vsm.map.VSMMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import binding.ConfigurationListener;
import binding.ResourceLoadListener;

@RunWith(RobolectricTestRunner.class)
public class VsmUtilTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @After
    public void tearDown() {
        VSMMap.removeInstance();
    }

    @Test
    public void configurationResourcesAndEngineInitEndInSuccess() {
        MapTestSupport.Outcome outcome = new MapTestSupport.Outcome();
        VsmUtil util = MapTestSupport.startEngine(activity, outcome);

        assertEquals("ok", outcome.result.get());
        assertEquals(3, util.initState);
        assertEquals(2, util.findLayerAndStackIds());
        assertEquals(3, util.linkShapeStackId);
        assertEquals(4, util.sdiStackId);
        assertEquals(VSMMap.TileCachingMode.HYBRID, VSMMap.getInstance().getTileDiskCachingMode());
        // Every item of every resource package must report downloaded, and its path is the failure
        // message.
        for (ResourcePackage pack : util.configurationData.resourcePackages()) {
            for (ResourceItem item : pack.items()) {
                assertTrue(item.fullPath(), item.downloaded());
            }
        }
    }

    @Test
    public void loaderErrorsReachTheListenerAndStopTheStart() {
        MapTestSupport.Outcome outcome = new MapTestSupport.Outcome();
        VsmUtil util = new VsmUtil(activity);
        // The engine is not started here, and only the callback is attached, so the error path
        // runs alone.
        util.callback = util.new ActivityCallback(activity, outcome);

        new ConfigurationListener(util).onError(7);
        // Errors reach the outcome asynchronously, so the test waits for a result.
        MapTestSupport.waitFor(() -> outcome.result.get() != null);
        assertEquals("7 ConfigurationLoader Error", outcome.result.get());
        assertEquals(99, util.initState);

        // Cleared so that the next wait sees only the resource loader's message.
        outcome.result.set(null);
        new ResourceLoadListener(util).onError(5);
        MapTestSupport.waitFor(() -> outcome.result.get() != null);
        assertEquals("5 Base ResourceLoader Error", outcome.result.get());
    }
}
