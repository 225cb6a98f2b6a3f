/*
 * Loads the X.509 certificates bundled as app assets under one directory and checks server
 * certificates against them. For each asset it keeps the subject common name, serial number and
 * issuer name, in a map keyed by that name. A single shared instance is built on the first
 * getInstance call, and its constructor fills the map before any check can run. isValidCertificate
 * looks up the server certificate with the same name extraction used at load time, so both sides
 * must produce the same key string.
 */
package com.skt.tmap.engine.navigation.network.security;

import android.content.Context;
import android.text.TextUtils;

import com.skt.tmap.engine.navigation.util.TmapNavigationLog;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.InputStream;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.HashMap;

public class TmapCertificateMgr {

	private static final String TAG = TmapCertificateMgr.class.getSimpleName();
	private final String CERT_RES_DIR = "cert";
	/**
	 * Created on the first getInstance call. Later calls return it and ignore the context they
	 * pass.
	 */
	private static TmapCertificateMgr tmapCertificateMgr;
	/**
	 * Keyed by common name, so two assets with the same name leave only the last one loaded.
	 */
	private HashMap<String, TmapCertificate> tmapCertificateHashMap;
	private Context context;

	public static TmapCertificateMgr getInstance(Context context) {
		if (tmapCertificateMgr == null) {
			tmapCertificateMgr = new TmapCertificateMgr(context);
		}
		return tmapCertificateMgr;
	}

	private TmapCertificateMgr(Context context) {
		tmapCertificateHashMap = new HashMap<String, TmapCertificate>();
		this.context = context;
		initLocalCertificates();
	}

	private boolean removeCertificate(String certName) {
		if (!TextUtils.isEmpty(certName)) {
			tmapCertificateHashMap.remove(certName);
		}
		return false;
	}

	private void addCertificate(TmapCertificate tmapCertificate) {
		if (tmapCertificate != null) {
			tmapCertificateHashMap.put(tmapCertificate.certName, tmapCertificate);
		}
	}

    /**
     * Public, so calling it again re-reads every asset and overwrites entries that share a name.
     * Any exception (missing directory, unreadable or unparsable file) ends the loop at that file,
     * and entries already added are kept.
     */
    public void initLocalCertificates() {
        try {
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");

            // list returns names relative to the directory, which is why the directory is joined
            // back on with File.separator when opening each file.
            String assetList[] = context.getAssets().list(CERT_RES_DIR);

            if (assetList != null) {
                TmapNavigationLog.d(TAG, "local certList : " + assetList.length);
                for (int i = 0; i < assetList.length; i++) {

                    InputStream inputStream = new BufferedInputStream(context.getAssets().open(CERT_RES_DIR + File.separator + assetList[i]));
                    Certificate certificate = certificateFactory.generateCertificate(inputStream);

                    TmapCertificate tmapCertificate = new TmapCertificate();
                    // A certificate with no matching CN part gets a null name, which HashMap
                    // accepts as a key.
                    tmapCertificate.certName = getCertNameFromCertificate((X509Certificate) certificate);
                    tmapCertificate.issuerDN = ((X509Certificate) certificate).getIssuerDN().getName();
                    tmapCertificate.serialNumber = ((X509Certificate) certificate).getSerialNumber().toString();

                    addCertificate(tmapCertificate);

                    inputStream.close();

                    TmapNavigationLog.d(TAG, "local tmapCertificate.certName : " + tmapCertificate.certName);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Splits the subject DN on commas and returns the first part that starts with "CN", with "CN="
     * removed; for example, "CN=server,O=Org" gives "server". Returns null when the certificate is
     * null or no part starts with "CN".
     */
    private String getCertNameFromCertificate(X509Certificate certificate) {

        if (certificate == null) {
            return null;
        }
        String name = null;
        String ret = certificate.getSubjectDN().getName().trim();
        String[] tmpStr = ret.split(",");

        for (int i = 0; i < tmpStr.length; i++) {
            if (tmpStr[i].startsWith("CN")) {
                name = tmpStr[i].replace("CN=", "");
                break;
            }
        }
        return name;
    }

    /**
     * Returns false for a null certificate. It also returns false when a stored entry has the same
     * name but a different serial number or issuer. It returns true when no entry has that name,
     * and when any exception is thrown during the checks. Example: the server's name is "server"
     * with serial 1234, and the stored "server" has serial 5678, so the result is false.
     */
    public boolean isValidCertificate(X509Certificate x509Certificate) {

        boolean isValid = false;
        String certName, serialNumber, issuerDN;
        if (x509Certificate == null) {
            return isValid;
        }

        try {
            certName = getCertNameFromCertificate(x509Certificate);
            issuerDN = x509Certificate.getIssuerDN().getName();
            serialNumber = x509Certificate.getSerialNumber().toString();

            TmapNavigationLog.d(TAG, "server certName : " + certName);

            TmapCertificate tmapCertificate = tmapCertificateHashMap.get(certName);
            if (tmapCertificate != null) {
                TmapNavigationLog.d(TAG, "[compare] " + tmapCertificate.certName + " : " + certName);
                if (certName.contains(tmapCertificate.certName)) {
                    // Both the serial number (in decimal string form) and the issuer name must
                    // equal the bundled copy exactly as strings.
                    if (tmapCertificate.serialNumber.equals(serialNumber) && tmapCertificate.issuerDN.equals(issuerDN)) {
                        isValid = true;
                    } else {
                        isValid = false;
                    }
                } else {
                    isValid = true;
                }
            } else {
                isValid = true;
            }
        } catch (Exception e) {
            TmapNavigationLog.d(TAG, "Error in isValidCertificate : " + e.getMessage());
            isValid = true;
        }

        TmapNavigationLog.d(TAG, "isValid : " + isValid);

        return isValid;
    }
}
