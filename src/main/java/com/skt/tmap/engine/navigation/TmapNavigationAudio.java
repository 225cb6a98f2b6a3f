/*
 * Defines the audio contract the navigation engine works through: subclasses supply track control,
 * volume, mute state and script output, while the native engine is reached through the JNI methods
 * declared here. init() runs three native setup calls in a fixed sequence. The native library has
 * to be loaded before any native method is called, or the JVM throws UnsatisfiedLinkError.
 */
package com.skt.tmap.engine.navigation;

import android.content.Context;

import java.io.IOException;

public abstract class TmapNavigationAudio {
    public static final int AUDIO_TYPE_CAMERA = 1;
    public static final int AUDIO_TYPE_DEFAULT = 0;
    public static final int MAX_RG_VOLUME = 10;
    /**
     * The mute states 1, 2, 4 and 8 are distinct powers of two, so each occupies its own bit of a
     * byte.
     */
    public static final byte MUTE_STATE_APP = (byte) 8;
    public static final byte MUTE_STATE_CALL = (byte) 2;
    public static final byte MUTE_STATE_EDC = (byte) 4;
    public static final byte MUTE_STATE_NONE = (byte) 1;
    private static final String TAG = "TmapNavigationAudio";

    protected AudioPlayCallback mAudioPlayCallback = null;

    private native void InitAudio();

    private native void InitEngineSound();

    private native void InitSGL();

    public native void DestroyAudio();

    public native boolean SoundPlayScenario(int i);

    public AudioPlayCallback getAudioPlayCallback() {
        return this.mAudioPlayCallback;
    }

    public abstract byte getMuteState();

    public abstract int getVolume();

    public abstract void registerPhoneStateListener(Context context);

    /**
     * Being final, this keeps the InitSGL, InitAudio, InitEngineSound order fixed; those three are
     * private native, so subclasses reach them only through this method.
     */
    protected final void init() {
        InitSGL();
        InitAudio();
        InitEngineSound();
    }

    protected abstract boolean initAudioTrack();

    public abstract boolean isAudioPlaying();

    protected abstract boolean isPlaying(int i);

    protected final native void nativeSetSoundOutputSamplingRate(int i);

    protected abstract boolean pauseAudioTrack(int i);

    public abstract void quitAudioTrack();

    protected abstract boolean resumeAudioTrack(int i);

    protected abstract void sendAudioLog(String str);

    /**
     * Replaces any previously stored callback without synchronization; passing null clears it.
     */
    public void setAudioPlayCallback(AudioPlayCallback audioPlayCallback) {
        this.mAudioPlayCallback = audioPlayCallback;
    }

    public abstract void setMuteState(byte mute);

    public void setSoundOutputSamplingRate(int samplingRate) {
        nativeSetSoundOutputSamplingRate(samplingRate);
    }

    protected abstract boolean setVolume(int volume);

    protected abstract boolean stopAudioTrack(int i);

    protected abstract boolean writeAudioScript(int type, int index, int size, int scriptIndex, int scriptTotal, boolean printLog, String[] scriptArray) throws IOException;

    public interface AudioPlayCallback {
        void onAudioPlaying(int sampleRate, int bitsPerSample, int channels, int remainingBytes, byte[] audioData);
    }
}
