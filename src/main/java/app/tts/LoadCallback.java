/*
 * Receives the answer to one word's speech request and records it in state shared by every request
 * from one TtsLoader.loadWords call: the pending counter, the word-to-audio map and the canPlay
 * flag. Each word that gets a final answer, success or failure, decrements pending and then calls
 * TtsLoader.deliverCached. That call does nothing until pending reaches zero, so the last word to
 * answer triggers delivery of the whole playlist.
 */
package app.tts;

import app.mapview.PlaylistCallback;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class LoadCallback implements Callback<ResponseBody> {

    public final Ref.IntRef pending;
    public final HashMap<String, byte[]> results;
    public final String word;
    public final TtsLoader loader;
    public final List<String> words;
    public final Ref.BooleanRef canPlay;
    public final TtsLoader.Callback callback;

    public final boolean flagOnFailure;
    public final Ref.IntRef attempts;

    public LoadCallback(Ref.IntRef pending, HashMap results, String word, TtsLoader loader, List words, Ref.BooleanRef canPlay, PlaylistCallback callback, Ref.IntRef attempts)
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
    public final void onFailure(Call<ResponseBody> call, Throwable t)
    {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(t, "t");
        // attempts belongs to this word and starts at zero, so the word is tried up to four times.
        // A Retrofit Call can be enqueued only once, so each retry enqueues a clone with this same
        // callback.
        if (attempts.element < 3) {
            attempts.element = attempts.element + 1;
            call.clone().enqueue(this);
            return;
        }
        pending.element--;
        // flagOnFailure is always true, so a word that finally fails clears canPlay, and
        // deliverCached then reports that nothing can play.
        if(flagOnFailure){
            canPlay.element = false;
        }
        TtsLoader.deliverCached(pending.element, words, results, canPlay.element, callback);
    }

    @Override
    public final void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");
        // An HTTP error or any code other than 200 counts as a final failure at once, with no
        // retry.
        if (!response.isSuccessful() || response.code() != 200) {
            pending.element--;
            if(flagOnFailure){
                canPlay.element = false;
            }
            TtsLoader.deliverCached(pending.element, words, results, canPlay.element, callback);
            return;
        }
        if (response.body() == null) {
            return;
        }
        pending.element--;
        try {
            results.put(word, response.body().bytes());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        TtsLoader.deliverCached(pending.element, words, results, canPlay.element, callback);

    }
}
