package com.skt.tmap.engine.navigation.data;

import com.skt.tmap.engine.navigation.route.data.MapPoint;

/**
 * Navi의 운행정보 클래스
 */
public class RouteManeuverInfo {
    /**
     * maneuver
     */
    private Maneuver maneuver;
    /**
     * exit number
     */
    private String exit_no;
    /**
     * next road name
     */
    private String[] next_road_name;
    /**
     * next road reference
     */
    private String[] next_road_reference;
    /**
     * distance
     */
    private int distance;
    /**
     * time
     */
    private int duration;
    /**
     * map point
     */
    private MapPoint mapPoint;

    /**
     * RouteManeuverInfo 생성자
     *
     * @param maneuver            maneuver
     * @param exit_no             exit number
     * @param next_road_name      next road name
     * @param next_road_reference next road reference
     * @param distance            distance
     * @param duration            duration
     * @param mapPoint            map point
     */
    public RouteManeuverInfo(Maneuver maneuver,
                             String exit_no,
                             String[] next_road_name,
                             String[] next_road_reference,
                             int distance,
                             int duration,
                             MapPoint mapPoint) {
        // References are stored as passed. Arrays are not copied and nulls are accepted, so a null
        // argument comes back unchanged from its getter.
        this.maneuver = maneuver;
        this.exit_no = exit_no;
        this.next_road_name = next_road_name;
        this.next_road_reference = next_road_reference;
        this.distance = distance;
        this.duration = duration;
        this.mapPoint = mapPoint;
    }

    /**
     * 이동경로 거리 반환
     *
     * @return 이동경로 거리
     */
    public int getDistance() {
        return distance;
    }

    /**
     * 예상 소요 시간 반환
     *
     * @return 예상 소요 시간
     */
    public int getDuration() {
        return duration;
    }

    /**
     * 출구 번호 반환
     *
     * @return 출구 번호
     */
    public String getExitNo() {
        // May be null if the constructor was given null.
        return exit_no;
    }

    /**
     * Maneuver 반환
     *
     * @return Maneuver
     */
    public Maneuver getManeuver() {
        return maneuver;
    }

    /**
     * Maneuver Point를 반환
     *
     * @return Maneuver Point
     */
    public MapPoint getMapPoint() {
        return mapPoint;
    }

    /**
     * 다음경로명 반환
     *
     * @return 다음 경로명
     */
    public String[] getNextRoadName() {
        // Returns the constructor's array itself, not a copy. Editing its elements changes this
        // object even though it has no setters.
        return next_road_name;
    }

    /**
     * 다음 경로 reference 반환
     *
     * @return 다음 경로 reference
     */
    public String[] getNextRoadReference() {
        // Same as getNextRoadName: returns the stored array, not a copy, and null if none was
        // given.
        return next_road_reference;
    }
}
