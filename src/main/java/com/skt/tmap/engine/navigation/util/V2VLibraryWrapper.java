/*
 * Connects route-guidance data to the V2xController library and passes its vehicle and traffic
 * events back to app listeners. A single instance is created by getInstance(Context, boolean).
 * initialize attaches the controller listener and stores the app callbacks, updateLinkData feeds
 * the controller the current link, position and nearby road events, and close detaches everything.
 * Each incoming alarm goes through sendV2vMessage, which drops repeats using one remembered event
 * per type. It then logs the event and forwards it to the message listener. Traffic-signal
 * callbacks are turned into a TrafficSignalInfo for onSignalInfoListener.
 */
package com.skt.tmap.engine.navigation.util;

import android.content.Context;
import android.location.Location;
import android.text.TextUtils;
import android.util.Pair;

import com.skt.tmap.engine.navigation.data.RGData;
import com.skt.tmap.engine.navigation.data.SDIInfo;
import com.skt.tmap.engine.navigation.location.TmapLocationManager;
import com.weldano.smartfleet.android.RoadClass;
import com.weldano.smartfleet.android.RoadEventType;
import com.weldano.smartfleet.android.RoadSectionType;
import com.weldano.smartfleet.android.V2xController;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.event.EventType;

import org.eclipse.paho.client.mqttv3.MqttMessage;

public class V2VLibraryWrapper {
	/**
	 * The distance constants form two bands used by isNewEvent: near is 300–700 and far is
	 * 700–1500.
	 */
	public static final int FAR_MAX_DISTANCE = 1500;
	public static final int FAR_MIN_DISTANCE = 700;
	public static final String EVENT_DELIMITER = "::";
	private static final String TAG = "V2VLibraryWrapper";
	/**
	 * Stays null until the two-argument getInstance runs, so the no-argument getInstance can
	 * return null.
	 */
	private static V2VLibraryWrapper instance;
	public static final int NEAR_MAX_DISTANCE = 700;
	public static final int NEAR_MIN_DISTANCE = 300;
	private static final int TRAFFIC_SIGNAL_DISPLAY_REMAIN_TIME = 300;

	/**
	 * When false, initialize, updateLinkData and sendV2vMessage all return without doing anything.
	 */
	private boolean enabled;
	/**
	 * Set only at the end of a successful initialize and reset by close, so initialize can run
	 * again after close.
	 */
	private boolean initialized = false;

	private OnMqttMessageArrivedListener onMqttMessageArrivedListener;
	private OnSendV2VMessageListener onSendV2VMessageListener;
	private OnSendGoldenEyeLogListener onSendGoldenEyeLogListener;
	public OnSignalInfoListener onSignalInfoListener;

	/**
	 * Holds the last event that passed isNewEvent for each type; a newer one overwrites it.
	 */
	private Map<EventType, V2VEventHistoryData> lastEventByType = new HashMap<EventType, V2VEventHistoryData>();

	private Context context;

	private V2VLibraryWrapper(Context context, boolean enabled) {
		// Stores the application context rather than the caller's, because the instance lives in a
		// static field.
		this.context = context.getApplicationContext();
		this.enabled = enabled;
	}

	public static V2VLibraryWrapper getInstance() {
		return instance;
	}

	/**
	 * Only the first call uses context and enabled; later calls return the existing instance and
	 * ignore both arguments.
	 */
	public static V2VLibraryWrapper getInstance(Context context, boolean enabled) {
		if (instance == null) {
			instance = new V2VLibraryWrapper(context, enabled);
		}
		return instance;
	}

