/*
 * A Handler that can hold work back. Every request except lockAndClear travels as a Message, so
 * lock-state changes happen on the looper thread in the same order as the puts around them. While
 * locked, incoming runnables wait in mRunnableQueue until unlock discards them or unlockAndPost
 * releases them. putIdentified tags work with an int so that clearIdentified can withdraw it.
 */
package com.skt.tmap.engine.navigation;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Lock 함수 이후 실행되는 모든 Runnable이 queue에 적재됨.
 * unlock함수 실행시 queue 폐기.
 * unlockAndPost 함수 실행시 queue실행
 */
public final class LockableHandler extends Handler {

    /**
     * Message codes read by handleMessage. Identified puts use what = type + CODE_PUT_IDENTIFIED,
     * so a non-negative type gives a value of 7 or more.
     */
    private static final int CODE_LOCK = 1;
    private static final int CODE_UNLOCK = 2;
    private static final int CODE_UNLOCKANDPOST = 3;
    private static final int CODE_PUT = 4;
    private static final int CODE_PUT_ONCE = 5;
    private static final int CODE_PUT_DELAYED = 6;
    private static final int CODE_PUT_IDENTIFIED = 7;

    /**
     * Changed on the looper thread by handleMessage and the putOnce unlock runnable. lockAndClear
     * is the only method that sets it on the caller's thread.
     */
    private boolean isLocked = false;
    private BlockingQueue<Runnable> mRunnableQueue;
    /**
     * Created on the first putIdentified. Keeps tagged entries so clearIdentified can find
     * runnables that were already posted.
     */
    private volatile BlockingQueue<IdentifiedRunnable> mIdentifiedRunnableQueue;

    /**
     * Withdraws work tagged with type at both stages. Pending messages with what = type + 7 are
     * removed, and runnables already posted for matching entries come off the message queue. For
     * example, clearIdentified(3) removes what-10 messages and the posted runnables of entries
     * tagged 3.
     */
    public void clearIdentified(int type) {
        removeMessages(type + CODE_PUT_IDENTIFIED);
        if (mIdentifiedRunnableQueue != null) {
            for (IdentifiedRunnable identifiedRunnable : mIdentifiedRunnableQueue) {
                if (identifiedRunnable.hashCode == type) {
                    this.removeCallbacks(identifiedRunnable.r);
                    mIdentifiedRunnableQueue.remove(identifiedRunnable);
                }
            }
        }
    }

    public LockableHandler() {
        super();
        mRunnableQueue = new LinkedBlockingQueue<>();
    }

    /**
     * Bounded queue: while locked, runnables beyond queueSize are dropped.
     */
    public LockableHandler(int queueSize) {
        super();
        mRunnableQueue = new ArrayBlockingQueue<>(queueSize);
    }

    public LockableHandler(Looper looper) {
        super(looper);
        mRunnableQueue = new LinkedBlockingQueue<>();
    }

