/*
 * Maps each SdiType constant to the string code reported for it, keyed by the constant's ordinal
 * in a static SparseArray that is filled once when the class loads. Both getCode overloads read
 * that one table, so an int key and the matching enum constant give the same result. Most entries
 * reuse the constant's own name, but several map to a different string or share one string. A few
 * constants have no entry, and for those getCode returns null.
 */
package com.skt.tmap.engine.navigation.util;

import android.util.SparseArray;

public class SdiCodeConvert {
    /**
     * Keys are SdiType ordinals, not fixed ids, so the table follows the enum's declaration order.
     * The anonymous subclass's instance initializer fills it once, and nothing in this class
     * writes to it afterwards.
     */
    private static SparseArray<String> codeNames = new SparseArray<String>() {
        {
            // From here through the exhaust-gas line the keys are appended in ascending ordinal
            // order, 0 up to 64, so SparseArray.append can add each key at the end without
            // searching.
            append(SdiType.SDI_SPEED_ACCIDENT_POS.ordinal(), "SDI_SPEED_ACCIDENT_POS");
            append(SdiType.SDI_SPEED_LIMIT_POS.ordinal(), "SDI_SPEED_LIMIT_POS");
            append(SdiType.SDI_SPEED_BLOCK_START_POS.ordinal(), "SDI_SPEED_BLOCK_START_POS");
            append(SdiType.SDI_SPEED_BLOCK_END_POS.ordinal(), "SDI_SPEED_BLOCK_END_POS");
            append(SdiType.SDI_SPEED_BLOCK_MID_POS.ordinal(), "SDI_SPEED_BLOCK_MID_POS");
            append(SdiType.SDI_TAIL.ordinal(), "SDI_TAIL");
            append(SdiType.SDI_SIGNAL_ACCIDENT_POS.ordinal(), "SDI_SIGNAL_ACCIDENT_POS");
            append(SdiType.SDI_SPEED_LIMIT_DANGEROUS_AREA.ordinal(), "SDI_SPEED_LIMIT_DANGEROUS_AREA");
            // The stored code differs from the constant name: getCode(8), the ordinal of
            // SDI_BOX_SPEED_LIMIT_POS, returns "SDI_MOVABLE_BOX_SPEED_LIMIT_POS".
            append(SdiType.SDI_BOX_SPEED_LIMIT_POS.ordinal(), "SDI_MOVABLE_BOX_SPEED_LIMIT_POS");
            append(SdiType.SDI_BUS_LANE.ordinal(), "SDI_BUS_LANE");

            append(SdiType.SDI_CHANGEROAD_POS.ordinal(), "SDI_CHANGEROAD_POS");
            append(SdiType.SDI_ROAD_CONTROL_POS.ordinal(), "SDI_ROAD_CONTROL_POS");
            append(SdiType.SDI_INTRUDER_AREA.ordinal(), "SDI_INTRUDER_AREA");
            append(SdiType.SDI_TRAFFICINFO_COLLECT_POS.ordinal(), "SDI_TRAFFICINFO_COLLECT_POS");
            append(SdiType.SDI_CCTV_AREA.ordinal(), "SDI_CCTV_AREA");
            append(SdiType.SDI_OVERLOAD_DANGEROUS_AREA.ordinal(), "SDI_OVERLOAD_DANGEROUS_AREA");
            append(SdiType.SDI_LOAD_BAD_CONTROL_POS.ordinal(), "SDI_LOAD_BAD_CONTROL_POS");
            append(SdiType.SDI_PARKING_CONTROL_POS.ordinal(), "SDI_PARKING_CONTROL_POS");
            append(SdiType.SDI_ONE_WAY_AREA.ordinal(), "SDI_ONE_WAY_AREA");
            append(SdiType.SDI_RAILWAY_CROSSING.ordinal(), "SDI_RAILWAY_CROSSING");

            // Both school-zone ends share the code "SDI_VULNERABLE", as do the disabled, elder and
            // villager pairs below. The code alone therefore cannot tell a start from an end, or
            // one group from another.
            append(SdiType.SDI_SCHOOL_ZONE_START.ordinal(), "SDI_VULNERABLE");
            append(SdiType.SDI_SCHOOL_ZONE_END.ordinal(), "SDI_VULNERABLE");
            append(SdiType.SDI_SPEEDBUMP.ordinal(), "SDI_SPEEDBUMP");
            append(SdiType.SDI_LPG_STATION.ordinal(), "SDI_LPG_STATION");
            append(SdiType.SDI_TUNNEL_AREA.ordinal(), "SDI_TUNNEL_AREA");
            append(SdiType.SDI_SERVICE_AREA.ordinal(), "SDI_SERVICE_AREA");
            append(SdiType.SDI_TOLLGATE.ordinal(), "SDI_TOLLGATE");
            append(SdiType.SDI_FOG_AREA.ordinal(), "SDI_FOG_AREA");
            append(SdiType.SDI_HAZARDOUS_AREA.ordinal(), "SDI_HAZARDOUS_AREA");
            append(SdiType.SDI_ACCIDEDNT_AREA.ordinal(), "SDI_ACCIDEDNT_AREA");

            append(SdiType.SDI_SHARP_CURVE_AREA.ordinal(), "SDI_SHARP_CURVE_AREA");
            append(SdiType.SDI_NEW_CURVE_AREA.ordinal(), "SDI_NEW_CURVE_AREA");
            append(SdiType.SDI_SLOPE_AREA.ordinal(), "SDI_SLOPE_AREA");
            append(SdiType.SDI_ROAD_KILL_AREA.ordinal(), "SDI_ROAD_KILL_AREA");
            append(SdiType.SDI_VISUAL_RIGHT_AREA.ordinal(), "SDI_VISUAL_RIGHT_AREA");
            append(SdiType.SDI_VISUAL_FRONT_AREA.ordinal(), "SDI_VISUAL_FRONT_AREA");
            append(SdiType.SDI_VISUAL_LEFT_AREA.ordinal(), "SDI_VISUAL_LEFT_AREA");
            append(SdiType.SDI_SIGNAL_VIOLATION_AREA.ordinal(), "SDI_SIGNAL_VIOLATION_AREA");
            append(SdiType.SDI_SPEED_DRIVING_AREA.ordinal(), "SDI_SPEED_DRIVING_AREA");
            append(SdiType.SDI_TRAFFIC_CONGEST_AREA.ordinal(), "SDI_TRAFFIC_CONGEST_AREA");

            append(SdiType.SDI_DIRECTION_LANE.ordinal(), "SDI_DIRECTION_LANE");
            append(SdiType.SDI_WALK_CROSS_AREA.ordinal(), "SDI_WALK_CROSS_AREA");
            append(SdiType.SDI_ROAD_ACCIDEDNT_AREA.ordinal(), "SDI_ROAD_ACCIDEDNT_AREA");
            append(SdiType.SDI_SPEED_ACCIDEDNT_AREA.ordinal(), "SDI_SPEED_ACCIDEDNT_AREA");
            append(SdiType.SDI_SLEEP_ACCIDEDNT_AREA.ordinal(), "SDI_SLEEP_ACCIDEDNT_AREA");
            append(SdiType.SDI_ACCIDENT_POS.ordinal(), "SDI_ACCIDENT_POS");
            append(SdiType.SDI_PEDESTRIAN_ACCIDENT_POS.ordinal(), "SDI_PEDESTRIAN_ACCIDENT_POS");
            append(SdiType.SDI_VEHICLE_BURGLARY_POS.ordinal(), "SDI_VEHICLE_BURGLARY_POS");
            append(SdiType.SDI_FALLING_AREA.ordinal(), "SDI_FALLING_AREA");
            append(SdiType.SDI_FREEZING_AREA.ordinal(), "SDI_FREEZING_AREA");

            append(SdiType.SDI_BOTTLENECK_POINT.ordinal(), "SDI_BOTTLENECK_POINT");
            append(SdiType.SDI_MERGE_POINT.ordinal(), "SDI_MERGE_POINT");
            append(SdiType.SDI_CRASH_AREA.ordinal(), "SDI_CRASH_AREA");
            append(SdiType.SDI_UNDERGROUND_AREA.ordinal(), "SDI_UNDERGROUND_AREA");
            append(SdiType.SDI_TRAFFIC_CALMING_AREA.ordinal(), "SDI_TRAFFIC_CALMING_AREA");

            append(SdiType.SDI_INTERCHANGE.ordinal(), "SDI_INTERCHANGE");
            append(SdiType.SDI_JUNCTION.ordinal(), "SDI_JUNCTION");
            append(SdiType.SDI_SERVICE_AREA_LPG.ordinal(), "SDI_SERVICE_AREA_LPG");
            append(SdiType.SDI_BRIDGE.ordinal(), "SDI_BRIDGE");
            append(SdiType.SDI_HWA03.ordinal(), "SDI_HWA03");
            append(SdiType.SDI_HWA06.ordinal(), "SDI_HWA06");
            append(SdiType.SDI_HWA09.ordinal(), "SDI_HWA09");
            append(SdiType.SDI_GOAL_OPPOSITE.ordinal(), "SDI_GOAL_OPPOSITE");
            append(SdiType.SDI_REST_PLACE.ordinal(), "SDI_REST_PLACE");
            // Stored with an "_AREA" suffix that the constant name lacks.
            append(SdiType.SDI_EXHAUST_GAS_GRADE.ordinal(), "SDI_EXHAUST_GAS_GRADE_AREA");

            // These two have ordinals 77 and 78, higher than every key appended after them (66 to
            // 71 and 75 to 76). For those later keys SparseArray.append falls back to a sorted
            // insert, and binary-search lookups still find every entry.
            append(SdiType.SDI_CHANGABLE_SPEED_BLOCK_START_POS.ordinal(), "SDI_CHANGABLE_SPEED_BLOCK_START_POS");
            append(SdiType.SDI_CHANGABLE_SPEED_BLOCK_END_POS.ordinal(), "SDI_CHANGABLE_SPEED_BLOCK_END_POS");

            append(SdiType.SDI_DISABLED_START.ordinal(), "SDI_VULNERABLE");
            append(SdiType.SDI_DISABLED_END.ordinal(), "SDI_VULNERABLE");
            append(SdiType.SDI_ELDER_START.ordinal(), "SDI_VULNERABLE");
            append(SdiType.SDI_ELDER_END.ordinal(), "SDI_VULNERABLE");
            append(SdiType.SDI_VILLAGER_START.ordinal(), "SDI_VULNERABLE");
            append(SdiType.SDI_VILLAGER_END.ordinal(), "SDI_VULNERABLE");

            // The rear-camera constants map to codes with a "BACKSIDE" suffix instead of their own
            // names.
            append(SdiType.SDI_REAR_SPEED_CAMERA.ordinal(), "SDI_SPEED_BACKSIDE");
            append(SdiType.SDI_REAR_SIGNAL_CAMERA.ordinal(), "SDI_SIGNAL_BACKSIDE");
        }
    };

