/*
 * Holds the fields of an authentication reply: a client id, a result code with a sub-code, and a
 * list of scope strings. Every accessor only reads or writes its field, so there is no checking or
 * defaulting, and an unset int reads as 0.
 */
package com.skt.tmap.engine.navigation.network.ndds.dto.response;

import com.skt.tmap.engine.navigation.network.ndds.dto.ResponseDto;

public class AuthResponseDto extends ResponseDto {
    private String clientId;
    private int resultCode;
    private int resultSubCode;
    /**
     * setScope keeps the given array itself and getScope returns that same array, so changes made
     * by a caller show through both.
     */
    private String[] scope;

    public String getClientId() {
        return clientId;
    }

    public int getResultCode() {
        return resultCode;
    }

    public int getResultSubCode() {
        return resultSubCode;
    }

    public String[] getScope() {
        return scope;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setResultSubCode(int resultSubCode) {
        this.resultSubCode = resultSubCode;
    }

    public void setScope(String[] scope) {
        this.scope = scope;
    }
}
