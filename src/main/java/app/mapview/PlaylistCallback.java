package app.mapview;

import android.net.Uri;
import android.os.Handler;

import h4.c_2;
import h4.f_2;

import java.util.ArrayList;

import p4.g_2;

import app.tts.TtsLoader;

/**
 * Receives TTS audio from [TtsLoader] and plays it on the main thread.
 *
 * [onNothingToPlay] is a no-op.
 */
public final class PlaylistCallback implements TtsLoader.Callback {

    public final TtsPlayer owner;

    public PlaylistCallback(TtsPlayer owner) {
        this.owner = owner;
    }

    @Override
    public final void onNothingToPlay() {
        // no-op
    }

    @Override
    public final void onAudioReady(ArrayList<byte[]> playList, String successWord, String failWord) {
        // When this check is true the clips are dropped, not queued for later.
        if (owner.player.q()) {
            return;
        }
        // Player calls are posted to the main looper, so they run on the main thread whichever
        // thread delivers the audio.
        Handler mainHandler = new Handler(owner.context.getMainLooper());
        TtsPlayer owner = this.owner;
        mainHandler.post(() -> playPlaylist(playList, owner));
    }

    /**
     * One source per byte array, in list order. An empty list still resets the owner and hands the
     * player an empty playlist.
     */
    public static final void playPlaylist(ArrayList playList, TtsPlayer owner) {
        g_2 playlist = new g_2();
        ArrayList<byte[]> audioData = (ArrayList<byte[]>) playList;
        for (byte[] audio : audioData) {
            final c_2 dataSource = new c_2(audio);
            f_2.a_2 factory = () -> {
                return toDataSource(dataSource);
            };
            p4.d0_2.b_2 source = new p4.d0_2.b_2(factory);
            playlist.N(source.b(c4.e0_2.c(Uri.EMPTY)));
        }
        TtsPlayer.resetPlaylist(owner);
        owner.player.y(playlist);
        owner.player.t(0);
        owner.player.a();
    }

    public static final f_2 toDataSource(c_2 dataSource) {
        return dataSource;
    }
}
