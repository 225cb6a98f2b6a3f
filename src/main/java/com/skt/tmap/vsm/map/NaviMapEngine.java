package com.skt.tmap.vsm.map;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.view.Surface;

import com.skt.tmap.navirenderer.HitTestDispatcher;
import com.skt.tmap.navirenderer.MarkerClick;
import com.skt.tmap.navirenderer.NaviRenderer;
import com.skt.tmap.navirenderer.route.RouteLine;
import com.skt.tmap.navirenderer.util.BBox;
import com.skt.tmap.vsm.data.VSMAlternativeRouteInfo;
import com.skt.tmap.vsm.data.VSMMapPoint;
import com.skt.tmap.vsm.data.VSMRouteData;
import com.skt.tmap.vsm.data.VSMSDI;
import com.skt.tmap.vsm.internal.MeterPoint;
import com.skt.tmap.vsm.map.marker.VSMMarkerBase;
import com.skt.tmap.vsm.screen.ScreenEngine;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;

/**
 * <p>길찾기 전용 지도엔진.
 * 
 * <p> 길찾기 전용지도 엔진으로 길찾기 화면에서 사용되는 MapEngine 클래스입니다.
 * <P> 경로 DrawingAPI를 이용해서는 추천 경로 뿐만 아니라 다른 경로를 그려줄 수 있습니다.</p>
 * 
 */
public class NaviMapEngine extends MapEngine {
	
	/**
	 * 중심위치 설정 모드
	 */
	public static final class MoveMode {
		/**
		 * 지도 모드. 트래킹 모드 값 0이 설정된다.
		 */
		public static final int MODE_MAP			= 0;//대부분 매뉴얼 및 지도 용도 
		/**
		 * 현위치 관제 모드
		 */
		public static final int MODE_NAVI	= 1;
		/**
		 * MODE_NAVI에서 위치정보에 의한 실제 이동이 아닌 가상의 위치로 이동하는 모드임
		 */
		public static final int MODE_SIMUL	= 2;//시뮬레이션 
	}

	/**
	 * 지도회전 모드
	 */
	public static final class ViewMode {
		/**
		 * 기본 보기
		 */
		public static final int VIEW_NORMAL			= 0;
		/**
		 * 북쪽 고정 보기. 회전각이 0으로 고정된다.
		 */
		public static final int VIEW_NORTHBOUND		= 1;
		/**
		 * 헤드업 보기
		 */
		public static final int VIEW_HEADUP			= 2;
		/**
		 * Tilted View 제공
		 */
		public static final int VIEW_BIRDVIEW		= 3;
	}
	/**
	 * 디폴트 경로 표시 설정값.<br/> DEFAULT_ROUTE_FLAGS(FLAG+DESTLINE+TBT+ROUTELINE+OILINFO)
	 * 
	 * @see com.skt.tmap.vsm.map.NaviMapEngine.ShowRouteFlag
	 */
	public static final int DEFAULT_ROUTE_FLAGS = ShowRouteFlag.FLAG+ShowRouteFlag.DESTLINE+ShowRouteFlag.TBT+ShowRouteFlag.ROUTELINE+ShowRouteFlag.OILINFO;
	
	/**
	 * 경로표시 Flag 상수
	 * 
	 * @see NaviMapEngine#setShowRoute(boolean, int)
	 * 
	 */
	public static final class ShowRouteFlag {
		/**
		 * NONE
		 */
		public static final int NONE			= 0x00;
		/**
		 * 돌발 아이콘
		 */
		public static final int ACCIDENT		= 0x01;
		/**
		 * 기점,경유,종점 아이콘
		 */
		public static final int FLAG			= 0x10;
		/**
		 * 경로선
		 */
		public static final int ROUTELINE		= 0x02;
		/**
		 * Turn By Turn 마커<중복가능>
		 */
		public static final int TBT				= 0x04;
		
		/**
		 * 고가도로 구간
		 */
		public static final int MAINROAD		= 0x40;
		/**
		 * 목적지까지의 직선선.
		 */
		public static final int DESTLINE		= 0x80;
		/**
		 * 주유소 안내[OilInfo] 표시 여부 설정 값
		 */
		public static final int OILINFO		= 0x20;
	}
	
