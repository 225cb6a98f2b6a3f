/*
 * Gathers static helpers the network tasks call around an HTTP exchange. getNetworkType reports
 * the connection kind, and addDirectHeaders writes it, the requester and the request time onto a
 * connection before sending. readBinaryData splits a binary reply into a ResponseCommonHeader and
 * the payload after it, and the only state kept is the EUC-KR charset that decodes the header
 * text.
 */
package com.skt.tmap.engine.navigation.network.task;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import com.skt.tmap.engine.navigation.network.ndds.NddsResponseData;
import com.skt.tmap.engine.navigation.network.ndds.dto.RequestTmapHeader;
import com.skt.tmap.engine.navigation.network.ndds.dto.ResponseCommonHeader;
import com.skt.tmap.engine.navigation.network.ndds.dto.ResponseDto;

import java.net.HttpURLConnection;
import java.nio.charset.Charset;
import java.util.Arrays;

/**
 * Helpers shared by the network tasks: the network type, the headers every request carries and
 * the binary reply's 240-byte header.
 */
public final class NetworkTaskUtil {
    private static final Charset EUC_KR = Charset.forName("EUC-KR");

    private NetworkTaskUtil() {
    }

    /**
     * "MOBILE" on a cellular network, else "WIFI".
     */
    public static String getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Each step may yield null (no connectivity service, no active network, no capabilities),
        // and any null falls through to "WIFI", so a device with no network at all also reports
        // WIFI.
        Network network = manager == null ? null : manager.getActiveNetwork();
        NetworkCapabilities capabilities = network == null ? null : manager.getNetworkCapabilities(network);
        return capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ? "MOBILE" : "WIFI";
    }

    public static void addDirectHeaders(Context context, HttpURLConnection connection, RequestTmapHeader header, boolean isSsl) {
        connection.setRequestProperty("Network-Type", getNetworkType(context));
        connection.setRequestProperty("Requester", isSsl ? "CLIENT_SSL" : "CLIENT");
        connection.setRequestProperty("Client_ReqTime", header.reqTime);
    }

    /**
     * Header: errorCode(6), errorMessage(100), errorDetailCode(10), errorDetailMessage(100),
     * sessionId(24), EUC-KR; the payload after it is handed on only when errorCode is "000000".
     */
    public static boolean readBinaryData(NddsResponseData data, ResponseDto dto) {
        byte[] bytes = data.getResponseData();
        // The five header fields take 6+100+10+100+24 = 240 bytes, so a shorter reply is rejected
        // with false before dto is touched.
        if (bytes == null || dto == null || bytes.length < 240) {
            return false;
        }
        ResponseCommonHeader header = new ResponseCommonHeader();
        // Fields sit at offsets 0, 6, 106, 116 and 216, and trim drops the padding around each
        // value.
        header.errorCode = new String(bytes, 0, 6, EUC_KR).trim();
        header.errorMessage = new String(bytes, 6, 100, EUC_KR).trim();
        header.errorDetailCode = new String(bytes, 106, 10, EUC_KR).trim();
        header.errorDetailMessage = new String(bytes, 116, 100, EUC_KR).trim();
        header.sessionId = new String(bytes, 216, 24, EUC_KR).trim();
        dto.setHeader(header);
        // True means the header was parsed, not that the call succeeded: with an error code other
        // than "000000", or with no bytes past 240, the header is set but no payload is.
        if (bytes.length > 240 && header.errorCode.equalsIgnoreCase("000000")) {
            dto.setBinaryData(Arrays.copyOfRange(bytes, 240, bytes.length));
        }
        return true;
    }
}
