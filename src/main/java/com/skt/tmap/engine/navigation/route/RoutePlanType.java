/*
 * Lists route search preferences and converts them to and from integer option codes.
 * getRoutePlanType and getRouteOption are inverses: each constant except Traffic_Recommend has its
 * own code. Traffic_Recommend maps to 0, and any unknown code also falls back to it.
 * getFavoriteRouteOption supplies a separate code for favorite-route requests.
 */
package com.skt.tmap.engine.navigation.route;

public enum RoutePlanType {
    /**
     * 추천
     */
    Traffic_Recommend,
    /**
     * 최소시간
     */
    Traffic_MinTime,
    /**
     * 무료우선
     */
    Traffic_Free,
    /**
     * 최단 경로
     */
    Shortest_ChargedAndFree,
    /**
     * 고속도로 우선
     */
    Traffic_Highway,
    /**
     * 일반 도로 우선
     */
    Traffic_GeneralRoad,
    /**
     * 어린이보호구역 회피
     */
    Traffic_AvoidSchoolZone,
    /**
     * 트럭
     */
    Traffic_Truck,
    /**
     * 연비
     */
    Eco_Recommend,
    /**
     * Uses code 20 in both directions, the same value getFavoriteRouteOption returns by default.
     */
    UsedFavoriteRoute,
    /**
     * 슬로우 추천
     */
    SlowRoad,
    /**
     * 테마길 우선 추천
     */
    ThemeRoad,

    ;

    /**
     * Codes without a case, such as 0 or 3, return Traffic_Recommend, so this never returns null.
     */
    public static RoutePlanType getRoutePlanType(int option) {
        switch(option) {
            case 1:
                return RoutePlanType.Traffic_Free;
            case 2:
                return RoutePlanType.Traffic_MinTime;
            case 4:
                return RoutePlanType.Traffic_Highway;
            case 10:
                return RoutePlanType.Shortest_ChargedAndFree;
            case 12:
                return RoutePlanType.Traffic_GeneralRoad;
            case 17:
                return RoutePlanType.Traffic_Truck;
            case 19:
                return RoutePlanType.Traffic_AvoidSchoolZone;
            case 20:
                return RoutePlanType.UsedFavoriteRoute;
            case 21:
                return RoutePlanType.SlowRoad;
            case 22:
                return RoutePlanType.ThemeRoad;
            case 23:
                return RoutePlanType.Eco_Recommend;

        }
        return RoutePlanType.Traffic_Recommend;
    }

    /**
     * Only Traffic_Recommend reaches the fallback 0, which getRoutePlanType turns back into
     * Traffic_Recommend.
     */
    public int getRouteOption() {
        switch(this) {
            case Traffic_Free:
                return 1;
            case Traffic_MinTime:
                return 2;
            case Traffic_Highway:
                return 4;
            case Shortest_ChargedAndFree:
                return 10;
            case Traffic_GeneralRoad:
                return 12;
            case Traffic_Truck:
                return 17;
            case Traffic_AvoidSchoolZone:
                return 19;
            case UsedFavoriteRoute:
                return 20;
            case SlowRoad:
                return 21;
            case ThemeRoad:
                return 22;
            case Eco_Recommend:
                return 23;
        }
        return 0;
    }

    /**
     * SlowRoad and ThemeRoad keep their own codes, 21 and 22. Every other constant, Traffic_Truck
     * included, gets 20, the UsedFavoriteRoute code.
     */
    public int getFavoriteRouteOption() {
        switch(this) {
            case SlowRoad:
                return 21;
            case ThemeRoad:
                return 22;
        }
        return 20;
    }
}