	/**
	 * 지도 테마 : 데이 테마
	 */
	public static final int THEME_DAY		= 1;
	/**
	 * 지도 테마 : 나이트 테마
	 */
	public static final int THEME_NIGHT		= 2;
	/**
	 * 지도 테마 : 유저 데파인 테마
	 */
	public static final int THEME_USER_DEFINE		= 3;

	
	/**
	 * Two monitors are used: lock guards every renderer call, while the engine itself (this)
	 * guards naviViewMode and the track mode, tilt, rotation and screen center derived from it.
	 */
	private final Object lock = new Object();
	private int naviMoveMode;
	private int naviViewMode;
	private ScreenEngine screen;
	private NaviRenderer renderer;
	private int viewLevel;
	private Handler handler;

	/**
	 * NaviMap Engine 생성자
	 */
	public NaviMapEngine(Context context) {
		super(context, null);
		initialize();
	}
	
	public NaviMapEngine(Context context, Surface ResourceSurface) {
		super(context, ResourceSurface);
		initialize();
	}

	private MapLoadedForwarder mapLoadedListener;
	
	/**
	 * Order matters here. The renderer must exist before applyTrackMode, because the setTrackMode
	 * override forwards to it, and before setShowRoute. naviViewMode must be set before
	 * applyTiltAndRotation, because the tilt and rotation overrides read it. The engine starts in
	 * MODE_MAP with VIEW_NORTHBOUND, which gives track mode 0, rotation 0 and tilt 0.
	 */
	private void initialize() {
		
		// Registered first so the screen is recentered as soon as the map finishes loading.
		mapLoadedListener = new MapLoadedForwarder();
		super.setMapLoadedListener(mapLoadedListener);

		// Cached so changeViewLevelCallback only forwards real level changes to the renderer.
		viewLevel = getViewLevel();
		
		renderer = new NaviRenderer(this);
		renderer.setHitTestDispatcher(new HitTestForwarder());
		
		naviMoveMode = MoveMode.MODE_MAP; // MODE_MAP
		naviViewMode = ViewMode.VIEW_NORTHBOUND; // VIEW_NORTHBOUND
		applyTrackMode();
		applyTiltAndRotation(false);
		
		setShowRoute(true, DEFAULT_ROUTE_FLAGS);

		screen = new ScreenEngine(this);
		// Handler() binds to the Looper of the constructing thread, so view level changes are
		// delivered on that thread.
		handler = new Handler();
	}

	// Locks the screen center to the computed one, or to the middle of the surface.
	private void centerScreenOnSurface() {
		Point surfaceSize = getSurfaceSize();
		Point center = computeScreenCenter(surfaceSize.x, surfaceSize.y, naviViewMode);
		// Fallback example: a 1080x1920 surface is locked at (540, 960).
		setScreenCenterLock(center == null ? new Point(surfaceSize.x / 2, surfaceSize.y / 2) : center);
	}

	/**
	 * MODE_MAP always gives track mode 0. Otherwise NORMAL and NORTHBOUND give 1, and HEADUP and
	 * BIRDVIEW give 2.
	 */
	private void applyTrackMode() {
		if (naviMoveMode == MoveMode.MODE_MAP) {
			setTrackMode(0);
		} else {
			int trackMode = 0;
			switch (naviViewMode) {
			case ViewMode.VIEW_NORMAL:
			case ViewMode.VIEW_NORTHBOUND:
				trackMode = 1;
				break;
			case ViewMode.VIEW_BIRDVIEW:
			case ViewMode.VIEW_HEADUP:
				trackMode = 2;
				break;
			default:
				// An unknown view mode leaves the current track mode unchanged.
				return;
			}
			
			setTrackMode(trackMode);
		}
	}
	
	
	/**
	 * Rotation is forced only for VIEW_NORTHBOUND, so the other modes keep their current rotation.
	 * An unknown view mode changes nothing.
	 */
	private void applyTiltAndRotation(boolean animate) {
		switch (naviViewMode) {
		case ViewMode.VIEW_NORTHBOUND:
			setRotationAngle(0, false);
			// falls through: north-bound view is also flat
		case ViewMode.VIEW_NORMAL:
		case ViewMode.VIEW_HEADUP:
			setTiltAngle(0, animate);
			break;
		case ViewMode.VIEW_BIRDVIEW:
			// 100 takes effect only because naviViewMode is already BIRDVIEW here; the
			// setTiltAngle override zeroes it for every other mode.
			setTiltAngle(100.0f, animate);
			break;
		default:
			return;
		}
	}

