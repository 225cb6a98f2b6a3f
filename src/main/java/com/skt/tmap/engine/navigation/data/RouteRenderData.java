/*
 * Wraps a ByteBuffer tied to a native context, and frees the native side once, through either
 * release or finalization.
 */
package com.skt.tmap.engine.navigation.data;

import java.nio.ByteBuffer;

public final class RouteRenderData {

    private long mNativeContext;
    private ByteBuffer byteBuffer;

    private RouteRenderData() {
    }

    private native void nativeDestroy(ByteBuffer byteBuffer);

    @Override
    protected void finalize() throws Throwable {
        try {
            if (mNativeContext != 0) {
                nativeDestroy(byteBuffer);
                mNativeContext = 0;
            }
        } finally {
            super.finalize();
        }
    }

    public ByteBuffer getBuffer() {
        // Rewinding resets the position to zero, so each caller reads from the start even after an
        // earlier reader advanced the buffer.
        if (byteBuffer.position() != 0) {
            byteBuffer.rewind();
        }

        return byteBuffer;
    }

    public void release() {
        // Zeroing the context makes a second release, or a later finalize, skip nativeDestroy.
        if (mNativeContext != 0) {
            nativeDestroy(byteBuffer);
            mNativeContext = 0;
        }
    }
}
