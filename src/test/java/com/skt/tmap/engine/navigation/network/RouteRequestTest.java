/*
 * Sends route requests through NetworkManagerV3 to a server started fresh for each test by
 * NetworkFixture. The tests check both what the server recorded and what the manager decoded. Each
 * request is built from WGS84 points converted to COORDTYPE.SK, and send() turns the callback into
 * a blocking wait.
 */
package com.skt.tmap.engine.navigation.network;

import static org.junit.Assert.assertEquals;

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
        // The origin is always the same point, and convertTo returns the converted point, so it
        // can be used inline.
        TmapNaviPoint origin = new TmapNaviPoint(TmapNaviPoint.COORDTYPE.WGS84, 126.9780, 37.5665).convertTo(TmapNaviPoint.COORDTYPE.SK);
        TmapNaviPoint dest = new TmapNaviPoint(TmapNaviPoint.COORDTYPE.WGS84, destLon, destLat).convertTo(TmapNaviPoint.COORDTYPE.SK);
        // The DTO takes integer positions, so the cast drops the fractional part of each converted
        // coordinate.
        dto.setDepartXPos((int) origin.getX());
        dto.setDepartYPos((int) origin.getY());
        dto.setDestXPos((int) dest.getX());
        dto.setDestYPos((int) dest.getY());
        dto.setDestName("Gangnam");
        dto.setRoutePlanTypes(plans);
        return dto;
    }

    /** Sends the request and waits for the response, or for the failure thrown back. */
    private static Object send(PlanningRouteMultiFormatRequestDto dto) throws Exception {
        // Holds either the response body or the failure's Throwable, so callers cast the result to
        // what they expect.
        CompletableFuture<Object> result = new CompletableFuture<>();
        NetworkManagerV3.getInstance().requestRoute(dto, new Callback<PlanningRouteMultiFormatResponseDto>() {
            @Override
            public void onResponse(Call<PlanningRouteMultiFormatResponseDto> call, Response<PlanningRouteMultiFormatResponseDto> response) {
                // Retrofit gives a null body for an unsuccessful HTTP response, so a null result
                // would point there.
                result.complete(response.body());
            }

            @Override
            public void onFailure(Call<PlanningRouteMultiFormatResponseDto> call, Throwable t) {
                result.complete(t);
            }
        }, 0, false);
        // Blocks up to 20 seconds and throws TimeoutException if neither callback arrives in that
        // time.
        return result.get(20, TimeUnit.SECONDS);
    }

    /** The AccessToken of an answer replaces the access key, and the next request carries it. */
    @Test
    public void accessKeyRotates() throws Exception {
        // The first request goes out with the empty key that NetworkFixture.start() reset; the
        // server records each request's key in order.
        send(request(new PlanningRouteMultiFormatRequestDto(), 127.0276, 37.4979, RoutePlanType.Traffic_Recommend));
        assertEquals("", server.accessKeys.get(0));
        // The answer's AccessToken has replaced the stored key through setAccessKey.
        assertEquals("key-1", NetworkFixture.KEYS.getAccessKey());
        send(request(new PlanningRouteMultiFormatRequestDto(), 127.0276, 37.4979, RoutePlanType.Traffic_Recommend));
        // The second request carries the rotated key.
        assertEquals("key-1", server.accessKeys.get(1));
    }

    /** An EV request gets the EV envelope. */
    @Test
    public void evRouteAnswerIsDecoded() throws Exception {
        // If send returned a Throwable here, the cast would fail with ClassCastException.
        PlanningRouteMultiFormatResponseDto answer = (PlanningRouteMultiFormatResponseDto) send(
                request(new EvRouteRequestDto(), 127.0276, 37.4979, RoutePlanType.Traffic_Recommend));
        assertEquals(1, answer.getRouteCount());
        // A single route, so its one size entry covers every byte of the envelope.
        assertEquals(answer.getTvasSize()[0], answer.getTvasesBytes().length);
    }
}
