package app.tts;

import app.mapview.PlaylistCallback;

import ih.e0_2;

import java.util.HashMap;
import java.util.List;

import ng.a0_2;
import ng.p_2;
import ng.y_2;

import retrofit2.Call;
import app.tts.Callback;
import retrofit2.Response;

/**
 * Handles one word's request. All word callbacks of a list share pending, results and canPlay.
 */
public final class LoadCallback implements Callback<e0_2> {

    public final a0_2 pending;
    public final HashMap<String, byte[]> results;
    public final String word;
    public final TtsLoader loader;
    public final List<String> words;
    public final y_2 canPlay;
    public final TtsLoader.Callback callback;

    public final boolean flagOnFailure;
    public final a0_2 attempts;

    public LoadCallback(a0_2 pending, HashMap results, String word, TtsLoader loader, List words, y_2 canPlay, PlaylistCallback callback, a0_2 attempts)
    {
        this.pending = pending;
        this.results = results;
        this.word = word;
        this.loader = loader;
        this.words = words;
        this.canPlay = canPlay;
        this.callback = callback;
        flagOnFailure = true;
        this.attempts = attempts;
    }

    @Override
    public final void onFailure(Call<e0_2> call, Throwable t)
    {
        p_2.g(call, "call");
        p_2.g(t, "t");
        // Allows up to three retries, four attempts in all. A Call runs only once, so each retry
        // enqueues a clone.
        if (attempts.a < 3) {
            attempts.a = attempts.a + 1;
            call.clone().enqueue(this);
            return;
        }
        pending.a--;
        // flagOnFailure is always true, so one failed word blocks playback of the whole list.
        if(flagOnFailure){
            canPlay.a = false;
        }
        TtsLoader.deliverCached(pending.a, words, results, canPlay.a, callback);
    }

    @Override
    public final void onResponse(Call<e0_2> call, Response<e0_2> response) {
        p_2.g(call, "call");
        p_2.g(response, "response");
        // HTTP errors are not retried and count as a failure, like exhausted retries.
        if (!response.e() || response.b() != 200) {
            pending.a--;
            if(flagOnFailure){
                canPlay.a = false;
            }
            TtsLoader.deliverCached(pending.a, words, results, canPlay.a, callback);
            return;
        }
        if (response.a() == null) {
            return;
        }
        pending.a--;
        // Duplicate words share one key, and the last stored response wins.
        results.put(word, response.a().a());
        TtsLoader.deliverCached(pending.a, words, results, canPlay.a, callback);

    }
}
