/*
 * Process-wide singleton that sends RequestDto objects to the Tmap server as URLConnectionTask
 * instances and tracks them until they finish. initBaseValues must run first: it builds the device
 * and app info that getCommonHeader copies into every request header, and request returns false
 * until then. Each task gets a rising order number that keys mRunningTasks. The shared task
 * callback uses that number to drop stale session ids and remove finished tasks. RemoveInstance
 * cancels every tracked task and clears the singleton, so the next GetInstance(Context) builds a
 * fresh one.
 */
package com.skt.tmap.engine.navigation.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Build;

import com.skt.tmap.engine.navigation.network.ndds.NddsHeaderInfo;
import com.skt.tmap.engine.navigation.network.ndds.NddsInitInfo;
import com.skt.tmap.engine.navigation.network.ndds.NddsTmapInitInfo;
import com.skt.tmap.engine.navigation.network.ndds.dto.RequestCommonHeader;
import com.skt.tmap.engine.navigation.network.ndds.dto.RequestDto;
import com.skt.tmap.engine.navigation.network.ndds.dto.RequestTmapHeader;
import com.skt.tmap.engine.navigation.network.task.NetworkCallback;
import com.skt.tmap.engine.navigation.network.task.NetworkTask;
import com.skt.tmap.engine.navigation.network.task.NetworkTaskCallback;
import com.skt.tmap.engine.navigation.network.task.URLConnectionTask;
import com.skt.tmap.engine.navigation.network.util.SystemInfo;
import com.skt.tmap.engine.navigation.util.TmapNavigationLog;

import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Tmap 서버와의 클라이언트부분을 처리한다.
 */
public class NetworkManager {
	
	/**
	 * Volatile so the unsynchronized first check in GetInstance(Context) sees a fully built
	 * instance.
	 */
	protected static volatile NetworkManager mNetManager = null;
	
	private static final String TAG = "NetworkManager";
	
	private static final String DEFAULT_PUSH_DEVICE_KEY = "";
	private static final String DEFAUTL_APP_VERSION = "1.0.0";
	private static final int DEFAULT_BUILD_NO = 834;
	private static final int DEFAULT_SCREEN_WIDTH = 1024;
	private static final int DEFAULT_SCREEN_HEIGHT = 2048;
	private static final int DEFAULT_LOGIN_COUNT = 1;
	/**
	 * Request timeout in milliseconds, used by the request overloads that take no timeout.
	 */
	private static final int DEFAULT_TIMEOUT = 30000;
	
	/**
	 * Because the executor's LinkedBlockingQueue is unbounded, ThreadPoolExecutor never grows past
	 * the core size. At most 20 pooled tasks run at once, and MAXIMUM_POOL_SIZE has no effect.
	 */
	private static final int CORE_POOL_SIZE = 20;
	private static final int MAXIMUM_POOL_SIZE = 40;
	private static final int KEEP_ALIVE = 10;
	
	protected boolean isInitialized = false;
	private boolean isLogPrint = false;
	/**
	 * Next order to hand out, starting at Integer.MIN_VALUE. lastTaskOrder keeps the order of the
	 * most recently created task.
	 */
	private AtomicInteger currentTaskOrder = new AtomicInteger(Integer.MIN_VALUE);
	private AtomicInteger lastTaskOrder = new AtomicInteger();

	private NddsHeaderInfo mHeaderInfo;
	private NddsInitInfo initInfo;
	protected Executor mNetworkThreadExecuter = null;
	/**
	 * Tasks keyed by their order. Entries are added in request and removed only by
	 * onTaskTerminated or releaseObjects.
	 */
	protected volatile Map<Integer, NetworkTask> mRunningTasks = new ConcurrentHashMap<Integer, NetworkTask>();
	protected boolean isAllowProxy = false;
	protected String lastSessionId = null;
	protected String lastRouteSessionId = null;

	protected NetworkManagerV3.AccessKeyControlInterface accessKeyController;

	protected Context mContext = null;
	
