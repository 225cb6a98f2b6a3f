/*
 * Retrofit declarations for four server calls: one GET for authorisation and three POSTs for the
 * route, EV route and VMS guidance answers. Each call takes its URL through @Url and its headers
 * through @HeaderMap, so the caller builds both per call. Each returns a Call, which runs
 * synchronously with execute or asynchronously with enqueue.
 */
package com.skt.tmap.engine.navigation.network;

import com.skt.tmap.engine.navigation.network.ndds.dto.request.EvRouteRequestDto;
import com.skt.tmap.engine.navigation.network.ndds.dto.request.PlanningRouteMultiFormatRequestDto;
import com.skt.tmap.engine.navigation.network.ndds.dto.request.VmsGuideInfoRequestDto;
import com.skt.tmap.engine.navigation.network.ndds.dto.response.EvRouteResponseDto;
import com.skt.tmap.engine.navigation.network.ndds.dto.response.PlanningRouteMultiFormatResponseDto;
import com.skt.tmap.engine.navigation.network.ndds.dto.response.TOPAuthResponseDto;
import com.skt.tmap.engine.navigation.network.ndds.dto.response.VmsGuideInfoResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * The server calls of NetworkManagerV3. Each path is relative to the selected host.
 */
public interface NddsClient {
    /**
     * No request body; anything sent travels in the URL or the headers.
     */
    @GET
    Call<TOPAuthResponseDto> getAuthResponse(@Url String url, @HeaderMap Map<String, String> headers);

    @POST
    Call<PlanningRouteMultiFormatResponseDto> getRouteResponse(@Url String url, @Body PlanningRouteMultiFormatRequestDto body, @HeaderMap Map<String, String> headers);

    @POST
    Call<EvRouteResponseDto> getEvRouteResponse(@Url String url, @Body EvRouteRequestDto body, @HeaderMap Map<String, String> headers);

    @POST
    Call<VmsGuideInfoResponse> getVmsResponse(@Url String url, @Body VmsGuideInfoRequestDto body, @HeaderMap Map<String, String> headers);
}