	public boolean applySelectRouteLine(int routeLineIndex) {
		synchronized (lock) {
			return renderer.applySelectRouteLine(routeLineIndex);
		}
	}

	public int getNaviMoveMode() {
		return naviMoveMode;
	}

	public int getNaviViewMode() {
		synchronized (this) {
			return naviViewMode;
		}
	}

	public void setNaviMoveMode(int mode) {
		setNaviMoveMode(mode, false);
	}

	public void setNaviMoveMode(int mode, boolean bForced) {
		// bForced reapplies the track mode even when the move mode is unchanged.
		if (naviMoveMode != mode || bForced) {
			naviMoveMode = mode;
			synchronized (this) {
				applyTrackMode();
			}
		}
	}

	/**
	 * 보기 설정값 변경.<br/>
	 * 
	 * <p>
	 * 보기 설정값은 지도회전형태를 지정한다. 자세한 사항은 {@link ViewMode}를 참고한다.
     * <p>보기값의 설정에 따라 중심위치 설정 모드 값은 {@link ViewMode}와 같은 설정이 자동 설정되며, 회전에 대한 설정값이 별도로 필요한 경우는  {@link #setRotationAngle(float, boolean)}를 설정 필요.</p>
	 * 
	 * @param mode
	 *            보기 설정. see {@link ViewMode}
	 * 
	 * @see #setTrackMode(int)
	 * @see ViewMode
	 */
	public void setNaviViewMode(int mode) {
		setNaviViewMode(mode, false);
	}

	/**
	 * naviViewMode is assigned before the apply steps, because the tilt and rotation overrides and
	 * computeScreenCenter all read the new mode.
	 */
	public void setNaviViewMode(int mode, boolean bForced) {
		synchronized (this) {
			if (naviViewMode != mode || bForced) {
				naviViewMode = mode;
				applyTrackMode();
				applyTiltAndRotation(true);
				centerScreenOnSurface();
			}
		}
	}

	/**
	 * 화면 중심 위치를 다시 계산해 설정한다.
	 */
	public void updateScreenCenter() {
		synchronized (this) {
			centerScreenOnSurface();
		}
	}
	
	@Override
	protected void hitCalloutPopupMarkerCallback(int id, double x, double y) {
		// The renderer gets the first chance; only an unhandled click reaches the base class. The
		// base call is made outside lock.
		boolean handled = false;
		synchronized (lock) {
			handled = renderer.onCalloutClick(id, new MeterPoint(x, y));
		}
		if (!handled) {
			super.hitCalloutPopupMarkerCallback(id, x, y);
		}
	}

	@Override
	protected boolean hitObjectMarkerCallback(int id, double x, double y, Bundle bundle) {
		final MarkerClick.ClickResult result;
		synchronized (lock) {
			result = renderer.onMarkerClick(id, new MeterPoint(x, y));
		}
		// When the renderer handles the click, its showCallout flag is returned in place of the
		// base result.
		return result.handled ? result.showCallout : super.hitObjectMarkerCallback(id, x, y, bundle);
	}	
	
	@Override
	protected boolean hitObjectNoneCallback(double x, double y) {
		synchronized (lock) {
			// The renderer is always notified, but the base class still decides the return value.
			renderer.onTerrainClick(x, y);
		}
		return super.hitObjectNoneCallback(x, y);
	}
	
	
	@Override
	protected boolean hitObjectRouteLineCallback(String id, int index, double x, double y) {
		// Stays -1 when no marker exists at that index or its tag is not a RouteLineTag. The base
		// class receives this route line id in place of the marker index.
		int routeLineId = -1;
		synchronized (lock) {
			VSMMarkerBase marker = renderer.getMarkerManager().getMarker(index);
			if (marker != null) {
				Object tag = marker.getTag();
				if (tag instanceof RouteLine.RouteLineTag) {
					routeLineId = ((RouteLine.RouteLineTag) tag).getRouteLineId();
				}
			}
		}
		return super.hitObjectRouteLineCallback(id, routeLineId, x, y);
	}