	/**
	 * Keeps only the application context so the singleton does not hold a shorter-lived context.
	 * releaseObjects here just leaves the flag cleared, since the map starts empty.
	 */
	protected NetworkManager(Context context) {
		mContext = context.getApplicationContext();
			
		mNetworkThreadExecuter = new ThreadPoolExecutor(
				CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, KEEP_ALIVE,
				TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
		
		releaseObjects();
	}
	
	/**
	 * Returns null until GetInstance(Context) has created the instance, and again after
	 * RemoveInstance.
	 */
	public static NetworkManager GetInstance() {
		return mNetManager;
	}
	
	/**
	 * Creates the instance with a double-checked test under the class lock. When the instance
	 * already exists, the passed context only replaces the stored one through setContext.
	 */
	public static NetworkManager GetInstance(Context context) {
		if (mNetManager == null) {
			synchronized (NetworkManager.class) {
				if (mNetManager == null) {
					mNetManager = new NetworkManager(context);
				} else {
					mNetManager.setContext(context);
				}
			}
		} else {
			mNetManager.setContext(context);
		}
		
		return mNetManager;
	}
	
	/**
	 * Cancels and drops all tracked tasks and clears isInitialized before releasing the reference.
	 */
	public static void RemoveInstance() {
		synchronized (NetworkManager.class) {
			if (mNetManager != null) {
				mNetManager.releaseObjects();
				mNetManager = null;
			}
		}
	}
	
	/**
	 * Pads a build number on the right with zeros to six digits, appending one zero per pass. For
	 * example, 834 goes 8340, 83400, 834000 and gives "834000", while 123456 is returned
	 * unchanged. Values of 0 or less give "000000", and values of a million or more give "999999".
	 */
	protected static String getBuildNumberString(int buildNo) {
		StringBuilder result = new StringBuilder();
		result.append(buildNo);
		if(buildNo<=0) {
			return "000000";
		}
		else if(buildNo>=1000000) {
			return "999999";
		}
		while(buildNo<100000) {
			result.append("0");
			buildNo *= 10;
		}
		
		return result.toString();
	}
	
	/**
	 * Every task is a URLConnectionTask sharing this manager's header info and access key
	 * controller. setTaskProperty then assigns its order and callback.
	 */
	private NetworkTask getNetworkTask(int tag, NetworkCallback callback, int timeoutMS) {
		URLConnectionTask httpTask = new URLConnectionTask(mContext, tag, callback, mHeaderInfo, timeoutMS, accessKeyController);
		setTaskProperty(httpTask);
		return httpTask;
	}
	
	/**
	 * Marks each task removed before cancelling it. It removes each entry through the iterator,
	 * which ConcurrentHashMap permits during iteration.
	 */
	private void releaseObjects() {
		Iterator<Entry<Integer, NetworkTask>> itor = mRunningTasks.entrySet().iterator();
		while(itor.hasNext()) {
			NetworkTask task = itor.next().getValue();
			if(task!=null) {
				task.markRemoved();
				task.cancelTask();
			}
			itor.remove();
		}
		
		if(isInitialized) {
			isInitialized = false;
		}
	}
	
	/**
	 * Hook called from onChangeHost before NetworkManagerV3 switches host. It is empty here so
	 * subclasses can override it.
	 */
	protected void changeHost(NetworkTask task) {
		
	}
	
	/**
	 * 네트워크 타입을 반환한다.
	 * @return MOBILE, WIFI
	 */
	public String getNetworkType(){
		// Any exception, a missing active network or missing capabilities leaves the default. Only
		// a network with cellular transport reports MOBILE.
		ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		String type = "WIFI";

		try {
			Network network = connectivityManager.getActiveNetwork();
			if (network != null) {
				NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);
				if (networkCapabilities != null) {
					if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
						type = "MOBILE";
					}
				}
			}
		} catch (Exception e1) {
			TmapNavigationLog.e(TAG, e1.toString());
		}

