/*
 * One-argument function object that accepts driving-data updates and does nothing with them, with
 * one shared INSTANCE for every caller.
 */
package app.mapview;

import com.skt.tmap.engine.navigation.livedata.ObservableDrivingData;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class NoOpDrivingObserver extends Lambda implements Function1 {
    public static final NoOpDrivingObserver INSTANCE = new NoOpDrivingObserver();

    public NoOpDrivingObserver() {
        super(1);
    }

    @Override
    public Object invoke(Object arg) {
        // A non-null argument of another type fails the cast with ClassCastException before the
        // empty method is reached.
        consumeDrivingData((ObservableDrivingData) arg);
        return Unit.INSTANCE;
    }

    public final void consumeDrivingData(ObservableDrivingData drivingData) {
    }
}
