package com.skt.tmap.engine.navigation;

import com.skt.tmap.engine.navigation.data.DriveMode;
import com.skt.tmap.engine.navigation.network.ndds.dto.ResponseDto;
import com.skt.tmap.engine.navigation.route.RouteEventListener;
import com.skt.tmap.engine.navigation.route.RouteOption;
import com.skt.tmap.engine.navigation.route.RouteResult;

/**
 * Navigation 상태 변화를 전달받기 위한 interface
 */
public interface SDKNavigationStatus {
	/**
	 * 경로 요청<br>
	 *
	 * @param routeOptionBuilder : route option
	 * @param listener : route callback listener
	 */
    void onRequestRoute(RouteOption.Builder routeOptionBuilder, RouteEventListener listener);

	/**
	 * 경로 요청 완료<br>
	 * @param routeResult : route result
	 */
    void onRequestRouteComplete(RouteResult routeResult);

	/**
	 * 경로 요청 실패<br>
	 * @param responseDto : 서버 응답 데이터
	 * @param errorCode : 실패에 대한 에러 코드
	 * @param errorMessage : 실패에 대한 에러 메시지
	 * @param errorDetailMessage : 실패에 대한 상세 메시지
	 */
    void onRequestRouteFailAction(ResponseDto responseDto, int errorCode, String errorMessage, String errorDetailMessage);

	/**
	 * 경로 요청 취소<br>
	 */
    void onRequestRouteCancelAction();

	/**
	 * 길안내 시작<br>
	 * @param driveMode : 길안내 모드 설정
	 * @param routeResult : 길안내에 필요한 경로
	 * @param routeIndex : 길안내 경로 인덱스
	 */
    void onStartDrive(DriveMode driveMode, RouteResult routeResult, int routeIndex);

	/**
	 * 길안내 종료<br>
	 */
    void onStopDrive();

	/**
	 * 새 경로 결과 설정<br>
	 * @param routeResult : 경로 정보
	 * @param selectedRouteIndex : 선택한 경로 index
	 */
    void onSetNewRouteResult(RouteResult routeResult, int selectedRouteIndex);

	/**
	 * 길안내 일시 정지<br>
	 */
    void onPauseDrive();

	/**
	 * 길안내 재개<br>
	 */
    void onResumeDrive();
}