	/**
	 * 추천경로 표시 설정.<br/>
	 * 
	 * <p>
	 * 추천경로 표시 설정은 경로선 표시 여부를 지정.
	 * 
	 * @param isShow
	 *            경로 표시 여부.
	 * @param option
	 *            경로 표시. see {@link ShowRouteFlag}
	 * @return 요청 성공 여부.
	 * @see ShowRouteFlag
	 */
	public boolean setShowRoute(boolean isShow, int option) {
		// Always returns true, whatever the renderer does with the flags.
		synchronized (lock) {
			renderer.setShowRoute(isShow, option);
			return true;
		}
	}
	
	/**
	 * 핀객체 주유소 선택 여부.<br/>
	 * 
	 * <p>
	 * 핀객체 주유소 표시 설정에 대한 여부를 지정.
	 * 
	 * @param gasStationID
	 *            선택된 주유소의 ID
	 * @param bSelect
	 *            select 여부
	 * @see #setDrawGasStationInfo(int[], int, int)
	 */
	public void selectOilInfo(int gasStationID, boolean bSelect) {
		synchronized (lock) {
			renderer.selectOilInfo(gasStationID, bSelect);
		}
	}
	
	public boolean isSelectedOilInfo(int gasStationID) {
		synchronized (lock) {
			return renderer.isSelectedOilInfo(gasStationID);
		}
	}

	/**
	 * Recenters the screen on load, then forwards both events to the delegate, but only when one
	 * is set.
	 */
	private class MapLoadedForwarder implements OnMapLoadedListener {
		private OnMapLoadedListener delegate;
		
		@Override
		public void onMapLoadComplete() {
			synchronized (NaviMapEngine.this) {
				centerScreenOnSurface();
			}
			// Synchronizes on the forwarder rather than the engine, so the delegate runs without
			// holding the engine monitor.
			synchronized (this) {
				if (delegate != null) {
					delegate.onMapLoadComplete();
				}
			}
		}
		
		@Override
		public void onMapLoadFail() {
			synchronized (this) {
				if (delegate != null) {
					delegate.onMapLoadFail();
				}
			}
		}
	}
	
	/**
	 * The listener is handed on by the forwarder, so the screen is still recentered on load.
	 */
	@Override
	public void setMapLoadedListener(OnMapLoadedListener listener) {
		synchronized (mapLoadedListener) {
			mapLoadedListener.delegate = listener;
		}
	}

	@Override
	public void cleanUpResources() {
		// Pending view-level posts are dropped first, so none of them can reach the renderer after
		// onDestroy.
		handler.removeCallbacksAndMessages(null);
		renderer.onDestroy();
		super.cleanUpResources();
	}

	public void setHitTestDispatcher(HitTestDispatcher dispatcher) {
		// Null restores the default forwarder, which routes hits back into this engine's hitObject
		// callbacks.
		if (dispatcher == null) {
			renderer.setHitTestDispatcher(new HitTestForwarder());
		} else {
			renderer.setHitTestDispatcher(dispatcher);
		}
	}

	
	// Tilt Angle, Rotation Angle is fixed depend on viewMode.
	@Override
	public boolean setTiltAngle(float angle, boolean animate) {
		synchronized (this) {
			// Outside BIRDVIEW the tilt is always forced to 0 without animation, whatever the
			// caller asks.
			boolean bMute = naviViewMode != ViewMode.VIEW_BIRDVIEW;
			return super.setTiltAngle(bMute ? 0 : angle, bMute ? false : animate);
		}
	}
	@Override
	public boolean setRotationAngle(float angle, boolean animate) {
		synchronized (this) {
			// In NORTHBOUND the rotation is always forced to 0 without animation.
			boolean bMute = naviViewMode == ViewMode.VIEW_NORTHBOUND;
			return super.setRotationAngle(bMute ? 0 : angle, bMute ? false : animate);
		}
	}
	
	@Override
	public void setTrackMode(int mode) {
		// The base engine is updated first, then the renderer under lock, so the two stay in step.
		super.setTrackMode(mode);
		synchronized (lock) {
			renderer.setTrackMode(mode);
		}
	}
	
	class HitTestForwarder implements HitTestDispatcher {
		
		@Override
		public boolean dispatchOilInfoCallback(String id, int index, double x, double y) {
			return hitObjectOilInfoCallback(id, index, x, y);
		}
		
		@Override
		public boolean dispatchTrafficCallback(String id, int index, String contents, String linkID, String uid, double x, double y) {
			return hitObjectTrafficCallback(id, index, contents, linkID, uid, x, y);
		}

