/*
 * Each instance starts with a zeroed 12-byte cctvID and a null name.
 */
package com.skt.tmap.engine.navigation.data;

public class RouteSummaryCCTVInfo {
    public byte cctvID[] = new byte[12];
    public String cctvName;
}
