package com.skt.tmap.engine.navigation.network;

import android.app.Activity;
import android.content.Context;

import com.skt.tmap.engine.navigation.network.ndds.NddsDataType;
import com.skt.tmap.engine.navigation.network.ndds.dto.RequestDto;
import com.skt.tmap.engine.navigation.network.ndds.dto.ResponseDto;
import com.skt.tmap.engine.navigation.network.task.NetworkCallback;
import com.skt.tmap.engine.navigation.network.task.NetworkTask;

import java.lang.ref.WeakReference;

/**
 * 
 * <b>파일명</b> : NetworkRequester.java
 * <b>설명</b> : Network를 Request하는 Base Class
 *
 */

public class NetworkRequester {
	private static final String TAG = "NetworkRequester";

	protected NetworkManager mNetManager;
	
	/**
	 * 비동기 호출 시 Context 의 HashCode
	 */
	protected int mContextHashCode;
	
	/**
	 * 30 * 1000 = 30000; the timeout used by every request overload that is not given one.
	 */
	private static final int DEFAULT_TIMEOUT = 30 * 1000;
	
	// 동일한 에러가 발생 하였는지의 여부를 체크하기 위한 시간 [1초]
	protected long errorHappenLimitMillis = 1000;
	
	/**
	 * Codes are kept as strings, so leading zeros count: "022011" and "22011" are different codes.
	 */
	public static final String ERROR_CODE_NO_ROUTE_FOUND = "022011";			    // 일치하는 경로 데이터를 찾을 수 없습니다.
	public static final String ERROR_CODE_INVALID_ACCESS_KEY = "210501";		    // xAPIKey 를 다시 확인해주시기 바랍니다
	/**
	 * RetryableCallback retries on the same literal "020102", so change both together.
	 */
	public static final String ERROR_CODE_TIME_OUT = "020102";						// 서비스 응답 관련 오류가 발생 함.
	public static final String ERROR_CODE_SERVICE_DELAY = "020501";				// 일시적인 서비스 지연으로 인하여 고객님의 요청하신 정보를 제공할수없습니다.
	public static final String ERROR_CODE_ROUTE_DUPLICATED = "022004";			    // 중복된 경로 데이터를 수신 하였습니다.
	public static final String ERROR_CODE_NO_SEARCH_DATA = "030501";				// 검색 결과가 없습니다.
	public static final String ERROR_CODE_DATABASE = "030203";
	public static final String ERROR_CODE_FAVORITE_EXCEEDED = "030402";			// 즐겨찾기 저장수 초과 하였습니다.
	public static final String ERROR_CODE_RESEARCH_NO_CHANGE = "020402";			// 지난경로와 변동이 없는 경로 입니다.
	public static final String ERROR_CODE_DISCONNECT_ROUTE = "022003";		        // 도착지또는 경유지를 목표로 대기 중일 경우 경로 이탈
	public static final String ERROR_CODE_PRIVATE_SERVICE = "010105";				// 사설유료지역을 안내중입니다.
	public static final String ERROR_CODE_NETWORK_NOT_AVAILABLE = "304";			// 네트워크 상태가 활성 상태에없는 경우
	
	/**
	 * Static, so the last error time and code are shared by every requester instance.
	 */
	protected static long previousErrorHappenMillis = 0;		// 이전에 에러가 발생한 시간
	protected static String previousErrorCode;					// 이전에 발생한 에러 코드
	
	/**
	 * Request Progress Dialog 의 Focusable 여부
	 */
	protected boolean isCancelable = true;
	
	/**
	 * Request Progress Dialog 의 표시 여부
	 */
	protected boolean isProgressEnabled = true;
	
	/**
	 * Request Fail 시에 에러 표시 여부
	 */
	protected boolean isErrorNoticeEnabled = true;
	
	/**
	 * Request Fail 시에 Complete 처리 여부
	 */
	protected boolean ignoreFailResponse = false;
	
	/**
	 * 호출하는 Activity 의 Reference
	 */
	protected WeakReference<Activity> mActivityRef = null;
	
	/**
	 * 목적지 Search Flag
	 */
	protected NddsDataType.DestSearchFlag destSearchFlag = NddsDataType.DestSearchFlag.Etc;
	
	/**
	 * Complete 후 After Action을 하는 리스너
	 */
	private OnComplete mOnComplete = null;
	
	/**
	 * Fail 후 After Action 을 하는 리스너
	 */
	protected OnFail mOnFail = null;
	
	/**
	 * Cancel 후 After Action 을 하는 리스너
	 */
	protected OnCancel mOnCancel = null;
	
