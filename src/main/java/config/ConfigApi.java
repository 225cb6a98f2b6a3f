/*
 * Declares two Retrofit calls that each return the raw JSON body. The primary call sends the id as
 * a query and the key as a header, and the fallback sends only the id.
 */
package config;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

/**
 * The V2X configuration server: the configuration of a client, and the fallback source of it.
 */
public interface ConfigApi {

    @GET("v2x/config")
    Call<JsonObject> fetchConfig(@Query("tmapId") String tmapId, @Header("apiKey") String apiKey);

    @GET("ovs/config")
    Call<JsonObject> fetchConfigFallback(@Query("tmapId") String tmapId);
}
