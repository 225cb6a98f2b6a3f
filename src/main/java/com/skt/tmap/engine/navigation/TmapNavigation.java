package com.skt.tmap.engine.navigation;

import android.content.Context;
import android.graphics.Point;
import android.location.Location;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.skt.tmap.engine.navigation.coordination.TmapNaviPoint;
import com.skt.tmap.engine.navigation.data.EVStationInfo;
import com.skt.tmap.engine.navigation.data.GPSSatelliteInfo;
import com.skt.tmap.engine.navigation.data.GPSTraceInfo;
import com.skt.tmap.engine.navigation.data.GasStationInfo;
import com.skt.tmap.engine.navigation.data.LinkInformation;
import com.skt.tmap.engine.navigation.data.MapMatchPositionDrawingData;
import com.skt.tmap.engine.navigation.data.MatchedPoint;
import com.skt.tmap.engine.navigation.data.RGConfig;
import com.skt.tmap.engine.navigation.data.RGData;
import com.skt.tmap.engine.navigation.data.RerouteData;
import com.skt.tmap.engine.navigation.data.RerouteRIDData;
import com.skt.tmap.engine.navigation.data.RouteDestCostInfo;
import com.skt.tmap.engine.navigation.data.RouteRenderData;
import com.skt.tmap.engine.navigation.data.RouteSummaryInfo;
import com.skt.tmap.engine.navigation.data.RouteSummaryItem;
import com.skt.tmap.engine.navigation.data.ServiceAreaInfo;
import com.skt.tmap.engine.navigation.data.TBTListInfo;
import com.skt.tmap.engine.navigation.data.TTSLanguage;
import com.skt.tmap.engine.navigation.data.TrafficListInfo;
import com.skt.tmap.engine.navigation.data.TunnelInfo;
import com.skt.tmap.engine.navigation.data.VertexTraceInfo;
import com.skt.tmap.engine.navigation.network.ndds.NddsDataType;
import com.skt.tmap.engine.navigation.route.RouteResult;
import com.skt.tmap.engine.navigation.route.data.RouteInfo;
import com.skt.tmap.engine.navigation.route.data.TVASLinkInfo;
import com.skt.tmap.engine.navigation.route.data.TVASLinkTraffic;
import com.skt.tmap.engine.navigation.util.MapMatchingDebugger;
import com.skt.tmap.engine.navigation.util.NavigationConstant;
import com.skt.tmap.engine.navigation.util.TmapExtenstionKt;
import com.skt.tmap.engine.navigation.util.TmapNavigationLog;