		@Override
		public void dispatchCalloutPopupTrafficCallback(String id, int index, String contents, String linkID, String gpsPoint, double x, double y) {
			hitCalloutPopupTrafficCallback(id, index, contents, linkID, gpsPoint, x, y);
		}

		@Override
		public boolean dispatchRouteLineCallback(String id, int index, double x, double y) {
			return hitObjectRouteLineCallback(id, index, x, y);
		}

		@Override
		public boolean dispatchRouteFlagCallback(String id, int index, double x, double y) {
			return hitObjectRouteFlagCallback(id, index, x, y);
		}

		@Override
		public boolean dispatchAlternativeRouteCallback(String id, double x, double y) {
			return hitObjectAlternativeRouteCallback(id, x, y);
		}		
	}

	/**
	 * 대체경로 표시를 위해 그릴 경로에 대한 정보를 추가한다.<br/>
	 * 
	 * @param objS
	 *            VSMAlternativeRouteInfo instances.
	 * @return 요청 성공 여부.
	 */
	public boolean setAlternativeRouteLineInfo(VSMAlternativeRouteInfo objS) {
		synchronized (lock) {
			return renderer.setAlternativeRouteLineInfo(objS);
		}
	}

	/**
	 * 추천경로 선택.<br/>
	 * 
	 * <p>
	 * 추천경로 선택은 현재지도의 경로선 중 하나를 지정.<br/>
	 * 선택된 경로의 순서값(세선 시작 후 검색되어진 경로선의 순서)를 입력.
	 * <BR>
	 * 경로 요약모드로 표현된 경로를 선택할 경우 0을 입력.
	 * <p>
	 * 
	 * @param nContractID
	 *            경로순서. [순서, 0(경로 요약모드 선택)]
	 * 
	 * @return 요청 성공 여부.
	 */
	public boolean selectRouteLine(int nContractID) {
		synchronized (lock) {
			boolean ret = renderer.selectRouteLine(nContractID);
			return ret;
		}
	}

	/**
	 * 추천경로 선택 취소.<br/>
	 * 
	 * <p>
	 * 추천경로 선택 취소는 현재지도의 경로선 중 선택된 경로선을 해제.
	 * </p>
	 * 
	 * @return 요청 성공 여부.
	 */
	public boolean initRouteLine() {
		synchronized (lock) {
			renderer.initRouteLine();
			return true;
		}
	}

	/**
	 * 선택된 추천경로 또는 경로 DrawingAPI를 통해 요청된 Route를 경로선 전체를 Map Viewport에 표시한다.
	 * 시작 좌표는 (0, 0)으로 지정된다.
	 * 
	 * @return 요청 성공 여부.
	 * @deprecated drawRouteAll(int type, int startx, int starty, int endx, int endy, boolean bIgonrePadding);
	 */
	@Deprecated
	public boolean drawRouteAll(int type, int endx, int endy) {
		// Start is (0, 0) and padding is not ignored.
		return drawRouteAll(type, 0, 0, endx, endy);
	}

	/**
	 * 선택된 추천경로 또는 경로 DrawingAPI를 통해 요청된 Route를 경로선 전체를 Map Viewport에 표시한다.
	 * 
	 * @return 요청 성공 여부.
	 * @deprecated drawRouteAll(int type, int startx, int starty, int endx, int endy, boolean bIgonrePadding);
	 */
	@Deprecated
	public boolean drawRouteAll(int type, int startx, int starty, int endx, int endy) {
		synchronized (lock) {
			return renderer.drawRouteAll(type, startx, starty, endx, endy, false);
		}
	}
	
	
	/**
	 * 선택된 추천경로 또는 경로 DrawingAPI를 통해 요청된 Route를 경로선 전체를 Map Viewport에 표시한다.
	 * 
	 * @return 요청 성공 여부.
	 * @deprecated
	 */
	@Deprecated
	public boolean drawRouteAll(int type, int startx, int starty, int endx, int endy, boolean bIgnorePadding) {
		synchronized (lock) {
			return renderer.drawRouteAll(type, startx, starty, endx, endy, bIgnorePadding);
		}
	}
	
	public boolean getDrawRoute() {
		synchronized (lock) {
			return renderer.getDrawRoute();
		}
	}

