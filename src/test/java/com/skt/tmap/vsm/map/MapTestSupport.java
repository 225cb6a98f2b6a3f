/*
 * Each test calls startEngine first: it creates the map singleton, runs VsmUtil's start sequence
 * and blocks until the callback reports an outcome. waitFor alternates between checking a
 * condition and draining the Robolectric main looper, so work posted to the main thread can
 * finish.
 */
package com.skt.tmap.vsm.map;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.cyrifen.tmap.tmapsdk.ui.util.VsmUtil;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/**
 * Shared steps of the map tests: waiting while the main looper runs, and the map engine's start
 * (VsmUtil's configuration, resources and engine init) as the SDK runs it.
 */
public final class MapTestSupport {
    private MapTestSupport() {
    }

    /** Runs the main looper until the condition holds; fails after five seconds. */
    public static void waitFor(BooleanSupplier condition) {
        // The five-second deadline is counted from the first check.
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Idling runs the tasks queued on the main looper, and the short sleep gives
            // background threads time to post more.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                // Restores the interrupt flag so the interrupt is not lost; the loop itself keeps
                // going until the deadline.
                Thread.currentThread().interrupt();
            }
        }
    }

    /** The outcome a VsmUtil reports: "ok", or the error code and message. */
    public static final class Outcome implements VsmUtil.ResultCallback {
        /**
         * Stays null until VsmUtil reports. The AtomicReference makes a write from another thread
         * visible to waitFor on the test thread.
         */
        public final AtomicReference<String> result = new AtomicReference<>();

        @Override
        public void onSuccess() {
            result.set("ok");
        }

        @Override
        public void onError(int error, String message) {
            result.set(error + " " + message);
        }
    }

    /** Starts the map engine the way TmapUISDK does and waits for its outcome. */
    public static VsmUtil startEngine(Activity activity, Outcome outcome) {
        // The map singleton must exist before VsmUtil runs its states.
        VSMMap.createInstance(activity);
        VsmUtil util = new VsmUtil(activity);
        // ActivityCallback is an inner class, so it is created through this VsmUtil instance.
        util.callback = util.new ActivityCallback(activity, outcome);
        // Starts the state sequence; the outcome arrives later through onSuccess or onError.
        util.doNextState();
        waitFor(() -> outcome.result.get() != null);
        return util;
    }
}
