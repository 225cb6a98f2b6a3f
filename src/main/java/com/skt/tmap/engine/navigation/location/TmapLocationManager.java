/*
 * Collects location fixes from registered providers, filters them and hands the accepted ones to
 * one background worker, which passes each to the navigation engine, saves it and notifies
 * listeners. onLocationChanged is the entry point: it stamps the time, attaches satellite-count
 * and activity extras, runs the reliability check, records the fix as current and queues it. It
 * also re-arms a main-thread timer that replays the last position as a "dummy" fix while no real
 * fix arrives. The listener lists drive the lifecycle: the first listener added starts providers,
 * worker and status updates, and removing the last one schedules teardown shortly after on the
 * main handler. Optional CSV logs of each fix go to one file per hour and are written through a
 * single log thread. initialize supplies the application context used to save positions and open
 * log files.
 */
package com.skt.tmap.engine.navigation.location;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.skt.tmap.engine.navigation.AutomotiveDataInterface;
import com.skt.tmap.engine.navigation.TmapNavigation;
import com.skt.tmap.engine.navigation.TmapNavigationEngineInterface;
import com.skt.tmap.engine.navigation.data.RGData;
import com.skt.tmap.engine.navigation.location.sunrisesunset.SunriseLocation;
import com.skt.tmap.engine.navigation.util.TmapExtenstionKt;
import com.skt.tmap.engine.navigation.util.TmapNavigationLog;

import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import androidx.documentfile.provider.DocumentFile;

public class TmapLocationManager implements LocationProviderListener {
	public static final String DEFAULT_LOCATION = "tmap_default";
	public static final String AUTODRIVE_LOCATION = TmapExtenstionKt.AUTODRIVE_LOCATION_PROVIDER_NAME;
	/**
	 * Same provider string as DEFAULT_LOCATION, so a location loaded from preferences has the same
	 * provider as the default one, and requestCurrentLocation treats both as needing a fresh fix.
	 */
	public static final String TMAP_SAVED_LOCATION = "tmap_default";
	/**
	 * Milliseconds between replayed dummy fixes once the last accepted fix was itself a dummy.
	 */
	public static final int DUMMY_LOCATION_SENDING_INTERVAL = 1000 ; 
	public static final double DEFAULT_KOREA_LATITUDE = 37.56504594206883;
	public static final double DEFAULT_KOREA_LONGITUDE = 126.9871482074634;
	public static final int REQUEST_CHECK_GPS_SETTINGS = 10200;
	public static final long NO_GPS_SIGNAL_TIMEOUT = 30_000;
	/**
	 * Milliseconds after a real fix before the first dummy fix is sent.
	 */
	public static final int NO_GPS_TOLERANCE_TIME = 2000;
	public static final int BAD_ACCURACY = 100;

	private static final String TAG = TmapLocationManager.class.getSimpleName();

	/**
	 * Milliseconds between the last listener being removed and teardown; a listener added within
	 * this window cancels it.
	 */
	private static final long CHECK_DELAY = 100L;

	/**
	 * Age in milliseconds beyond which requestCurrentLocation waits for a new fix instead of
	 * answering at once.
	 */
	private static final long MIN_UPDATE_TIME = 30000;
	private static final String PREFERENCE_LOCATION = "PREFERENCE_LOCATION";

	private static final String LOCATION_LATITUDE = "PREFERENCE_LOCATION.LATITUDE";
	private static final String LOCATION_LONGITUDE = "PREFERENCE_LOCATION.LONGITUDE";
	private static final int MIN_ACCURACY = 200; // 위치값은 200m 이내의 Accuracy만 인식한다.

	private static final int LOCATION_UPDATE_INTERVAL = 1000;

	/**
	 * Created by getInstance on first use without any locking and cleared by release.
	 */
	protected static TmapLocationManager tmapLocationManager = null;
	/**
	 * Longest wait in requestCurrentLocation before it answers with whatever currentLocation
	 * holds.
	 */
	private final long LOCATION_REQUEST_TIMEOUT = 5000L;
	/**
	 * Log writers and their file names are static and shared by the static log methods; a writer
	 * is reopened when the hourly file name changes.
	 */
	private static BufferedWriter gpsLogBufferedWriter;
	private static String lastFileName = "";
	private static BufferedWriter okGpsLogBufferedWriter;
	private static String okLastFileName = "";
	/**
	 * Both directories are set from the same InitParam field in initialize; a null value turns the
	 * matching log off.
	 */
	private static Uri saveLocationDirPath = null;
	private static Uri okSaveLocationDirPath = null;
	/**
	 * Wall-clock time of the last fix reported by a mock provider, set in checkMockLocation.
	 */
	private long lastMockGpsTime = 0L;

	public interface OnLocationRequestComplete {
		void onCompleteAction(Location location);
	}

	/**
	 * Plain holder whose fields initialize copies; a null InitParam keeps the built-in defaults.
	 */
	public static class InitParam {
		public double defaultLatitude;
		public double defaultLongitude;
		public boolean saveGpsLog;
		public Uri saveGpsLogDirPath;
		public GmsActivityStatusInterface activityStatusChecker;
		public boolean enableSensors;
	}
	
