/*
 * Receives the lifecycle of one network task on the UI thread. It gets the task at start, progress
 * as a percentage, and the response with a request id on completion. On failure it gets the
 * response (possibly null) with the error type, code and message.
 */
package com.skt.tmap.engine.navigation.network.task;

import com.skt.tmap.engine.navigation.network.ndds.dto.ResponseDto;

public interface NetworkCallback {
    
    abstract void onStartCallback(final NetworkTask task);
    
    abstract void onReceiveCallback(final int percent);
    
    abstract void onPreCompleteCallback(final ResponseDto responseDto, final int requestId);
    
    abstract void onCompleteCallback(final ResponseDto responseDto, final int requestId);
    
    abstract void onFailureCallback(final ResponseDto responseDto, final int errorType, final String errorCode, final String errorMessage);
}
