/*
 * Builds one concatenated player source from TTS clips delivered as byte arrays and prepares the
 * owner's player with it. The idle check runs inside the posted task, so clips that arrive while
 * the player is busy are dropped rather than queued. playPlaylist resets the owner's playlist
 * state before setting, seeking and preparing, in that order.
 */
package app.mapview;

import android.net.Uri;
import android.os.Handler;

import androidx.media3.common.MediaItem;
import androidx.media3.datasource.ByteArrayDataSource;
import androidx.media3.datasource.DataSource;
import androidx.media3.exoplayer.source.ConcatenatingMediaSource;
import androidx.media3.exoplayer.source.ProgressiveMediaSource;

import java.util.ArrayList;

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
        Handler mainHandler = new Handler(owner.context.getMainLooper());
        TtsPlayer owner = this.owner;
        mainHandler.post(() -> {
            if (!owner.player.isPlaying()) {
                playPlaylist(playList, owner);
            }
        });
    }

    /**
     * Clips keep the list's order; an empty list still yields a source that is set and prepared.
     */
    public static final void playPlaylist(ArrayList playList, TtsPlayer owner) {
        ConcatenatingMediaSource playlist = new ConcatenatingMediaSource();
        ArrayList<byte[]> audioData = (ArrayList<byte[]>) playList;
        for (byte[] audio : audioData) {
            final ByteArrayDataSource dataSource = new ByteArrayDataSource(audio);
            DataSource.Factory factory = () -> {
                return toDataSource(dataSource);
            };
            ProgressiveMediaSource.Factory source = new ProgressiveMediaSource.Factory(factory);
            // The item URI is Uri.EMPTY; the audio bytes are read through the per-clip factory.
            playlist.addMediaSource(source.createMediaSource(MediaItem.fromUri(Uri.EMPTY)));
        }
        TtsPlayer.resetPlaylist(owner);
        owner.player.setMediaSource(playlist);
        owner.player.seekToDefaultPosition(0);
        owner.player.prepare();
    }

    /**
     * Only widens the type so the factory lambda can return it.
     */
    public static final DataSource toDataSource(ByteArrayDataSource dataSource) {
        return dataSource;
    }
}