	/**
	 * Consumer half of a producer/consumer pair: onLocationChanged calls addLocation, and run,
	 * submitted to the single-thread executor, delivers the newest queued fix to the engine and
	 * the listeners.
	 */
	class LocationProcessRunnable implements LocationProcessInterface {
		private static final String TAG = "LocationProcessRunnable";
		final Lock lock = new ReentrantLock();
		/**
		 * Signalled by addLocation and exit to wake run from its wait.
		 */
		final Condition validAuthentication = lock.newCondition();
		private final BlockingQueue<Location> sharedQueue = new LinkedBlockingQueue<Location>();
		/**
		 * Set by run and cleared by exit; run checks it after each wake-up.
		 */
		private boolean running = false;

		public LocationProcessRunnable() {
		}

		/**
		 * A null location is queued as the shared dummyLocation, because the blocking queue does
		 * not accept null.
		 */
		public void addLocation(Location location) {
			if (location == null) {
				sharedQueue.add(dummyLocation);
			} else {
				sharedQueue.add(location);
			}
			try {
				lock.lock();
				validAuthentication.signalAll();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				lock.unlock();
			}
		}

		/**
		 * Clearing the flag alone would leave run blocked in await, so the condition is signalled
		 * too.
		 */
		public void exit() {
			running = false;
			try {
				lock.lock();
				validAuthentication.signalAll();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				lock.unlock();
			}
		}

		public void run() {
			running = true;
			while (running) {
				try {
					lock.lock();
					// Waits only on an empty queue, so a location added while the last one was being
					// handed on is not left for the next. A wake-up can arrive with an empty queue,
					// such as an exit signal, which the checks below handle.
					if (sharedQueue.isEmpty()) {
						validAuthentication.await();
					}
				} catch (InterruptedException ex) {
					ex.printStackTrace();
				} finally {
					lock.unlock();
				}
				// Reached after exit has woken the worker; ends the loop without handling anything
				// still queued.
				if (!running) {
					break;
				}
				
				Location l = null;
				try {
					// A wake-up with nothing queued returns to the wait.
					if (sharedQueue.size() == 0) {
						continue;
					}
					// Drains the queue and keeps only the last fix: if three fixes arrived while
					// the previous one was being handed on, only the third is delivered and the
					// other two are dropped.
					while (sharedQueue.size() > 0) {
						l = sharedQueue.take(); 
						sharedQueue.size();
					}
				} catch (InterruptedException ex) {
					TmapNavigationLog.d(TAG,ex.toString());
				}// end of BlockingQueue
				
				// Without an engine instance the worker returns and stops processing.
				TmapNavigationEngineInterface navi = TmapNavigation.getInstance();
				if (navi == null)
					return;

				if (l != null) {
					int activityType = 0;
					if (activityStatusChecker != null) {
						activityType = activityStatusChecker.getActivityType();
					}

					// Starts from the status listener's count and takes the "satelliteCount" extra
					// set by onLocationChanged when present; missing extras throw and leave the
					// listener's count in place.
					int satelliteCount = gpsStatusListener.getSatelliteCount();
					try {
						satelliteCount = l.getExtras().getInt("satelliteCount");
					} catch (Exception e) {
					}

					TmapExtenstionKt.setSatelliteCount(l, satelliteCount);
					TmapExtenstionKt.setActivityType(l, activityType);
					navi.putLocation(l);
				}else { 
					// Unreachable for queued items, since addLocation never queues null.
					navi.setDummyLocationData();
				}
				
				// Persists the position for the next start; saveLocation skips autodrive fixes.
				saveLocation(context, l);
				synchronized (locationListenerArrayList) {
					// listener 에 전달한다.
					TmapNavigationLog.d(TAG, "pass location to listener " + l.getLatitude() +","+l.getLongitude());
					// Each listener receives the status listener's fixed-satellite count, not the
					// count just stored on the fix, plus no route data and status 0.
					for (TmapLocationListener listener: locationListenerArrayList) {
						listener.onLocationChanged(l,null,0,gpsStatusListener.getFixedSatelliteCount(), getActivityType(), SunriseLocation.isNight(l));
						
					}
				}// end of synchronized
			} // end of while
			TmapNavigationLog.d(TAG, "LocationProcessRunnable completed");
		}
	}// end of LocationProcessRunnable

	/**
	 * Application context stored by initialize; null until then.
	 */
	protected Context context;
	
	public GmsActivityStatusInterface activityStatusChecker;

	/**
	 * Submitted to the executor when the first listener starts the service; replaceable through
	 * setLocationProcessRunnable.
	 */
	protected LocationProcessInterface locationProcessRunnable = new LocationProcessRunnable();
	/**
	 * Bound to the main looper, so dummy sends, staged listener removal and delayed teardown all
	 * run on the main thread.
	 */
	protected Handler handler = new Handler(Looper.getMainLooper());
	protected boolean needToSaveLocationData;

	/**
	 * One thread, so at most one worker loop runs at a time.
	 */
	ExecutorService executor = Executors.newFixedThreadPool(1);

	private float gyroVerticalAngle = 0;
	protected AutomotiveDataInterface automotiveDataInterface = null;
	
	/**
	 * Posted on the main handler by scheduleDummyLocation; cancelled whenever a fix is accepted or
	 * the service is torn down.
	 */
	protected Runnable dummyLocationSender;

	/**
	 * One object reused for every dummy fix; only its coordinates and time change.
	 */
	protected Location dummyLocation = new Location("dummy");
	
	/**
	 * Last accepted fix from a real provider, or the saved or default position until one arrives.
	 */
	protected Location currentLocation;

