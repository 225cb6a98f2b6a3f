/*
 * Throwable that carries a failed request's parsed response object, numeric response code and
 * error code string alongside the message passed to Throwable. All three are final and set once in
 * the constructor.
 */
package com.skt.tmap.engine.navigation.network;

import com.skt.tmap.engine.navigation.network.ndds.dto.ResponseDto;

public final class TmapRequestThrowable extends Throwable {
    private final ResponseDto resp;
    private final int responseCode;
    private final String errorCode;

    public TmapRequestThrowable(ResponseDto resp, int responseCode, String errorCode, String message) {
        super(message);

        this.resp = resp;
        this.responseCode = responseCode;
        this.errorCode = errorCode;
    }

    public final String getErrorCode() {
        return this.errorCode;
    }

    public final ResponseDto getResp() {
        return this.resp;
    }

    public final int getResponseCode() {
        return this.responseCode;
    }
}
