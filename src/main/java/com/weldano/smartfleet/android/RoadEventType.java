/*
 * Enumerates road-section event types, each tied to an integer code from 0x00 to 0x05. When the
 * enum loads, it builds a map from each code to its constant.
 */
package com.weldano.smartfleet.android;

import java.util.HashMap;
import java.util.Map;

/*****************************************************************************************
 ** 설명: 도로구간 이벤트 타입에 대한 enum type
 *****************************************************************************************/
public enum RoadEventType {
    TOLLGATE(0x00),
    TUNNEL(0x01),
    UNDERGROUND_ROAD(0x02),
    EXIT(0x03),
    SPEEDCAMER(0x04),
    RESTAREA(0x05);

    /**
     * Filled by the static block once all six constants exist; each code is distinct, so every
     * constant gets its own entry.
     */
    private static final Map<Integer, RoadEventType> codeMap = new HashMap<>();

    static {
        for (RoadEventType eventType : RoadEventType.values()) {
            codeMap.put(eventType.getCode(), eventType);
        }
    }

    private final int code;

    RoadEventType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