	public boolean setDrawRouteData(ByteBuffer[] pData, boolean bIgnorePadding) {
		// A null or empty array returns false without touching the renderer. Each buffer is
		// shared, not copied, and is sent with no points and no style name.
		if (pData == null || pData.length == 0) return false;
		VSMRouteData[] routData = new VSMRouteData[pData.length];
		for (int n=0; n<pData.length; n++) {
			routData[n] = new VSMRouteData();
			routData[n].mData = pData[n];
			routData[n].mPoints = null;
			routData[n].mStyleName = null;
		}
		synchronized (lock) {
			return renderer.setDrawRouteData(routData, bIgnorePadding);
		}
	}
	
	public boolean setDrawRouteData(VSMRouteData[] pData, boolean bIgnorePadding) {
		// A null or empty array returns false. The outer and points arrays are copied, so later
		// changes to the caller's arrays do not reach the renderer; the buffers and points
		// themselves are shared.
		if (pData == null || pData.length == 0) return false;
		VSMRouteData[] routeData = new VSMRouteData[pData.length];
		for (int n=0; n<pData.length; n++) {
			routeData[n] = new VSMRouteData();
			routeData[n].mData = pData[n].mData;
			if (pData[n].mPoints != null) {
				routeData[n].mPoints = new VSMMapPoint[pData[n].mPoints.length];
				for(int i=0; i < pData[n].mPoints.length; i++)
					routeData[n].mPoints[i] = pData[n].mPoints[i];
			}
			routeData[n].mStyleName = pData[n].mStyleName;
		}
		synchronized (lock) {
			return renderer.setDrawRouteData(routeData, bIgnorePadding);
		}
	}	

	/**
	 * Drawing되어 있거나 선택된 추천경로를 해제한다.
	 * 
	 * @param animate
	 *            경로검색결과가 나왔을 경우 경로요약 상태/ 종료시 경로 전체를 표시하는 애니메이션 유무를 설정한다.
	 * @return 요청 성공 여부.
	 * 
	 */
	public boolean drawRouteCancel(boolean animate) {
		synchronized (lock) {
			renderer.drawRouteCancel(animate);
			return true;
		}
	}

	/**
	 * 추천 경로 요약모드 설정.<br/>
	 * 
	 * @param enable
	 *            요약모드 유무.
	 */
	public void setRouteSummaryMode(boolean enable) {
		synchronized (lock) {
			renderer.setRouteSummaryMode(enable);
		}
	}

	/**
	 * 실시간 교통정보 표시 설정
	 * 
	 * @param enable
	 *            표시 여부.
	 */
	public void setShowTrafficInfoOnRouteLine(boolean enable) {
		synchronized (lock) {
			renderer.setShowTrafficInfoOnRouteLine(enable);
		}
	}

	/**
	 * 실시간 교통정보 설정 확인
	 * 
	 * @return 표시 여부.
	 * 
	 */
	public boolean getShowTrafficInfoOnRouteLine() {
		synchronized (lock) {
			return renderer.getShowTrafficInfoOnRouteLine();
		}
	}

	/**
	 * TurnByTurn정보 세팅.<br/>
	 * 
	 * <p>
	 * 주행중 실행시켜 주어야 합니다.
	 * 
	 * @return 요청 성공 여부.
	 */
	public boolean setCurrentRGSDI(VSMSDI sdi) {
		synchronized (lock) {
			// Uses the default scale of 1.0.
			renderer.setCurrentRGSDI(sdi, 1.0f);
			return true;
		}
	}

	/**
	 * TurnByTurn정보 세팅.<br/>
	 * 
	 * <p>
	 * 주행중 실행시켜 주어야 합니다.
	 * 
	 * @return 요청 성공 여부.
	 * @param fScale scale 값
	 */
	public boolean setCurrentRGSDI(VSMSDI sdi, float fScale) {
		synchronized (lock) {
			renderer.setCurrentRGSDI(sdi, fScale);
			return true;
		}
	}

	/**
	 * 경로 전체의 영역을 반환한다.
	 * 
	 * @return 경로 영역.
	 */
	public BBox getRouteBounds() {
		synchronized (lock) {
			return renderer.getRouteBounds();
		}
	}