    /**
     * Declaration order matters because each constant's ordinal is its table key. Inserting or
     * moving a constant shifts the ordinal of every later one and changes which constant a raw int
     * passed to getCode(int) refers to.
     */
    public enum SdiType {
        SDI_SPEED_ACCIDENT_POS,
        SDI_SPEED_LIMIT_POS,
        SDI_SPEED_BLOCK_START_POS,
        SDI_SPEED_BLOCK_END_POS,
        SDI_SPEED_BLOCK_MID_POS,
        SDI_TAIL,
        SDI_SIGNAL_ACCIDENT_POS,
        SDI_SPEED_LIMIT_DANGEROUS_AREA,
        SDI_BOX_SPEED_LIMIT_POS,
        SDI_BUS_LANE,

        SDI_CHANGEROAD_POS, // 구간단속 변환점
        SDI_ROAD_CONTROL_POS, // 노폭변화지점
        SDI_INTRUDER_AREA, // 꼬리물기 단속
        SDI_TRAFFICINFO_COLLECT_POS, // 소통정보 수집 위험 지역
        SDI_CCTV_AREA, // CCTV 관련 내용
        SDI_OVERLOAD_DANGEROUS_AREA, // 과적 위험 지역
        SDI_LOAD_BAD_CONTROL_POS, // 과적 단속 지점
        SDI_PARKING_CONTROL_POS, // 주정차 제한
        SDI_ONE_WAY_AREA, // 일방통행
        SDI_RAILWAY_CROSSING, // 열차운행

