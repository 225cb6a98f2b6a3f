/*
 * Authentication request sent to the /etc/authsdk service path. It carries an API key, a client id
 * and a package name, names AuthResponseDto as the reply type and marks the reply as non-binary.
 */
package com.skt.tmap.engine.navigation.network.ndds.dto.request;

import com.skt.tmap.engine.navigation.network.ndds.dto.RequestDto;
import com.skt.tmap.engine.navigation.network.ndds.dto.response.AuthResponseDto;

/**
 * 인증 요청 DTO
 */
public class AuthRequestDto extends RequestDto {
    private static final String SERVICE_NAME = "/etc/authsdk";

    private String apiKey;

    private String clientId;

    private String packageName;

    @Override
    public String getServiceName()
    {
        return SERVICE_NAME;
    }

    @Override
    protected void initialize() {
        // Called from RequestDto's constructor after its field defaults are set, so this explicit
        // false is what isBinaryResponse() reports for a new instance.
        isBinaryResponse = false;
    }

    @Override
    public Class<?> getResponseDtoClass() {
        return AuthResponseDto.class;
    }

    public String getApiKey() {
        return apiKey;
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
