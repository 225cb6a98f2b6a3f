// Stand-in for the VSM map engine's location provider interface (vendor code, not rebuilt);
// VSMLocationManager polls it.
package com.skt.tmap.vsm.location;

public interface VSMLocationProvider {
    VSMLocationData getLocation();
}