        SDI_SCHOOL_ZONE_START,
        SDI_SCHOOL_ZONE_END,
        SDI_SPEEDBUMP,
        SDI_LPG_STATION,
        SDI_TUNNEL_AREA, // ( = 터널 시작 및 예고 )
        SDI_SERVICE_AREA, // 휴게소 정보
        SDI_TOLLGATE, // 하이패스 정보
        SDI_FOG_AREA, // 안개 다발 지역
        SDI_HAZARDOUS_AREA, // 도로 파손 지역 ( 손상 위험 )
        SDI_ACCIDEDNT_AREA, // 낙석 사고 위험 지역

        SDI_SHARP_CURVE_AREA, // 급곡선 지역
        SDI_NEW_CURVE_AREA, // 연속곡선 지역
        SDI_SLOPE_AREA, // 급경사 지역
        SDI_ROAD_KILL_AREA, // 야생동물 출몰구간(황색경관)
        SDI_VISUAL_RIGHT_AREA, // 시거제한구간 - 내리막길(우회전)
        SDI_VISUAL_FRONT_AREA, // 시거제한구간 - 내리막길(정면)
        SDI_VISUAL_LEFT_AREA, // 시거제한구간 - 내리막길(좌회전)
        SDI_SIGNAL_VIOLATION_AREA, // 잦은 신호 위반 구간 (불법신호)
        SDI_SPEED_DRIVING_AREA, // 경주 패위구간
        SDI_TRAFFIC_CONGEST_AREA, // 교통 정체 구간

