/*
 * Common contract for location sources; LocationProviderManager drives them together by calling
 * each method on every registered provider.
 */
package com.skt.tmap.engine.navigation.location;

public interface LocationProviderInterface {
    String getName();

    void initializeProvider(LocationProviderListener listener);

    void requestUpdate(int interval);

    void requestUpdateOnce();

    void removeLocationUpdates();

    void setErrorListener(OnErrorListener listener);

    void stop();

    void turnOnGPS();
}
