package app.tts;

import ih.e0_2;

import java.util.Map;

import li.f_2;
import li.j_2;
import li.t_2;

import retrofit2.Call;

public interface TtsLoadApi {

    /**
     * Fetches audio for one word; the header map is sent with each call.
     */
    @f_2("tts")
    Call<e0_2> fetchSpeech(@t_2("speaker") String speaker, @t_2("word") String word, @j_2 Map<String, String> headers);
}