        SDI_DIRECTION_LANE, // 차선 안내
        SDI_WALK_CROSS_AREA, // 이면 도로 횡단
        SDI_ROAD_ACCIDEDNT_AREA, // 다발생 지역 (노면적재물)
        SDI_SPEED_ACCIDEDNT_AREA, // 다발생 지역 (과속 직진)
        SDI_SLEEP_ACCIDEDNT_AREA, // 다발생 지역 (졸음 도로)
        SDI_ACCIDENT_POS, // 다발생 지역 (교통사고 위치)
        SDI_PEDESTRIAN_ACCIDENT_POS, // 다발생 지역 (불법 주정차 안, 교통 사고 제외)
        SDI_VEHICLE_BURGLARY_POS, // 다발생 지역 (차량 침범 위치)
        SDI_FALLING_AREA, // 다발생 지역 (낙하물 위치)
        SDI_FREEZING_AREA, // 다발생 지역 (결빙 위치)

        SDI_BOTTLENECK_POINT, // 다발생 지역 (병목구간)
        SDI_MERGE_POINT, // 다발생 지역 (합류지점)
        SDI_CRASH_AREA, // 다발생 지역 (차량 폐기 위치)
        SDI_UNDERGROUND_AREA, // 지하차도
        SDI_TRAFFIC_CALMING_AREA, // (구역단속) 교통안전지역

        SDI_INTERCHANGE, // 인터 체인지
        SDI_JUNCTION, // 분기점
        SDI_SERVICE_AREA_LPG,
        SDI_BRIDGE,
        SDI_HWA03, /* 3  톤미만 */
        SDI_HWA06, /* 6  톤미만 */
        SDI_HWA09, /* 9  톤미만 */
        SDI_GOAL_OPPOSITE,
        SDI_REST_PLACE, // 졸음 쉼터

        SDI_EXHAUST_GAS_GRADE, // 배기가스 등급 정보

        /**
         * SDI_TUNNEL_CHANGE_LANE_POS, ordinal 65, has no table entry, so getCode returns null for
         * it.
         */
        SDI_TUNNEL_CHANGE_LANE_POS, // 터널 차로 변화 지점

        // 취약계층
        SDI_DISABLED_START, // 장애인
        SDI_DISABLED_END,
        SDI_ELDER_START, // 고령자
        SDI_ELDER_END,
        SDI_VILLAGER_START, // 주민보호
        SDI_VILLAGER_END,

        /**
         * The three truck-limit constants, ordinals 72 to 74, also have no entry and yield null.
         */
        SDI_TRUCK_HEIGHT_LIMIT, // 화물 차량 높이제한
        SDI_TRUCK_WEIGHT_LIMIT, // 화물 차량 무게제한
        SDI_TRUCK_WIDE_LIMIT, // 화물 차량 폭제한

        // 후면 단속
        SDI_REAR_SPEED_CAMERA,
        SDI_REAR_SIGNAL_CAMERA,

        SDI_CHANGABLE_SPEED_BLOCK_START_POS,
        SDI_CHANGABLE_SPEED_BLOCK_END_POS,

        // 불명 CODE
        SDI_UNKNOWN,

        /**
         * As the last constant, SDI_MAX has ordinal 80, the number of constants declared before
         * it. Neither it nor SDI_UNKNOWN (ordinal 79) has an entry, so both give null.
         */
        SDI_MAX,
    }

    /**
     * Looks the key up directly. Any int without an entry, including negatives and values of 80
     * and above, returns null rather than throwing.
     */
    public static String getCode(int key) {
        return codeNames.get(key);
    }

    /**
     * Does the same lookup through the constant's ordinal; a null sdiType throws
     * NullPointerException when ordinal() is called.
     */
    public static String getCode(SdiType sdiType) {
        return codeNames.get(sdiType.ordinal());
    }
}
