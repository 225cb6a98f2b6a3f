/*
 * Carries one vehicle-to-vehicle alert as mutable fields: the alarm kind, the event type, a
 * distance in meters, a Korean-language message and an event info string. Every field starts with
 * a non-null value, so the getters return usable data before any setter runs, but the setters
 * store whatever they are given.
 */
package com.skt.tmap.engine.navigation.livedata;

import com.skt.tmap.engine.navigation.util.V2VLibraryWrapper;

public final class ObservableV2VData {
    /**
     * Defaults are the V2V alarm kind, the ACCIDENT event type, a distance of 0 and empty texts.
     */
    private V2VLibraryWrapper.NaviAlarmType alarmType = V2VLibraryWrapper.NaviAlarmType.V2V;
    private int distanceInMeter;
    private String korMessage = "";
    private String v2vEventInfo = "";
    private V2VLibraryWrapper.V2VEventType v2vType = V2VLibraryWrapper.V2VEventType.ACCIDENT;

    public final V2VLibraryWrapper.NaviAlarmType getAlarmType() {
        return this.alarmType;
    }

    public final int getDistanceInMeter() {
        return this.distanceInMeter;
    }

    public final String getKorMessage() {
        return this.korMessage;
    }

    public final String getV2vEventInfo() {
        return this.v2vEventInfo;
    }

    public final V2VLibraryWrapper.V2VEventType getV2vType() {
        return this.v2vType;
    }

    public final void setAlarmType(V2VLibraryWrapper.NaviAlarmType naviAlarmType) {
        this.alarmType = naviAlarmType;
    }

    public final void setDistanceInMeter(int distanceInMeter) {
        this.distanceInMeter = distanceInMeter;
    }

    public final void setKorMessage(String korMessage) {
        this.korMessage = korMessage;
    }

    public final void setV2vEventInfo(String v2vEventInfo) {
        this.v2vEventInfo = v2vEventInfo;
    }

    public final void setV2vType(V2VLibraryWrapper.V2VEventType v2VEventType) {
        this.v2vType = v2VEventType;
    }
}
