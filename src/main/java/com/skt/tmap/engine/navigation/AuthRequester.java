/*
 * Sends an AuthRequestDto holding the client ID, API key and the app's package name through a new
 * NetworkRequester, and forwards the outcome to an AuthEventListener.
 */
package com.skt.tmap.engine.navigation;

import android.content.Context;

import com.skt.tmap.engine.navigation.network.AuthEventListener;
import com.skt.tmap.engine.navigation.network.NetworkRequester;
import com.skt.tmap.engine.navigation.network.ndds.dto.RequestDto;
import com.skt.tmap.engine.navigation.network.ndds.dto.ResponseDto;
import com.skt.tmap.engine.navigation.network.ndds.dto.request.AuthRequestDto;
import com.skt.tmap.engine.navigation.network.ndds.dto.response.AuthResponseDto;

public class AuthRequester {

    private static final String TAG = "AuthRequester";

    private Context context;
    private String clientId;
    private String apiKey;
    private OnCancelRouteSearch mOnCancel;
    private OnFailRouteSearch mOnFail;
    private int congestionRid;
    private String svcRequester;
    private static final int AUTH_SUCCESS_RESULT_CODE = 2000;

    private static final byte PAY_OPTION_DEFAUT_VALUE = 0x10;

    public interface OnCancelRouteSearch {
        void onCancelAction();
    }

    public interface OnFailRouteSearch {
        void onFailAction(int resultCode, String errorCode, String errorMessage);
    }

    public AuthRequester(Context context) {
        this.context = context;
    }

    /**
     * Overridable packet builder. request passes the Context's package name as packageName.
     */
    protected RequestDto getAuthPacket(String clientId, String apiKey, String packageName) {
        AuthRequestDto dto = new AuthRequestDto();
        dto.setClientId(clientId);
        dto.setApiKey(apiKey);
        dto.setPackageName(packageName);
        return dto;
    }

    /**
     * Each call builds its own NetworkRequester and registers all four callbacks before
     * request(dto) sends the packet. No state is kept between calls.
     */
    public void request(String clientId, String apiKey, final AuthEventListener authRequester) {
        NetworkRequester networkRequester = new NetworkRequester(context);
        networkRequester.setOnPreComplete(new NetworkRequester.OnPreComplete() {
            @Override
            public void onPreCompleteAction(ResponseDto responseDto, int type) {
                // Pre-completion only logs; the listener is not told.
                android.util.Log.d(TAG,"Called onPreCompleteAction");
            }
        });
        networkRequester.setOnComplete(new NetworkRequester.OnComplete() {
            @Override
            public void onCompleteAction(ResponseDto responseDto, int type) {
                android.util.Log.d(TAG, "Called onCompleteAction");
                AuthResponseDto authResponseDto = (AuthResponseDto) responseDto;
                // Only result code 2000 reaches onComplete. A response with any other code
                // produces no listener call from this callback.
                if (authResponseDto.getResultCode() == AUTH_SUCCESS_RESULT_CODE) {
                    authRequester.onComplete();
                }
            }
        });
        networkRequester.setOnFail(new NetworkRequester.OnFail() {
            @Override
            public void onFailAction(ResponseDto responseDto, int responseCode, String errorCode, String errorMessage) {
                android.util.Log.d(TAG, "Called onFailAction");
                // Failure and cancel pass straight to the listener with their codes unchanged.
                authRequester.onFailAction(responseCode, errorCode, errorMessage);
            }
        });
        networkRequester.setOnCancel(new NetworkRequester.OnCancel() {
            @Override
            public void onCancelAction() {
                android.util.Log.d(TAG, "Called onCancelAction");
                authRequester.onCancelAction();
            }
        });
        
        RequestDto dto = getAuthPacket(clientId, apiKey, this.context.getPackageName());
        networkRequester.request(dto);
    }
}
