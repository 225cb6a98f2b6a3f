// Stand-in for the VSM map engine's road category levels (vendor code, not rebuilt).
package com.skt.tmap.vsm.map;

public enum RoadCategoryLevel {
    RoadCategory_L0,
    RoadCategory_L1,
    RoadCategory_L2,
    RoadCategory_SeaRoute
}
