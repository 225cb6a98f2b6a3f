// Stand-in for the VSM map engine's route data record (vendor code, not rebuilt).
package com.skt.tmap.vsm.data;

import java.nio.ByteBuffer;

public class VSMRouteData {
    public ByteBuffer mData;
    public VSMMapPoint[] mPoints;
    public String mStyleName;
}