	@Override
	protected void changeViewLevelCallback(final int newViewLevel, int viewPoint) {
		super.changeViewLevelCallback(newViewLevel, viewPoint);
		// Only an actual change is forwarded, e.g. 12 to 13; repeating 13 is ignored.
		if (this.viewLevel != newViewLevel) {
			this.viewLevel = newViewLevel;
			
			final WeakReference<NaviRenderer> weak = new WeakReference<NaviRenderer>(renderer);
			// The change is posted to the handler thread and applied under lock. It is skipped if
			// the weak reference has been cleared by then.
			handler.post(new Runnable() {
				
				@Override
				public void run() {
					NaviRenderer renderer = weak.get();
					if (renderer != null) {
						synchronized (lock) {
							renderer.onViewLevelChanged(newViewLevel);
						}
					}
				}
			});
		}
	}
	
	/**
	 * Ignores its arguments and returns the inherited mScreenCenter. A null result makes
	 * centerScreenOnSurface fall back to the middle of the surface.
	 */
	protected Point computeScreenCenter(final int surfaceLeft, final int surfaceTop,
			final int viewMode) {
		return mScreenCenter;
	}

	/**
	 * 지도테마 생성. <br/>
	 * 
	 * <p>
	 * 지도테마를 생성해 주는 API입니다.
	 * <p>
	 * @param type 지도의 색상을 지정.<br/>
	 * THEME_NIGHT ,THEME_DAY
	 * @param userDefine 지도테마 알고리즘<br/>
	 * THEME_USER_DEFINE :사용자 정의<br/>
	 *	 THEME_DAY : 일반지도 알고리즘<br/>
	 *	 THEME_NIGHT : 야간지도 알고리즘<br/>
	 */
	public void createObjectTheme (int type, int userDefine) {
		synchronized (lock) {
			renderer.createObjectTheme(type, userDefine);
		}
	}
	
	/**
	 * 지도테마 변경. <br/>
	 * 
	 * <p>
	 * 경로선의 지도테마를 변경해 주는 API입니다.
	 * <p>
	 * @param type 지도의 색상을 지정.<br/>
	 * THEME_NIGHT, THEME_DAY, THEME_USER_DEFINE
	 */
	public void setObjectTheme(int type) {
		synchronized (lock) {
			renderer.setObjectTheme(type);
		}
	}
	
	/**
	 * 경로선의 색상 변경 <br/>
	 * 
	 * <p>
	 * 경로선의 지도테마를 변경해 주는 API입니다.
	 * <p>
	 * @param type 지도의 색상을 지정.<br/>
	 * @param S_Name 스타일 명<br/>
	 */
	public void updateObjectTheme(int type, String S_Name) {
		synchronized (lock) {
			renderer.updateObjectTheme(type, S_Name);
		}
	}
	
	/**
	 * 지도테마 조회 <br/>
	 * 
	 * <p>
	 * 현재 지도테마를 반환하는 API입니다.
	 * <p>
	 * 
	 * @return type [THEME_DAY or THEME_NIGHT or THEME_USER_DEFINE]
	 */
	public int getObjectTheme() {
		synchronized (lock) {
			return renderer.getObjectTheme();
		}
	}
	
	/**
	 * 주유소 표시 설정<br/>
	 * <p>
	 * 주유소 마커를 표시하기 위한 최소 레벨과 최대 레벨을 설정하는 API입니다.
	 * <p>
	 * 
	 * @return 요청 성공 여부.
	 */
	public boolean setDrawGasStationInfo(int[] pIDList, int nViewLevelMin, int nViewLevelMax) {
		synchronized (lock) {
			return renderer.setDrawGasStationInfo(pIDList, nViewLevelMin, nViewLevelMax);
		}
	}
	
	/**
	 * 주유소 아이콘 선택 해제<br/>
	 * <p>
	 * setDrawGasStationInfo로 표시된 주유소 아이콘 리스트의 선택을 모두 해제하는 API입니다.
	 *  <p>
	 */
	public void clearDrawGasStationInfo() {
		synchronized (lock) {
			renderer.clearDrawGasStationInfo();
		}
	}
	
	/**
	 * Oiling 아이콘 사이트 <br/>
	 * 
	 * <p>
	 * 주유소 아이콘의 사이즈를 조절해 주는 API입니다.
	 * <p>
	 * @param fScale 주유소 아이콘의 사이즈를 결정.<br/>
	 * 
	 */
	public void setGasStationInfoScale(float fScale) {
		synchronized (lock) {
			renderer.setGasStationInfoScale(fScale);
		}
	}

	public ScreenEngine screenEngine() {
		return screen;
	}
	
	
}
