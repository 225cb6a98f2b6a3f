package app.tts;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.util.Base64;

import androidx.media3.common.C;
import androidx.media3.common.Timeline;

import app.mapview.PlaylistCallback;
import app.mapview.TtsPlayer;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VoiceGuidanceTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private TtsServer server;
    private TtsPlayer player;

    @Before
    public void start() throws Exception {
        TtsServer.synthesize("female", "준비"); // espeak-ng's first start is slow; the loader waits 1 s a word
        server = new TtsServer();
        System.setProperty("tmap.tts.url", server.url());
        player = new TtsPlayer(context);
    }

    @After
    public void stop() {
        player.player.release();
        server.stop();
        System.clearProperty("tmap.tts.url");
    }

    /** J15: prompt words are fetched (alarm words from raw sounds) and queued in the player in list order. */
    @Test
    public void promptWordsBecomeThePlaylistInOrder() throws Exception {
        List<String> words = Arrays.asList("<alarm>25</alarm>", "300미터 앞에서", "이어서", "우회전입니다.");
        new TtsLoader(context).loadWords(words, new PlaylistCallback(player));
        List<Long> expected = new ArrayList<>();
        expected.add(360L);
        for (String word : words.subList(1, 4)) {
            expected.add((TtsServer.synthesize("female", word).length - 44) * 1000L / 2 / 22050);
        }
        await(200, () -> durations().size() == 4);
        // a clip's length is known once the player has opened it
        for (int i = 0; i < 4; i++) {
            player.player.seekToDefaultPosition(i);
            int clip = i;
            await(200, () -> durations().get(clip) != C.TIME_UNSET);
        }
        assertEquals(expected, durations());
        String sentence = "<skml voice=\"female\">300미터 앞에서 이어서 우회전입니다. </skml>";
        String header = Base64.encodeToString(sentence.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        // every request (a retry too) carries the whole sentence
        assertEquals(Collections.singleton(header), new HashSet<>(server.fullSentences));
    }

    /** One word the server can't answer (a blank one: 400) leaves the whole list unplayed. */
    @Test
    public void aFailedWordLeavesNothingToPlay() throws Exception {
        new TtsLoader(context).loadWords(Arrays.asList("<alarm>25</alarm>", "우회전입니다.", " "), new PlaylistCallback(player));
        await(200, () -> server.fullSentences.size() >= 2);
        await(20, () -> player.player.getMediaItemCount() > 0);
        assertEquals(0, player.player.getMediaItemCount());
    }

    /** The rules that pick clips: "진입입니다."/"방면" only after a POI, the "이어서" part only when its ends are there. */
    @Test
    public void clipsArePickedByTheScriptRules() {
        byte[] a = {1}, b = {2}, c = {3};
        List<Object> got = new ArrayList<>();
        TtsLoader.Callback record = new TtsLoader.Callback() {
            @Override
            public void onNothingToPlay() {
                got.add("nothing");
            }

            @Override
            public void onAudioReady(ArrayList<byte[]> clips, String keys, String missing) {
                List<Byte> firstBytes = new ArrayList<>();
                clips.forEach(clip -> firstBytes.add(clip[0]));
                got.addAll(Arrays.asList(firstBytes, keys, missing));
            }
        };
        HashMap<String, byte[]> calls = new HashMap<>();
        calls.put("<sk_poi>강남역</sk_poi>", a);
        calls.put("진입입니다.", b);
        calls.put("우회전", c);
        TtsLoader.deliverCached(0, Arrays.asList("<sk_poi>강남역</sk_poi>", "진입입니다."), calls, true, record);
        TtsLoader.deliverCached(0, Arrays.asList("우회전", "진입입니다."), calls, true, record);
        calls.put("이어서", b);
        TtsLoader.deliverCached(0, Arrays.asList("우회전", "이어서", "없는말"), calls, true, record);
        TtsLoader.deliverCached(0, Arrays.asList("없는말", "이어서", "우회전"), calls, true, record);
        assertEquals(Arrays.asList(
                Arrays.asList(a[0], b[0]), "<sk_poi>강남역</sk_poi>|진입입니다.|", "",
                Arrays.asList(c[0]), "우회전|", "",
                Arrays.asList(c[0]), "우회전|이어서|", "없는말,",
                "nothing"), got);
    }

    private List<Long> durations() {
        Timeline timeline = player.player.getCurrentTimeline();
        List<Long> ms = new ArrayList<>();
        for (int i = 0; i < timeline.getWindowCount(); i++) {
            ms.add(timeline.getWindow(i, new Timeline.Window()).getDurationMs());
        }
        return ms;
    }

    private static void await(int rounds, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < rounds && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
