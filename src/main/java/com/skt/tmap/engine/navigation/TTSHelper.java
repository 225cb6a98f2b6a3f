/*
 * Provides one process-wide TmapNavigationAudio implementation that passes each guidance script's
 * text lines to a registered TTSScriptListener. Instances come only from Companion.getInstance,
 * which creates one lazily with double-checked locking on the volatile instance field. The mute
 * state lives in a static field, so every reference reads and writes the same value.
 */
package com.skt.tmap.engine.navigation;

import android.content.Context;

import java.io.IOException;

public final class TTSHelper extends TmapNavigationAudio {
    public static final Companion Companion = new Companion();
    private static volatile TTSHelper instance;

    private static byte mMuteState = TmapNavigationAudio.MUTE_STATE_NONE;

    private byte MUTE_STATE_NONE = TmapNavigationAudio.MUTE_STATE_NONE;

    private TTSScriptListener scriptListener;

    private TTSHelper() {
    }

    public static final TTSHelper getInstance() {
        return Companion.getInstance();
    }

    public final byte getMUTE_STATE_NONE() {
        return MUTE_STATE_NONE;
    }

    @Override
    public byte getMuteState() {
        return mMuteState;
    }

    @Override
    public int getVolume() {
        return 0;
    }

    @Override
    protected boolean initAudioTrack() {
        return true;
    }

    @Override
    public boolean isAudioPlaying() {
        return true;
    }

    @Override
    protected boolean isPlaying(int i) {
        return false;
    }

    @Override
    protected boolean pauseAudioTrack(int i) {
        return true;
    }

    @Override
    public void quitAudioTrack() {
    }

    @Override
    protected boolean resumeAudioTrack(int i) {
        return true;
    }

    @Override
    protected void sendAudioLog(String str) {
    }

    @Override
    protected boolean setVolume(int i) {
        return true;
    }

    @Override
    protected boolean stopAudioTrack(int i) {
        return true;
    }

    @Override
    public void registerPhoneStateListener(Context context) {

    }

    public final void setScriptListener(TTSScriptListener tTSScriptListener) {
        this.scriptListener = tTSScriptListener;
    }

    @Override
    public void setMuteState(byte muteState) {
        // Setting the current value again is a no-op, e.g. setMuteState(MUTE_STATE_NONE) on the
        // initial state changes nothing.
        if (TTSHelper.mMuteState == muteState)
            return;

        TTSHelper.mMuteState = muteState;
    }

    @Override
    protected boolean writeAudioScript(int type, int index, int size, int scriptIndex, int scriptTotal, boolean printLog, String[] scriptArray) throws IOException {
        // Returns false for a null or empty array without notifying anyone; with no listener
        // registered, non-empty input still returns true.
        if (scriptArray == null || scriptArray.length <= 0) {
            return false;
        }

        if (scriptListener != null) {
            // An IOException thrown by the listener propagates to the caller, which
            // writeAudioScript declares.
            scriptListener.audioScript(scriptArray);
        }

        return true;
    }

    public final static class Companion {
        private Companion() {
        }

        public final TTSHelper getInstance() {
            // Reading the volatile field once into a local avoids a second volatile read on the
            // fast path; the recheck inside the lock stops two threads from each creating an
            // instance.
            TTSHelper helper = instance;
            if (helper == null) {
                synchronized (this) {
                    if (instance == null) {
                        instance = new TTSHelper();
                    }
                    helper = instance;
                }
            }
            return helper;
        }
    }
}
