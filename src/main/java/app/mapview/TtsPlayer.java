/*
 * Wraps one ExoPlayer bound to the main looper and set to play as soon as it has media.
 */
package app.mapview;

import android.content.Context;
import android.os.Handler;

import androidx.media3.common.util.Util;

import androidx.media3.exoplayer.ExoPlayer;

/**
 * The one voice-guidance player: PlaylistCallback hands it the clips of a word list, and
 * NavigationController stops and releases it when guidance ends.
 */
public final class TtsPlayer {
    public static TtsPlayer instance;
    public final Context context;
    public final ExoPlayer player;

    public TtsPlayer(Context context) {
        this.context = context;
        // Made on the main thread (prompts) or on the location thread (a breakaway); it plays on the main one.
        player = new ExoPlayer.Builder(context).setLooper(context.getMainLooper()).build();
        // postOrRun runs the call at once on the main thread and posts it otherwise, since the
        // player is used from its looper's thread.
        Util.postOrRun(new Handler(context.getMainLooper()), () -> player.setPlayWhenReady(true));
    }

    /** Drops what the player holds, so the next playlist starts from its first clip. */
    public static void resetPlaylist(TtsPlayer owner) {
        // Stopping first ends the current clip before the list is emptied.
        owner.player.stop();
        owner.player.clearMediaItems();
    }
}
