/*
 * Concatenates two route blobs into one response DTO and lists their lengths in tvasSize in the
 * order they were written. RouteResult then splits the bytes by those lengths and decodes each
 * part through the engine installed in NavigationManager, giving one RouteInfo per blob. Plan,
 * distance, time and summary fields are checked per route, and a size list cut short must give no
 * routes at all.
 */
package com.skt.tmap.engine.navigation.route;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.skt.tmap.engine.navigation.NavigationManager;
import com.skt.tmap.engine.navigation.ShadowTmapNavigation;
import com.skt.tmap.engine.navigation.TmapNavigation;
import com.skt.tmap.engine.navigation.network.ndds.dto.response.PlanningRouteMultiFormatResponseDto;
import com.skt.tmap.engine.navigation.route.data.MapPoint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class RouteResultTest {

    /** The route bytes of a response become one RouteInfo per plan, decoded by the engine. */
    @Test
    public void responseBytesBecomeRouteInfos() throws Exception {
        NavigationManager.getInstance().setTmapNavigationEngineInterface(
                TmapNavigation.createInstance(RuntimeEnvironment.getApplication(), null, TmapNavigation.DEFAULT_TVAS_VERSION, 0, 0));
        // The arguments are a longitude and latitude line, a total distance and time (885 and 40
        // here), and the plan's route option, which decoding reports back as nRouteOption.
        byte[] fast = ShadowTmapNavigation.routeBlob(Arrays.asList(new double[]{127.0, 37.5}, new double[]{127.01, 37.5}), 885, 40, RoutePlanType.Traffic_MinTime.getRouteOption());
        byte[] free = ShadowTmapNavigation.routeBlob(Arrays.asList(new double[]{127.0, 37.5}, new double[]{127.005, 37.505}, new double[]{127.01, 37.5}), 1250, 90, RoutePlanType.Traffic_Free.getRouteOption());
        ByteArrayOutputStream both = new ByteArrayOutputStream();
        both.write(fast);
        both.write(free);
        PlanningRouteMultiFormatResponseDto dto = new PlanningRouteMultiFormatResponseDto();
        dto.setTvasesBytes(both.toByteArray());
        // The sizes follow the write order, so index 0 is the MinTime blob and index 1 the free
        // one.
        dto.setTvasSize(new int[]{fast.length, free.length});
        RouteOption option = new RouteOption.Builder().origin(new MapPoint(127.0, 37.5)).destination(new MapPoint(127.01, 37.5)).build();

        // Building the result also stores "S1" on the option as its last route session id, as
        // checked below.
        RouteResult result = new RouteResult(option, dto, "S1", 0);

        assertEquals(2, result.routeInfos.size());
        assertEquals(RoutePlanType.Traffic_MinTime, RoutePlanType.getRoutePlanType(result.routeInfos.get(0).summaryInfo.nRouteOption));
        assertEquals(1250, result.routeInfos.get(1).summaryInfo.nTotalDist);
        assertEquals(90, result.routeInfos.get(1).summaryInfo.nTotalTime);
        assertEquals(2, result.routeInfos.get(1).summaryLists.length);
        assertEquals("S1", option.getLastRouteSessionId());

        // bytes cut short: the engine refuses the blob, so no route
        dto.setTvasSize(new int[]{fast.length - 1});
        // With one size one byte short of the first blob, the engine refuses the cut blob and the
        // list comes back empty rather than throwing.
        assertTrue(new RouteResult(option, dto, "S2", 0).routeInfos.isEmpty());
    }
}
