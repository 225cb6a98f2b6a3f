/*
 * Turns a list of words into ordered audio clips for playback. loadWords requests each ordinary
 * word from the speech service and looks up alarm words in bundled raw sounds. All lookups from
 * one call share a pending counter, a word-to-bytes map and a canPlay flag, and LoadCallback
 * updates them as answers arrive. deliverCached runs after each answer but acts only when pending
 * is zero. It then puts the clips in list order and tells the callback what to play, or that
 * nothing can play.
 */
package app.tts;

import app.R;

import android.content.Context;
import android.util.Base64;

import app.mapview.PlaylistCallback;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.collections.MapsKt;
import kotlin.io.ByteStreamsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.text.Charsets;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public final class TtsLoader {
    public static TtsLoader instance;
    public final Context context;
    public final TtsLoadApi api;

    public TtsLoader(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Responses go to a disk cache named TtsCache in the app cache directory, capped at
        // 10485760 bytes (10 MiB).
        Cache okHttpCache = new Cache(new File(context.getCacheDir(), "TtsCache"), 10485760L);
        // NoCacheInterceptor is added as a network interceptor, so it rewrites server responses
        // before OkHttp caches them. With one-second timeouts, slow requests fail quickly into
        // LoadCallback's retries.
        OkHttpClient okHttpClient = new OkHttpClient.Builder().addNetworkInterceptor(new NoCacheInterceptor()).addInterceptor(new RequestInterceptor()).connectTimeout(1L, TimeUnit.SECONDS).readTimeout(1L, TimeUnit.SECONDS).writeTimeout(1L, TimeUnit.SECONDS).cache(okHttpCache).build();
        // The base URL comes from a system property, with a built-in default.
        Retrofit retrofit = new Retrofit.Builder().client(okHttpClient).baseUrl(System.getProperty("tmap.tts.url", "https://tts.tmap.co.kr/tmap/v1/")).addConverterFactory(GsonConverterFactory.create()).addCallAdapterFactory(RxJava3CallAdapterFactory.create()).build();
        Intrinsics.checkNotNullExpressionValue(retrofit, "Builder().client(okHttpC\u2026\n                .build()");
        this.context = context.getApplicationContext();
        Object createService = retrofit.create(TtsLoadApi.class);
        Intrinsics.checkNotNullExpressionValue(createService, "retrofit.create(TtsLoadApi::class.java)");
        this.api = (TtsLoadApi) createService;
    }

    /**
     * request is the number of words still unanswered. wordList gives the play order, and calls
     * maps each answered word to its audio.
     */
    public static void deliverCached(int request, List wordList, HashMap calls, boolean canPlay, TtsLoader.Callback cb) {
        Intrinsics.checkNotNullParameter(wordList, "wordList");
        Intrinsics.checkNotNullParameter(calls, "calls");
        // Only deliver once every pending word has been answered.
        if (request == 0) {
            ArrayList<byte[]> cachedData = new ArrayList<>();
            ArrayList<byte[]> scndCachedData = new ArrayList<>();
            // pos collects the missing words, each followed by ','. KeyPos lists the words that
            // were included, each followed by '|'.
            String pos = "";
            // POS holds the index of the last continuation-marker word seen, or -1. From that
            // index on, including the marker itself, clips go to scndCachedData instead of
            // cachedData.
            int POS = -1;
            int i = 0;
            String KeyPos = "";
            for (String word : (List<String>) wordList) {
                int index = i + 1;
                if (Intrinsics.areEqual(word, "이어서")) {
                    POS = i;
                }
                // A failed word is absent from calls, and an alarm without a sound maps to null.
                // Both end up in pos, as does an empty array.
                if (calls.get(word) != null && calls.containsKey(word)) {
                    ByteArrayInputStream inputStream = new ByteArrayInputStream((byte[]) calls.get(word));
                    if (inputStream.available() > 0) {
                        inputStream.reset();
                        // At index 0, the two suffix words are kept like any other word.
                        if (!Intrinsics.areEqual(word, "진입입니다.") && !Intrinsics.areEqual(word, "방면") || i <= 0) {
                            if (POS < 0) {
                                if (StringsKt.contains(word, "idw_tbt_noti_vms", false)) {
                                    KeyPos = KeyPos + word + "|";
                                    cachedData.add(ByteStreamsKt.readBytes(inputStream));
                                } else {
                                    byte[] data = ByteStreamsKt.readBytes(inputStream);
                                    KeyPos = KeyPos + word + "|";
                                    cachedData.add(data);
                                }
                            } else {
                                byte[] data = ByteStreamsKt.readBytes(inputStream);
                                KeyPos = KeyPos + word + "|";
                                scndCachedData.add(data);
                            }
                        } else {
                            // These suffixes are only kept when the preceding word is a cached POI.
                            i--;
                            // i is stepped back to read the previous word and is restored from
                            // index at the end of the loop. A dropped suffix is not listed in pos.
                            if (calls.containsKey(wordList.get(i))
                                    && StringsKt.contains((String) wordList.get(i), "<sk_poi>", false)) {
                                byte[] data = ByteStreamsKt.readBytes(inputStream);
                                KeyPos = KeyPos + word + "|";
                                if (POS < 0) {
                                    cachedData.add(data);
                                } else {
                                    scndCachedData.add(data);
                                }
                            }
                        }
                    } else {
                        pos = new StringBuilder().append(pos).append(word).append(',').toString();
                    }
                } else {
                    pos = new StringBuilder().append(pos).append(word).append(',').toString();
                }
                i = index;
            }
            boolean play = false;
            // When the marker comes after position 0, the outcome depends on the word just before
            // it. If that word was answered, play follows canPlay, and the second segment is
            // appended only if the last word was answered too. Otherwise play stays false.
            // Example: for [A, marker, B], all answered, POS goes from 1 to 0, A is found and B is
            // found, so cachedData [A] becomes [A, marker, B].
            if (POS > 0) {
                POS--;
                if (calls.containsKey(wordList.get(POS))) {
                    if (calls.containsKey(wordList.get(wordList.size() - 1))) {
                        cachedData.addAll(scndCachedData);
                    }
                    play = canPlay;
                }
            } else {
                play = canPlay;
            }
            if (cb != null) {
                // Audio is reported only when play is true and at least one clip was collected.
                if (play && !cachedData.isEmpty()) {
                    cb.onAudioReady(cachedData, KeyPos, pos);
                } else {
                    cb.onNothingToPlay();
                }
            }
        }
    }

    /**
     * An empty list sends no request and never calls cb, because deliverCached is reached only
     * through a word.
     */
    public final void loadWords(List wordList, PlaylistCallback cb) {
        Intrinsics.checkNotNullParameter(wordList, "wordList");
        HashMap<String, byte[]> calls = new HashMap<>();
        Ref.BooleanRef canPlay = new Ref.BooleanRef();
        canPlay.element = true;
        // Every non-alarm word goes into the SKML sentence. POI-tagged words are added directly
        // and other words get a trailing space. For example, [X, <sk_poi>Y</sk_poi>, Z] gives
        // <skml voice="female">X <sk_poi>Y</sk_poi>Z </skml>.
        String wav = "<skml voice=\"female\">";
        for (String s : (List<String>) wordList) {
            if (!StringsKt.contains(s, "<alarm>", false)) {
                if (StringsKt.contains(s, "<sk_poi>", false)) {
                    wav = wav + s;
                } else {
                    wav = wav + s + ' ';
                }
            }
        }
        String skml = wav + "</skml>";
        Ref.IntRef pending = new Ref.IntRef();
        // pending counts alarm words too, because they are resolved synchronously below and
        // decrement it just as network answers do.
        pending.element = wordList.size();
        for (String word : (List<String>) wordList) {
            if (!StringsKt.contains(word, "<alarm>", false)) {
                Pair[] pairs = new Pair[2];
                pairs[0] = TuplesKt.to("Accept", "application/octet-stream");
                byte[] bytes = skml.getBytes(Charsets.UTF_8);
                Intrinsics.checkNotNullExpressionValue(bytes, "this as java.lang.String).getBytes(charset)");
                // Flag 2 is Base64.NO_WRAP, which keeps the encoded sentence on one header line.
                // Every word's request carries the same full sentence.
                pairs[1] = TuplesKt.to("Full-Sentence", Base64.encodeToString(bytes, 2));
                Map<String, String> headers = MapsKt.mapOf(pairs);
                Call<ResponseBody> call = this.api.fetchSpeech("female", word, headers);
                Ref.IntRef attempts = new Ref.IntRef();
                call.enqueue(new LoadCallback(pending, calls, word, this, wordList, canPlay, cb, attempts));
            } else {
                byte[] alarmSound = null;
                // The pattern strips opening, closing and self-closing tags along with their
                // attributes, so <alarm>25</alarm> leaves the code 25.
                Regex pattern = new Regex("<(/)?([a-zA-Z]*)(\\s[a-zA-Z]*=[^>]*)?(\\s)*(/)?>");
                String alarmCode = pattern.replace(word, "");
                if (alarmCode != null && alarmCode.length() > 0) {
                    int rawId;
                    switch (alarmCode) {
                        case "25":
                            rawId = R.raw.sound25;
                            break;
                        case "26":
                            rawId = R.raw.sound26;
                            break;
                        case "27":
                            rawId = R.raw.sound27;
                            break;
                        case "28":
                            rawId = R.raw.sound28;
                            break;
                        case "29":
                            rawId = R.raw.sound29;
                            break;
                        case "30":
                            rawId = R.raw.sound30;
                            break;
                        case "33":
                            rawId = R.raw.sound33;
                            break;
                        case "34":
                            rawId = R.raw.sound34;
                            break;
                        case "39":
                            rawId = R.raw.sound39;
                            break;
                        case "41":
                            rawId = R.raw.sound41;
                            break;
                        default:
                            rawId = -1;
                            break;
                    }
                    if (rawId != -1) {
                        InputStream stream = this.context.getResources().openRawResource(rawId);
                        Intrinsics.checkNotNullExpressionValue(stream, "context.resources.openRawResource(rawId)");
                        try {
                            // On an IOException the stack trace is printed and alarmSound stays
                            // null, as it does for an unknown code.
                            byte[] bytes2 = new byte[stream.available()];
                            stream.read(bytes2);
                            stream.close();
                            alarmSound = bytes2;
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // The alarm is stored even when its sound is null, so containsKey finds it. If it
                // is the last outstanding word, this call delivers the playlist.
                pending.element--;
                calls.put(word, alarmSound);
                deliverCached(pending.element, wordList, calls, canPlay.element, cb);
            }
        }
    }

    /**
     * Receives the outcome of one load: either the ordered clips with the '|' key list and the ','
     * missing list, or a notice that nothing can play.
     */
    public interface Callback {
        void onNothingToPlay();

        void onAudioReady(ArrayList<byte[]> cachedData, String keys, String missing);
    }
}
