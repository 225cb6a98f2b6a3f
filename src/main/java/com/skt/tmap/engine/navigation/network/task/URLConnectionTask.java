/*
 * Sends one request object as JSON in an HTTPS POST from a background task and turns the reply
 * into a response object plus a status code for a callback. doInBackground checks connectivity and
 * then makes up to three attempts, each calling postRequest to build and send the request, then
 * getResponseData to read the body. After that, getResponseDto parses the body and setErrorCode
 * checks the reply header. The instance fields urlConnection, mErrorCode, retryCount,
 * currentProgress and timeoutInMilliseconds are shared across these steps, so calls must happen in
 * that order on one task. The connection is dropped after every attempt and again when the task
 * finishes or is cancelled.
 */
package com.skt.tmap.engine.navigation.network.task;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.skt.tmap.engine.navigation.network.NetworkManagerV3;
import com.skt.tmap.engine.navigation.network.ndds.NddsHeaderInfo;
import com.skt.tmap.engine.navigation.network.ndds.NddsResponseData;
import com.skt.tmap.engine.navigation.network.ndds.dto.RequestDto;
import com.skt.tmap.engine.navigation.network.ndds.dto.RequestTmapHeader;
import com.skt.tmap.engine.navigation.network.ndds.dto.ResponseCommonHeader;
import com.skt.tmap.engine.navigation.network.ndds.dto.ResponseDto;
import com.skt.tmap.engine.navigation.network.ndds.dto.response.AuthResponseDto;
import com.skt.tmap.engine.navigation.network.security.TmapHostnameVerifier;
import com.skt.tmap.engine.navigation.network.security.TmapSSLManager;
import com.skt.tmap.engine.navigation.network.util.JsonUtil;
import com.skt.tmap.engine.navigation.util.TmapNavigationLog;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.NetworkInterface;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * Subclasses can change behaviour through the protected hooks getHostAddress, setExtraProperty,
 * needToChangeHost, getResponseInputStream and getInvalidSslCertificateErrorMessage, without
 * touching the retry loop.
 */
