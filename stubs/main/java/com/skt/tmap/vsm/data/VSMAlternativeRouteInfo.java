// Stand-in for the VSM map engine's alternative-route record (vendor code, not rebuilt):
// the time (minutes) and cost (won) differences the alternative route's info popup shows.
package com.skt.tmap.vsm.data;

public class VSMAlternativeRouteInfo {
    public int afterTimeMin;
    public int afterCost;
}
