/*
 * Receives the text lines of a spoken guidance script; may throw IOException.
 */
package com.skt.tmap.engine.navigation;

import java.io.IOException;

public interface TTSScriptListener {
    void audioScript(String[] strArr) throws IOException;
}
