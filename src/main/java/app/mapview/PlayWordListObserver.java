/*
 * Plays a list of spoken words by passing it to a lazily created TtsLoader, together with a
 * PlaylistCallback bound to a lazily created TtsPlayer. Both objects live in static instance
 * fields. The first call creates them from the application context, and later calls reuse the same
 * ones.
 */
package app.mapview;

import android.content.Context;

import java.util.List;

import app.tts.TtsLoader;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class PlayWordListObserver extends Lambda implements Function1 {
    final NavigationController controller;

    public PlayWordListObserver(NavigationController controller) {
        super(1);
        this.controller = controller;
    }

    @Override
    public Object invoke(Object arg) {
        playWords((List) arg);
        return Unit.INSTANCE;
    }

    public final void playWords(List<String> words) {
        // A null list is ignored and creates neither the player nor the loader.
        if (words == null) {
            return;
        }
        Context context = this.controller.activity;
        Intrinsics.checkNotNullParameter(context, "context");
        TtsPlayer playerHolder = TtsPlayer.instance;
        if (playerHolder == null) {
            // The application context is used instead of the activity, so the static player does
            // not keep the activity.
            Context applicationContext = context.getApplicationContext();
            Intrinsics.checkNotNullExpressionValue(applicationContext, "context.applicationContext");
            playerHolder = new TtsPlayer(applicationContext);
            TtsPlayer.instance = playerHolder;
        }
        Intrinsics.checkNotNullParameter(words, "playWordList");
        Context playerContext = playerHolder.context;
        Intrinsics.checkNotNullParameter(playerContext, "context");
        TtsLoader loaderHolder = TtsLoader.instance;
        if (loaderHolder == null) {
            // The loader is built from the player's stored context, not from the controller's
            // activity.
            Context applicationContext2 = playerContext.getApplicationContext();
            Intrinsics.checkNotNullExpressionValue(applicationContext2, "context.applicationContext");
            loaderHolder = new TtsLoader(applicationContext2);
            TtsLoader.instance = loaderHolder;
        }
        // The player is reached only through PlaylistCallback; this method never calls the player
        // itself.
        loaderHolder.loadWords(words, new PlaylistCallback(playerHolder));
    }
}
