/*
 * Mutable tunnel record with its endpoints, vertex range, lengths and a link map; getStart and
 * getEnd render the endpoints as text.
 */
package com.skt.tmap.engine.navigation.data;

import java.util.HashMap;
import java.util.Locale;

public class TunnelInfo {
    public boolean isTunnel;
    public String id;
    public String tunnelName;
    public String roadName;
    public double startLat;
    public double startLon;
    public double endLat;
    public double endLon;
    public int startVertexIndex;
    public int endVertexIndex;
    public int tunnelLength;
    public int remainDistance;
    /**
     * Stays null until a caller assigns it, because the constructor doesn't create it.
     */
    public HashMap<String, Integer> tunnelLinkList;


    /**
     * Coordinates start as NaN rather than 0, so an unset endpoint can't pass for a real point at
     * 0,0; getStart then prints "NaN, NaN".
     */
    public TunnelInfo() {
        this.startLat = Double.NaN;
        this.startLon = Double.NaN;
        this.endLat = Double.NaN;
        this.endLon = Double.NaN;
    }

    /**
     * 터널 ID 반환
     *
     * @return 터널 ID
     */
    public String getTunnelId() {
        return id;
    }

    public String getStart() {
        // Rounds each coordinate to four decimals; for example, 37.56651 and 126.97802 give
        // "37.5665, 126.9780".
        return String.format(Locale.KOREAN, "%.4f, %.4f", startLat, startLon);
    }

    public String getEnd() {
        return String.format(Locale.KOREAN, "%.4f, %.4f", endLat, endLon);
    }

}
