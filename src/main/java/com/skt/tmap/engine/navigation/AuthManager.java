/*
 * Decides whether a client ID and API key pair needs network authentication, runs it through
 * NetworkManagerV3 when it does, and reports the outcome to an AuthEventListener.
 * checkCredentialInfo hashes both values and matches them against a fixed table to choose the TMAP
 * or TOP channel. requestAuth acts on that choice. The shared authComplete flag makes later calls
 * return at once until reset clears it. The single instance comes from getInstance through the
 * nested Companion.
 */
package com.skt.tmap.engine.navigation;

import com.skt.tmap.engine.navigation.crypto.CryptoUtil;
import com.skt.tmap.engine.navigation.network.AuthEventListener;
import com.skt.tmap.engine.navigation.network.ChannelDomainType;
import com.skt.tmap.engine.navigation.network.NetworkError;
import com.skt.tmap.engine.navigation.network.NetworkManagerV3;
import com.skt.tmap.engine.navigation.network.TmapRequestThrowable;
import com.skt.tmap.engine.navigation.network.ndds.dto.request.TOPAuthRequestDto;
import com.skt.tmap.engine.navigation.network.ndds.dto.response.TOPAuthResponseDto;
import com.skt.tmap.engine.navigation.util.TmapNavigationLog;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

public final class AuthManager {

    public static final String TAG = "AuthManager";
    public static final String SUCCESS_RESULT_CODE = "000000";
    public static final Companion Companion = new Companion();
    /**
     * Set by the TMAP credential path or an "OK" server result. Read by isAuthorized and
     * requestAuth, and cleared only by reset.
     */
    boolean authComplete;

    private final int AUTH_SUCCESS_RESULT_CODE = 2000;
    final String AUTH_ERROR_ETC_MSG = "기타 인증 오류";
    /**
     * Keys are result codes shaped like "403-8201". onResponse looks the server's result code up
     * here and falls back to AUTH_ERROR_ETC_MSG for any code not listed.
     */
    final Map<String, String> authErrorMap;
    {
        authErrorMap = MapsKt.mapOf(
                TuplesKt.to("401-8001", "유효하지 않은 API Key입니다"),
                TuplesKt.to("403-8201", "최대 호출 허용 건수를 초과했습니다"),
                TuplesKt.to("403-8101", "초당 처리 건수를 초과했습니다"),
                TuplesKt.to("404-404", "Gateway service not found"),
                TuplesKt.to("405-7104", "허용하지 않는 HTTP Method 입니다."),
                TuplesKt.to("503-8901", "라우팅에 실패했습니다.")
        );
    }

    // TOP 직검증 제외 대상 내부 clientID / apiKey 해시
    private final String[][] InternalClientIDApiKeyHash = new String[][] {
            {"053DE1ECC5707E1F0A3FBFFF3B2EE71DB027F5CB8C2B131656D966ED8F615B97", "E05C1E5DD1E0E7A8CCE10340C4A2B97140AC183153B75FAD18EECABA7BD842C0"}
            , {"32363CCE19405A10C59C77D7CAB10901300E93E3536E149042AE7D6AB252267C", "D9C406CD99A9F0A958ED224B20B68274D058A0FF8295ADB3A8D5E2B278262ECE"}
    };

    /**
     * Returns TMAP only when the hashes of clientID and apiKey, in that order, equal one row of
     * InternalClientIDApiKeyHash. Any other pair, or an exception while hashing, leaves the
     * default TOP. apCode does not affect the result.
     */
    public final ChannelDomainType checkCredentialInfo(String clientID, String apiKey, String apCode) {
        ChannelDomainType resultEnum = ChannelDomainType.TOP;

        try {
            String[] hashArray = new String[2];
            hashArray[0] = CryptoUtil.genHash(null, clientID);
            hashArray[1] = CryptoUtil.genHash(null, apiKey);
            if (isIn(hashArray, InternalClientIDApiKeyHash)) {
                resultEnum = ChannelDomainType.TMAP;
            }
        } catch (Exception e) {
        }
        return resultEnum;
    }

    public static final AuthManager getInstance() {
        return Companion.getInstance();
    }

    public final boolean isAuthorized() {
        return authComplete;
    }

