/*
 * Runs route searches through RouteRepository against a NaviServer started fresh for each test.
 * Each search waits on a future that the listener completes with a RouteResult, "cancel" or a
 * failure string. The server keeps the request paths and JSON bodies in order, so a test can check
 * both the parsed routes and what was sent. A second search in the same test shows up at index 1.
 * Before any search, an engine instance is registered with NavigationManager.
 */
package com.skt.tmap.engine.navigation.route;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.skt.tmap.engine.navigation.NavigationManager;
import com.skt.tmap.engine.navigation.TmapNavigation;
import com.skt.tmap.engine.navigation.network.NetworkFixture;
import com.skt.tmap.engine.navigation.network.NetworkManagerV3;
import com.skt.tmap.engine.navigation.network.frontman.RouteRequestDto;
import com.skt.tmap.engine.navigation.network.ndds.dto.ResponseDto;
import com.skt.tmap.engine.navigation.route.data.MapPoint;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import server.NaviServer;

/** Route search as the program runs it: RouteRepository → RouteRequesterV2 → NetworkManagerV3 → server. */
@RunWith(RobolectricTestRunner.class)
public class RouteSearchTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private NaviServer server;

    @Before
    public void setUp() throws Exception {
        // NetworkFixture supplies the running server, which tearDown stops; tests read its
        // recorded bodies and paths and set its delay.
        server = NetworkFixture.start();
        NavigationManager.getInstance().setTmapNavigationEngineInterface(
                TmapNavigation.createInstance(app, null, TmapNavigation.DEFAULT_TVAS_VERSION, 0, 0));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * MapPoint takes longitude first: the origin is (126.9780, 37.5665) and the destination
     * carries the name "Gangnam". Each plan given here asks for one route.
     */
    private static RouteOption.Builder cityHallToGangnam(RoutePlanType... plans) {
        return new RouteOption.Builder().origin(new MapPoint(126.9780, 37.5665)).destination(new MapPoint(127.0276, 37.4979), "Gangnam")
                .routePlanTypeList(Arrays.asList(plans));
    }

    /** The listener's outcome: a RouteResult, "cancel", or "fail <code> <errorCode>". */
    private Object search(RouteOption option, Runnable whileInFlight) throws Exception {
        // Whichever listener method fires first settles the outcome; any later call is ignored by
        // complete().
        CompletableFuture<Object> outcome = new CompletableFuture<>();
        RouteRepository.requestRoute(app, option, new RouteEventListener() {
            @Override
            public void onComplete(RouteResult routeResult) {
                outcome.complete(routeResult);
            }

            @Override
            public void onFailAction(ResponseDto dto, int status, String message, String routeParam) {
                outcome.complete("fail " + status + " " + message);
            }

            @Override
            public void onCancelAction() {
                outcome.complete("cancel");
            }
        });
        // Runs after requestRoute has returned, so a cancel issued here meets the request while it
        // is still in flight.
        whileInFlight.run();
        // A listener that never fires makes get() throw a TimeoutException after 20 s, failing the
        // test.
        return outcome.get(20, TimeUnit.SECONDS);
    }

    /** The protobuf search's request as its Gson converter writes it: the fare weight option under its own key. */
    @Test
    public void protobufRequestCarriesTheFareWeightOption() {
        // Only the request DTO's conversion is checked here, with plain Gson and no server round
        // trip.
        JsonObject json = new Gson().toJsonTree(RouteRequestDto.Companion.create(cityHallToGangnam(RoutePlanType.Traffic_Recommend).build())).getAsJsonObject();
        assertEquals("[\"LogicApplied\"]", json.get("fareWeightOpts").toString());
    }

    /** A car route with a via point and two plans; a reroute then carries the first search's session. */
    @Test
    public void carRouteWithTwoPlansThenReroute() throws Exception {
        RouteResult result = (RouteResult) search(cityHallToGangnam(RoutePlanType.Traffic_Recommend, RoutePlanType.Traffic_MinTime)
                .addWayPoint(new MapPoint(126.95, 37.52)).build(), () -> { });
        // One routeInfo per requested plan, in the order asked, which is why index 1 is MinTime.
        assertEquals(2, result.routeInfos.size());
        assertEquals(RoutePlanType.Traffic_MinTime, RoutePlanType.getRoutePlanType(result.routeInfos.get(1).summaryInfo.nRouteOption));
        int metres = result.routeInfos.get(0).summaryInfo.nTotalDist;
        assertEquals(13000, metres, 500); // by the via point west of the straight 8.8 km
        // The MinTime plan must come out faster than the recommended plan.
        assertTrue(result.routeInfos.get(1).summaryInfo.nTotalTime < result.routeInfos.get(0).summaryInfo.nTotalTime);

        // Copies the first search's option, including its points, and narrows the reroute to a
        // single plan.
        RouteOption reroute = new RouteOption.Builder(result.getRouteOption()).reroute(true)
                .routePlanTypeList(Arrays.asList(RoutePlanType.Traffic_Recommend)).build();
        assertTrue(search(reroute, () -> { }) instanceof RouteResult);
        // Index 1 holds the reroute, since index 0 was the first search's body.
        JsonObject sent = server.bodies.get(1);
        assertEquals(result.getSessionId(), sent.get("pastSessionId").getAsString());
        assertEquals(result.getSessionId(), sent.get("initSrchSessionId").getAsString());
        assertEquals("/routes/navi/sdk", server.paths.get(1));
    }

    /** With truck options: the stored truck settings turn the plans into one truck route and travel with it. */
    @Test
    public void truckSettingsMakeATruckRoute() throws Exception {
        // commit() writes synchronously, so the truck settings are stored before the search reads
        // them.
        app.getSharedPreferences("user.settings.info", 0).edit().putString("car.model", "CT_TRUCK")
                .putString("car.options", "{\"truckHeight\":\"380\",\"truckTotalWeight\":\"25000\",\"truckType\":\"LargeTruck\"}").commit();
        RouteResult result = (RouteResult) search(cityHallToGangnam(RoutePlanType.Traffic_Recommend, RoutePlanType.Traffic_MinTime).build(), () -> { });
        // Two plans were requested, yet only one route comes back, because the truck settings
        // replace them.
        assertEquals(1, result.routeInfos.size());
        assertEquals(RoutePlanType.Traffic_Truck, RoutePlanType.getRoutePlanType(result.routeInfos.get(0).summaryInfo.nRouteOption));
        JsonObject sent = server.bodies.get(0);
        assertEquals(380, sent.get("truckHeight").getAsInt());
        assertEquals("LargeTruck", sent.get("truckType").getAsString());
    }

    /** No route between the points: the server's error code reaches onFailAction. */
    @Test
    public void impossibleRouteFails() throws Exception {
        // Origin and destination are the same point, so the server finds no route.
        Object outcome = search(new RouteOption.Builder().origin(new MapPoint(126.9780, 37.5665)).destination(new MapPoint(126.9780, 37.5665))
                .routePlanTypeList(Arrays.asList(RoutePlanType.Traffic_Recommend)).build(), () -> { });
        // Status 200 with error code 022011: the HTTP call succeeded, but the body carries the
        // failure.
        assertEquals("fail 200 022011", outcome);
    }

    /** Cancelling all requests stops the search in flight and the listener hears of it. */
    @Test
    public void cancelAllRequestCancelsTheSearch() throws Exception {
        // A 5 s response delay keeps the request open while cancelAllRequest runs, well inside the
        // 20 s wait.
        server.delayMillis = 5000;
        Object outcome = search(cityHallToGangnam(RoutePlanType.Traffic_Recommend).build(), () -> NetworkManagerV3.getInstance().cancelAllRequest());
        assertEquals("cancel", outcome);
    }
}
