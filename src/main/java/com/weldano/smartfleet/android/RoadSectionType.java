/*
 * Enumerates road-section types, each tied to an integer code from 0x00 to 0x0A. When the enum
 * loads, it builds a map from each code to its constant.
 */
package com.weldano.smartfleet.android;

import java.util.HashMap;
import java.util.Map;

/*****************************************************************************************
 ** 설명: 도로구간 타입에 대한 enum type
 *****************************************************************************************/
public enum RoadSectionType {
    NORMAL_ROAD(0x00),
    BRIDGE(0x01),
    TUNNEL(0x02),
    OVERPASS(0x03),
    UNDERGROUND_ROAD(0x04),
    INTERSECTION(0x05),
    RAILROAD_CROSSING(0x06),
    DAM(0x07),
    TOLLGATE(0x08),
    TRAFFIC(0x09),
    SIGN(0x0A);

    /**
     * Filled by the static block once every constant exists; codes are distinct, so the map ends
     * with eleven entries.
     */
    private static final Map<Integer, RoadSectionType> codeMap = new HashMap<>();

    static {
        for (RoadSectionType section : RoadSectionType.values()) {
            codeMap.put(section.getCode(), section);
        }
    }

    private final int code;

    /**
     * The code is fixed per constant, so SIGN keeps 10 even if the declaration order changes.
     */
    RoadSectionType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