import java.io.File;
import java.nio.ByteBuffer;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class TmapNavigation implements TmapNavigationEngineInterface {
	private final String TAG = "TmapNavigation";
	public static int DEFAULT_TVAS_VERSION = TvasVersion.VERSION_59;
	public static int currentTvasVersion = DEFAULT_TVAS_VERSION;

	private String routeDataFilePath;
	private final static String INVALID_MSPOS_TAIL = ",,,,,,,,200";
	private final static String MSPOS_HEADER = "$MSPOS,";
	/**
	 * Knots per metre per second, used to convert Location speeds.
	 */
	private final static float M_TO_KNOTS_F = 1.9438444F;

	public static final class NaviDataType {
		public static final int GASSTATION = 0;
		public static final int CCTV = 1;
		public static final int EVSTATION = 3;
	}

	public static final class GuideDbMode {
		public static final int NONE_DIC = 0;
		public static final int DEFAULT_DIC = 1;
		public static final int TTS_DIC = 2;
	}

	public static final class InputPositionType {
		public static final int USE_NOTMATCH = 0;
		public static final int USE_FORCE = 1;
	}

	public static final class RouteSelectType {
		public static final int USE_SELECT = 0;
		public static final int USE_APPLY = 1;
	}

	public static final class TvasVersion {
		public static final int NONE = 0;
		public static final int VERSION_10 = 1;
		public static final int VERSION_40 = 2;
		public static final int VERSION_42 = 3;
		public static final int VERSION_44 = 4;
		public static final int VERSION_45 = 5;
		public static final int VERSION_50 = 6;
		public static final int VERSION_51 = 7;
		public static final int VERSION_52 = 8;
		public static final int VERSION_53 = 9;
		public static final int VERSION_54 = 10;
		public static final int VERSION_55 = 11;
		public static final int VERSION_56 = 12;
		public static final int VERSION_57 = 13;
		public static final int VERSION_58 = 14;
		public static final int VERSION_59 = 15;
		public static final int VERSION_THOR = 99;
	}

	public static final class TvasErrorCode {
		public static final int SUCCEED = 1;
		public static final int FAIL = 0;
		public final static int USERCANCEL = -91;
		public final static int MAKERG = -92;
		public final static int PATHLOG = -93;
		public final static int DISTOVER = -94;
		public final static int SAMEPOINT = -95;
		public final static int COORDINATE = -96;
		public final static int GOALPOS = -97;
		public final static int STARTPOS = -98;
		public final static int NOTFOUND_LINK = -99;
		public final static int NOPOS = -100;
	}

	public static final class UserOilType {
		public static final int GASOLINE = 0;
		public static final int DIESEL = 1;
		public static final int LPG = 2;
		public static final int ELECTROCITY = 3;
		public static final int PREMIUM_GASOLINE = 4;
		public static final int PLUGIN_HYBRID = 5;
	}

	private long mNativeClass; // C++쪽 객체 주소값
	private static TmapNavigationEngineInterface mTmapNavigationInstance;
	private TmapNavigationAudio mAudioHelper;
	private MapMatchingDebugger mapMatchingDebugger;
	private Context mContext;
	/**
	 * The result of the last location input. It is 0 before any input and -1 after a null
	 * location; guidance is refreshed only when it is 2.
	 */
	private int lastMatchResult;
	private TmapNavigationEngineInterface.RoadNetworkTileRequestListener mRoadNetworkTileRequestListener;
	private Boolean debugMode = Boolean.FALSE;

	public final static String TVAS = "TVAS";

	/**
	 * 
	 * @param context
	 *            application context
	 * @param strRoutePlanDataLocation
	 *            경로안내에 필요한 파일들의 경로
	 * @param TVasVersion
	 *            프로젝트에서 포함할 경로계산 엔진의 버전
	 * @return TmapNavigation Instance
	 * @see TmapNavigation#TvasVersion
	 */
	public static synchronized TmapNavigation createInstance(Context context, String strRoutePlanDataLocation,
			int TVasVersion, int jniLogFlag, int nGPRMCTransFlag) {
		return createInstanceWithDR(context, strRoutePlanDataLocation, TVasVersion, jniLogFlag, nGPRMCTransFlag, false);
	}

	public static synchronized TmapNavigation createInstanceWithDR(Context context, String strRoutePlanDataLocation,
			int TVasVersion, int jniLogFlag, int nGPRMCTransFlag, boolean isDRDataGenerate) {
		// Only the first call builds the engine. Later calls ignore every argument, including the
		// data path, and return the existing instance until removeInstance() clears it.
		if (null == mTmapNavigationInstance) {
			// The native library must be loaded before the constructor, because init() calls
			// nativeCreate().
			LoadLibrary();
			mTmapNavigationInstance = new TmapNavigation(context.getApplicationContext());
			((TmapNavigation) mTmapNavigationInstance).Init(TVasVersion, nGPRMCTransFlag, jniLogFlag,
					isDRDataGenerate);
			// An empty or null path falls back to "<files dir>/route_data".
			if (!TextUtils.isEmpty(strRoutePlanDataLocation)) {
				((TmapNavigation) mTmapNavigationInstance).routeDataFilePath = strRoutePlanDataLocation;
			} else {
				((TmapNavigation) mTmapNavigationInstance).routeDataFilePath = context.getFilesDir().getAbsolutePath()
						+ "/route_data";
			}

			/**
			 * 경로데이터파일을 저장할 디렉토리를 생성한다.
			 */
			File dataFile = new File(((TmapNavigation) mTmapNavigationInstance).routeDataFilePath);
			// The directory is created with its parents if absent; the result of mkdirs is not
			// checked.
			if (!dataFile.exists()) {
				dataFile.mkdirs();
			}
		}
		return (TmapNavigation) mTmapNavigationInstance;
	}

	/**
	 * 
	 * @return navigation audio interface
	 * @see TmapNavigationAudio
	 */
	public static TmapNavigationAudio getAudioInterface() {
		synchronized (TmapNavigation.class) {
			// This reads the engine held by NavigationManager, not the static instance kept by
			// createInstance.
			if (NavigationManager.getInstance().getTmapNavigationEngineInterface() == null)
				return null;

			return NavigationManager.getInstance().getTmapNavigationEngineInterface().getAudioHelper();
		}
	}

	/**
	 * MSPOS Data Checksum.
	 */
	private static String getChecksum(String str) {
		// This is the XOR of every character except '$', as in NMEA checksums; only the low byte
		// is kept below.
		int sum = 0;
		for (int i = 0; i < str.length(); i++) {
			if (str.charAt(i) != '$')
				sum ^= str.charAt(i);
		}
		// Adding 0x100 forces three hex digits, and substring(1) drops the leading 1, so the
		// result is always two upper-case digits, e.g. sum 0x0A gives "10a", then "0A".
		return Integer.toString((sum & 0xff) + 0x100, 16).substring(1).toUpperCase(Locale.ENGLISH);
	}

	/**
	 * @return TmapNavigation Instance
	 */
	public synchronized static TmapNavigationEngineInterface getInstance() {
		return NavigationManager.getInstance().getTmapNavigationEngineInterface();
	}

	/**
	 * 잘못된 위치통보를 보내기 위해 사용한다. 위치오류 이벤트가 발생될 때 사용한다.
	 * 
	 * @return NMEA strings
	 */
	public static String getInvalidMSPOS() {
		// The fixed tail is checksummed like a real sentence, so the result has the same "*XX" and
		// line-separator ending as getMSPOS.
		StringBuilder tail = new StringBuilder();
		tail.append(MSPOS_HEADER).append(INVALID_MSPOS_TAIL);

		// index 0 is $ which is not included for checksum calculation
		String doChecksum = getChecksum(tail.toString());
		tail.append("*").append(doChecksum).append(System.getProperty("line.separator"));
		return tail.toString();
	}

	/**
	 * Parsing location object to MSPOS strings ex) $MSPOS ,
	 * 3530.2014,N,12741.2099,E,1,20110513112521,36.7,219.3,501,19*78
	 * 
	 * @param l
	 * @return NMEA strings
	 */
	public static String getMSPOS(Location l) {
		// A null location yields the invalid sentence instead of throwing.
		if (l == null)
			return getInvalidMSPOS();

		StringBuilder sb = new StringBuilder();
		sb.append(MSPOS_HEADER);
		double lat = l.getLatitude();
		double lon = l.getLongitude();
		// Degrees and decimal minutes, e.g. latitude 37.5 gives "37" and "30.0000", so
		// "3730.0000". Longitude uses three degree digits.
		sb.append(String.format("%02d", (int) Math.abs(lat)));
		double latMinutes = (Math.abs(lat) - (int) Math.abs(lat)) * 60;
		DecimalFormat df = new DecimalFormat("00.0000");
		// The sign chooses the hemisphere letter; the digits come from the absolute value.
		sb.append(df.format(latMinutes)).append(",").append((lat > 0) ? "N," : "S,");
		sb.append(String.format("%03d", (int) Math.abs(lon)));
		double lonMinutes = (Math.abs(lon) - (int) Math.abs(lon)) * 60;
		df = new DecimalFormat("00.0000");
		sb.append(df.format(lonMinutes)).append(",").append((lon > 0) ? "E," : "W,");
		sb.append("1,");
		// The timestamp is the current time in the device's default time zone, not the fix time of
		// the Location.
		SimpleDateFormat timeFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		sb.append(timeFormat.format(new Date(System.currentTimeMillis()))).append(",");
		// Speed is converted from m/s to knots, e.g. 10 m/s gives 19.438444.
		sb.append(String.valueOf(l.getSpeed() * M_TO_KNOTS_F)).append(",");
		sb.append(String.valueOf(l.getBearing())).append(",");
		sb.append(String.valueOf(l.getAltitude())).append(",");
		// Accuracy is truncated to whole metres.
		sb.append(String.valueOf((int) l.getAccuracy()));

		String doChecksum = getChecksum(sb.toString());
		sb.append("*").append(doChecksum).append(System.getProperty("line.separator"));

		return sb.toString();

	}

	/**
	 * DestSearchFlag를 기반으로 내부에서 사용되는 requestType 값으로 매핑한다.
	 */
	private int getRequestType(NddsDataType.DestSearchFlag flag) {
		// First searches map to 0, UserResearch to 1, LeaveReSearch to 2 and every other flag to
		// 5.
		if (NddsDataType.isFirstSearch(flag))
			return 0;

		int requestType = 5;
		switch (flag) {
		case UserResearch:
			requestType = 1;
			break;
		case LeaveReSearch:
			requestType = 2;
			break;
		}

		return requestType;
	}

	public static String getTvasVersionString(int versionCode) {
		// Codes below VERSION_52 and unknown codes fall back to "5.9", the same as the default
		// version.
		switch (versionCode) {
		case TvasVersion.VERSION_52:
			return "5.2";
		case TvasVersion.VERSION_53:
			return "5.3";
		case TvasVersion.VERSION_54:
			return "5.4";
		case TvasVersion.VERSION_55:
			return "5.5";
		case TvasVersion.VERSION_56:
			return "5.6";
		case TvasVersion.VERSION_57:
			return "5.7";
		case TvasVersion.VERSION_58:
			return "5.8";
		case TvasVersion.VERSION_59:
			return "5.9";
		case TvasVersion.VERSION_THOR:
			return "9.9";
		default:
			return "5.9";
		}
	}

	protected TmapNavigation(Context mContext) {
		mRouteStartTime = SystemClock.currentThreadTimeMillis();
		this.mContext = mContext;
		init();
	}

	@Override
	public TmapNavigationAudio getAudioHelper() {
		return mAudioHelper;
	}

	/**
	 * populate Audio Interface to TmapNavigation
	 * 
	 * @param audioInterface
	 *            Audio Engine
	 * @see TmapNavigationAudio
	 */
	@Override
	public synchronized void setNaviAudio(TmapNavigationAudio audioInterface) {
		// Passing the current helper again does nothing, so init() runs once per new helper.
		// Passing null clears the helper without any teardown.
		if (mAudioHelper == audioInterface)
			return;

		mAudioHelper = audioInterface;
		if (mAudioHelper != null)
			mAudioHelper.init();
	}

	/**
	 * Static 키워드로 선언된 변수들은 Gc에서 회수되지 않는다. 엔진의 destroy based on call by
	 * finalize메소드
	 */
	@Override
	protected void finalize() throws Throwable {
		try {
			if (null != getAudioHelper())
				getAudioHelper().DestroyAudio();

			nativeDestroy();
			mapMatchingDebugger = null;
		} finally {
			super.finalize();
		}
	}

	public final String[] getAllRouteDataFilePaths() {
		// This assumes the engine from getInstance() is a TmapNavigation and that TVAS_FILES has
		// at least three entries.
		final String routeDataFilePath_ = ((TmapNavigation) TmapNavigation.getInstance()).getRouteDataFilePath();
		return new String[] { routeDataFilePath_ + NavigationConstant.Path.TVAS_FILES[0],
				routeDataFilePath_ + NavigationConstant.Path.TVAS_FILES[1],
				routeDataFilePath_ + NavigationConstant.Path.TVAS_FILES[2] };
	}

	/**
	 * 전체 경로 결과의 TBT 리스트를 반환한다. 이 함수는 길안내중인 경로의 TBT리스트를 반환하는 함수이다.
	 * 
	 * @see TBTListInfo
	 * @return 전체 경로 결과의 TBT 리스트
	 */
	public TBTListInfo[] getAllTBTList() {
		return GetAllTBTList();
	}

	@Override
	public Boolean SetElectricVehicle(Boolean bElecticalVehicle) {
		return nativeSetElectricVehicle(bElecticalVehicle);
	}

	/**
	 * @브리핑을 위한 자동차 움직임의 시뮬레이션을 위한 위치값을 반환한다. 반드시 RouteGuidance가 모두 끝난 이후에
	 *         호출한다.
	 * 
	 * @return Location 자동차의 위치값
	 * @see Location
	 */
	@Override
	public Location getAutoDrivePosition(int nSpeed_kph) {
		return GetAutoDrivePosition(nSpeed_kph);
	}

	public native byte[] getCrossImageBuffer(short imageId, boolean bIsMiddleImage, int[] width, int[] height);

	/**
	 * 현재 자동차 방향의 각을 획득한다.
	 * 
	 * @return 현재 자동차 방향각도 (0~360)
	 */
	public int getCurrentAngle() {
		return GetCurrentAngle();
	}

	/**
	 * 현재 위치를 획득한다.
	 * 
	 * @return 현재위치의 World Mercator 좌표
	 * @see Point
	 */
	private native Point getCurrentPosition();

	/**
	 * 현재 위치를 획득한다.
	 * 
	 * @return 현재위치의 WGS84 좌표
	 * @see TmapNaviPoint
	 */
	private native TmapNaviPoint getCurrentPositionWGS();

	/**
	 * 현재 위치를 획득한다.
	 * 
	 * @return 현재위치의 WGS84 좌표
	 * @see TmapNaviPoint
	 */
	public final TmapNaviPoint getCurrentPositionWGS84() {
		return getCurrentPositionWGS();
	}

	/**
	 * 현재 위치를 획득한다.
	 * 
	 * @return TMAP 좌표게 WORLD Mercator좌표값
	 * @see Point
	 */
	public final Point getCurrentPositionWorld() {
		return getCurrentPosition();
	}

	/**
	 * 현재 자동차 이동속도를 획득한다.
	 * 
	 * @return 현재 자동차 이동속도 (KPH단위) (0~)
	 */
	public int getCurrentSpeed() {
		return GetCurrentSpeed();
	}

	public native byte[] getDirImageBuffer(short imageId, int[] width, int[] height);

	/**
	 * @return 엔진이름 TVAS
	 */
	@Override
	public String getEngineName() {
		return TVAS;
	}

	/**
	 * 전체 경로 결과의 EV 충전소 정보를 반환한다.
	 * 
	 * @see EVStationInfo
	 * @return 전체 경로 결과의 EV 충전소 정보
	 */
	@Override
	public EVStationInfo[] getEvStationInfos() {
		return (EVStationInfo[]) getNaviDataInfo(NaviDataType.EVSTATION);
	}

	/**
	 * 실시간 GPS 경로정보를 세부경로정보 포함한 형태로 가져온다.
	 * 
	 * @see GPSTraceInfo
	 * @return 실시간 위치값을 포함한 GPS경로정보.
	 */
	@Override
	public GPSTraceInfo[] getGPSTraceData() {
		return GetGPSTraceDataDynamic();
	}

	/**
	 * 현재 주행중인 경로내의 주유소 정보를 가지고 온다.
	 * 
	 * @see GasStationInfo
	 * @return 현재 주행중인 경로내의 주유소 정보
	 */
	@Override
	public GasStationInfo[] getGasStationInfos() {
		return (GasStationInfo[]) getNaviDataInfo(NaviDataType.GASSTATION);
	}

	/**
	 * 마지막 위치에 대해 맵매칭 수행된 라우트의 Guidance Data(RGData)를 가져온다.
	 * 
	 * @return 맵매칭 성공했을경우에만 최신(마지막) Guidance Data , 맵매칭 실패했을경우 이전의
	 *         Guidance Data 를 가져온다
	 * @see RGData
	 */
	private RGData lastRGData = new RGData();

	@Override
	public synchronized RGData getLastRGData() {
		return lastRGData;
	}

	/**
	 * New API for Auto Drive. Link정보값만 가져온다. 반드시 RouteGuidance가 모두 끝나고 호출해야한다.
	 * 
	 * @see LinkInformation
	 * @return Link 정보값
	 */
	@Override
	public LinkInformation[] getLinkTraceData() {
		return GetLinkTraceData();
	}

	/**
	 * Map매칭 정보리스트를 가져온다. 반드시 RouteGuidance가 모두 끝나고 호출해야 한다.
	 * 
	 * @return Map매칭 정보 리스트
	 * @see MapMatchPositionDrawingData
	 */
	@Override
	public final native MapMatchPositionDrawingData[] GetMapMatchPositionDrawingDatas(boolean bActual);

	@Override
	public MatchedPoint getMatchedPoint(double lat, double lon, int forceMatch) {
		return nativeGetMatchedPoint(lat, lon, forceMatch);
	}

	@Override
	public native long GetNativeAddress();

	/**
	 * Multi 경로정보를 가져온다.
	 * 
	 * @see RouteDestCostInfo
	 * @return Multi 경로정보 (첫 element값은 총 경떨구 정보를 담고 있으며, 다음 element부터는 목적지 별
	 *         정보를 담고 있다.)
	 */
	@Override
	public RouteDestCostInfo[] getMultiDestCostInfoList(int nMultiRouteId) {
		return GetMultiDestCostInfoList(nMultiRouteId);
	}

	/**
	 * 길안내시에 설정되어 있는 특정 타입의 정보들을 가져온다. ex) CCTV정보, 주유소정보, EV충전소정보
	 * 
	 * @param naviDataType
	 *            원하는 정보의 종류를 명시
	 * @return 원하는 정보의 종류에 맞게 형변환한 후에 사용한다.
	 * @see #getGasStationInfos()
	 * @see #getEvStationInfos()
	 */
	public Object[] getNaviDataInfo(int naviDataType) {
		return GetNaviDataInfo(naviDataType);
	}

	/**
	 * ReRouting이 되었을 경우의 관련정보를 가져온다.
	 * 
	 * @return 관련정보 객체
	 * @see RerouteData
	 */
	@Override
	public RerouteData getReRouteData() {
		return GetReRouteData();
	}

	/**
	 * 원본 경로내의 경로이탈 영역정보이다.
	 * 
	 * @see RerouteRIDData
	 * @return 경로이탈 영역정보
	 */
	@Override
	public synchronized RerouteRIDData getReRouteRIDData() {
		return GetReRouteRIDData();
	}

	/**
	 * 경로 binary 데이터로부터 TMAP ROUTE Line을 획득한다.
	 * 
	 * @param buffer
	 *            byte[] binary
	 * @param routePlanSizes
	 *            경로별 binary 크기
	 * @return TMAP ROUTE Line 정보
	 * @see RouteInfo
	 */
	@Override
	public synchronized ArrayList<RouteInfo> getRouteData(byte[] buffer, int[] routePlanSizes) {
		return getRouteDataWithEnergy(buffer, routePlanSizes, 0);
	}

	public String getRouteDataFilePath() {
		return routeDataFilePath;
	}

	/**
	 * 경로 binary 데이터로부터 TMAP ROUTE Line을 획득한다.
	 * 
	 * @param buffer
	 *            byte[] binary
	 * @param routePlanSizes
	 *            경로별 binary 크기
	 * @param nEnergy
	 *            현재 보유 에너지(배터리/연료)값
	 * @see RouteInfo
	 */
	@Override
	public synchronized ArrayList<RouteInfo> getRouteDataWithEnergy(byte[] buffer, int[] routePlanSizes, int nEnergy) {
		int nRequiredBinarySize = 0;
		for (int nSize : routePlanSizes)
			nRequiredBinarySize += nSize;

		// The copy holds exactly the sum of routePlanSizes: sizes {100, 150} on a 400-byte buffer
		// give 250 bytes, and on a 200-byte buffer give 250 bytes ending in 50 zero bytes.
		byte[] cropedBuffer = Arrays.copyOf(buffer, nRequiredBinarySize);
		RouteInfo[] infos = GetRouteDataDynamic(cropedBuffer, routePlanSizes, nEnergy);
		if (infos != null && infos.length > 0)
			return new ArrayList<RouteInfo>(Arrays.asList(infos));
		return new ArrayList<RouteInfo>();
	}

	/**
	 * RouteSelectData또는 위치정보입력에 따라 변경된 길안내 정보를 가져온다.
	 * 
	 * @return RGData 객체
	 * @see RGData
	 */
	@Override
	public synchronized RGData getRouteGuidance() {
		// 마지막 맵매칭 결과가 2일 때만 길안내 정보를 갱신한다.
		if (lastMatchResult != 2)
			return null;

		RGData rgData = new RGData();
		boolean val = GetRouteGuidance(rgData);
		if (rgData.eRgStatus == 4 || rgData.eRgStatus == 5)
			mRouteStartTime = SystemClock.currentThreadTimeMillis();

		lastRGData = rgData;

		if (val)
			return rgData;

		return null;
	}

	/**
	 * 길안내 시뮬레이션 과정에서 매초마다의 변경된 길안내정보를 가져온다.
	 * 
	 * @return 길안내정보 획득 성공여부
	 * @see RGData
	 */
	public boolean getRouteGuidance(Object rgData, int nSpeedKPH, int nRequestGPSCount, int nRequestGPSPeriod) {
		// A zero simulated speed restarts the guidance start time.
		if (nSpeedKPH == 0)
			mRouteStartTime = SystemClock.currentThreadTimeMillis();
		return GetRouteGuidanceSimulator(rgData, nSpeedKPH, nRequestGPSCount, nRequestGPSPeriod);
	}

	/**
	 * 경로안내 시작 시간을 구한다.
	 * 
	 * @return 경로안내 시작 시간(ms)
	 */
	private long mRouteStartTime;

	public long getRouteGuidanceStartTime() {
		return mRouteStartTime;
	}

	/**
	 * 현재 길안내중인 경로를 Rendering 하기 위한 정보들을 반환한다.
	 * 
	 * @return Rendering 정보 RouteRenderData array
	 * @see RouteRenderData
	 */
	@Override
	public RouteRenderData[] getRouteRenderData() {
		return getRouteRenderData(false);
	}

	public RouteRenderData[] getRouteRenderData(boolean isSkipPostProcess) {
		// While guidance is not running, the per-route render data cached in the NavigationManager
		// route result is returned. isSkipPostProcess=true always asks the engine.
		if (isSkipPostProcess == false && IsRoute() == false) {
			if (NavigationManager.getInstance() != null && NavigationManager.getInstance().getRouteResult() != null
					&& NavigationManager.getInstance().getRouteResult().routeInfos != null
					&& NavigationManager.getInstance().getRouteResult().routeInfos.size() > 0) {
				int nRouteId = NavigationManager.getInstance().getRouteResult().routeInfos.size();
				RouteRenderData[] renderDatas = new RouteRenderData[nRouteId];
				for (int nIndex = 0; nIndex < nRouteId; nIndex++) {
					renderDatas[nIndex] = NavigationManager.getInstance().getRouteResult().routeInfos
							.get(nIndex).renderData;
				}
				return renderDatas;
			}
		}
		return nativeGetRouteRenderData();
	}

	public RouteSummaryInfo[] getRouteSummaryInfo(boolean isSkipPostProcess) {
		// The same cached-route fallback as getRouteRenderData. Otherwise the engine's route count
		// sizes the native request.
		if (isSkipPostProcess == false && IsRoute() == false) {
			if (NavigationManager.getInstance() != null && NavigationManager.getInstance().getRouteResult() != null
					&& NavigationManager.getInstance().getRouteResult().routeInfos != null
					&& NavigationManager.getInstance().getRouteResult().routeInfos.size() > 0) {
				int nRouteId = NavigationManager.getInstance().getRouteResult().routeInfos.size();
				RouteSummaryInfo[] summaryInfos = new RouteSummaryInfo[nRouteId];
				for (int nIndex = 0; nIndex < nRouteId; nIndex++) {
					summaryInfos[nIndex] = NavigationManager.getInstance().getRouteResult().routeInfos
							.get(nIndex).summaryInfo;
				}
				return summaryInfos;
			}
		}
		int nRouteCount = GetRouteCount();
		return GetRouteSummaryInfo(nRouteCount);
	}

	/**
	 * 경로별 요약정보를 가져온다.
	 * 
	 * @return 경로정보
	 */
	@Override
	public RouteSummaryInfo[] getRouteSummaryList() {
		return getRouteSummaryInfo(false);
	}

	/**
	 * Route간 비교 UI를 제공하기 위하여 RouteID에 할당되어 있는 모든 TBT리스트를 반환한다.
	 * 
	 * @param nRouteIndex
	 *            RouteID
	 * @return TBT리스트
	 * @see TBTListInfo
	 */
	@Override
	public TBTListInfo[] getRouteTBTList(int nRouteIndex, int nAudioGuide, int nRequestGPSCount,
			int nRequestGPSPeriod) {
		return GetRouteTBTList(nRouteIndex, nAudioGuide, nRequestGPSCount, nRequestGPSPeriod);
	}

	/**
	 * 특정 경로의 실시간 교통정보 리스트를 가져오고자 할때.(특정 경로의)
	 * 
	 * @param nRouteIndex
	 *            RouteID
	 * @return 교통정보 리스트
	 * @see TrafficListInfo
	 */
	@Override
	public TrafficListInfo[] getRouteTrafficList(int nRouteIndex) {
		return GetRouteTrafficAllList(nRouteIndex);
	}

	public native int getSDIDBVersion();

	private native boolean getSatelliteInfo(GPSSatelliteInfo info);

	public final GPSSatelliteInfo getSatelliteInfo() {
		GPSSatelliteInfo info = new GPSSatelliteInfo();
		// Returns null when the engine cannot fill the satellite information.
		if (getSatelliteInfo(info)) {
			return info;
		} else {
			return null;
		}
	}

	/**
	 * 현재 주행중인 경로내의 휴게소 정보를 가지고 온다.
	 * 
	 * @see ServiceAreaInfo
	 * @return 현재 주행중인 경로내의 휴게소 정보
	 */
	@Override
	public ServiceAreaInfo[] getServiceAreaInfo() {
		return GetServiceAreaInfo();
	}

	/**
	 * 시뮬레이션 할 때 사용
	 *
	 */
	@Override
	public RGData getSimulationRouteGuidance(int nSpeedKPH, int nRequestGPSCount, int nRequestGPSPeriod) {
		RGData rgData = new RGData();
		// lastRGData points at this object before it is filled, so it changes even when the
		// simulator step fails.
		lastRGData = rgData;
		boolean val = getRouteGuidance(rgData, nSpeedKPH, nRequestGPSCount, nRequestGPSPeriod);
		if (val)
			return rgData;

		return null;
	}

	/**
	 * RouteID에 할당되어 있는 RouteSummary를 반환한다. Backup 정보를 반환하고자 할때 ex)유고 회피 후 또는
	 * VICS 선택 후-> routeID 1
	 * 
	 * @param nRouteIndex
	 *            RouteID
	 * @return RouteSummary
	 * @see RouteSummaryItem
	 */
	public RouteSummaryItem[] getSummaryList(int nRouteIndex) {
		// While guidance is not running, a cached route is used when the index is below the cached
		// route count. The array is cloned so callers cannot replace entries in the cache, but the
		// items themselves are shared.
		if (IsRoute() == false) {
			if (NavigationManager.getInstance() != null && NavigationManager.getInstance().getRouteResult() != null
					&& NavigationManager.getInstance().getRouteResult().routeInfos != null
					&& NavigationManager.getInstance().getRouteResult().routeInfos.size() > nRouteIndex) {
				RouteInfo routeInfo = NavigationManager.getInstance().getRouteResult().routeInfos.get(nRouteIndex);
				RouteSummaryItem[] routeSummaryItems = routeInfo.summaryLists.clone();
				return routeSummaryItems;
			}
		}
		return GetSummaryList(nRouteIndex);
	}

	public TVASLinkInfo[] getTVASLinkInfo() {
		return nativeGetTVASLinkInfo();
	}

	public TVASLinkTraffic[] getTVASLinkTraffic() {
		return nativeGetTVASLinkTraffic();
	}

	@Override
	public TunnelInfo getTunnelInfo() {
		return nativeGetTunnelInfo();
	}

	@Override
	public LinkInformation[] getTvasLinkData() {
		return GetTvasLinkData();
	}

	/**
	 * return driven vertices from start position.
	 * @return
	 *       The list of driving link point coordination.(NDDS format coordination)
	 */
	@Override
	public TmapNaviPoint[] getVertexArray() {
		return nativeGetVertexArray();
	}

	/**
	 * 길안내시에 Map Matching에 사용한 매치된 Link Vertex 정보를 가지고 온다.
	 * 
	 * @see VertexTraceInfo
	 * @return 길안내 경로에 매칭된 Link Vertext 궤적 정보
	 */
	@Override
	public VertexTraceInfo[] getVertexTraceData() {
		return GetVertexTraceData();
	}

	/**
	 * 엔진 JNI 초기화 및 클래스 멤버변수 초기화
	 */
	protected void init() {
		nativeCreate();
		mapMatchingDebugger = new MapMatchingDebugger();
	}

	/**
	 * 강제로 맵매칭 위치를 입력한다.
	 * 
	 * @return 입력 성공여부 (false = 실패)
	 */
	public boolean inputPosition(int nMatchLinkID, int nMatchPointIndex) {
		// The two-argument form always forces the match.
		return inputPosition(nMatchLinkID, nMatchPointIndex, InputPositionType.USE_FORCE);
	}

	@Override
	public boolean inputPosition(int nForcedLinkID, int nForcedPointIndex, int nPositionType) {
		return InputPosition(nForcedLinkID, nForcedPointIndex, nPositionType);
	}

	@Override
	public Boolean isDebugMode() {
		return debugMode;
	}

	/**
	 * 길 안내중 인지 여부를 반환한다.
	 * 
	 * @return true = 길안내, false = 길안내 종료
	 */
	public boolean isNaviPlaying() {
		return IsRoute();
	}

	@Override
	public native void nativeCrashTest();

	public native byte[] nativeDecodeOpusByte(byte[] opusBuffer, int nOpusBufferSize);

	public byte[] decodeOpusByte(byte[] opusBuffer) {
		// The whole array is passed as the Opus input, so it must not be null.
		return nativeDecodeOpusByte(opusBuffer, opusBuffer.length);
	}

	private native MatchedPoint nativeGetMatchedPoint(double lat, double lon, int forceMatch);

	public native TmapNaviPoint[] nativeGetVertexArray();

	/**
	 * 현재 추적하는 길안내 루트에 대한 TVAS Line의 정보를 반환한다.
	 */
	private native RouteRenderData[] nativeGetRouteRenderData();

	private native RouteSummaryInfo[] GetRouteSummaryInfo(int nCount);

	/**
	 * 전체 경로 결과의 TVAS Link 정보를 반환한다. 이 함수는 길안내시 경로의 TVAS Link정보를 반환하는 함수이다.
	 * 
	 * @return 전체 경로 결과의 Link ID들
	 * @see TVASLinkInfo
	 */
	private native TVASLinkInfo[] nativeGetTVASLinkInfo();

	/**
	 * 전체 경로 결과의 교통정보를 반환한다. 이 함수는 길안내시 경로의 Link 교통정보를 반환하는 함수이다.
	 * 
	 * @return 전체 TVAS 경로 Link 교통정보 리스트
	 * @see TVASLinkTraffic
	 */
	private native TVASLinkTraffic[] nativeGetTVASLinkTraffic();

	/**
	 * 전표 SDI_Tunnel 정보를 반환함
	 * 
	 * @see TunnelInfo
	 * @return SDI_Tunnel 정보구조
	 */
	private native TunnelInfo nativeGetTunnelInfo();

	private native boolean nativeSetElectricVehicle(boolean isElectrocity);

	private native boolean nativeSetRoadNetworkTileData(boolean result, int level, int tileX, int tileY,
			ByteBuffer tileData);

	private native boolean nativeSetTtsLanguage(int lang);

	private native int nativeSetTtsScript(HashMap<Integer, ArrayList<String>> scripts);

	/**
	 * 엔진이 도로망 타일을 요청할 때 호출된다. 리스너의 응답을 최대 100ms 기다리고, 시간을 넘기면 false를 반환한다.
	 */
	private boolean onRequestRoadNetworkTile(int level, int tileX, int tileY) {
		if (mRoadNetworkTileRequestListener != null) {
			ExecutorService executor = Executors.newSingleThreadExecutor();
			// The listener runs on its own single-thread executor, so the engine thread waits at
			// most about 100 ms for it. shutdown() right after submit lets that thread end once
			// the task completes, so each call uses a new executor.
			Future<Boolean> future = executor.submit(() -> {
				TmapNavigationLog.d(TAG, "onRequestTile - level:" + level + " tileX:" + tileX + " tileY:" + tileY);
				long startTime = System.currentTimeMillis();
				boolean result = mRoadNetworkTileRequestListener.onRequestTile(level, tileX, tileY);
				TmapNavigationLog.d(TAG, "onRequestTile - time:" + (System.currentTimeMillis() - startTime));
				return result;
			});
			executor.shutdown();
			try {
				return future.get(100L, TimeUnit.MILLISECONDS);
			} catch (TimeoutException e) {
				// cancel(true) interrupts the listener thread; a tile answer that arrives later is
				// not returned from this call.
				future.cancel(true);
				return false;
			} catch (ExecutionException | InterruptedException e) {
				e.printStackTrace();
				return false;
			}
		}
		// With no listener set, every tile request fails at once.
		return false;
	}

	private native boolean Init(int nTVasVersion, int nGPRMCTransFlag, int nJNILogLevel, boolean isDRDataGenerate);

	private native int InputLocationData(float accuracy, double altitude, float bearing, long elapsedRealtimeNanos,
			double latitude, double longitude, String provider, float speed, long time, int satellite, float verticalAccuracyMeter,
			int roadSide, boolean isDR);

	private native int InputGPSData(String gpsData, int length);

	private native void InputPosition(int nPosX, int nPosY, float a2lRadius);

	private native boolean InputPosition(int nForcedLinkID, int nForcedPointIndex, int nPositionType);

	@Override
	public RGData putLocation(Location location) {
		setLocationData(location);
		return lastRGData;
	}

	public native boolean saveSDIDB(byte[] dbBuffer, int nSize);

	public boolean selectRoute(int nRouteID) {
		return selectRoute(nRouteID, false);
	}

	public boolean selectRoute(int nRouteID, int nSelectType, boolean saveGPRMC) {
		TmapNavigationLog.i(TAG, "selectRoute " + nRouteID + " apply: " + nSelectType);
		return SelectRoute(nRouteID, nSelectType, saveGPRMC);
	}

	@Override
	public boolean selectRoute(int nRouteID, boolean isApply) {
		TmapNavigationLog.i(TAG, "selectRoute " + nRouteID + " apply: " + isApply);
		// A plain boolean selects USE_APPLY or USE_SELECT and never saves GPRMC.
		return selectRoute(nRouteID, isApply ? RouteSelectType.USE_APPLY : RouteSelectType.USE_SELECT, false);
	}

	/**
	 * Location의 provider, 위성갯수, 활동타입으로 위치정보를 입력한다.
	 */
	public final int setLocationData(Location location) {
		// Only the provider name "dr_gps" marks a location as dead-reckoned.
		boolean isDR = TextUtils.equals("dr_gps", location.getProvider());
		return setLocationDataWithDR(location, TmapExtenstionKt.getSatelliteCount(location),
				TmapExtenstionKt.getActivityType(location), isDR);
	}

	/**
	 * location Object로부터 추출된 위치값을 엔진에 입력하는 함수
	 * 
	 * @param location
	 *            위치정보
	 * @param nSatellite
	 *            위성갯수
	 * @return 맵매칭 함수의 return값
	 */
	public int setLocationData(Location location, int nSatellite, int nRoadSide) {
		return setLocationDataWithDR(location, nSatellite, nRoadSide, false);
	}

	public int setLocationDataWithDR(Location location, int nSatellite, int nRoadSide, boolean isDR) {
		// Reset first so that a null location leaves -1 and getRouteGuidance() then returns null
		// until a later input sets the result to 2.
		lastMatchResult = -1;
		
		if (location != null) {
			// A reported bearing of exactly 0 is sent as 359.9, so a present north bearing never
			// reaches the engine as 0. This changes the caller's Location object.
			if (location.hasBearing() && location.getBearing() == 0.0f) 
				location.setBearing(359.9f);
			
			// Absent readings are sent as -1 (accuracy, altitude, bearing, speed); vertical
			// accuracy is always sent as -1 here.
			lastMatchResult = InputLocationData(location.hasAccuracy() ? location.getAccuracy() : -1f, 
					location.hasAltitude() ? location.getAltitude() : -1,
					location.hasBearing() ? location.getBearing() : -1f,
					location.getElapsedRealtimeNanos(), location.getLatitude(),
					location.getLongitude(), location.getProvider(),
					location.hasSpeed() ? location.getSpeed() : -1f,
					location.getTime(), nSatellite, -1f,
					nRoadSide, isDR);
		}
		return lastMatchResult;
	}

	@Override
	public void setMapMatchingDebuggerActive(boolean isActive) {
		if (mapMatchingDebugger != null)
			mapMatchingDebugger.setActive(isActive);
	}

	@Override
	public void setMapMatchingDebuggerEventListener(MapMatchingDebugger.EventListener listener) {
		if (mapMatchingDebugger != null)
			mapMatchingDebugger.setMapMatchingDebuggerEventListener(listener);
	}

	/**
	 * 가상위치를 입력 했을때 place holder로 사용하기 위한 함수
	 * 
	 * @return 맵매칭 함수의 return값
	 */
	@Override
	public final int setDummyLocationData() {
		// A placeholder input: every reading is -1, the provider is "dummy" and only the
		// wall-clock time is real.
		lastMatchResult = InputLocationData(-1f, -1,
				-1f, -1L, -1,
				-1, "dummy", -1f,
				System.currentTimeMillis(),
				-1, -1f,
				-1, false);

		return lastMatchResult;
	}

	@Override
	public native boolean setGuidanceConfig(RGConfig rgConfig);

	/**
	 * 매초 쌓이는 GPS 데이터 수를 설정한다.
	 * 
	 * @param nQueueDataCnt
	 *            매초 쌓이는 GPS데이터 수
	 * @return true = 성공, false = 실패(예외발생시)
	 */
	public boolean setGPSQueueCount(int nQueueDataCnt) {
		return SetGPSQueueCount(nQueueDataCnt);
	}

	/**
	 * holiday 정보가 포함된 설정파일경로를 설정한다.
	 * 
	 * @param strPathName
	 *            설정파일 경로
	 * @return true = 성공, false = 실패(경로가 비어있을 때 포함)
	 */
	public boolean setHolidayConfigFilePath(String strPathName) {
		// An empty path is rejected without calling the engine.
		if (TextUtils.isEmpty(strPathName))
			return false;

		return SetHolidayConfigFilePath(strPathName);
	}

	/**
	 * 디버그 모드를 설정한다.
	 * 
	 * @param isDebugMode
	 *            디버그 모드 여부(default : false)
	 */
	@Override
	public void setDebugMode(Boolean isDebugMode) {
		this.debugMode = isDebugMode;
	}

	/**
	 * TTSLanguage 설정 함수
	 * 
	 * @param ttsLanguage
	 *            TTS 언어
	 */
	@Override
	public Boolean setTTSLanguage(TTSLanguage ttsLanguage) {
		return nativeSetTtsLanguage(ttsLanguage.getValue());
	}

	@Override
	public int setTTSScript(HashMap<TTSLanguage, ArrayList<String>> ttsScript) {
		HashMap<Integer, ArrayList<String>> enumToIntTTSScript = new HashMap<>();
		// Enum keys become their int values for the native call; the script lists are passed on as
		// they are.
		for (TTSLanguage lang : ttsScript.keySet()) {
			ArrayList<String> script = ttsScript.get(lang);
			enumToIntTTSScript.put(lang.getValue(), script);
		}

		return nativeSetTtsScript(enumToIntTTSScript);
	}

	/**
	 * 안전운전관련 DB및 Version정보 세팅 경로리스트 풀패스명이어야만 한다.
	 * 
	 * @param strPathOfDBFile
	 *            안전운전 DB경로리스트 풀패스명
	 * @param strPathOfDBVer
	 *            안전운전 DB 버전정보 풀패스명
	 * @return true = 성공, false = 실패(경로가 비어있을 때 포함)
	 */
	public boolean setSafeDrivingDbFileInfo(String strPathOfDBFile, String strPathOfDBVer) {
		// Both paths must be non-empty before the engine is called.
		if (TextUtils.isEmpty(strPathOfDBFile) || TextUtils.isEmpty(strPathOfDBVer))
			return false;

		return SetSafeDrivingDbFilePathInfo(strPathOfDBFile, strPathOfDBVer);
	}

	public boolean blockReroute(Boolean blocked) {
		return BlockReroute(blocked);
	}

	@Override
	public boolean cancelRoute(boolean isCancel) {
		return CancelRoute(isCancel);
	}

	@Override
	public boolean close() {
		// Always true; the static instance is destroyed and cleared.
		removeInstance();
		return true;
	}

	/**
	 * 이 함수는 사용자가 명시적으로 destory를 호출하여 엔진 자원들을 해제 한다.
	 */
	public static synchronized void removeInstance() {
		if (mTmapNavigationInstance != null) {
			if (mTmapNavigationInstance instanceof TmapNavigation) {
				// Audio is torn down before the native engine is destroyed.
				if (((TmapNavigation) mTmapNavigationInstance).getAudioHelper() != null) {
					((TmapNavigation) mTmapNavigationInstance).getAudioHelper().DestroyAudio();
				}
			}

			((TmapNavigation) mTmapNavigationInstance).nativeDestroy();
			// Clearing the field lets the next createInstance call load and initialise a new
			// engine.
			mTmapNavigationInstance = null;
		}
	}

	/**
	 * JNI Library Loading
	 */
	public static void LoadLibrary() {
		Log.e("NAVI", "LoadLibrary");
		// The shared C++ runtime is loaded before NavigationSDK so that the second library's
		// dependency on it can be resolved.
		System.loadLibrary("c++_shared");
		System.loadLibrary("NavigationSDK");
	}

	private native void nativeCreate();

	private native void nativeDestroy();

	public int addRouteData(byte[] nRouteBuffer, int nRouteIndex, int nStart, int nEnd) {
		// The route segment is also added to the cached route result when one exists, then loaded
		// into the engine.
		if ((NavigationManager.getInstance() != null) && (NavigationManager.getInstance().getRouteResult() != null)) {
			NavigationManager.getInstance().getRouteResult().addRouteInfo(nRouteBuffer, nStart, nEnd);
		}
		return AddTvasMemory(nRouteBuffer, nRouteIndex, nStart, nEnd);
	}

	public void applyRouteResult(RouteResult routeResult, int nEnergy) {
		if (routeResult != null && routeResult.getBinaryData() != null && routeResult.getRouteOption() != null) {
			// The result is stored before the native load, so getRouteRenderData and the summary
			// calls can use its cached route infos while guidance is not running. Nothing happens
			// if the result, its binary or its option is null, and the native return value is
			// discarded.
			NavigationManager.getInstance().setRouteResult(routeResult);
			// Here the energy goes in as the current energy and the route energy is 0, the reverse
			// of setTvasData.
			setTvasDataWithCurrentEnergy(routeResult.getBinaryData(), routeResult.getRoutePlanTypes(),
					routeResult.getRouteCount(), routeResult.getBinarySizes(), false,
					routeResult.getRouteOption().getDestSearchCode(),
					routeResult.getRouteOption().getSearchDetailFlag(), routeResult.isFavoriteRouteSelected(), 0,
					nEnergy);
		}
	}

	public final int setPositionData(String gpsData) {
		// A null sentence is replaced by an invalid GPRMC sentence so the engine still receives an
		// input.
		if (gpsData == null)
			gpsData = GetInvalidGPRMC();
		return InputGPSData(gpsData, gpsData.length());
	}

	public void setPositionData(int nStartX, int nStartY, float nAngle) {
		InputPosition(nStartX, nStartY, nAngle);
	}

	@Override
	public boolean setRoadNetworkTileData(boolean result, int level, int tileX, int tileY, ByteBuffer tileData) {
		return nativeSetRoadNetworkTileData(result, level, tileX, tileY, tileData);
	}

	@Override
	public void setRoadNetworkTileRequestListener(
			TmapNavigationEngineInterface.RoadNetworkTileRequestListener listener) {
		mRoadNetworkTileRequestListener = listener;
	}

	public synchronized int setTvasData(byte[] routeBuffer, int[] routePlanSizes, int numberOfRoutes, int[] binarySizes,
			boolean useBackupRouteAnyWay, NddsDataType.DestSearchFlag destSearchFlag,
			NddsDataType.DestSearchDetailFlag detailFlag, boolean isFavoriteRouteSelected,
			int nEnergy) {

		// setTvasData always passes 0 as the current energy.
		return setTvasDataWithCurrentEnergy(routeBuffer, routePlanSizes, numberOfRoutes, binarySizes,
				useBackupRouteAnyWay, destSearchFlag, detailFlag, isFavoriteRouteSelected, nEnergy, 0);

	}

	public synchronized int setTvasDataWithCurrentEnergy(byte[] routeBuffer, int[] routePlanSizes, int numberOfRoutes,
			int[] binarySizes, boolean useBackupRouteAnyWay, NddsDataType.DestSearchFlag destSearchFlag,
			NddsDataType.DestSearchDetailFlag detailFlag, boolean isFavoriteRouteSelected, int nEnergy, int nCurEnergy) {
		int nReturnValue = 0;

		// If any of the three arrays is null, nothing is loaded and 0 is returned.
		if (routeBuffer != null && routePlanSizes != null && binarySizes != null) {
			byte[] cropedRouteBuffer = routeBuffer;
			boolean isDestChanged = false;

			// Only OptionChangeResearch marks the destination as changed.
			if (destSearchFlag == NddsDataType.DestSearchFlag.OptionChangeResearch)
				isDestChanged = true;
			else
				isDestChanged = false;

			int nRequiredBinarySize = 0;
			for (int nSize : binarySizes)
				nRequiredBinarySize += nSize;

			// The buffer is cut to the sum of binarySizes, not routePlanSizes. Arrays.copyOf
			// truncates a longer buffer and pads a shorter one with zero bytes, e.g. sizes {300,
			// 200} on a 512-byte buffer keep the first 500 bytes.
			cropedRouteBuffer = Arrays.copyOf(routeBuffer, nRequiredBinarySize);

			// The detail flag is passed by ordinal, so reordering the constants of
			// DestSearchDetailFlag changes the value the engine receives.
			nReturnValue = SetTvasMemory(cropedRouteBuffer, routePlanSizes, numberOfRoutes, binarySizes,
					useBackupRouteAnyWay, getRequestType(destSearchFlag), detailFlag.ordinal(), isDestChanged,
					isFavoriteRouteSelected, nEnergy, nCurEnergy);

		}

		return nReturnValue;
	}

	private native int AddTvasMemory(byte[] routeBuffer, int nRouteIndex, int nStart, int nEnd);

	private native boolean BlockReroute(boolean blocked);

	private native boolean CancelRoute(boolean isCancel);

	private native TBTListInfo[] GetAllTBTList();

	private native Location GetAutoDrivePosition(int nSpeed_kph);

	private native int GetCurrentAngle();

	private native int GetCurrentSpeed();

	private native GPSTraceInfo[] GetGPSTraceData(boolean bJunctionOnly);

	private native GPSTraceInfo[] GetGPSTraceDataDynamic();

	private static String GetInvalidGPRMC() {
		return "$GPRMC,043105.71,V,,,,,,,290711,,,N*74" + System.getProperty("line.separator");
	}

	private native LinkInformation[] GetLinkTraceData();

	private native RouteDestCostInfo[] GetMultiDestCostInfoList(int nType);

	private native Object[] GetNaviDataInfo(int naviDataType);

	private native RerouteData GetReRouteData();

	private native RerouteRIDData GetReRouteRIDData();

	private native int GetRouteCount();

	private native RouteInfo[] GetRouteData(byte[] routeBinaryData, int[] routePlanSizes);

	private native RouteInfo[] GetRouteDataDynamic(byte[] routeBinaryData, int[] routePlanSizes, int nEnergy);

	private native boolean GetRouteGuidance(Object rgData);

	private native boolean GetRouteGuidanceSimulator(Object rgData, int nSpeedKPH, int nRequestGPSCount,
			int nRequestGPSPeriod);

	private native TBTListInfo[] GetRouteTBTList(int nRouteIndex, int isAudioGuide, int nRequestGPSCount,
			int nRequestGPSPeriod);

	private native TrafficListInfo[] GetRouteTrafficAllList(int nRouteIndex);

	private native ServiceAreaInfo[] GetServiceAreaInfo();

	private native RouteSummaryItem[] GetSummaryList(int nRouteIndex);

	/**
	 * 전체 경로 결과의 TVAS Link 정보를 반환한다. 이 함수는 길안내시 경로의 TVAS Link정보를 반환하는 함수이다.
	 * 
	 * @return 전체 경로 결과의 Link 정보
	 * @see LinkInformation
	 */
	private native LinkInformation[] GetTvasLinkData();

	private native VertexTraceInfo[] GetVertexTraceData();

	private native boolean IsRoute();

	private native boolean SelectRoute(int nRouteID, int nSelectType, boolean saveGPRMC);

	private native boolean SetGPSQueueCount(int nQueueDataCnt);

	private native boolean SetHolidayConfigFilePath(String strPathName);

	private native boolean SetSafeDrivingDbFilePathInfo(String strPathName, String strPathOfDBVer);

	/**
	 * @param routeBuffer
	 *            경로 binary 데이터
	 * @param requestType
	 *            DestSearchFlag로부터 매핑된 요청 타입
	 * @param isFavoriteRouteSelected
	 *            즐겨찾기를 통해 들어왔는지 일반적인 검색을 통해 들어왔는지 구분
	 */
	private native int SetTvasMemory(byte[] routeBuffer, int[] routePlanSizes, int numberOfRoutes, int[] binarySizes,
			boolean useBackupRouteAnyWay, int requestType, int destNaviByPara, boolean isDestChanged,
			boolean isFavoriteRouteSelected, int nEnergy, int nCurEnergy);
}