    public LockableHandler(Looper looper, int queueSize) {
        super(looper);
        mRunnableQueue = new ArrayBlockingQueue<>(queueSize);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case CODE_LOCK:
                isLocked = true;
                break;
            case CODE_UNLOCK:
                isLocked = false;
                mRunnableQueue.clear();
                break;
            case CODE_UNLOCKANDPOST:
                isLocked = false;
                // Each held runnable is posted behind this message, so they run in their original
                // order once the current message finishes.
                while (mRunnableQueue.size() > 0) {
                    post(mRunnableQueue.poll());
                }
                break;
            case CODE_PUT:
                Runnable runnable = (Runnable) msg.obj;
                if (runnable != null) {
                    if (!isLocked) post(runnable);
                    else mRunnableQueue.offer(runnable);
                }
                break;
            // Runs r on its own: it locks first, then posts r and an unlock runnable back to back.
            // Any put handled before that unlock runnable is held and then cleared by it instead
            // of running.
            case CODE_PUT_ONCE: {
                final Runnable r = (Runnable) msg.obj;
                if (r != null) {
                    if (!isLocked) {
                        isLocked = true;
                        post(r);
                        Runnable unlockRunnable = new Runnable() {
                            @Override
                            public void run() {
                                isLocked = false;
                                mRunnableQueue.clear();
                            }
                        };
                        post(unlockRunnable);
                    } else {
                        mRunnableQueue.offer(r);
                    }
                }
                break;
            }
            case CODE_PUT_DELAYED: {
                final Runnable r = (Runnable) msg.obj;
                if (r != null) {
                    if (!isLocked) {
                        // arg1 carries the delay in milliseconds. When locked, the delay is
                        // dropped and the runnable is held, so unlockAndPost later runs it without
                        // waiting.
                        postDelayed(r, msg.arg1);
                    } else {
                        mRunnableQueue.offer(r);
                    }
                }
                break;
            }
        }
        // Identified puts fall outside the switch and are recognised by what equalling arg1 +
        // CODE_PUT_IDENTIFIED. For example, putIdentified(r, 3) sends what 10 and arg1 3, and 10
        // == 3 + 7. While locked they join the same held queue as other puts.
        if (msg.what == msg.arg1 + CODE_PUT_IDENTIFIED) {
            IdentifiedRunnable identifiedRunnable = (IdentifiedRunnable) msg.obj;
            if (identifiedRunnable != null) {
                final Runnable r = identifiedRunnable.r;
                if (r != null) {
                    if (!isLocked) post(r);
                    else mRunnableQueue.offer(r);
                }
            }
        }
    }

    /**
     * Takes effect only when the looper reaches this message, so puts sent earlier are still
     * posted.
     */
    public void lock() {
        Message.obtain(this, CODE_LOCK).sendToTarget();
    }

    /**
     * Unlike lock, acts at once on the calling thread. It sets the flag, drops held runnables and
     * removes every pending message and callback of this handler, including queued lock, unlock
     * and put messages.
     */
    public void lockAndClear() {
        this.isLocked = true;
        this.mRunnableQueue.clear();
        this.removeCallbacksAndMessages(null);
    }

    public void put(Runnable r) {
        Message.obtain(this, CODE_PUT, r).sendToTarget();
    }

    public void putDelayed(Runnable r, int delay) {
        Message.obtain(this, CODE_PUT_DELAYED, delay, 0, r).sendToTarget();
    }

    /**
     * Goes to the front of the message queue, so its lock check happens before other pending
     * messages. If locked, the runnable is still appended to the end of the held queue.
     */
    public void putFront(Runnable r) {
        sendMessageAtFrontOfQueue(Message.obtain(this, CODE_PUT, r));
    }

    /**
     * The entry is recorded before the message is sent. clearIdentified can therefore find it both
     * while the message is pending and after its runnable is posted.
     */
    public void putIdentified(Runnable r, int type) {
        if (mIdentifiedRunnableQueue == null) {
            mIdentifiedRunnableQueue = new LinkedBlockingQueue<>();
        }
        IdentifiedRunnable identifiedRunnable = new IdentifiedRunnable();
        identifiedRunnable.hashCode = type;
        identifiedRunnable.r = r;
        mIdentifiedRunnableQueue.offer(identifiedRunnable);
        Message.obtain(this, type + CODE_PUT_IDENTIFIED, type, 0, identifiedRunnable).sendToTarget();
    }

    public void putOnce(Runnable r) {
        Message.obtain(this, CODE_PUT_ONCE, r).sendToTarget();
    }

    public void unlock() {
        Message.obtain(this, CODE_UNLOCK).sendToTarget();
    }

    public void unlockAndPost() {
        Message.obtain(this, CODE_UNLOCKANDPOST).sendToTarget();
    }

    /**
     * Pairs a runnable with the caller's type tag; the hashCode field holds that tag.
     */
    private static class IdentifiedRunnable {
        int hashCode;
        Runnable r;
    }

}
