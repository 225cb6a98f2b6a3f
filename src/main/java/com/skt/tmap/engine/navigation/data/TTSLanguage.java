/*
 * TTS language choices, each with an integer code from getValue: KO is 0 and EN is 1.
 */
package com.skt.tmap.engine.navigation.data;

public enum TTSLanguage {

    KO(0),
    EN(1);

    private final int value;

    private TTSLanguage(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;

    }
}
