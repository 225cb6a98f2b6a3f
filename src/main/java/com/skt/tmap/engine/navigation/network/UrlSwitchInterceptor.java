/*
 * OkHttp interceptor that rewrites each request to the currently selected host and port and
 * applies per-call connect, read and write timeouts taken from request headers. Hosts are kept in
 * insertion order in a LinkedHashMap, and selectedIndex points into that order. switchHost
 * advances the index cyclically and notifies the listener, while setHosts replaces the map and
 * resets the index to 0.
 */
package com.skt.tmap.engine.navigation.network;

import com.skt.tmap.engine.navigation.network.util.SystemInfo;
import com.skt.tmap.engine.navigation.util.TmapNavigationLog;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.concurrent.TimeUnit;

public final class UrlSwitchInterceptor implements Interceptor {
    private LinkedHashMap<String, Integer> hostList;
    /**
     * Index into the map's key order; it must stay below hostList.size(), which setHosts and
     * switchHost keep by resetting it to 0.
     */
    private int selectedIndex;
    private final String TAG = "UrlSwitchInterceptor";
    private final HostChangedEventListener hostChangedEventListener;

    public UrlSwitchInterceptor(LinkedHashMap<String, Integer> hostList, HostChangedEventListener hostChangedEventListener) {
        this.hostList = hostList;
        this.hostChangedEventListener = hostChangedEventListener;
    }

    public final String getCurrentHost() {
        // Keys are copied to an array on each call so that the index can be applied to the map's
        // insertion order.
        String[] hosts = this.hostList.keySet().toArray(new String[0]);
        return hosts[this.selectedIndex];
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        String clientRequestTime = request.header(NetworkManagerV3.Companion.getCLIENT_REQUEST_TIME());
        if(clientRequestTime == null){
            clientRequestTime = "0";
        }
        // A missing header is treated as time 0, which makes the retry test below hold for any
        // later current time; a non-numeric header makes parseLong throw.
        long clientRequestTimeMilSec = Long.parseLong(clientRequestTime);
        // a request sent later than its recorded creation time is treated as a retry
        boolean isRetryRequest = Long.parseLong(SystemInfo.GetDateTime()) - clientRequestTimeMilSec > 1L;
        Request.Builder requestBuilder = request.newBuilder();
        String timeout;
        if (isRetryRequest) {
            String retryTimeout = request.header(NetworkManagerV3.Companion.getRP_TIMEOUT_RETRY());
            if (retryTimeout != null) {
                // On a retry, the forwarded request carries the retry value under the normal
                // timeout header as well.
                requestBuilder.header(NetworkManagerV3.Companion.getRP_TIMEOUT(), retryTimeout);
            }

            timeout = request.header(NetworkManagerV3.Companion.getRP_TIMEOUT_RETRY());
            if (timeout == null) {
                // Defaults are 7000 ms for a retry and 10000 ms for a first attempt when the
                // matching header is absent.
                timeout = "7000";
            }
        } else {
            timeout = request.header(NetworkManagerV3.Companion.getRP_TIMEOUT());
            if (timeout == null) {
                timeout = "10000";
            }
        }

        int timeoutMilSec;
        try {
            timeoutMilSec = Integer.parseInt(timeout);
        } catch (Exception e) {
            // A value that is not an integer falls back to 7000 ms on both paths, so "10s" gives
            // 7000 even on a first attempt.
            timeoutMilSec = 7000;
        }
        String currentHost = this.hostList.keySet().toArray(new String[0])[this.selectedIndex];
        Integer currentPort = this.hostList.get(currentHost);
        // Only host and port are replaced, while scheme, path and query stay as the caller built
        // them; a null port in the map falls back to 9443.
        requestBuilder.url(request.url().newBuilder().host(currentHost).port(currentPort != null ? currentPort : 9443).build());
        // This logs the URL as received, before the host and port were rewritten.
        TmapNavigationLog.d(TAG, "Request url : " + request.url() + " timeout: " + timeoutMilSec);
        Request newRequest = requestBuilder.build();
        // The same timeout is applied to connect, read and write for this call only, leaving the
        // client's defaults unchanged.
        Response response = chain.withConnectTimeout(timeoutMilSec, TimeUnit.MILLISECONDS).withReadTimeout(timeoutMilSec, TimeUnit.MILLISECONDS).withWriteTimeout(timeoutMilSec, TimeUnit.MILLISECONDS).proceed(newRequest);
        return response;
    }

    public final void setHosts(LinkedHashMap<String, Integer> hostList) {
        // An empty map is rejected so that index 0 always points at a host after replacement.
        if (hostList.isEmpty()) {
            throw new IllegalArgumentException();
        } else {
            this.hostList = hostList;
            this.selectedIndex = 0;
        }
    }

    public final void switchHost() {
        // Wraps around: with three hosts the index goes 0, 1, 2, 0.
        if (++this.selectedIndex >= this.hostList.size()) {
            this.selectedIndex = 0;
        }

        String host = this.hostList.keySet().toArray(new String[0])[this.selectedIndex];
        Integer port = this.hostList.get(host);
        // The listener is called on every switch, even with a single host when the index stays 0.
        this.hostChangedEventListener.onHostChanged(host, port != null ? port : 9443);
    }

    public interface HostChangedEventListener {
        void onHostChanged(String host, int port);
    }
}
