/*
 * Callback interface for reporting an integer error code, optionally with a message.
 */
package com.skt.tmap.engine.navigation.location;

public interface OnErrorListener {
    
	void onError(int code);

	void onError(int code, String msg);
}
