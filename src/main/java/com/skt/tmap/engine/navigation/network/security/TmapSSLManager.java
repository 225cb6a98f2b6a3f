/*
 * Builds a TLS context whose only trust manager first runs the platform's default trust checks. It
 * then compares the server's leaf certificate with the bundled copies through TmapCertificateMgr.
 * That context's socket factory becomes the process-wide default for HttpsURLConnection, and the
 * class's own createSocket overloads all delegate to the same factory. When the pinned comparison
 * or the validity-period check fails, the optional listener is told false and the handshake is
 * aborted with an exception.
 */
package com.skt.tmap.engine.navigation.network.security;

import android.content.Context;

import com.skt.tmap.engine.navigation.util.TmapNavigationLog;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class TmapSSLManager extends SSLSocketFactory {

	private final static String TAG = TmapSSLManager.class.getSimpleName();
	private SSLContext mSSLContext = null;
	private Context context;
	/**
	 * Optional. It is called only when a check fails, and always with false.
	 */
	private TmapSSLManagerEvent tmapSSLManagerEvent;

	public TmapSSLManager(Context context, HttpsURLConnection httpsURLConnection, TmapSSLManagerEvent tmapSSLManagerEvent) {
		TmapNavigationLog.d(TAG, "TmapSSLManager()");

		this.context = context;
		this.tmapSSLManagerEvent = tmapSSLManagerEvent;

		// Exceptions are only printed. If getInstance fails, mSSLContext stays null; if init
		// fails, the context is left uninitialised. Either way, later createSocket calls throw.
		try {
			mSSLContext = SSLContext.getInstance("TLS");
            // Field initialisers run before the constructor body, so trustManager is already
            // assigned when it is used here.
            mSSLContext.init(null, new TrustManager[]{trustManager}, null);
			// Applies to every HttpsURLConnection created afterwards in the process, not just one
			// connection.
			HttpsURLConnection.setDefaultSSLSocketFactory(mSSLContext.getSocketFactory());
		} catch (KeyManagementException | NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
	}

	@Override
	public String[] getDefaultCipherSuites() {
		return new String[0];
	}

	@Override
	public String[] getSupportedCipherSuites() {
		return new String[0];
	}

	@Override
	public Socket createSocket(String host, int port) throws IOException {
		// Each overload fetches the factory from mSSLContext, so every socket goes through the
		// trust manager below.
		return mSSLContext.getSocketFactory().createSocket(host, port);
	}

	@Override
	public Socket createSocket(String host, int port, InetAddress localaddress, int localport) throws IOException {
		return mSSLContext.getSocketFactory().createSocket(host, port, localaddress, localport);
	}

	@Override
	public Socket createSocket(InetAddress host, int port) throws IOException {
		return mSSLContext.getSocketFactory().createSocket(host, port);
	}

	@Override
	public Socket createSocket(InetAddress host, int port, InetAddress localAddress, int localPort) throws IOException {
		return mSSLContext.getSocketFactory().createSocket(host, port, localAddress, localPort);
	}

	@Override
	public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
		return mSSLContext.getSocketFactory().createSocket(socket, host, port, autoClose);
	}

	private TrustManager trustManager = new X509TrustManager() {

		@Override
		public void checkClientTrusted(X509Certificate[] chain, String authType) {
			TmapNavigationLog.d(TAG, "checkClientTrusted : " + chain.length);
		}

		@Override
		public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
			TmapNavigationLog.d(TAG, "checkServerTrusted : " + chain.length);
			// the chain must first pass the platform trust store
			try {
				// Passing a null KeyStore makes the factory load the system's default trusted
				// certificates. A rejection there throws out of this method before the pinned
				// comparison runs.
				TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
				factory.init((KeyStore) null);
				for (TrustManager platformManager : factory.getTrustManagers()) {
					if (platformManager instanceof X509TrustManager) {
						((X509TrustManager) platformManager).checkServerTrusted(chain, authType);
					}
				}
			} catch (NoSuchAlgorithmException | KeyStoreException e) {
				// Wrapping keeps the declared exception type, so a factory problem also rejects
				// the handshake.
				throw new CertificateException(e);
			}
			TmapCertificateMgr tmapCertificateMgr = TmapCertificateMgr.getInstance(context);
			boolean isValid = false;
			// Only the leaf certificate, chain[0], is compared with the bundled entries.
			isValid = tmapCertificateMgr.isValidCertificate(chain[0]);
			if (isValid) {
				try {
					// Runs only when the pin check accepted the certificate. It throws when the
					// current time falls outside the certificate's notBefore to notAfter range,
					// which turns that acceptance into a rejection.
					chain[0].checkValidity();
				} catch (Exception e) {
					isValid = false;
				}
			}
			if (tmapSSLManagerEvent != null) {
				if (!isValid) {
					tmapSSLManagerEvent.isValidateCertificate(isValid);
				}
			}
			if (!isValid) {
				// Throwing here fails the TLS handshake, so the connection that triggered it
				// receives an exception.
				throw new CertificateException("server certificate does not match the pinned certificate");
			}
		}

		@Override
		public X509Certificate[] getAcceptedIssuers() {
			TmapNavigationLog.d(TAG, "getAcceptedIssuers =====");
			return new X509Certificate[0];
		}
	};

	/**
	 * In the shown code, isValidateCertificate is only ever called with false.
	 */
	public interface TmapSSLManagerEvent {
		void isValidateCertificate(boolean isValid);
	}

}
