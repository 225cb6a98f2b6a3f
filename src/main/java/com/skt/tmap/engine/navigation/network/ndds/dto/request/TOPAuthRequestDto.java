/*
 * Builds the licence-check request for the open gateway: the service name is the inherited name
 * with the API key added as an appKey query parameter, so a base B and key K give "B?appKey=K",
 * and the reply is read into TOPAuthResponseDto.
 */
package com.skt.tmap.engine.navigation.network.ndds.dto.request;

import com.skt.tmap.engine.navigation.network.ndds.dto.response.TOPAuthResponseDto;

/**
 * Licence check on the open gateway. The request has no body, so the API key travels in the path.
 */
public class TOPAuthRequestDto extends AuthRequestDto {
    private String userKey;
    private String deviceKey;

    @Override
    public String getServiceName() {
        return super.getServiceName() + "?appKey=" + getApiKey();
    }

    @Override
    public Class<?> getResponseDtoClass() {
        return TOPAuthResponseDto.class;
    }

    public void setUserKey(String userKey) {
        this.userKey = userKey;
    }

    public void setDeviceKey(String deviceKey) {
        this.deviceKey = deviceKey;
    }
}
