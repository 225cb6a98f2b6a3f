package com.skt.tmap.engine.navigation.network;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.skt.tmap.engine.navigation.coordination.TmapNaviPoint;
import com.skt.tmap.engine.navigation.network.ndds.dto.request.EvRouteRequestDto;
import com.skt.tmap.engine.navigation.network.ndds.dto.request.PlanningRouteMultiFormatRequestDto;
import com.skt.tmap.engine.navigation.network.ndds.dto.response.PlanningRouteMultiFormatResponseDto;
import com.skt.tmap.engine.navigation.route.RoutePlanType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import server.NaviServer;

@RunWith(RobolectricTestRunner.class)
public class RouteRequestTest {
    private NaviServer server;

    @Before
    public void setUp() throws Exception {
        server = NetworkFixture.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static <T extends PlanningRouteMultiFormatRequestDto> T request(T dto, double destLon, double destLat, RoutePlanType... plans) {
        TmapNaviPoint origin = new TmapNaviPoint(TmapNaviPoint.COORDTYPE.WGS84, 126.9780, 37.5665).convertTo(TmapNaviPoint.COORDTYPE.SK);
        TmapNaviPoint dest = new TmapNaviPoint(TmapNaviPoint.COORDTYPE.WGS84, destLon, destLat).convertTo(TmapNaviPoint.COORDTYPE.SK);
        dto.setDepartXPos((int) origin.getX());
        dto.setDepartYPos((int) origin.getY());
        dto.setDestXPos((int) dest.getX());
        dto.setDestYPos((int) dest.getY());
        dto.setDestName("Gangnam");
        dto.setRoutePlanTypes(plans);
        return dto;
    }

    /** Sends the request and waits for the response, or for the failure thrown back. */
    private static Object send(PlanningRouteMultiFormatRequestDto dto, Runnable whileInFlight) throws Exception {
        CompletableFuture<Object> result = new CompletableFuture<>();
        NetworkManagerV3.getInstance().requestRoute(dto, new Callback<PlanningRouteMultiFormatResponseDto>() {
            @Override
            public void onResponse(Call<PlanningRouteMultiFormatResponseDto> call, Response<PlanningRouteMultiFormatResponseDto> response) {
                result.complete(response.body());
            }

            @Override
            public void onFailure(Call<PlanningRouteMultiFormatResponseDto> call, Throwable t) {
                result.complete(call.isCanceled() ? "canceled" : t);
            }
        }, 0, false);
        whileInFlight.run();
        return result.get(20, TimeUnit.SECONDS);
    }

    /** J6 and J27: two plans come back decoded from the envelope; the new AccessToken is sent next time. */
    @Test
    public void routeAnswerIsDecodedAndTheAccessKeyRotates() throws Exception {
        PlanningRouteMultiFormatResponseDto answer = (PlanningRouteMultiFormatResponseDto) send(
                request(new PlanningRouteMultiFormatRequestDto(), 127.0276, 37.4979, RoutePlanType.Traffic_Recommend, RoutePlanType.Traffic_MinTime), () -> { });
        assertEquals(2, answer.getRouteCount());
        assertArrayEquals(new int[]{0, 2}, answer.getRoutePlanTypes());
        assertEquals("Gangnam", answer.getDestination().getDestName());
        assertEquals(24, answer.getHeader().sessionId.length());
        ByteBuffer blob = ByteBuffer.wrap(answer.getTvasesBytes()).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals(answer.getTvasSize()[0], blob.getInt(0));
        assertEquals(9000, blob.getInt(20), 500); // City Hall to Gangnam, straight line
        assertTrue(blob.getInt(24) > blob.getInt(answer.getTvasSize()[0] + 24)); // faster plan, shorter time

        assertEquals("key-1", NetworkFixture.KEYS.getAccessKey());
        send(request(new PlanningRouteMultiFormatRequestDto(), 127.0276, 37.4979, RoutePlanType.Traffic_Recommend), () -> { });
        assertEquals("key-1", server.accessKeys.get(1));
    }

    /** A route to the point of departure is impossible: the header's error code fails the request. */
    @Test
    public void impossibleRouteFails() throws Exception {
        Object failure = send(request(new PlanningRouteMultiFormatRequestDto(), 126.9780, 37.5665, RoutePlanType.Traffic_Recommend), () -> { });
        assertEquals("022011", ((TmapRequestThrowable) failure).getErrorCode());
    }

    /** J9: an EV request gets the EV envelope. */
    @Test
    public void evRouteAnswerIsDecoded() throws Exception {
        PlanningRouteMultiFormatResponseDto answer = (PlanningRouteMultiFormatResponseDto) send(
                request(new EvRouteRequestDto(), 127.0276, 37.4979, RoutePlanType.Traffic_Recommend), () -> { });
        assertEquals(1, answer.getRouteCount());
        assertEquals(answer.getTvasSize()[0], answer.getTvasesBytes().length);
    }

    /** J10: cancelAllRequest cancels the call in flight and the callback hears of it. */
    @Test
    public void cancelAllRequestCancelsTheCallInFlight() throws Exception {
        server.delayMillis = 5000;
        Object outcome = send(request(new PlanningRouteMultiFormatRequestDto(), 127.0276, 37.4979, RoutePlanType.Traffic_Recommend),
                () -> NetworkManagerV3.getInstance().cancelAllRequest());
        assertEquals("canceled", outcome);
    }
}