    /**
     * Linear scan with Arrays.equals, so a row matches only if it has the same length and equal
     * elements at every position. For example {a, b} matches {a, b} but not {b, a}. An empty table
     * gives false.
     */
    public final <T> boolean isIn(T[] caller, T[][] array) {
        boolean result = false;
        for (T[] item : array) {
            if (Arrays.equals(item, caller)) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Two paths finish at once with no request: an earlier success, or internal credentials.
     * Otherwise a TOPAuthRequestDto is sent asynchronously and the listener hears back later from
     * the Retrofit callback. Each listener call is skipped when listener is null.
     */
    public final void requestAuth(String clientID, String apiKey, String packageName, final String apCode, String userKey, String deviceKey, final AuthEventListener listener) {
        if (authComplete) {
            // The anonymous class exists so that getEnclosingMethod can supply the name
            // "requestAuth" for the log line.
            Object obj = new Object() {};
            Method enclosingMethod = obj.getClass().getEnclosingMethod();
            TmapNavigationLog.d(TAG, enclosingMethod.getName() + " already authenticated. skip this");
            if (listener != null) {
                listener.onComplete();
            }
            return;
        }

        final ChannelDomainType type = checkCredentialInfo(clientID, apiKey, apCode);

        if (type.equals(ChannelDomainType.TMAP)) {
            Object obj = new Object() {};
            Method enclosingMethod = obj.getClass().getEnclosingMethod();
            TmapNavigationLog.d(TAG, enclosingMethod.getName() + " internal credential. don't need network authentication");
            authComplete = true;
            if (listener != null) {
                listener.onComplete();
            }
            return;
        }

        TOPAuthRequestDto dto = new TOPAuthRequestDto();
        dto.setClientId(clientID);
        dto.setApiKey(apiKey);
        dto.setPackageName(packageName);
        dto.setUserKey(userKey);
        dto.setDeviceKey(deviceKey);
        // Sets up the shared NetworkManagerV3 with the TOP channel, apCode and apiKey before
        // issuing the request on the same instance.
        NetworkManagerV3.Companion.getInstance().setChannel(type, apCode, apiKey);
        NetworkManagerV3.Companion.getInstance().requestAuth(dto, new Callback<TOPAuthResponseDto>() {
            @Override
            public void onFailure(Call<TOPAuthResponseDto> call, Throwable t) {
                // Cancellation is checked before the error type: a cancelled call reports
                // onCancelAction whatever Throwable arrived.
                if (call.isCanceled()) {
                    if (listener != null) {
                        listener.onCancelAction();
                    }
                } else {
                    if (t instanceof TmapRequestThrowable) {
                        if (listener != null) {
                            TmapRequestThrowable tmapRequestThrowable = (TmapRequestThrowable) t;
                            listener.onFailAction(tmapRequestThrowable.getResponseCode(), tmapRequestThrowable.getErrorCode(), t.getMessage());
                        }
                    } else {
                        if (listener != null) {
                            // Errors not wrapped as TmapRequestThrowable are reported as response
                            // code 300 with error code "300". This includes the invalid-response
                            // case raised from onResponse.
                            listener.onFailAction(300, "300", NetworkError.getErrorString("300"));
                        }
                    }
                }
            }

            @Override
            public void onResponse(Call<TOPAuthResponseDto> call, Response<TOPAuthResponseDto> response) {
                if (response.isSuccessful() && response.body() != null && response.body() != null) {
                    // Only a body result code of exactly "OK" authorizes. Any other code, for
                    // example "403-8201", is looked up in authErrorMap and reported with response
                    // code 300 and that message.
                    if ("OK".equals(response.body().getResultCode())) {
                        authComplete = true;
                        if (listener != null) {
                            listener.onComplete();
                        }
                    } else {
                        Map map = authErrorMap;
                        String resultCode = response.body().getResultCode();
                        String orDefault = (String) map.getOrDefault(resultCode, AUTH_ERROR_ETC_MSG);
                        if (listener != null) {
                            listener.onFailAction(300, response.body().getResultCode().toString(), orDefault);
                        }
                    }
                } else {
                    // Covers a non-2xx status or a missing body: it is logged and handed to
                    // onFailure with a plain Throwable. The listener then gets the 300 failure,
                    // unless the call was cancelled.
                    TmapNavigationLog.log("type : " + response);
                    onFailure(call, new Throwable("Response is not valid."));
                }
            }

        });
    }

    /**
     * Clears the flag so the next requestAuth repeats the credential check and, for TOP, the
     * network request.
     */
    public final void reset() {
        authComplete = false;
    }

    /**
     * Shared instance, volatile so that a stored instance is visible to other threads reading it
     * in getInstance.
     */
    private static volatile AuthManager instance;

    private AuthManager() {
    }

    public static final class Companion {
        /**
         * Returns the cached instance when it is set. Otherwise it creates one while holding the
         * Companion's lock and stores it.
         */
        public final AuthManager getInstance() {
            AuthManager result = instance;
            if (result == null) {
                synchronized (this) {
                    instance = new AuthManager();
                    result = instance;
                }
            }
            return result;
        }

        private Companion() {
        }
    }
}
