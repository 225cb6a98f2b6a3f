package com.skt.tmap.engine.navigation;

import com.skt.tmap.engine.navigation.data.AlternativeRouteInfo;
import com.skt.tmap.engine.navigation.data.MapMatchPositionDrawingData;
import com.skt.tmap.engine.navigation.data.RouteRenderData;
import com.skt.tmap.engine.navigation.data.SDIInfo;
import com.skt.tmap.engine.navigation.route.RouteResult;

/**
 * The navigation engine drives a map view through this interface. Position arrives as latitude and
 * longitude with an integer heading and zoom level, while setZoomLevel takes a double map scale
 * instead. Route data is addressed by route index together with the night-mode flag, and getName
 * tells views apart.
 */
public interface MapViewInterface {
    /**
     * MapView Update Position
     *
     * @param latitude
     * @param longitude
     * @param heading
     * @param zoomLevel
     */
    void updatePosition(double latitude, double longitude, int heading, int zoomLevel);

    /**
     * MapView에 경로 가이드 등록/수정
     *
     * @param index       경로 인덱스
     * @param isNight     야간 모드 여부
     * @param renderInfos MapView에 전달할 경로 정보
     */
    void setRouteRenderData(int index, boolean isNight, RouteRenderData[] renderInfos,
                            RouteResult routeResult, boolean focus, boolean resetIcon);

    /**
     * MapView에 경로 리스트 관련 데이터 등록/수정
     *
     * @param isUpdate    정보가 업데이트 되었는지 여부
     */
    void setRouteResult(int index, boolean isNight, RouteResult routeResult, boolean isUpdate, boolean isSelected);

    /**
     * 저장되었던 경로 guide 정보 모두 제거
     */
    void clearRouteRenderData(boolean setIconFocus);

    /**
     * 대체 경로 표시
     */
    void setAlternativeRoute(boolean isAlternativeMode, AlternativeRouteInfo alternativeRouteInfo);

    /**
     * 맵 틸트 설정
     */
    void setTilt(int tilt);

    /**
     * 야간 모드 설정
     */
    void setNightMode(boolean isNight);

    /**
     * 줌레벨 변경
     */
    void setZoomLevel(double mapScale);

    /**
     * 맵뷰 명
     */
    String getName();

    /**
     * SDI 정보 표시
     */
    void updateSDI(SDIInfo[] sdiInfos);

    /**
     * 포지션 정보 표시
     */
    void onLocationChanged(MapMatchPositionDrawingData[] pdInfos);
}
