/*
 * A close request whose only data is a service name, which it supplies through the getServiceName
 * override. It declares no response type and does no setup.
 */
package com.skt.tmap.engine.navigation.network.ndds.dto.response;

import com.skt.tmap.engine.navigation.network.ndds.dto.RequestDto;

public class CloseRequestDto extends RequestDto {
    private String serviceName;


    @Override
    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    @Override
    public Class<?> getResponseDtoClass() {
        return null;
    }

    @Override
    protected void initialize() {

    }
}