		return type;
	}
	
	public void initBaseValues(int serverType, String svcRequesterId) {
		initBaseValues(serverType, DEFAUTL_APP_VERSION, DEFAULT_BUILD_NO, DEFAULT_SCREEN_WIDTH, DEFAULT_SCREEN_HEIGHT, svcRequesterId);
	}
	
	/**
	 * After the first successful call, later calls only update the server type and service
	 * requester through setServerType. The first call builds NddsTmapInitInfo under the class
	 * lock, padding buildNo via getBuildNumberString. The inner isInitialized check stops two
	 * racing first calls from both building it.
	 */
	public void initBaseValues(int serverType, String appVersion, int buildNo, int screenWidth, int screenHeight, String svcRequesterId) {
		if(isInitialized) {
			setServerType(serverType, svcRequesterId);
			return;
		}
		
		synchronized(NetworkManager.class) {
			if(isInitialized) {
				return;
			}
			NddsTmapInitInfo initInfo = new NddsTmapInitInfo();
			initInfo.tnAppServerType = serverType;
		 	initInfo.nddsServerType = serverType;
		 	initInfo.appVersion = appVersion;
		 	initInfo.buildNo = getBuildNumberString(buildNo);
		 	initInfo.osType = "AND";
		 	initInfo.osVersion = Build.VERSION.RELEASE;
		 	initInfo.resolution = SystemInfo.getResolutionString_NDDS(screenWidth+screenHeight);
		 	initInfo.modelNo = Build.MODEL;
		 	initInfo.svcRequester = svcRequesterId;
			initInfo.deviceMno = SystemInfo.GetCarrierName(mContext);
		 	initInfo.deviceId = SystemInfo.getDeviceID(mContext);
		 	this.initInfo = initInfo;
		  	
		  	mHeaderInfo = new NddsHeaderInfo();
		  	mHeaderInfo.serverType = serverType;
		  	
		  	isInitialized = true;
		}
	}
	
	public boolean isInitialized() {
		return isInitialized;
	}
	
	/**
	 * Marks and cancels every task with the given tag but leaves its map entry in place. Entries
	 * are removed only by onTaskTerminated or releaseObjects.
	 */
	public void removeNetworkCallbacks(int tag) {
		Set<Entry<Integer, NetworkTask>> set = mRunningTasks.entrySet();
		Iterator<Entry<Integer, NetworkTask>> itor = set.iterator();
		while(itor.hasNext()) {
			NetworkTask task = itor.next().getValue();
			if(task!=null && task.getTag()==tag) {
				task.markRemoved();
				task.cancelTask();
			}
		}
	}
	
	public boolean request(RequestDto dto, int tag, NetworkCallback callback) {
		return request(dto, tag, callback, false);
	}
	
	public boolean request(RequestDto dto, int tag, NetworkCallback callback, boolean isSerial) {
		return request(dto, tag, callback, isSerial, DEFAULT_TIMEOUT);
	}

	/**
	 * Holds the class lock so that order assignment in setTaskProperty and the map insert stay in
	 * step across threads. Returns false if initBaseValues has not run or dto is null; a null dto
	 * still consumes an order because the task is built first. Otherwise the dto gets a fresh
	 * common header and the task is registered under its order. The task then runs on the thread
	 * pool, or through execute when isSerial is true or the pool is null.
	 */
	public boolean request(RequestDto dto, int tag, NetworkCallback callback, boolean isSerial, int timeoutMS) {
		synchronized(NetworkManager.class) {
			if(!isInitialized) {
				return false;
			}
			NetworkTask task = getNetworkTask(tag, callback, timeoutMS);
			if(task == null || dto == null) {
				return false;
			}
			if(task instanceof URLConnectionTask) {
				dto.setHeader(getCommonHeader());
			}
			mRunningTasks.put(task.getOrder(), task);
			
			if (mNetworkThreadExecuter != null && !isSerial) {
				task.executeOnExecutor(mNetworkThreadExecuter, dto);
			} else {
				task.execute(dto);
			}
			
			return true;
		}
	}

	public void setAccessKeyController(NetworkManagerV3.AccessKeyControlInterface accessKeyController) {
		this.accessKeyController = accessKeyController;
	}

	/**
	 * Unlike removeNetworkCallbacks, this cancels every tracked task without marking it removed,
	 * and it leaves the map entries in place.
	 */
	public void setCancelInterrupt() {
		Set<Entry<Integer, NetworkTask>> set = mRunningTasks.entrySet();
		Iterator<Entry<Integer, NetworkTask>> itor = set.iterator();
		while(itor.hasNext()) {
			NetworkTask task = itor.next().getValue();
			if(task!=null) {
				task.cancelTask();
			}
		}
	}
	
	public void setContext(Context context) {
		// Stores the application context only when none is stored or the new one differs. A null
		// argument is otherwise ignored.
		if(mContext==null || (context!=null && !mContext.equals(context.getApplicationContext()))) {
			mContext = context.getApplicationContext();
		}
	}
	
	public void setLogPrintEnabled(boolean enabled) {
		isLogPrint = enabled;
	}
	
	/**
	 * Returns false before initBaseValues. Afterwards the changes show up in later requests,
	 * because getCommonHeader reads svcRequester on each call.
	 */
	public boolean setServerType(int serverType, String svcRequesterId) {
		if(initInfo==null || mHeaderInfo==null) {
			return false;
		}
		
		mHeaderInfo.serverType = serverType;
	  	initInfo.svcRequester = svcRequesterId;
	  	
	  	return true;
	}
	
	/**
	 * Hands out orders in sequence, for example MIN_VALUE then MIN_VALUE+1, and wraps from
	 * MAX_VALUE back to MIN_VALUE. The get and set are separate steps, so request's class lock is
	 * what keeps two tasks from getting the same order.
	 */
	protected void setTaskProperty(NetworkTask task) {
		if(task!=null) {
			int order = currentTaskOrder.get();
			lastTaskOrder.set(order);
			
			task.setOrder(order);
			task.setTaskCallback(mTaskCallback);
			task.setLogPrintEnabled(isLogPrint);
			task.setAllowProxy(isAllowProxy);
			
			if(order>=Integer.MAX_VALUE) {
				order = Integer.MIN_VALUE;
			}
			else {
				order++;
			}
			currentTaskOrder.set(order);
		}
	}
	
	private final NetworkTaskCallback mTaskCallback = new NetworkTaskCallback() {
		
		@Override
		public void onChangeHost(NetworkTask task) {
			changeHost(task);
			// NetworkManagerV3 의 Instance module을 변경한다.
			NetworkManagerV3.getInstance().changeHost();
		}
		
		@Override
		public void onSessionIdChanged(int order, String sessionId, boolean isRouteSession) {
			// Only a task created at or after the latest one can set the session ids. With tasks
			// ordered 5 and 6, lastTaskOrder is 6, so a session id reported by task 5 is ignored.
			if(lastTaskOrder.get()<=order) {
				lastSessionId = sessionId;
				
				if(isRouteSession) {
					lastRouteSessionId = sessionId;
				}
			}
		}
		
		@Override
		public void onTaskTerminated(NetworkTask task) {
			if(task!=null) {
				// Removing the entry by order ends tracking, so later cancel calls no longer reach
				// this task.
				mRunningTasks.remove(task.getOrder());
			}
		}
	};

	/**
	 * Returns null before initialization or when initInfo is some other NddsInitInfo type. The
	 * request time is taken fresh on each call, while the other fields are copied from the stored
	 * init info.
	 */
	protected RequestCommonHeader getCommonHeader() {
		if(initInfo==null) {
			return null;
		}
		
		RequestCommonHeader dstData = null;
		if(initInfo instanceof NddsTmapInitInfo) {
			NddsTmapInitInfo srcData = (NddsTmapInitInfo)initInfo;
			
			String datetime = SystemInfo.GetDateTime();
			String osType = srcData.osType;
			String osVer = srcData.osVersion;
			String modelNo = srcData.modelNo;
			String appVer = srcData.appVersion;
			String buildNo = srcData.buildNo;
			String resolution = srcData.resolution;
			String deviceCorp = srcData.deviceMno;
			String deviceId = srcData.deviceId;
			String svcRequester = srcData.svcRequester;
			
			RequestTmapHeader data = new RequestTmapHeader();
			data.reqTime = datetime;							//요청시간
			data.osType = osType;								//OS타입
			data.osVersion = osVer;								//단말OS 버전
			data.modelNo = modelNo;								//단말 모델명
			data.appVersion = appVer;							//Application Version
			data.buildNo = buildNo;								//Application Build Number
			data.deviceMno = deviceCorp;						//통신사
			data.deviceId = deviceId;							//Device ID
			data.svcRequester = svcRequester;
			data.resolution = resolution;
			dstData = data;
		}
		
		return dstData;
	}
}
