/*
 * Enumerates road classes, each tied to a fixed integer code from 0x00 to 0x0B. When the enum
 * loads, it builds a map from each code to its constant.
 */
package com.weldano.smartfleet.android;

import java.util.HashMap;
import java.util.Map;

/*****************************************************************************************
 ** 설명: 도로등급에 대한 enum type
 *****************************************************************************************/
public enum RoadClass {
    HIGHWAY(0x00),                  // 고속도로
    URBAN_HIGHWAY(0x01),            // 도시고속화도로
    NATIONAL_HIGHWAY(0x02),         // 국도
    STATE_FUND_LOCAL_HIGHWAY(0x03), // 국가지원지방도로
    LOCAL_HIGHWAY(0x04),            // 지방도로
    MAIN_ROAD_1(0x05),              // 주요도로1
    MAIN_ROAD_2(0x06),              // 주요도로2
    MAIN_ROAD_3(0x07),              // 주요도로3
    OTHER_ROAD(0x08),               // 기타도로
    BACKSIDE_ROAD(0x09),            // 이면도로
    FERRY_ROUTE(0x0A),              // 도선항로
    RESERVED(0x0B);                 // 예비

    /**
     * Filled by the static block after all constants exist; the codes are distinct, so no entry
     * overwrites another.
     */
    private static final Map<Integer, RoadClass> codeMap = new HashMap<>();

    static {
        for (RoadClass roadClass : RoadClass.values()) {
            codeMap.put(roadClass.getCode(), roadClass);
        }
    }

    private final int code;

    /**
     * Codes currently equal each constant's ordinal, but reordering the constants would change
     * ordinal() and not getCode(). For example, FERRY_ROUTE's code is 10.
     */
    RoadClass(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
