/*
 * Speech endpoint: a GET on tts under the base URL, with speaker and word as queries and caller
 * headers.
 */
package app.tts;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Query;

public interface TtsLoadApi {

    @GET("tts")
    Call<ResponseBody> fetchSpeech(@Query("speaker") String speaker, @Query("word") String word, @HeaderMap Map<String, String> headers);
}