	/**
	 * Run only by the callbacks built in requestActivity and requestContext, like the complete,
	 * fail and cancel listeners.
	 */
	private OnPreComplete mOnPreComplete = null;
	
	/**
	 * Set only by the hash-code constructor. When non-null, request hands it straight to the
	 * manager, so listeners set on this object are never called.
	 */
	private NetworkCallback networkCallback;
	
	protected boolean isDimBehind = true;
	
	public interface OnComplete {
		public abstract void onCompleteAction(ResponseDto response, int statusCode);
	}
	
	public interface OnPreComplete {
		public abstract void onPreCompleteAction(ResponseDto response, int statusCode);
	}
	
	/**
	 * Only the application context reaches the manager; the activity is held weakly and its
	 * identity hash keys the request. A non-null mActivityRef sends request through
	 * requestActivity.
	 */
	public NetworkRequester(Activity activity) {
		mNetManager = NetworkManager.GetInstance(activity.getApplicationContext());
		mContextHashCode = System.identityHashCode(activity);
		mActivityRef = new WeakReference<>(activity);
	}
	
	public NetworkRequester(Activity activity, boolean isCancelable) {
		this(activity);
		this.isCancelable = isCancelable;
	}
	
	public NetworkRequester(Activity activity, boolean isProgressEnabled, boolean isErrorNoticeEnabled) {
		this(activity);
		this.isProgressEnabled = isProgressEnabled;
		this.isErrorNoticeEnabled = isErrorNoticeEnabled;
	}
	
	public NetworkRequester(Activity activity, boolean isProgressEnabled, boolean isErrorNoticeEnabled, boolean ignoreFailResponse) {
		this(activity);
		this.isProgressEnabled = isProgressEnabled;
		this.isErrorNoticeEnabled = isErrorNoticeEnabled;
		this.ignoreFailResponse = ignoreFailResponse;
	}
	
	public NetworkRequester(Activity activity, NddsDataType.DestSearchFlag destSearchFlag) {
		this(activity);
		this.destSearchFlag = destSearchFlag;
	}
	
	public NetworkRequester(Activity activity, NddsDataType.DestSearchFlag destSearchFlag, boolean isErrorNoticeEnabled) {
		this(activity);
		this.destSearchFlag = destSearchFlag;
		this.isErrorNoticeEnabled = isErrorNoticeEnabled;
	}
	
	public NetworkRequester(Activity activity, NddsDataType.DestSearchFlag destSearchFlag, boolean isErrorNoticeEnabled, boolean ignoreFailResponse) {
		this(activity);
		this.destSearchFlag = destSearchFlag;
		this.isErrorNoticeEnabled = isErrorNoticeEnabled;
		this.ignoreFailResponse = ignoreFailResponse;
	}
	
	/**
	 * No activity here: cancel, progress and error notice are off, and mActivityRef stays null, so
	 * request goes through requestContext.
	 */
	public NetworkRequester(Context context) {
		mNetManager = NetworkManager.GetInstance(context.getApplicationContext());
		isCancelable = false;
		isProgressEnabled = false;
		isErrorNoticeEnabled = false;
		
		mContextHashCode = System.identityHashCode(context);
	}
	
	/**
	 * Takes the key as given and gets the manager without a context; the supplied callback
	 * replaces every listener on this object.
	 */
	public NetworkRequester(int mContextHashCode, NetworkCallback networkCallback) {
		mNetManager = NetworkManager.GetInstance();
		isCancelable = false;
		isProgressEnabled = false;
		isErrorNoticeEnabled = false;
		this.mContextHashCode = mContextHashCode;
		this.networkCallback = networkCallback;
	}
	
	public boolean request(RequestDto request) {
		return request(request, false);
	}
	
	/**
	 * 문자 메시지를 수신하면 Progress 없이 Request 한다.(SMS 중첩 방지)
	 */
	public boolean request(RequestDto request, boolean checkSMS) {
		return request(request, checkSMS, DEFAULT_TIMEOUT);
	}
	
	/**
	 * Dispatch order matters: a supplied callback wins, then the activity path, then the context
	 * path. Returns false when there is no manager.
	 */
	public boolean request(RequestDto request, boolean isCheckSMS, int timeout) {
		if (null == mNetManager) {
			return false;
		}
		
		// The hash-code constructor also leaves mActivityRef null; without this check first, the
		// request would take the context path and the callback would be dropped.
		if (networkCallback != null)
			return mNetManager.request(request, mContextHashCode, networkCallback, isCheckSMS, timeout);
		else if (mActivityRef != null) {
			return requestActivity(request, isCheckSMS, timeout);
		} else {
			return requestContext(request, isCheckSMS, timeout);
		}
	}

