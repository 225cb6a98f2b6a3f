/*
 * Installs itself, when constructed, as the process-wide default hostname verifier for
 * HttpsURLConnection, keeping the previous default. A hostname is accepted only when it equals the
 * session's peer host and the previous verifier also accepts it.
 */
package com.skt.tmap.engine.navigation.network.security;

import com.skt.tmap.engine.navigation.util.TmapNavigationLog;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class TmapHostnameVerifier implements HostnameVerifier {

    private static final String TAG = TmapHostnameVerifier.class.getSimpleName();

    // verifier that was the default before this one replaced it
    private final HostnameVerifier defaultVerifier;

    // HostnameVerifier
    public TmapHostnameVerifier() {
        TmapNavigationLog.d(TAG, "TmapHostnameVerifier()");

        // The current default must be read before it is replaced on the next line. Otherwise
        // defaultVerifier would be this object and verify would call itself without end.
        defaultVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
        HttpsURLConnection.setDefaultHostnameVerifier(this);
    }

    @Override
    public boolean verify(String s, SSLSession sslSession) {
        return s.equals(sslSession.getPeerHost()) && defaultVerifier.verify(s, sslSession);
    }
}
