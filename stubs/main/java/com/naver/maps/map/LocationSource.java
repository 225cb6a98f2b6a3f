// Stand-in for the Naver map SDK (not served): the source of the map's location overlay.
package com.naver.maps.map;

import android.location.Location;

public interface LocationSource {

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }

    void activate(OnLocationChangedListener listener);

    void deactivate();
}