	/**
	 * Codes outside 0–10 fall back to NORMAL_ROAD, the same as code 0.
	 */
	private RoadSectionType getLinkFacil(int nLinkFacil) {
		switch (nLinkFacil) {
		case 0:
			return RoadSectionType.NORMAL_ROAD;
		case 1:
			return RoadSectionType.BRIDGE;
		case 2:
			return RoadSectionType.TUNNEL;
		case 3:
			return RoadSectionType.OVERPASS;
		case 4:
			return RoadSectionType.UNDERGROUND_ROAD;
		case 5:
			return RoadSectionType.INTERSECTION;
		case 6:
			return RoadSectionType.RAILROAD_CROSSING;
		case 7:
			return RoadSectionType.DAM;
		case 8:
			return RoadSectionType.TOLLGATE;
		case 9:
			return RoadSectionType.TRAFFIC;
		case 10:
			return RoadSectionType.SIGN;
		default:
			return RoadSectionType.NORMAL_ROAD;
		}
	}

	/**
	 * Codes outside 0–6 keep the MAIN_ROAD_3 default.
	 */
	private RoadClass getRoadType(int roadcate) {
		RoadClass result = RoadClass.MAIN_ROAD_3;
		switch (roadcate) {
		case 0:
			result = RoadClass.HIGHWAY;
			break;
		case 1:
			result = RoadClass.URBAN_HIGHWAY;
			break;
		case 2:
			result = RoadClass.NATIONAL_HIGHWAY;
			break;
		case 3:
			result = RoadClass.STATE_FUND_LOCAL_HIGHWAY;
			break;
		case 4:
			result = RoadClass.LOCAL_HIGHWAY;
			break;
		case 5:
			result = RoadClass.MAIN_ROAD_1;
			break;
		case 6:
			result = RoadClass.MAIN_ROAD_2;
			break;
		default:
			break;
		}

		return result;
	}

	/**
	 * A null result means updateLinkData adds no speed-camera entry.
	 */
	private RoadEventType getSDIInfo(int sdType) {
		switch (sdType) {
		case 7:
		case 8:
		case 75:
		case 76:
		case 0:
		case 1:
		case 2:
		case 3:
			return RoadEventType.SPEEDCAMER;
		default:
			return null;
		}
	}

	/**
	 * A null result means updateLinkData reports no event for this guide point.
	 */
	private RoadEventType getTurnInfo(short turnType) {
		switch (turnType) {
		case 114:
		case 115:
		case 116:
		case 104:
		case 105:
		case 106:
			return RoadEventType.EXIT;
		case 151:
		case 152:
			return RoadEventType.RESTAREA;
		case 153:
		case 154:
			return RoadEventType.TOLLGATE;
		case 121:
			return RoadEventType.TUNNEL;
		case 119:
			return RoadEventType.UNDERGROUND_ROAD;
		default:
			return null;
		}
	}