	private boolean requestActivity(RequestDto request, boolean isCheckSMS) {
		return requestActivity(request, isCheckSMS, DEFAULT_TIMEOUT);
	}

	/**
	 * Activity 일때 Request
	 */
	private boolean requestActivity(final RequestDto request, final boolean isCheckSMS, final int timeout) {
		if (null == mNetManager) {
			return false;
		}
				
		return mNetManager.request(request, mContextHashCode, new NetworkCallback() {
			@Override
			public void onCompleteCallback(ResponseDto response, int requestCode) {
				fireCompleteEvent(response, requestCode);
			}
			
			@Override
			public void onStartCallback(NetworkTask task) {
				fireStartEvent(task, request);
			}
			
			@Override
			public void onReceiveCallback(int size) {
				return;
			}
				
			@Override
			public void onFailureCallback(ResponseDto response, int statusCode,
					String errorCode, String errorMsg) {
				fireFailureEvent(response, statusCode, errorCode, errorMsg);
			}

			@Override
			public void onPreCompleteCallback(ResponseDto response, int requestCode) {

				if ( mOnPreComplete != null ) {
					mOnPreComplete.onPreCompleteAction(response, requestCode);
				}
			}

		}, isCheckSMS, timeout);
	}

	private boolean requestContext(RequestDto request, boolean isCheckSMS) {
		return requestContext(request, isCheckSMS, DEFAULT_TIMEOUT);
	}
	
	/**
	 * Context 일때 Request
	 */
	private boolean requestContext(RequestDto request, boolean isCheckSMS, int timeout) {
		if (null == mNetManager) {
			return false;
		}
				
		return mNetManager.request(request, mContextHashCode, new NetworkCallback() {
			
			@Override
			public void onCompleteCallback(ResponseDto response, int requestCode) {
				
				fireCompleteEvent(response, requestCode);
			}
			
			@Override
			public void onStartCallback(NetworkTask task) {
				
			}
			
			@Override
			public void onReceiveCallback(int size) {
				
			}
				
			@Override
			public void onFailureCallback(ResponseDto response, int statusCode,
					String errorCode, String errorMsg) {
				
				fireFailureEvent(response, statusCode, errorCode, errorMsg);
			}

			@Override
			public void onPreCompleteCallback(ResponseDto response, int requestCode) {

				if ( mOnPreComplete != null ) {
					mOnPreComplete.onPreCompleteAction(response, requestCode);
				}
			}

		}, isCheckSMS, timeout);
		
	}
	
	public boolean isProgressEnabled() {
		return isProgressEnabled;
	}
	
	public void setCancelable(boolean isCancelable) {
		this.isCancelable = isCancelable;
	}
	
	
	public void setOnCancel ( OnCancel listener )
	{
		mOnCancel = listener;
	}

	public void setOnComplete ( OnComplete listener )
	{
		mOnComplete = listener;
	}
	
	public void setOnFail(OnFail listener) {
		mOnFail = listener;
	}

	public void setOnPreComplete ( OnPreComplete listener )
	{
		mOnPreComplete = listener;
	}

	/**
	 * Request 를 요청 시에 Start 에서 Handle 할 이벤트가 있다면 이 함수를 override 하여 처리한다.
	 */
	protected void fireStartEvent(NetworkTask task, RequestDto request) {
		
	}
	
	/**
	 * Request 를 요청 후에 Complete 후 After Action 하는 리스너를 등록한 경우 이 함수를 호출한다.
	 */
	protected void fireCompleteEvent(ResponseDto response, int requestCode) {
		// With no listener set, the response is discarded.
		if (null != mOnComplete) {
			mOnComplete.onCompleteAction(response, requestCode);
		}
	}

	// 201 은 취소로 처리한다.
	protected void fireFailureEvent(ResponseDto response, int requestCode,
									String errorCode, String errorMsg) {
		// A code of 201 goes to the cancel listener only; the fail listener never sees it.
		if (requestCode == 201) {
			if(null != mOnCancel) {
				mOnCancel.onCancelAction();
			}
		} else {
			if(null != mOnFail) {
				mOnFail.onFailAction(response, requestCode, errorCode, errorMsg);
			}
		}
	}
	
	public interface OnCancel {
		public void onCancelAction();
	}
	
	public interface OnFail {
		public abstract void onFailAction(ResponseDto response, int requestCode, String errorCode, String errorMsg);
	}
	
	public void setDimBehind(boolean isDimBehind) {
		this.isDimBehind = isDimBehind;
	}
}
