/*
 * Runs a background thread with its own Android message loop and forwards scheduling calls to a
 * LockableHandler bound to that loop. The loop and handler only exist after run() has executed on
 * the started thread, so every forwarding method does nothing while mHandler is still null. Once
 * exitLoop() sets the exit flag, all later forwarding calls return at once, and putIdentified
 * reports false.
 */
package com.skt.tmap.engine.navigation;

import android.os.Handler;
import android.os.Looper;

public class LooperThread extends Thread {
    protected Looper mLooper = null;
    protected LockableHandler mHandler = null;
    private boolean isExit = false;

    public void clearIdentified(int _id) {
        if (isExit) return;
        if (mHandler != null)
            mHandler.clearIdentified(_id);
    }

    public void exitLoop() {
        // The flag is raised before the handler is cleared and the looper quits, so concurrent
        // forwarding calls stop posting work during shutdown.
        isExit = true;
        if (mHandler != null) {
            mHandler.lockAndClear();
        }

        if (mLooper != null) {
            mLooper.quit();
        }
    }

    public Handler getHandler() {
        return mHandler;
    }

    public Looper getLooper() {
        return mLooper;
    }

    public void lock() {
        if (isExit) return;
        if (mHandler != null)
            mHandler.lock();
    }

    public void lockAndClear() {
        if (isExit) return;
        if (mHandler != null)
            mHandler.lockAndClear();
    }

    public void put(Runnable _runnable) {
        if (isExit) return;
        if (mHandler != null)
            mHandler.put(_runnable);
    }

    public void putDelayed(Runnable _runnable, int interval_msec) {
        if (isExit) return;
        if (mHandler != null)
            mHandler.putDelayed(_runnable, interval_msec);
    }

    public void putFront(Runnable _runnable) {
        if (isExit) return;
        if (mHandler != null)
            mHandler.putFront(_runnable);
    }

    /**
     * Returns true only when the runnable reached the handler; false means the thread had exited
     * or had not yet prepared its loop.
     */
    public boolean putIdentified(Runnable _runnable, int _id) {
        if (isExit) return false;
        if (mHandler != null) {
            mHandler.putIdentified(_runnable, _id);
            return true;
        } else {
            return false;
        }
    }

    public void putOnce(Runnable _runnable) {
        if (isExit) return;
        if (mHandler != null)
            mHandler.putOnce(_runnable);
    }

    @Override
    public void run() {
        // prepare must come before myLooper and the handler constructor, because a Looper exists
        // on this thread only after prepare; loop() then blocks until exitLoop calls quit.
        Looper.prepare();
        mLooper = Looper.myLooper();
        mHandler = new LockableHandler(mLooper);
        Looper.loop();
    }

    public void unlockAndClear() {
        if (isExit) return;
        if (mHandler != null)
            mHandler.unlock();
    }

    public void unlockAndPost() {
        if (isExit) return;
        if (mHandler != null) {
            mHandler.unlockAndPost();
        }
    }
}
