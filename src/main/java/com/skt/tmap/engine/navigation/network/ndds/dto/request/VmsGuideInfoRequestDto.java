/*
 * Describes the request for variable message sign guide info: it always targets the fixed
 * /rsd/vms/guideinfo service, binds the reply to VmsGuideInfoResponse, and its initialize hook
 * clears isBinaryResponse so the reply is flagged as not binary.
 */
package com.skt.tmap.engine.navigation.network.ndds.dto.request;

import com.skt.tmap.engine.navigation.network.ndds.dto.RequestDto;
import com.skt.tmap.engine.navigation.network.ndds.dto.response.VmsGuideInfoResponse;

/**
 * Variable message sign guide info request.
 */
public class VmsGuideInfoRequestDto extends RequestDto {
    private static final String SERVICE_NAME = "/rsd/vms/guideinfo";

    @Override
    public String getServiceName() {
        return SERVICE_NAME;
    }

    @Override
    public Class<?> getResponseDtoClass() {
        return VmsGuideInfoResponse.class;
    }

    @Override
    protected void initialize() {
        isBinaryResponse = false;
    }
}