	/**
	 * EMERGENCY_ALARM and EX_CITS_IF1005 are limited to 300–1500 m and re-announced only when an
	 * alarm moves into a band from farther out. Every other type counts as new whenever its
	 * alarmId or distance differs from the stored one.
	 */
	private boolean isNewEvent(EventType type, V2VEventHistoryData oldEvent, String alarmId, int distance) {
		if (type == EventType.EMERGENCY_ALARM) {
			if (distance < NEAR_MIN_DISTANCE || distance > FAR_MAX_DISTANCE) {
				return false;
			}

			if (oldEvent == null) {
				return true;
			}

			if (!TextUtils.equals(oldEvent.alarmId, alarmId)) {
				// 다른 이번트
				return true; 
			}
			
			// Example: a stored distance of 900 followed by 500 enters the near band and returns
			// true. A stored 500 followed by 450 falls through and returns false.
			if (distance >= NEAR_MIN_DISTANCE && distance <= NEAR_MAX_DISTANCE) {
				if (oldEvent.distance > NEAR_MAX_DISTANCE) {
					// 근거리 진입
					return true;
				}
			} else if (distance > NEAR_MAX_DISTANCE && distance <= FAR_MAX_DISTANCE) {
				if (oldEvent.distance > FAR_MAX_DISTANCE) {
					// 원거리 진입
					return true;
				}
			}
		} else if (type == EventType.EX_CITS_IF1005) {
			if (distance < NEAR_MIN_DISTANCE || distance > FAR_MAX_DISTANCE) {
				return false;
			}

			if (oldEvent == null) {
				return true;
			}

			if (!TextUtils.equals(oldEvent.alarmId, alarmId)) {
				// 다른 이번트
				return true; 
			}
			
			if (distance >= NEAR_MIN_DISTANCE && distance <= NEAR_MAX_DISTANCE) {
				if (oldEvent.distance > NEAR_MAX_DISTANCE) {
					// 근거리 진입
					return true;
				}
			} else if (distance > NEAR_MAX_DISTANCE && distance <= FAR_MAX_DISTANCE) {
				if (oldEvent.distance > FAR_MAX_DISTANCE) {
					// 원거리 진입
					return true;
				}
			}
		} else {
			// For these types the same id at the same distance is the only case treated as a
			// repeat.
			if (oldEvent == null) {
				return true;
			}
			if (!TextUtils.equals(oldEvent.alarmId, alarmId) || distance != oldEvent.distance) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Uses the RGData stored by the last updateLinkData call, so nothing is logged before that
	 * call. It logs only when roadcate is 0 or 1, the codes getRoadType maps to HIGHWAY and
	 * URBAN_HIGHWAY.
	 */
	private void sendHardBreakingEvent(int eventType) {
		Location position = TmapLocationManager.getInstance().getCurrentPosition();
		if (position != null && currentRGData != null && currentRGData.roadcate <= 1) {
			if (onSendGoldenEyeLogListener != null) {
				onSendGoldenEyeLogListener.sendHardBreakingEvent(false, eventType, currentRGData.meshId, currentRGData.linkId,
						currentRGData.linkDirection, currentRGData.remainedLengthToEnd, position);
			}
		}
	}

	/**
	 * The history entry is written before the position check. An event dropped for lack of a
	 * position is still remembered, so an identical repeat will not be sent again.
	 */
	private void sendV2vMessage(String oemId, EventType type, String alarmId, int distance, String data) {
		if (!enabled) {
			return;
		}

		try {
			V2VEventHistoryData oldEvent = null;
			if (lastEventByType.containsKey(type)) {
				oldEvent = lastEventByType.get(type); 
			}
			
			if (!isNewEvent(type, oldEvent, alarmId, distance)) {
				return;
			}
			
			lastEventByType.put(type, new V2VEventHistoryData(alarmId, distance));

			Location position = TmapLocationManager.getInstance().getCurrentPosition();
			if (position != null) {
				if (this.onSendGoldenEyeLogListener != null) {
					this.onSendGoldenEyeLogListener.sendV2vMessageEvent(true, type.getCode(), oemId, distance, position);
				}
				
				if (context == null) {
					return;
				}

				// With no listener set, events are shown by default.
				boolean isShowV2VEvent = true;
				if (this.onSendV2VMessageListener != null) {
					isShowV2VEvent = this.onSendV2VMessageListener.isShowV2VEvent();
				}

				if (isShowV2VEvent) {
					if (onMqttMessageArrivedListener != null) {
						// valueOf needs an EventType name that matches a V2VEventType constant.
						// Otherwise it throws IllegalArgumentException, which the catch below
						// handles.
						onMqttMessageArrivedListener.onMqttMessageArrived(V2VEventType.valueOf(type.name()), distance, data);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Replaced on every updateLinkData call that passes its gates, even when the position is not
	 * map-matched.
	 */
	private RGData currentRGData;
	/**
	 * Most callbacks pass oemId as the alarmId. Repeats from the same sender are then told apart
	 * only by distance, or by band for the banded types.
	 */
	private final V2xController.EventListener V2xControllerListener = new V2xController.EventListener() {
		private static final String TAG = "V2xControllerListener";

		@Override
		public void onExCitsEmergencyAlarmArrived(String oemId, String id, int distance) {
			TmapNavigationLog.d(TAG, "onExCitsEmergencyAlarmArrived: " + oemId + " distance : " + distance + " eventId : " + id);
			if (context == null) {
				return;
			}
			// The alarm id is passed as both the alarmId and the event data.
			sendV2vMessage(oemId, EventType.EX_CITS_IF1005, id, distance, id);
		}

		@Override
		public void onExCitsNormalAlarmArrived(String oemId, int distance, String eventInfo) {
			TmapNavigationLog.d(TAG, "onExCitsNormalAlarmArrived: " + oemId + " distance : " + distance + " eventInfo : " + eventInfo);
			if (context == null) {
				return;
			}
			// EX_CITS_IF1001 has no distance band in isNewEvent, so any change in distance passes.
			sendV2vMessage(oemId, EventType.EX_CITS_IF1001, oemId, distance, eventInfo);
		}

		@Override
		public void onEmergencyAlarmArrived(String oemId, String id, int distance) {
			TmapNavigationLog.d(TAG, "onEmergencyAlarmArrived: " + oemId + ", alarmId: " + id
					+ ", distance: " + distance);
			if (context == null) {
				return;
			}
			sendV2vMessage(oemId, EventType.EMERGENCY_ALARM, id, distance, null);
		}

		@Override
		public void onHarshBrakeEventDetected() {
			// The harsh-brake callback only writes a log entry through sendHardBreakingEvent. It
			// never reaches the message listener.
			sendHardBreakingEvent(EventType.SUDDEN_BRAKE.getCode());
		}

		@Override
		public void onSuddenBrakeEventArrived(String oemId, int distance) {
			TmapNavigationLog.d(TAG, "onSuddenBrakeEventArrived: " + oemId + ", alarmId: " + 0
					+ " , distance: " + distance);
			if (context == null) {
				return;
			}
			sendV2vMessage(oemId, EventType.SUDDEN_BRAKE, oemId, distance, null);
		}

		@Override
		public void onSafeCarStandStill(String oemId, int distance) {
			TmapNavigationLog.d(TAG, "onSafeCarStandStill: " + oemId + ", distance: " + distance);
			if (context == null) {
				return;
			}
			// Stand-still and sudden-stop both use ACCIDENT, so they share one history entry and
			// can suppress each other.
			sendV2vMessage(oemId, EventType.ACCIDENT, oemId, distance, null);
		}

		@Override
		public void onSafeCarSuddenStop(String oemId, int distance) {
			TmapNavigationLog.d(TAG, "onSafeCarSuddenStop: " + oemId + ", distance: " + distance);
			if (context == null) {
				return;
			}
			sendV2vMessage(oemId, EventType.ACCIDENT, oemId, distance, null);
		}

		@Override
		public void onMqttConnected() {
			TmapNavigationLog.d(TAG, "onMqttConnected");
		}

		@Override
		public void onMqttDisconnected() {
			TmapNavigationLog.d(TAG, "onMqttDisconnected");
		}

		public void onMqttMessageArrived(String topic, MqttMessage message, EventType type, int distance) {
			TmapNavigationLog.d(TAG, "onMqttMessageArrived");
		}

		@Override
		public synchronized void onTrafficSignalAlarmArrived(String oemId, HashMap<Pair, Integer> remainTimes, int distance) {
			TmapNavigationLog.d(TAG, "onTrafficSignalAlarmArrived");
			if (onSignalInfoListener != null) {
				TmapNavigationLog.d(TAG, "onTrafficSignalAlarmArrived topic: " + oemId
						+ " count:" + remainTimes + " distance:" + distance);
				// Entries with 300 or more remaining are skipped.
				List<TrafficSignalStateInfo> signalList = new ArrayList<TrafficSignalStateInfo>();
				// Each key pairs a movement code (first) with a light-state code (second). Entries
				// with 300 or more remaining are skipped.
				for (Pair key : remainTimes.keySet()) {
					int remainTime = remainTimes.get(key).intValue();
					if (remainTime >= TRAFFIC_SIGNAL_DISPLAY_REMAIN_TIME) {
						continue;
					}
					TrafficSignalStateInfo tmapInfo = new TrafficSignalStateInfo();
					tmapInfo.remainTime = remainTime;
					tmapInfo.movement = (Integer) key.first;
					tmapInfo.lightState = (Integer) key.second;
					signalList.add(tmapInfo);
				}

				TrafficSignalInfo trafficSignalInfo = new TrafficSignalInfo();
				trafficSignalInfo.setDistance(distance);
				TrafficSignalStateInfo stateRedLight = null;
				TrafficSignalStateInfo stateLeftTurnSignal = null;
				// If several entries share a movement code, the last one iterated wins, and
				// HashMap iteration order is not defined.
				for (TrafficSignalStateInfo it : signalList) {
					if (it.movement == 1) {
						stateRedLight = it;
					} else if (it.movement == 2) {
						stateLeftTurnSignal = it;
					}
				}

				if (stateRedLight != null) {
					// Light states other than 2, 3, 5 and 6 leave both the red and green flags
					// unset.
					int lightState = stateRedLight.lightState;
					if (lightState == 2 || lightState == 3) {
						// RED
						trafficSignalInfo.setRedLightOn(true);
						trafficSignalInfo.setRedLightRemainTime(stateRedLight.remainTime);
					} else if (lightState == 5 || lightState == 6) {
						// GREEN
						trafficSignalInfo.setGreenLightOn(true);
						trafficSignalInfo.setGreenLightRemainTime(stateRedLight.remainTime);
					}
				}

				// A green left-turn state sets the left light. A red one is used only when there
				// is no movement-1 entry.
				if (stateLeftTurnSignal != null) {
					int lightState = stateLeftTurnSignal.lightState;
					if (lightState == 5 || lightState == 6) {
						trafficSignalInfo.setLeftLightOn(true);
						trafficSignalInfo.setLeftLightRemainTime(stateLeftTurnSignal.remainTime);
					} else if (stateRedLight == null && (lightState == 2 || lightState == 3)) {
						// 신호등 정보가 없고 RED TIME만 존재하는 경우
						trafficSignalInfo.setRedLightOn(true);
						trafficSignalInfo.setRedLightRemainTime(stateLeftTurnSignal.remainTime);
					}
				}

				// Called even when every entry was skipped, giving an info object that carries
				// only the distance.
				onSignalInfoListener.onSignalInfoChanged(trafficSignalInfo);
			}
		}
	};

	/**
	 * The stored app listeners, the event history and the enabled flag are left as they are.
	 */
	public void close() {
		try {
			TmapNavigationLog.d(TAG, "close ");
			V2xController.getInstance().disconnect();
			V2xController.getInstance().setListener(null);
			initialized = false;
			TmapNavigationLog.d(TAG, "close end");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean getEnabled() {
		return enabled;
	}

	/**
	 * Does nothing when disabled or already initialized. The inverted eavesdrop flag is passed as
	 * the controller's third argument.
	 */
	public void initialize(String mqttBrokerUrl, OnMqttMessageArrivedListener messageArrivedListener,
						   OnSendV2VMessageListener sendV2VMessageListener, OnSendGoldenEyeLogListener sendGoldenEyeLogListener,
						   boolean eavesdrop) {
		if (!enabled || initialized) {
			TmapNavigationLog.d(TAG, "initialize fail ::: enabled : " + enabled + " / initialized: " + initialized);
			return;
		} else {
			// This is logged before the controller call, so it only means the gate was passed.
			TmapNavigationLog.d(TAG, "initialize success");
		}
		try {
			if (context == null) {
				return;
			}
			
			V2xController.getInstance().initialize(context, mqttBrokerUrl, !eavesdrop);
			V2xController.getInstance().setListener(V2xControllerListener);
			onMqttMessageArrivedListener = messageArrivedListener;
			onSendV2VMessageListener = sendV2VMessageListener;
			onSendGoldenEyeLogListener = sendGoldenEyeLogListener;
			initialized = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only changes the flag; it neither initializes nor closes the controller.
	 */
	public void setEnabled(boolean enabled) {
		TmapNavigationLog.d(TAG, "setEnabled : " + enabled);
		this.enabled = enabled;
	}

	public void setOnSignalInfoListener(OnSignalInfoListener listener) {
		onSignalInfoListener = listener;
	}

	/**
	 * Builds a road-event map with at most two entries: the guide point's turn event and the first
	 * SDI entry, each with its distance. The map is sent only when a current position is known.
	 */
	public void updateLinkData(RGData rgData) {
		if (!enabled || !initialized || rgData == null) {
			return;
		}

		try {
			this.currentRGData = rgData;
			// Without a match index or a positive mesh and link id, nothing is sent to the
			// controller.
			if (rgData.vpPosMMIndex < 0 || rgData.meshId <= 0 || rgData.linkId <= 0) {
				// not map matching
				return;
			}

			RoadClass roadType = getRoadType(rgData.roadcate);
			RoadSectionType linkFacilType = getLinkFacil(rgData.nLinkFacil);
			EnumMap<RoadEventType, Integer> roadEventHashMap = new EnumMap<RoadEventType, Integer>(RoadEventType.class);

			if (rgData.stGuidePoint != null) {
				RoadEventType turnType = getTurnInfo(rgData.stGuidePoint.nTBTTurnType);

				if (turnType != null) {
					roadEventHashMap.put(turnType, rgData.stGuidePoint.nTBTDist);
				}
			}

			if (rgData.sdiInfo != null) {
				SDIInfo[] sdiList = rgData.sdiInfo;

				// Only the first SDI entry is examined.
				if (sdiList != null && sdiList.length > 0) {
					RoadEventType sdiType = getSDIInfo(sdiList[0].nSdiType);

					if (sdiType != null) {
						roadEventHashMap.put(sdiType, rgData.sdiInfo[0].nSdiDist);
					}
				}
			}

			TmapNavigationLog.d(TAG, "MQTT Mesh:" + (int) rgData.meshId + ", link:" + rgData.linkId
					+ ", dir:" + (int) rgData.linkDirection + " length: (" + rgData.remainedLengthToEnd
					+ "/" + rgData.linkLength + ") roadType: " + roadType + " linkFacil: " + linkFacilType);

			Location position = TmapLocationManager.getInstance().getCurrentPosition();
			if (position != null) {
				V2xController.getInstance().updateLinkInfo(rgData.meshId,
						rgData.linkId,
						rgData.linkDirection,
						rgData.linkLength,
						linkFacilType,
						rgData.remainedLengthToEnd,
						roadType,
						position.getLongitude(),
						position.getLatitude(),
						rgData.nPosSpeed,
						rgData.nRoadLimitSpeed,
						roadEventHashMap
				);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Identifies an event by alarmId and distance, the two values isNewEvent compares.
	 */
	private class V2VEventHistoryData {
		public String alarmId;
		public int distance;
		public V2VEventHistoryData(String id, int dis) {
			alarmId = id;
			distance = dis;
		}
	}
	public interface OnMqttMessageArrivedListener {
		void onMqttMessageArrived(V2VEventType type, int distance, String eventInfo);
	}

	public interface OnSignalInfoListener {
		void onSignalInfoChanged(TrafficSignalInfo trafficSignalInfo);
	} 

	/**
	 * The names must match EventType names for the valueOf call in sendV2vMessage to succeed.
	 */
	public enum V2VEventType {
		SUDDEN_BRAKE, ACCIDENT, EMERGENCY_ALARM, EX_CITS_IF1001, EX_CITS_IF1002, EX_CITS_IF1003, EX_CITS_IF1004, EX_CITS_IF1005
	}

	public interface OnSendV2VMessageListener {
		boolean isShowV2VEvent();
	}

	/**
	 * sendV2vMessage passes navStart as true and sendHardBreakingEvent passes false.
	 */
	public interface OnSendGoldenEyeLogListener {
		void sendV2vMessageEvent(boolean navStart, int alarmId, String oemId, int distance, Location status);

		void sendHardBreakingEvent(boolean navStart, int alarmId, long meshId, long linkId, long linkDir, int remainDist, Location status);
	}
	
	public enum NaviAlarmType {
		VMS, V2V, V2X
	}
}