public class URLConnectionTask extends NetworkTask {
    public static String ACCESS_KEY_FIELD_NAME = "AccessToken";
    private static final String AUTH_CLASS_NAME = "AuthResponseDto";
    /**
     * Sub-codes of a failed auth reply. setErrorCode uses these same values as literals, so a
     * change here is not seen by its switch.
     */
    private static final int AUTH_ERROR_ACCESS_TOKEN_CODE = 201;
    private static final int AUTH_ERROR_API_KEY_CODE = 102;
    private static final int AUTH_ERROR_CLIENT_ID_CODE = 101;
    private static final int AUTH_ERROR_PACKAGE_NAME_CODE = 103;
    private static final int AUTH_SUCCESS_RESULT_CODE = 2000;
    private static final int DEFAULT_CONNECTION_TIMEOUT = 5000;
    private static final int DEFAULT_TIMEOUT = 30000;
    private static final String HOST_COMMERCE = "api.example";
    private static final String HOST_DEVELOP = "api-dev.example";
    protected static final String HOST_HTTP = "https://";
    private static int HOST_PORT = 9343;
    private static final String HOST_SAME_COMMERCE = "api-stg.example";
    public static final int MAX_LENGTH_IN_LINE = 4000;
    static final String NDDS_FA_AP_CODE = "YOUR_AP_CODE";
    private static final String TAG = "URLConnectionTask";
    private TmapHostnameVerifier tmapHostnameVerifier;
    private TmapSSLManager tmapSSLManager;
    /**
     * Picks the server in getHostAddress; when it is null, the HOST_COMMERCE host is used.
     */
    private NddsHeaderInfo tigHeaderInfo = null;
    protected HttpURLConnection urlConnection = null;
    /**
     * Status shared by every step: 200 on success, 201 on cancel, 300 on a header error, 303 on an
     * unparseable body, 304 when every attempt fails, 501 on a request or parse exception, 601
     * with no network.
     */
    protected int mErrorCode = 200;
    private int currentProgress = 0;
    /**
     * Read timeout applied in postRequest; route requests may raise it on retries.
     */
    protected int timeoutInMilliseconds = 30000;
    protected boolean isRouteRequestDto = false;
    protected boolean isLongDistanceRouteRequestDto = false;
    /**
     * The SSL manager reports certificate checks here. An invalid certificate cancels the task and
     * posts the failure to the main looper, so the callback runs on the UI thread whatever thread
     * did the check.
     */
    TmapSSLManager.TmapSSLManagerEvent tmapSSLManagerEvent = new TmapSSLManager.TmapSSLManagerEvent() {
        public void isValidateCertificate(boolean isValid) {
            TmapNavigationLog.d(URLConnectionTask.TAG, "isValid : " + isValid);
            if (!isValid) {
                URLConnectionTask.this.cancelTask();
                final NetworkCallback networkCallback = URLConnectionTask.this.getCallback();
                if (networkCallback != null) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        public void run() {
                            networkCallback.onFailureCallback(null, 999, String.valueOf(306), URLConnectionTask.this.getInvalidSslCertificateErrorMessage());
                        }
                    });
                }
            }
        }
    };
    /**
     * Attempts left. doInBackground resets it to 3 and counts it down, and postRequest and
     * needToChangeHost read it to tell a retry from the first try.
     */
    private int retryCount = 3;
    /**
     * Holds the current access key; postRequest sends it and getResponseData replaces it when the
     * server returns a different one.
     */
    protected NetworkManagerV3.AccessKeyControlInterface accessKeyControlInterface;
    protected Context context;

    public URLConnectionTask(Context context, int requestType, NetworkCallback callback, NetworkManagerV3.AccessKeyControlInterface accessKeyControlListener) {
        super(context, requestType, callback);
        this.context = context;
        // The short constructor leaves tigHeaderInfo null, so requests go to the HOST_COMMERCE
        // host with a 30-second read timeout.
        this.timeoutInMilliseconds = DEFAULT_TIMEOUT;
        this.accessKeyControlInterface = accessKeyControlListener;
    }

    public URLConnectionTask(Context context, int requestType, NetworkCallback callback, NddsHeaderInfo tigHeaderInfo, int timeoutInMilliseconds, NetworkManagerV3.AccessKeyControlInterface accessKeyControlInterface) {
        super(context, requestType, callback);
        this.tigHeaderInfo = tigHeaderInfo;
        this.context = context;
        this.timeoutInMilliseconds = timeoutInMilliseconds;
        this.accessKeyControlInterface = accessKeyControlInterface;
    }

    // Returns the first non-loopback IPv4 address not starting with "192", or an IPv6 address without its zone suffix.
    public static String getIpAddress() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress()) {
                        String userAddress = address.getHostAddress();
                        // Char 58 is ':', which only IPv6 text forms contain. Char 37 is '%',
                        // which starts the zone suffix that is cut off below.
                        boolean isIPv4 = userAddress.indexOf(58) < 0;
                        if (isIPv4) {
                            if (userAddress.startsWith("192")) {
                                continue;
                            }
                            return userAddress;
                        }
                        int delim = userAddress.indexOf(37);
                        if (delim < 0) {
                            return userAddress.toUpperCase();
                        }
                        return userAddress.substring(0, delim).toUpperCase();
                    }
                }
            }
        } catch (Exception e) {
        }
        // Also reached when enumeration throws, so callers always get a string.
        return "";
    }

    /**
     * Joins the three values with commas and returns String.hashCode of the result, for example
     * "key,time,hash". The same inputs always give the same int, which postRequest sends as the
     * Nonce header. The key is masked in the log.
     */
    public static int getRequestHashToken(String accessKey, String reqTime, String ipHash) {
        StringBuilder sb = new StringBuilder();
        sb.append(accessKey);
        sb.append(",");
        sb.append(reqTime);
        sb.append(",");
        sb.append(ipHash);
        NetworkTask.printLog(TAG, "getRequestHashToken : ***," + reqTime + "," + ipHash);
        return sb.toString().hashCode();
    }

    /**
     * Returns null on cancel or an incomplete read, so doInBackground retries. A non-200 status
     * returns an empty, non-null result, so the loop stops without retrying and the status is
     * mapped later.
     */
    private NddsResponseData getResponseData() throws IOException {
        if (this.urlConnection == null) {
            return null;
        }
        if (isCancelled()) {
            this.mErrorCode = 201;
            return null;
        }
        NetworkTask.printLog(TAG, "process to get body content");
        int HTTP_RESULT_CODE = this.urlConnection.getResponseCode();
        boolean isDownloadSuccess = false;
        NddsResponseData httpResponseData = new NddsResponseData();
        NetworkTask.printLog(TAG, "http response code : " + HTTP_RESULT_CODE);
        if (HTTP_RESULT_CODE != 200) {
            return httpResponseData;
        }
        // A missing header gives the Integer.MAX_VALUE sentinel, which is replaced below by the
        // bytes available right now. That can be 0, and then progress stays 0.
        int responseLength = this.urlConnection.getHeaderFieldInt("Content-Length", Integer.MAX_VALUE);
        NetworkTask.printLog(TAG, "content-length : " + responseLength);
        String newAPIAccessKey = this.urlConnection.getHeaderField(ACCESS_KEY_FIELD_NAME);
        // A new key from the server is stored only when it differs from the current one. A missing
        // or identical key is just logged.
        if (newAPIAccessKey == null || this.accessKeyControlInterface.getAccessKey().equals(newAPIAccessKey)) {
            String accessInfoLog = "NEW ACCESS KEY is ";
            accessInfoLog = newAPIAccessKey == null ? accessInfoLog + "NULL" : accessInfoLog + "SAME";
            NetworkTask.printLog(TAG, accessInfoLog);
        } else {
            this.accessKeyControlInterface.setAccessKey(newAPIAccessKey);
        }
        InputStream inputStream = getResponseInputStream();
        if (responseLength == Integer.MAX_VALUE) {
            responseLength = inputStream.available();
        }
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        try {
            byte[] buffer = new byte[4096];
            int readCount = 0;
            while (true) {
                int readLength = inputStream.read(buffer);
                if (readLength != -1) {
                    if (isCancelled()) {
                        this.mErrorCode = 201;
                        break;
                    }
                    bout.write(buffer, 0, readLength);
                    readCount += readLength;
                    // Percent read so far. For example, with responseLength 10000 after 600 bytes,
                    // progress is 6, and it is published because 6 − 0 ≥ 5. Updates come at most
                    // once per 5-point step.
                    int progress = responseLength != 0 ? (readCount * 100) / responseLength : 0;
                    if (progress - this.currentProgress >= 5) {
                        this.currentProgress = progress;
                        publishProgress(new Integer[]{Integer.valueOf(progress)});
                    }
                } else {
                    isDownloadSuccess = true;
                    break;
                }
            }
        } finally {
            if (inputStream != null) {
                inputStream.close();
            }
            bout.close();
        }
        // A cancel during the read leaves isDownloadSuccess false, and the partial bytes are
        // dropped.
        if (!isDownloadSuccess) {
            return null;
        }
        if (isLogPrint()) {
            Map<String, List<String>> headerMap = this.urlConnection.getHeaderFields();
            if (headerMap != null) {
                for (Object obj : headerMap.keySet()) {
                    NetworkTask.printLog(TAG, obj + " : " + headerMap.get(obj));
                }
            }
        }
        // bout is already closed, but toByteArray still works on a closed ByteArrayOutputStream.
        httpResponseData.setResponseData(bout.toByteArray());
        return httpResponseData;
    }

    /**
     * A JSON reply is parsed straight into the class the request names. A binary reply creates an
     * empty instance with newInstance and fills it with NetworkTaskUtil.readBinaryData. Any
     * exception, such as a failed instantiation, sets 501.
     */
    private ResponseDto getResponseDto(RequestDto requestDto, NddsResponseData httpResData) {
        try {
            if (requestDto == null) {
                NetworkTask.printLog(TAG, "error request null in response");
                this.mErrorCode = 501;
                return null;
            } else if (httpResData == null) {
                NetworkTask.printLog(TAG, "error response null in response");
                this.mErrorCode = 303;
                return null;
            } else {
                NetworkTask.printLog(TAG, new String(httpResData.getResponseData()));
                Class cls = requestDto.getResponseDtoClass();
                ResponseDto responseDto = !requestDto.isBinaryResponse() ? (ResponseDto) JsonUtil.GetObject(httpResData.getResponseData(), cls) : (ResponseDto) cls.newInstance();
                if (requestDto.isBinaryResponse() && !NetworkTaskUtil.readBinaryData(httpResData, responseDto)) {
                    NetworkTask.printLog(TAG, "error read binary");
                    responseDto = null;
                }
                if (responseDto == null) {
                    NetworkTask.printLog(TAG, "error parse dto");
                    this.mErrorCode = 303;
                    return null;
                }
                // Parsing alone is not success; the reply header decides mErrorCode and which
                // callback fires.
                setErrorCode(responseDto, cls);
                return responseDto;
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.mErrorCode = 501;
            return null;
        }
    }

    public static boolean isNetworkEnable(Context context) {
        if (context == null) {
            return false;
        }
        // "connectivity" is the system service name for ConnectivityManager.
        return isNetworkEnable((ConnectivityManager) context.getSystemService("connectivity"));
    }

    public static boolean isNetworkEnable(ConnectivityManager cm) {
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        if (networkInfo == null || !networkInfo.isConnected()) {
            return false;
        }
        return true;
    }

    /**
     * Skipped when isAllowProxy() is true. The verifier and SSL manager are created once and
     * reused on retries, so the manager keeps the connection and context it was first built with.
     */
    protected void checkSecurity(HttpsURLConnection httpsURLConnection) {
        if (httpsURLConnection != null && !isAllowProxy()) {
            if (this.tmapHostnameVerifier == null) {
                this.tmapHostnameVerifier = new TmapHostnameVerifier();
            }
            httpsURLConnection.setHostnameVerifier(this.tmapHostnameVerifier);
            if (this.tmapSSLManager == null) {
                this.tmapSSLManager = new TmapSSLManager(this.context, httpsURLConnection, this.tmapSSLManagerEvent);
            }
            httpsURLConnection.setSSLSocketFactory(this.tmapSSLManager);
        }
    }

    protected void disconnectConnection() {
        if (this.urlConnection != null) {
            this.urlConnection.disconnect();
            this.urlConnection = null;
        }
    }

    @Override
    protected ResponseDto doInBackground(RequestDto... params) {
        NetworkTask.printLog(TAG, "Network task start 1");
        // Priority 0 is the default thread priority.
        android.os.Process.setThreadPriority(0);
        ResponseDto responseDto = null;
        RequestDto requestDto = params[0];
        if (requestDto == null) {
            return null;
        }
        if (!isNetworkEnable(this.context)) {
            this.mErrorCode = 601;
            setErrorInfo(601, null);
            return null;
        }
        NetworkTask.printLog(TAG, "Network task start 2");
        setRequestStartTime(System.currentTimeMillis());
        NetworkTask.printLog(TAG, "Network task start 3");
        this.retryCount = 3;
        // The connect timeout doubles after each failed attempt: 5000, then 10000, then 20000 ms.
        int timeout = 5000;
        int HTTP_RESULT_CODE = -1;
        NddsResponseData httpResponseData = null;
        while (this.retryCount > 0) {
            try {
                this.urlConnection = postRequest(requestDto, timeout, needToChangeHost());
                if (this.urlConnection != null) {
                    try {
                        // A failure here leaves HTTP_RESULT_CODE at its last value.
                        // getResponseData calls getResponseCode again, and if that throws, the
                        // IOException is caught below and the attempt is retried.
                        HTTP_RESULT_CODE = this.urlConnection.getResponseCode();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    httpResponseData = getResponseData();
                }
            } catch (SocketTimeoutException e2) {
                e2.printStackTrace();
            } catch (ConnectTimeoutException e3) {
                e3.printStackTrace();
            } catch (MalformedURLException e4) {
                e4.printStackTrace();
            } catch (ProtocolException e5) {
                e5.printStackTrace();
            } catch (UnknownHostException e6) {
                e6.printStackTrace();
            } catch (IOException e7) {
                e7.printStackTrace();
            } finally {
                // Runs after every attempt, so each retry opens a fresh connection.
                disconnectConnection();
            }
            if (isCancelled()) {
                this.mErrorCode = 201;
                httpResponseData = null;
                break;
            } else if (httpResponseData != null) {
                break;
            } else {
                this.retryCount--;
                timeout *= 2;
            }
        }
        if (httpResponseData != null) {
            // getTnappErrorCode maps the HTTP status; only a mapped 200 goes on to parsing.
            this.mErrorCode = getTnappErrorCode(HTTP_RESULT_CODE);
            if (this.mErrorCode != 200) {
                setErrorInfo(this.mErrorCode, null);
                return null;
            }
            responseDto = getResponseDto(requestDto, httpResponseData);
        } else {
            this.mErrorCode = 304;
        }
        // The error info records the final code and the parsed object, which is null on any
        // failure.
        setErrorInfo(this.mErrorCode, responseDto);
        return responseDto;
    }

    /**
     * Returns null and sets 501 when the request cannot be turned into JSON; doInBackground then
     * counts that attempt as failed.
     */
    protected HttpURLConnection postRequest(RequestDto requestDto, int timeout, boolean reTryMode) throws IOException {
        String requestStr = JsonUtil.GetJsonString(requestDto);
        if (requestStr == null) {
            this.mErrorCode = 501;
            return null;
        }
        Log.d(TAG, "Called HttpURLConnection postRequest()");
        byte[] soap = requestStr.getBytes();
        String url = getHostAddress(getChannelName() + requestDto.getServiceName());
        NetworkTask.printLog(TAG, "Request url : " + url);
        // The cast assumes getHostAddress yields an https URL; another scheme from the system
        // property would throw ClassCastException here.
        HttpsURLConnection httpsURLConnection = (HttpsURLConnection) new URL(url).openConnection();
        checkSecurity(httpsURLConnection);
        httpsURLConnection.setConnectTimeout(timeout);
        // On a retry (retryCount below 3), route requests get a 10-second read timeout, or 20
        // seconds for long-distance ones. The new value stays in the field for later attempts.
        if (this.retryCount < 3 && this.isRouteRequestDto) {
            this.timeoutInMilliseconds = this.isLongDistanceRouteRequestDto ? 20000 : 10000;
        }
        httpsURLConnection.setReadTimeout(this.timeoutInMilliseconds);
        httpsURLConnection.setRequestMethod("POST");
        httpsURLConnection.setRequestProperty("Content-Type", "application/json");
        if (!requestDto.isBinaryResponse()) {
            httpsURLConnection.setRequestProperty("Accept", "application/json");
        } else {
            httpsURLConnection.setRequestProperty("Accept", "application/octet-stream");
        }
        httpsURLConnection.setRequestProperty("Connection", "close");
        httpsURLConnection.setRequestProperty("Content-Length", String.valueOf(soap.length));
        String accessKey = this.accessKeyControlInterface.getAccessKey();
        httpsURLConnection.setRequestProperty(ACCESS_KEY_FIELD_NAME, accessKey);
        NetworkTaskUtil.addDirectHeaders(getContext(), httpsURLConnection, (RequestTmapHeader) requestDto.getHeader(), true);
        // CIH is the decimal hashCode of the local address text. The same value goes into the
        // Nonce hash, so the two headers are derived together.
        String hashAddress = Integer.toString(getIpAddress().hashCode());
        int requestHashToken = getRequestHashToken(accessKey, requestDto.getHeader().reqTime, hashAddress);
        httpsURLConnection.setRequestProperty("Nonce", String.valueOf(requestHashToken));
        httpsURLConnection.setRequestProperty("CIH", hashAddress);
        NetworkTask.printLog(TAG, "requestHashToken : " + requestHashToken);
        if (this.isRouteRequestDto) {
            // Route requests also pass the read timeout to the server in a header, so both sides
            // use the same limit.
            httpsURLConnection.setRequestProperty(NetworkManagerV3.Companion.getRP_TIMEOUT(), Integer.toString(this.timeoutInMilliseconds));
        }
        setExtraProperty(httpsURLConnection, requestDto);
        httpsURLConnection.setDoOutput(true);
        httpsURLConnection.setDoInput(true);
        // Fixed-length streaming sends the body without buffering it all; the byte count must
        // equal soap.length, or the write fails.
        httpsURLConnection.setFixedLengthStreamingMode(soap.length);
        if (isLogPrint()) {
            Map<String, List<String>> headerMap = httpsURLConnection.getRequestProperties();
            if (headerMap != null) {
                for (String key : headerMap.keySet()) {
                    // The access key header is masked as "***" in logs.
                    String value = ACCESS_KEY_FIELD_NAME.equals(key) ? "***" : httpsURLConnection.getRequestProperty(key);
                    NetworkTask.printLog(TAG, key + " : " + value);
                }
            }
        }
        // Long request bodies are logged in chunks of MAX_LENGTH_IN_LINE characters
        if (requestStr.length() > MAX_LENGTH_IN_LINE) {
            int length = requestStr.length();
            int start = 0;
            // For example, a 9000-char body logs characters 0–4000, then 4000–8000, then
            // 8000–9000.
            while (start < length) {
                int end = start + MAX_LENGTH_IN_LINE;
                if (end > length) {
                    NetworkTask.printLog(TAG, requestStr.substring(start));
                    start = length;
                } else {
                    NetworkTask.printLog(TAG, requestStr.substring(start, end));
                    start = end;
                }
            }
        } else {
            NetworkTask.printLog(TAG, requestStr);
        }
        OutputStream os = new BufferedOutputStream(httpsURLConnection.getOutputStream());
        os.write(soap);
        // Flushing pushes the body to the server; the response is then read by the caller through
        // urlConnection.
        os.flush();
        return httpsURLConnection;
    }

    @Override
    protected void onCancelOccurred() {
        NetworkTask.printLog(TAG, "!!!! cancel task !!!!");
    }

    @Override
    protected void onCancelled(ResponseDto responseDto) {
        super.onCancelled(responseDto);
        // Drops any connection still open if the task is cancelled mid-request.
        disconnectConnection();
    }

    @Override
    protected void onPostExecute(ResponseDto responseDto) {
        super.onPostExecute(responseDto);
        disconnectConnection();
    }

    /**
     * The header code "000000", in any case, means success: the status becomes 200 and the
     * complete type 1. Any other code, or a missing header, sets 300 with no callback from here.
     * An auth reply whose result code is not 2000 gets a failure callback with status 300, its
     * sub-code and a Korean message chosen by sub-code, and onPreCompleteCallback is not called
     * for it.
     */
    protected void setErrorCode(ResponseDto responseDto, Class<?> dtoClass) {
        String resultMsg;
        ResponseCommonHeader commonHeader = responseDto.getHeader();
        if (commonHeader != null && commonHeader.errorCode != null && commonHeader.errorCode.equalsIgnoreCase("000000")) {
            this.mErrorCode = 200;
            setCompleteType(1);
            NetworkCallback networkCallback = getCallback();
            if (networkCallback != null) {
                if (dtoClass.getSimpleName().equals("AuthResponseDto")) {
                    AuthResponseDto authResponse = (AuthResponseDto) responseDto;
                    if (authResponse.getResultCode() != 2000) {
                        int resultSubCode = authResponse.getResultSubCode();
                        if (resultSubCode != AUTH_ERROR_ACCESS_TOKEN_CODE) {
                            switch (resultSubCode) {
                                case 101:
                                    resultMsg = "유효하지 않은 Client Id";
                                    break;
                                case 102:
                                    resultMsg = "유효하지 않은 API Key";
                                    break;
                                case 103:
                                    resultMsg = "유효하지 않은 Package Name";
                                    break;
                                default:
                                    resultMsg = "기타 인증 오류";
                                    break;
                            }
                        } else {
                            resultMsg = "유효하지 않은 AccessToken";
                        }
                        networkCallback.onFailureCallback(responseDto, 300, String.valueOf(authResponse.getResultSubCode()), resultMsg);
                        return;
                    }
                }
                networkCallback.onPreCompleteCallback(responseDto, 1);
            }
            return;
        }
        this.mErrorCode = 300;
    }

    protected String getInvalidSslCertificateErrorMessage() {
        return "SSL Certification is not valid.";
    }

    protected String getHostAddress(String relativePath) {
        String area;
        NddsHeaderInfo nddsHeaderInfo = this.tigHeaderInfo;
        // serverType 3 or no header info uses the HOST_COMMERCE host, 2 uses HOST_SAME_COMMERCE,
        // and any other value uses HOST_DEVELOP.
        if (nddsHeaderInfo == null || nddsHeaderInfo.serverType == 3) {
            area = "api.example";
        } else if (this.tigHeaderInfo.serverType == 2) {
            area = HOST_SAME_COMMERCE;
        } else {
            area = HOST_DEVELOP;
        }
        return System.getProperty("tmap.server.scheme", "https") + "://" + System.getProperty("tmap.server.host", area) + ":" + Integer.getInteger("tmap.server.port", HOST_PORT) + relativePath;
    }

    protected void setExtraProperty(HttpURLConnection conn, RequestDto requestDto) {
        // Added after the common headers, so a subclass can replace or extend it.
        conn.setRequestProperty("AP_CODE", "YOUR_AP_CODE");
    }

    protected boolean needToChangeHost() {
        // Becomes true only on the last of the three attempts, when retryCount is 1.
        return this.retryCount <= 1;
    }

    protected InputStream getResponseInputStream() throws IOException {
        // Callers must have a live urlConnection; getResponseData checks for null before calling
        // this.
        return this.urlConnection.getInputStream();
    }
}
