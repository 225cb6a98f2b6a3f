/*
 * Checks voice guidance, where prompt words go through TtsLoader to a local TTS server and come
 * back as audio clips played in order on one TtsPlayer. Each test gets a fresh server, named by
 * the tmap.tts.url property, and its own player. stop releases that player, finishes the front if
 * a drive was started, and clears the property and the loader singleton so the next loader is
 * built with the new address. Two tests start a free drive through NavView and the fragment; one
 * drives the loader directly; one calls the static clip-picking step with one-byte clips.
 */
package com.skt.tmap.engine.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.os.Looper;
import android.provider.Settings;
import android.util.Base64;

import androidx.fragment.app.FragmentActivity;
import androidx.media3.common.C;
import androidx.media3.common.Timeline;

import app.mapview.PlaylistCallback;
import app.mapview.TtsPlayer;
import app.nav.bridge.NavView;
import app.navigation2.NavigationFragment;
import app.tts.TtsLoader;
import app.tts.TtsServer;

import com.cyrifen.tmap.tmapsdk.ui.util.TmapUISDK;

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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.NaviServer;

@RunWith(RobolectricTestRunner.class)
public class VoiceGuidanceTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private TtsServer server;
    private TtsPlayer player;
    private NaviServer naviServer;

    @Before
    public void start() throws Exception {
        TtsServer.synthesize("female", "준비"); // espeak-ng's first start is slow; the loader waits 1 s a word
        server = new TtsServer();
        System.setProperty("tmap.tts.url", server.url());
        player = new TtsPlayer(context);
    }

    @After
    public void stop() {
        // Releases the player this test built in start.
        player.player.release();
        if (naviServer != null) {
            TmapUISDK.finish();
            naviServer.stop();
        }
        server.stop();
        System.clearProperty("tmap.tts.url");
        TtsLoader.instance = null; // it keeps this test's server address
    }

    /** The engine's prompt words, posted on the SDK, play in list order on the one player; stopping guidance releases it. */
    @Test
    public void enginePromptsBecomeThePlaylistInOrderUntilGuidanceStops() throws Exception {
        NavigationFragment fragment = startFreeDrive();
        // Expected lengths: 360 ms for the alarm entry, then for each word the server's WAV size
        // less its 44-byte header, over 2 bytes per sample at 22050 samples per second; for
        // example, 44144 bytes give 44100 / 2 / 22050 s = 1000 ms.
        List<String> words = Arrays.asList("<alarm>25</alarm>", "300미터 앞에서", "이어서", "우회전입니다.");
        SDKManager.getInstance().audioScript(words.toArray(new String[0]));
        List<Long> expected = new ArrayList<>();
        expected.add(360L);
        for (String word : words.subList(1, 4)) {
            expected.add((TtsServer.synthesize("female", word).length - 44) * 1000L / 2 / 22050);
        }
        // Up to 200 rounds of 50 ms for guidance to create the player and queue all four clips.
        await(200, () -> TtsPlayer.instance != null && durations(TtsPlayer.instance).size() == 4);
        TtsPlayer voice = TtsPlayer.instance;
        // a clip's length is known once the player has opened it
        for (int i = 0; i < 4; i++) {
            // Seeking to each item makes the player open it, which fills in its duration.
            voice.player.seekToDefaultPosition(i);
            int clip = i;
            await(200, () -> durations(voice).get(clip) != C.TIME_UNSET);
        }
        assertEquals(expected, durations(voice));
        // The sentence is the three spoken words, each followed by a space, inside the female
        // voice tag; the alarm tag is left out. NO_WRAP keeps the Base64 header on one line.
        String sentence = "<skml voice=\"female\">300미터 앞에서 이어서 우회전입니다. </skml>";
        String header = Base64.encodeToString(sentence.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        // every request (a retry too) carries the whole sentence
        assertEquals(Collections.singleton(header), new HashSet<>(server.fullSentences));

        // Stopping navigation must release the player and clear the singleton.
        fragment.stopNavigation();
        assertTrue(voice.player.isReleased());
        assertNull(TtsPlayer.instance);
    }

    /** A breakaway before any prompt: the location thread that reports it makes the one player, which announces the reroute. */
    @Test
    public void aBreakawayBeforeAnyPromptIsAnnounced() throws Exception {
        startFreeDrive();
        // The breakaway callback runs on a thread of its own, joined before waiting, so the player
        // is created off the main thread.
        Thread locationThread = new Thread(() -> NavigationManager.getInstance().getDriveStatusChangedListener().onBreakawayFromRouteEvent(null));
        locationThread.start();
        locationThread.join();
        await(200, () -> TtsPlayer.instance != null && TtsPlayer.instance.player.getMediaItemCount() > 0);
        // Exactly one queued clip, the reroute announcement.
        assertEquals(1, TtsPlayer.instance.player.getMediaItemCount());
    }

    /** The map screen behind the licence check (the test's own call), in guidance without a route. */
    private NavigationFragment startFreeDrive() throws Exception {
        naviServer = NaviServer.start().use();
        AuthManager.getInstance().authComplete = true;
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar);
        // Location permissions and high-accuracy mode are set before NavView builds the fragment.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Settings.Secure.putInt(activity.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        activity.setContentView(new NavView(activity, new HashMap<>()).getView());
        NavigationFragment fragment = TmapUISDK.getFragment();
        // startNavigation is called only once the map engine exists; idling the looper afterwards
        // runs what it posted.
        await(400, () -> fragment.getMapEngine() != null);
        fragment.startNavigation();
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    /** One word the server can't answer (a blank one: 400) leaves the whole list unplayed. */
    @Test
    public void aFailedWordLeavesNothingToPlay() throws Exception {
        // Uses the test's own player through PlaylistCallback, without any guidance front.
        new TtsLoader(context).loadWords(Arrays.asList("<alarm>25</alarm>", "우회전입니다.", " "), new PlaylistCallback(player));
        // Waits until the server has seen at least two requests, then up to 1 s more to show that
        // the playlist stays empty.
        await(200, () -> server.fullSentences.size() >= 2);
        await(20, () -> player.player.getMediaItemCount() > 0);
        assertEquals(0, player.player.getMediaItemCount());
    }

    /** The rules that pick clips: "진입입니다."/"방면" only after a POI, the "이어서" part only when its ends are there. */
    @Test
    public void clipsArePickedByTheScriptRules() {
        // Each clip is a single distinct byte, so results are compared by first byte.
        byte[] a = {1}, b = {2}, c = {3};
        List<Object> got = new ArrayList<>();
        TtsLoader.Callback record = new TtsLoader.Callback() {
            @Override
            public void onNothingToPlay() {
                got.add("nothing");
            }

            @Override
            public void onAudioReady(ArrayList<byte[]> clips, String keys, String missing) {
                // Records the played clips by first byte, then the keys string and the
                // missing-words string.
                List<Byte> firstBytes = new ArrayList<>();
                clips.forEach(clip -> firstBytes.add(clip[0]));
                got.addAll(Arrays.asList(firstBytes, keys, missing));
            }
        };
        HashMap<String, byte[]> calls = new HashMap<>();
        calls.put("<sk_poi>강남역</sk_poi>", a);
        calls.put("진입입니다.", b);
        calls.put("우회전", c);
        // Case one: after a POI, "진입입니다." plays as well. Case two: without a POI it is dropped,
        // leaving only "우회전".
        TtsLoader.deliverCached(0, Arrays.asList("<sk_poi>강남역</sk_poi>", "진입입니다."), calls, true, record);
        TtsLoader.deliverCached(0, Arrays.asList("우회전", "진입입니다."), calls, true, record);
        calls.put("이어서", b);
        // Case three: "이어서" followed by the unknown word keeps both known words in keys but plays
        // only c and lists "없는말" as missing. Case four: with the unknown word first, the loader
        // reports nothing to play.
        TtsLoader.deliverCached(0, Arrays.asList("우회전", "이어서", "없는말"), calls, true, record);
        TtsLoader.deliverCached(0, Arrays.asList("없는말", "이어서", "우회전"), calls, true, record);
        assertEquals(Arrays.asList(
                Arrays.asList(a[0], b[0]), "<sk_poi>강남역</sk_poi>|진입입니다.|", "",
                Arrays.asList(c[0]), "우회전|", "",
                Arrays.asList(c[0]), "우회전|이어서|", "없는말,",
                "nothing"), got);
    }

    private static List<Long> durations(TtsPlayer player) {
        // Each window's duration stays C.TIME_UNSET until the player has opened that clip.
        Timeline timeline = player.player.getCurrentTimeline();
        List<Long> ms = new ArrayList<>();
        for (int i = 0; i < timeline.getWindowCount(); i++) {
            ms.add(timeline.getWindow(i, new Timeline.Window()).getDurationMs());
        }
        return ms;
    }

    private static void await(int rounds, BooleanSupplier done) throws InterruptedException {
        // Sleeps 50 ms and idles the main looper each round; it never asserts, so a timeout shows
        // only in the caller's next check.
        for (int i = 0; i < rounds && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
