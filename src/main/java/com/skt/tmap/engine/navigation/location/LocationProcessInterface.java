/*
 * Contract for a Runnable location worker: addLocation feeds it fixes, and exit ends its run.
 */
package com.skt.tmap.engine.navigation.location;

import android.location.Location;

public interface LocationProcessInterface extends Runnable {
    void addLocation(Location location);

    void exit();
}