	/**
	 * Registered listeners; removals are first staged in removeListenerArrayList and applied later
	 * on the main thread.
	 */
	protected List<TmapLocationListener> locationListenerArrayList = new CopyOnWriteArrayList<>();
	protected List<TmapLocationListener> removeListenerArrayList = new CopyOnWriteArrayList<>();
	
	/**
	 * True from the first listener's start-up until removeInstances.
	 */
	private boolean locationServiceInitialize = false;

	protected Timer locationRequestTimer = null;

	protected LocationProviderManager locationProviderManager = new LocationProviderManager();
	protected GpsStatusListener gpsStatusListener = new GpsStatusListener();

	protected ShadeAreaCheckerForSDK shadeAreaCheckerForSDK = new ShadeAreaCheckerForSDK();
	
	protected LocationReliabilityChecker locationReliabilityChecker = new LocationReliabilityChecker(); 
	/**
	 * Overwritten by initialize when an InitParam is given.
	 */
	private double defaultLatitude = DEFAULT_KOREA_LATITUDE;
	private double defaultLongitude = DEFAULT_KOREA_LONGITUDE;

	protected TmapLocationManager() {
		// Copies the current coordinates into dummyLocation, stamps the time and feeds it back
		// through onLocationChanged; if accepted there, the "dummy" provider makes
		// scheduleDummyLocation post the next send after 1 s.
		dummyLocationSender = new Runnable() {
			public void run() {
				if(null != currentLocation) {
					if(currentLocation.getProvider() != AutoDriveLocationProvider.Companion.getNAME()) {
						dummyLocation.setLatitude(currentLocation.getLatitude());
						dummyLocation.setLongitude(currentLocation.getLongitude());
					}
					dummyLocation.setTime(System.currentTimeMillis());
					onLocationChanged(dummyLocation);
				}
			}
		};
		
		// Built from the defaults as they stand when the object is constructed; initialize later
		// replaces it with the saved position.
		currentLocation = new Location("dummy");
		currentLocation.setLongitude(defaultLongitude);
		currentLocation.setLatitude(defaultLatitude);
	}

	/**
	 * dummy location 인지 판단한다.
	 */
	public static boolean isDummyLocation(Location currentLocation) {
		// A missing location counts as a dummy.
		if(currentLocation == null)
			return true;

		return (currentLocation.getProvider() != null && currentLocation.getProvider().equals("dummy"));
	}

	/**
	 * fused 프로바이더인지 리턴한다.
	 */
	public static boolean isFusedProvider(Location currentLocation) {
		return (currentLocation != null && currentLocation.getProvider() != null && currentLocation.getProvider().equals("fused"));
	}

	/**
	 * gps 프로바이더인지 리턴한다.
	 */
	public static boolean isGpsProvider(Location currentLocation) {
		// Fixes from the autodrive provider count as GPS here.
		return (currentLocation != null && currentLocation.getProvider() != null
				&& (currentLocation.getProvider().equals("gps") || currentLocation.getProvider().equals(AUTODRIVE_LOCATION)));
	}
	
	/**
	 * Coordinates are stored as floats, so the result carries float precision; near longitude 127
	 * one float step is about 0.0000076 degrees.
	 */
	private Location loadLocation(Context context) {
		try {
			SharedPreferences preference = context.getSharedPreferences(PREFERENCE_LOCATION,Context.MODE_PRIVATE);
			float latitude = preference.getFloat(LOCATION_LATITUDE, (float)defaultLatitude);
			float longitude = preference.getFloat(LOCATION_LONGITUDE, (float)defaultLongitude);

			Location location;
			if (Math.abs(latitude - defaultLatitude) < 0.000001 && Math.abs(longitude - defaultLongitude) < 0.000001) {
				location = new Location(DEFAULT_LOCATION);
			} else {
				location = new Location(TMAP_SAVED_LOCATION);
			}
			location.setLatitude(latitude);
			location.setLongitude(longitude);
			return location;
		} catch (Exception e) {
			Location location = new Location(TMAP_SAVED_LOCATION);
			location.setLatitude(defaultLatitude);
			location.setLongitude(defaultLongitude);
			return location;
		}
	}

