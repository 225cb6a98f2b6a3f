package com.skt.tmap.engine.navigation.location;

import android.location.Location;

// provider에서 loc을 얻으면어떻게 처리할지 정의한다.
public interface LocationProviderListener {

    /**
     * loc can be null, because providers forward last-known results unchecked.
     */
    void onLocationChanged(Location loc);
}