	/**
	 * Synchronized on the class; appends one CSV row per fix to a file named by the hour,
	 * "yyyyMMdd_HH_gps_v3.csv", so each new hour starts a new file.
	 */
	public synchronized static void saveGpsLog(Location l, RGData rgData, int satelliteCount, int activityType, float pressure) {

		if (l == null)return;

		if(saveLocationDirPath == null)return;

		long curTime = System.currentTimeMillis();
		SimpleDateFormat curDateFormat = new SimpleDateFormat("yyyyMMdd_HH", Locale.KOREAN);
		String fileName = curDateFormat.format(new Date(curTime)) + "_gps_v3.csv";

		// Pending text is flushed to the current writer before a new file is opened for the new
		// hour.
		if ((!lastFileName.equals(fileName) ) || null ==  gpsLogBufferedWriter ) {
			try {
				lastFileName = fileName;
				flushLog();
				// A document tree from the system picker, or a plain directory path.
				DocumentFile savePathUri = "content".equals(saveLocationDirPath.getScheme())
						? DocumentFile.fromTreeUri(TmapLocationManager.getInstance().context, saveLocationDirPath)
						: DocumentFile.fromFile(new File(saveLocationDirPath.getPath()));
				// When the directory, its "GPS" subfolder or the file cannot be found or created,
				// this fix is not logged.
				if (savePathUri == null || !savePathUri.exists())return;
				DocumentFile gpsSavePathUri = savePathUri.findFile("GPS");
				if (gpsSavePathUri == null || !gpsSavePathUri.exists()) {
					gpsSavePathUri = savePathUri.createDirectory("GPS");
					if (gpsSavePathUri == null || !gpsSavePathUri.exists())return;
				}

				DocumentFile gpsFileDocFile = gpsSavePathUri.findFile(fileName);
				if (null == gpsFileDocFile || !gpsFileDocFile.exists()) {
					gpsFileDocFile = gpsSavePathUri.createFile("text",fileName);
				}
				if (null == gpsFileDocFile || !gpsFileDocFile.exists())return;

				// Mode "wa" appends, so a restart within the same hour adds to the existing file.
				OutputStream gpsLogOuputStream = getInstance().context.getContentResolver().openOutputStream(gpsFileDocFile.getUri(), "wa");
				gpsLogBufferedWriter = new BufferedWriter(new OutputStreamWriter(gpsLogOuputStream));
			} catch (Exception e) {
			}
		}

		// Each row holds 20 fields: longitude, latitude, bearing or -1, speed or -1, fix time in
		// seconds, satellites, route status, accuracy, four route fields, local timestamp,
		// altitude, a constant 0, provider, activity, fix time in ms, pressure and wall-clock ms.
		if (gpsLogBufferedWriter != null) {

			logBuffer.append(l.getLongitude());
			logBuffer.append(",");
			logBuffer.append(l.getLatitude());
			logBuffer.append(",");
			if (l.hasBearing()) {
				logBuffer.append(l.getBearing());
			} else {
				logBuffer.append(-1);
			}
			logBuffer.append(",");

			if (l.hasSpeed()) {
				logBuffer.append(l.getSpeed());
			} else {
				logBuffer.append(-1);
			}
			logBuffer.append(",");
			// Integer division truncates; a fix time of 1,500 ms logs as 1.
			logBuffer.append(l.getTime()/1000);
			logBuffer.append(",");
			logBuffer.append(satelliteCount);
			logBuffer.append(",");
			// Without route data the status field is left empty but its comma is still written,
			// keeping the column count.
			if (rgData != null)
				logBuffer.append(String.valueOf(rgData.eRgStatus));
			logBuffer.append(",");
			logBuffer.append(l.getAccuracy());
			logBuffer.append(",");
			if (rgData != null) {
				logBuffer.append(String.valueOf(rgData.eVirtualGps));
				logBuffer.append(",");
				logBuffer.append(rgData.vpPosPointLon);
				logBuffer.append(",");
				logBuffer.append(rgData.vpPosPointLat);
				logBuffer.append(",");
				logBuffer.append(rgData.nPosAngle);
				logBuffer.append(",");
			} else {
				// Four empty fields stand in for the route columns when there is no route data.
				logBuffer.append(",,,,");
			}
			SimpleDateFormat testDateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.KOREAN);

			logBuffer.append(testDateFormat.format(new Date(curTime)));
			logBuffer.append(",");
			logBuffer.append(l.getAltitude());
			logBuffer.append(",");
			logBuffer.append(0);
			logBuffer.append(",");
			logBuffer.append(l.getProvider());
			logBuffer.append(",");
			logBuffer.append(activityType);
			logBuffer.append(",");
			logBuffer.append(l.getTime());
			logBuffer.append(",");
			logBuffer.append(pressure);
			logBuffer.append(",");
			logBuffer.append(System.currentTimeMillis());
			logBuffer.append("\n");
			flushLog();
		}
	}
	/**
	 * Shared pending text for the main log; appended under the class lock and cleared by flushLog.
	 */
	private static StringBuffer logBuffer = new StringBuffer();
	/**
	 * A single thread, so writes to both logs and the closes queued by stop run in submission
	 * order.
	 */
	private static final ExecutorService logExecutor = Executors.newSingleThreadExecutor();
	/**
	 * Snapshots and clears the pending text, then writes it on the log thread, so the caller never
	 * blocks on file I/O.
	 */
	public static void flushLog() {
		if ((null != gpsLogBufferedWriter) && (logBuffer.length() > 0)) {
			final String log = logBuffer.toString();
			// The writer is captured now, so opening a new hourly file before the task runs does
			// not redirect this text.
			final BufferedWriter writer = gpsLogBufferedWriter;
			// Clearing happens before the write is queued, so the next flush will not resend this
			// text.
			logBuffer.delete(0 , logBuffer.length());
			logExecutor.execute(new Runnable() {
				@Override
				public void run() {
					if (null != writer && log.length() > 0) {
						try {
							writer.write(log);
							writer.flush();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			});
		}
	}

	/**
	 * Same row format as saveGpsLog with its own buffer, writer and "_ok_gps_v3.csv" file name,
	 * but the directory is opened only as a document tree.
	 */
	public synchronized static void saveOkGpsLog(Location l, RGData rgData, int satelliteCount, int activityType, float pressure) {
		if(l == null)return;

		if(okSaveLocationDirPath == null)return;

		long curTime = System.currentTimeMillis();
		SimpleDateFormat curDateFormat = new SimpleDateFormat("yyyyMMdd_HH", Locale.KOREAN);
		String fileName = curDateFormat.format(new Date(curTime)) + "_ok_gps_v3.csv";

		if(!okLastFileName.equals(fileName) ||null ==  okGpsLogBufferedWriter ) {
			try {
				okLastFileName = fileName;
				flushOkLog();

				DocumentFile savePathUri = DocumentFile.fromTreeUri(TmapLocationManager.getInstance().context, okSaveLocationDirPath);
				if (savePathUri == null || !savePathUri.exists())return;
				DocumentFile gpsSavePathUri = savePathUri.findFile("GPS");
				if (gpsSavePathUri == null || !gpsSavePathUri.exists()) {
					gpsSavePathUri =savePathUri.createDirectory("GPS");
					if (gpsSavePathUri == null || !gpsSavePathUri.exists())return;
				}

				DocumentFile gpsFileDocFile = gpsSavePathUri.findFile(fileName);
				if (null == gpsFileDocFile || !gpsFileDocFile.exists()) {
					gpsFileDocFile = gpsSavePathUri.createFile("text",fileName);
				}

				if (null == gpsFileDocFile || !gpsFileDocFile.exists())return;

				OutputStream gpsLogOuputStream = getInstance().context.getContentResolver().openOutputStream(gpsFileDocFile.getUri(), "wa");
				okGpsLogBufferedWriter = new BufferedWriter(new OutputStreamWriter(gpsLogOuputStream));
			} catch(Exception e) {
			}
		}

		if(okGpsLogBufferedWriter != null) {

			okLogBuffer.append(l.getLongitude());
			okLogBuffer.append(",");
			okLogBuffer.append(l.getLatitude());
			okLogBuffer.append(",");
			if(l.hasBearing()) {
				okLogBuffer.append(l.getBearing());
			} else {
				okLogBuffer.append(-1);
			}
			okLogBuffer.append(",");

			if(l.hasSpeed()) {
				okLogBuffer.append(l.getSpeed());
			} else {
				okLogBuffer.append(-1);
			}
			okLogBuffer.append(",");
			okLogBuffer.append(l.getTime()/1000);
			okLogBuffer.append(",");
			okLogBuffer.append(satelliteCount);
			okLogBuffer.append(",");
			if(rgData != null)
				okLogBuffer.append(String.valueOf(rgData.eRgStatus));
			okLogBuffer.append(",");
			okLogBuffer.append(l.getAccuracy());
			okLogBuffer.append(",");
			if(rgData != null) {
				okLogBuffer.append(String.valueOf(rgData.eVirtualGps));
				okLogBuffer.append(",");
				okLogBuffer.append(rgData.vpPosPointLon);
				okLogBuffer.append(",");
				okLogBuffer.append(rgData.vpPosPointLat);
				okLogBuffer.append(",");
				okLogBuffer.append(rgData.nPosAngle);
				okLogBuffer.append(",");
			} else {
				okLogBuffer.append(",,,,");
			}
			SimpleDateFormat testDateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.KOREAN);

			okLogBuffer.append(testDateFormat.format(new Date(curTime)));
			okLogBuffer.append(",");
			okLogBuffer.append(l.getAltitude());
			okLogBuffer.append(",");
			okLogBuffer.append(0);
			okLogBuffer.append(",");
			okLogBuffer.append(l.getProvider());
			okLogBuffer.append(",");
			okLogBuffer.append(activityType);
			okLogBuffer.append(",");
			okLogBuffer.append(l.getTime());
			okLogBuffer.append(",");
			okLogBuffer.append(pressure);
			okLogBuffer.append(",");
			okLogBuffer.append(System.currentTimeMillis());
			okLogBuffer.append("\n");
			flushOkLog();
		}
	}
	private static StringBuffer okLogBuffer = new StringBuffer();
	public static void flushOkLog() {
		if ((null != okGpsLogBufferedWriter) && (okLogBuffer.length() > 0)) {
			final String log = okLogBuffer.toString();
			final BufferedWriter writer = okGpsLogBufferedWriter;
			okLogBuffer.delete(0 , okLogBuffer.length());
			logExecutor.execute(new Runnable() {
				@Override
				public void run() {
					if (null != writer && log.length() > 0) {
						try {
							writer.write(log);
							writer.flush();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			});
		}
	}

	/**
	 * Lazily creates the shared instance; release clears it, so the next call builds a fresh one.
	 */
	public static TmapLocationManager getInstance() {
		if (tmapLocationManager == null)
			tmapLocationManager = new TmapLocationManager();
		return tmapLocationManager;
	}

	/**
	 * Accuracy 20 and the current time let the loaded position pass the accuracy and age tests of
	 * requestCurrentLocation; with no listener registered, onLocationChanged returns at once and
	 * nothing is delivered.
	 */
	private void setLastSavedLocation(Context context) {
		currentLocation = loadLocation(context);
		currentLocation.setAccuracy(20);
		currentLocation.setTime(System.currentTimeMillis());
		// listener 에 전달한다.
		onLocationChanged(currentLocation);
	}

	/**
	 * A pending teardown is cancelled first, so adding a listener within CHECK_DELAY of removing
	 * the last one keeps the service running.
	 */
	public void addLocationListener(TmapLocationListener listener) {
		if (removeLocationRunnable != null) {
			handler.removeCallbacks(removeLocationRunnable);
		}

		// Start-up happens once, only when no listener is registered yet, the service is not
		// running and at least one provider has been added.
		if (locationListenerArrayList.size() == 0 &&
				!locationServiceInitialize &&
				locationProviderManager.getProviderCount() > 0) {

			TmapNavigationLog.d(TAG,"addLocationListener");

			locationProviderManager.requestUpdate(LOCATION_UPDATE_INTERVAL);
			executor.execute(locationProcessRunnable);
			gpsStatusListener.requestGpsStatusUpdate();

			if (activityStatusChecker != null) {
				activityStatusChecker.requestActivityUpdate();
			}

			locationServiceInitialize = true;
			scheduleDummyLocation(false);
		}

		// Dropping the listener from the staged removals stops a remove-then-add pair from
		// removing it when the main-thread task runs.
		synchronized (removeListenerArrayList) {
			if(removeListenerArrayList.contains(listener))
				removeListenerArrayList.remove(listener);
		}

		synchronized (locationListenerArrayList) {
			// Adding the same listener twice registers it once.
			if(!locationListenerArrayList.contains(listener))
				locationListenerArrayList.add(listener);
		}

		TmapNavigationLog.d(TAG,"addLocationListener locationListenerArrayList.size() " + locationListenerArrayList.size());
		TmapNavigationLog.d(TAG,"addLocationListener removeListenerArrayList.size() " + removeListenerArrayList.size());
	}

	public void addProvider(LocationProviderInterface provider) {
		locationProviderManager.addProvider(provider);
	}

	protected void checkMockLocation(Location l) {
		if ( l != null ) {
			if ( l.isFromMockProvider() )
				lastMockGpsTime = System.currentTimeMillis();
		}
	}

	public int getActivityType() {
		if (activityStatusChecker != null) {
			return activityStatusChecker.getActivityType();
		}
		return 0;
	}

	public Location getCurrentPosition() {
		return currentLocation;
	}

	public long getLastMockGpsTime() {
		return lastMockGpsTime;
	}

	public Location getLastSavedLocation(Context context) {
		return loadLocation(context);
	}

	/**
	 * Parameters are copied before the context is stored; the log directories and the application
	 * context must be set before any log or saveLocation call can write.
	 */
	public void initialize(Context context, InitParam param) {
		if(param != null) {
			defaultLatitude = param.defaultLatitude;
			defaultLongitude = param.defaultLongitude;
			needToSaveLocationData = param.saveGpsLog;
			saveLocationDirPath = param.saveGpsLogDirPath;
			okSaveLocationDirPath = param.saveGpsLogDirPath;
			activityStatusChecker = param.activityStatusChecker;
		}
		this.context = context.getApplicationContext();

		// Loads the saved position into currentLocation before providers start reporting.
		setLastSavedLocation(context);
		// Registers this manager as the listener of every added provider.
		locationProviderManager.initializeAllProvider(this);

		scheduleDummyLocation(false);
		gpsStatusListener.initStatusListener(context);
		if (activityStatusChecker != null) {
			activityStatusChecker.initStatusListener(context);
		}
	}

	public boolean isAutoDriveRunning() {
		return locationProviderManager.isAutoDriveRunning();
	}

	public boolean isLocationServiceInitialize() {
		return locationServiceInitialize;
	}

	public boolean isShadeAreaAndWeakGpsSignal() {
		return shadeAreaCheckerForSDK.isShadeAreaAndWeakGpsSignal();
	}

	/**
	 * Entry point for every provider and for dummy replays; rejected fixes are only logged,
	 * accepted ones are queued for the worker.
	 */
	@Override
	public void onLocationChanged(Location l) {
		if(l != null) {
			TmapNavigationLog.d(TAG,l.toString());
		}

		// With no listener the fix is dropped entirely, including from the GPS log.
		if (locationListenerArrayList.size() == 0) {
			return;
		}

		if (needToSaveLocationData) {
            // Logged before the time is overwritten below, so the log keeps the provider's own fix
            // time.
            saveGpsLog(l);
		}

		if ( l != null ) {
			// Fix time becomes wall-clock time, which requestCurrentLocation later uses to judge
			// age.
			l.setTime(System.currentTimeMillis());
		}

		Bundle extras = new Bundle();

		if (l != null && gpsStatusListener != null) {
			int satellite = gpsStatusListener.getFixedSatelliteCount();
			// mock 위치는 위성 카운트를 4로 간주한다.
			int gnssSatelliteCount = 0;

			boolean isMockprovider = false;
			// isMock replaces isFromMockProvider from Android 12 onward.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
				isMockprovider = l.isMock();
			} else {
				isMockprovider = l.isFromMockProvider();
			}

			if (isMockprovider) {
				gnssSatelliteCount = 4;
			} else {
				gnssSatelliteCount = satellite;
			}

			extras.putInt("satelliteCount", gnssSatelliteCount);
		}

		if (activityStatusChecker != null) {
			int activityType = activityStatusChecker.getActivityType();
			extras.putInt("activityType",activityType);
		}

		if (l != null ) {
			// Replaces any extras the provider attached with the satellite and activity values the
			// worker reads.
			l.setExtras(extras);

			if (automotiveDataInterface != null && automotiveDataInterface.isDrGPS(l)) {
				l.setProvider("dr_gps");
			}
		}
		
		RGData rgData = TmapNavigation.getInstance().getLastRGData();
		float currentLinkAngle = -1;
		// Route data from the engine feeds the shade-area check and gives the link angle for the
		// reliability test; without it the angle stays -1.
		if (rgData != null && l != null ) {
			shadeAreaCheckerForSDK.updateRouteInfo(TmapExtenstionKt.getSatelliteCount(l) > 0, rgData.eVirtualGps, rgData.nLinkFacil, rgData.nNextLinkFacil);
			currentLinkAngle = rgData.currentLinkAngle;
		}

		// Autodrive fixes bypass the reliability test.
		if(null != l && (locationReliabilityChecker.isReliableLocation(l, shadeAreaCheckerForSDK.isInShadedAreaLink(), currentLinkAngle) || l.getProvider().equals(AUTODRIVE_LOCATION))) {
			handler.removeCallbacks(dummyLocationSender);
			
			// Dummy and autodrive fixes are delivered but never become currentLocation.
			if(null != l.getProvider() && !l.getProvider().equals("dummy") && !l.getProvider().equals(AUTODRIVE_LOCATION)) {
				currentLocation = l;
			}
			
			TmapNavigationLog.d(TAG, "addLocation to Runnable " +  l.getLatitude() +"," + l.getLongitude());
			locationProcessRunnable.addLocation(l);

			checkMockLocation(l);

			// Real fixes re-arm the dummy sender for 2 s and dummy fixes for 1 s: real fixes
			// arriving every second keep pushing it back, and once they stop a dummy follows after
			// 2 s and then every second.
			scheduleDummyLocation(isDummyLocation(l));
		} else  if(l != null) {
			// A rejected fix does not re-arm the timer, so an already scheduled dummy still fires.
			TmapNavigationLog.d(TAG, "Skip Location " + l.getProvider() + "  " + l.getLatitude() +"," + l.getLongitude() );
		}
	}

    /**
     * Only drops the shared reference; providers, worker and timers keep running unless stop was
     * called.
     */
    public void release() {
		tmapLocationManager = null;
    }

	public void removeAllProvider() {
		locationProviderManager.removeAllProvider();
	}

	private Runnable removeLocationRunnable;
	
	
	/**
	 * Undoes the start-up done by addLocationListener while leaving providers registered; stop
	 * removes them as well.
	 */
	protected void removeInstances() {
		TmapNavigationLog.d(TAG,"removeInstances");

		locationProviderManager.removeLocationUpdates();
		
		locationProcessRunnable.exit();
		gpsStatusListener.removeGpsStatusUpdate();
		if (activityStatusChecker != null) {
			activityStatusChecker.removeActivityUpdate();
		}
		handler.removeCallbacks(dummyLocationSender);
		
		locationServiceInitialize = false;
		
		TmapNavigationLog.d(TAG,"removeInstances completed");
	}
	
	/**
	 * The removal is staged here and applied on the main thread, so a call from the worker while
	 * it iterates the listeners does not change the list under it.
	 */
	public void removeLocationListener(TmapLocationListener listener) {

		synchronized (removeListenerArrayList) {
			if(!removeListenerArrayList.contains(listener))
				removeListenerArrayList.add(listener);
		}

		TmapNavigationLog.d(TAG,"removeLocationListener before handler removeListenerArrayList size() " + removeListenerArrayList.size());

		handler.post(() -> {
			synchronized (locationListenerArrayList) {
				synchronized (removeListenerArrayList) {
					// Removing while iterating is allowed because CopyOnWriteArrayList iterates
					// over a snapshot.
					for (TmapLocationListener listenerRemoval: removeListenerArrayList) {
						locationListenerArrayList.remove(listenerRemoval);
						removeListenerArrayList.remove(listenerRemoval);
					}
				}
				TmapNavigationLog.d(TAG,"removeLocationListener locationListenerArrayList.size() " + locationListenerArrayList.size());
				TmapNavigationLog.d(TAG,"removeLocationListener removeListenerArrayList.size() " + removeListenerArrayList.size());
				if (locationListenerArrayList.size() == 0) {
					if (removeLocationRunnable != null) {
						handler.removeCallbacks(removeLocationRunnable);
					}
					removeLocationRunnable = new Runnable() {

						@Override
						public void run() {
							// Checked again because a listener may have been added during the
							// delay.
							if (locationListenerArrayList.size() == 0 && locationServiceInitialize) {
								removeInstances();
								removeLocationRunnable = null;
							}
						}
					};
					handler.postDelayed(removeLocationRunnable, CHECK_DELAY);
				}
			}
		});
	}

	public void removeLocationUpdates() {
		locationProviderManager.removeLocationUpdates();
	}

	/**
	 * The parameter named handler is the completion callback, not the main-thread Handler field.
	 */
	public void requestCurrentLocation(OnLocationRequestComplete handler) {
		// Answers at once only for a non-default position under 30 s old with accuracy within 200
		// m; a 40 s old fix instead waits up to 5 s for a new one.
		if (currentLocation != null &&
                (currentLocation.getProvider().equals(DEFAULT_LOCATION) ||
                        System.currentTimeMillis() - currentLocation.getTime() >= MIN_UPDATE_TIME ||
                        currentLocation.getAccuracy() > MIN_ACCURACY)
        ) {
			// Temporary listener: the first delivered fix completes the request, stops the timeout
			// and removes itself.
			final TmapLocationListener listener = new TmapLocationListener() {
				@Override
				public void onLocationChanged(Location location, RGData rgData, int status, int satelliteCount, int activityType, boolean isNight) {
                    stopGpsResetTimer();
					handler.onCompleteAction(location);
					removeLocationListener(this);
				}
			};

			addLocationListener(listener);

            // Cancels an earlier request's timeout before this one arms its own.
            stopGpsResetTimer();

			synchronized (this) {
				locationRequestTimer = new Timer();
				// If no fix arrives within LOCATION_REQUEST_TIMEOUT, answers with the current
				// position and removes the temporary listener.
				locationRequestTimer.schedule(new TimerTask() {
					@Override
					public void run() {
                        stopGpsResetTimer();
						handler.onCompleteAction(currentLocation);
						removeLocationListener(listener);
					}
				}, LOCATION_REQUEST_TIMEOUT);
			}
		} else {
			handler.onCompleteAction(currentLocation);
		}
	}

	/**
	 * Re-registers this manager with every provider before asking for updates every 1,000 ms.
	 */
	public void requestLocationUpdate() {
		locationProviderManager.initializeAllProvider(this);
		locationProviderManager.requestUpdate(LOCATION_UPDATE_INTERVAL);
	}

    /**
     * Pressure comes from the provider's extras; a missing key gives 0, while missing extras throw
     * and leave NaN.
     */
    protected void saveGpsLog(Location l) {
		float pressure = Float.NaN;
        try {
			pressure = l.getExtras().getFloat("pressure");
        } catch (Exception e) {}

		saveGpsLog(l, null, gpsStatusListener.getFixedSatelliteCount(), getActivityType(), pressure);
    }

	/**
	 * Logs pressure as 0 and takes the activity type from getActivityType().
	 */
	protected void saveGpsLog(Location l, RGData rgData, int satelliteCount, int activityType) {
		saveGpsLog(l, rgData, satelliteCount, getActivityType(), 0.0f);
	}
	
	/**
	 * Autodrive positions are never persisted, so the saved position stays a real one.
	 */
	protected void saveLocation(Context context, Location location) {
		if (location != null) {
			if (TextUtils.equals(location.getProvider(), AutoDriveLocationProvider.Companion.getNAME())) {
				return;
			}
		}
		if (context != null && location != null) {
			SharedPreferences preference = context.getSharedPreferences(PREFERENCE_LOCATION,Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = preference.edit();
			editor.putFloat(LOCATION_LATITUDE, (float)location.getLatitude());
			editor.putFloat(LOCATION_LONGITUDE,(float) location.getLongitude());
			// apply writes in the background without blocking the worker.
			editor.apply();
		}
	}
	
	/**
	 * Removing first keeps at most one dummy send pending.
	 */
	protected void scheduleDummyLocation(boolean isDummyLocation) {
		handler.removeCallbacks(dummyLocationSender);
		
		if(isDummyLocation) {
			handler.postDelayed(dummyLocationSender, DUMMY_LOCATION_SENDING_INTERVAL);
		} else {
			handler.postDelayed(dummyLocationSender, NO_GPS_TOLERANCE_TIME); 
		}
	}

	/**
	 * The autodrive and simulation setters below pass straight through to the provider manager.
	 */
	public void setAutoDriveMultiple(int multiple) {
		locationProviderManager.setAutoDriveMultiple(multiple);
	}

	public void setAutoDrivePause() {
		locationProviderManager.setAutoDrivePause();
	}

	public void setAutoDriveRatio(float ratio) {
		locationProviderManager.setAutoDriveRatio(ratio);
	}

	public void setAutoDriveRepeat(boolean isRepeat) {
		locationProviderManager.setAutoDriveRepeat(isRepeat);
	}

	public void setAutoDriveResume() {
		locationProviderManager.setAutoDriveResume();
	}

	public void setAutoDriveSkipTo(boolean isSkip) {
		locationProviderManager.setAutoDriveSkipTo(isSkip);
	}

	public void setAutomotiveDataInterface(
			AutomotiveDataInterface automotiveDataInterface) {
		this.automotiveDataInterface = automotiveDataInterface;
	}

	public void setLastMockGpsTime(long lastMockGpsTime) {
		this.lastMockGpsTime = lastMockGpsTime;
	}

	/**
	 * removeInstances calls exit on whichever object this field holds at that time, and
	 * addLocationListener submits the same field.
	 */
	public void setLocationProcessRunnable(LocationProcessInterface locationProcess) {
		locationProcessRunnable = locationProcess;
	}

	public void setOnProgressChangedListener(FileReader.OnProgressChangedListener onProgressChangedListener) {
		locationProviderManager.setOnProgressChangedListener(onProgressChangedListener);
	}

	public void setSimulationProgress(int progress) {
		locationProviderManager.setSimulationProgress(progress);
	}

	public void setSimulationTime(int simulationTime) {
		locationProviderManager.setSimulationTime(simulationTime);
	}

	/**
	 * Clears listeners directly rather than through the staged removal, tears down, then closes
	 * the writers on the log thread after the flush tasks queued just before.
	 */
	public void stop() {
		synchronized (locationListenerArrayList) {
			locationListenerArrayList.clear();
		}
		removeInstances();
		locationProviderManager.removeAllProvider();
		flushLog();
		flushOkLog();
		final BufferedWriter gpsWriter = gpsLogBufferedWriter;
		final BufferedWriter okGpsWriter = okGpsLogBufferedWriter;
		// Nulling the writers makes the next log call open a file again.
		gpsLogBufferedWriter = null;
		okGpsLogBufferedWriter = null;
		logExecutor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					if (gpsWriter != null) {
						gpsWriter.close();
					}
					if(okGpsWriter != null) {
						okGpsWriter.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * The timer is cancelled and cleared under the instance lock used when requestCurrentLocation
	 * creates it.
	 */
	protected void stopGpsResetTimer() {
        if (locationRequestTimer != null) {
			synchronized (this) {
				locationRequestTimer.cancel();
				locationRequestTimer = null;
			}
        }
    }

	public void turnOnGps() {
		locationProviderManager.turnOnGps();
	}
	
}
