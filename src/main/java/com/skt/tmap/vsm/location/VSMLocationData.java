/*
 * Holds one location sample (longitude, latitude, bearing and accuracy), set only in its
 * constructors and read through getters, and can be passed through an Android Parcel. Providers
 * return it, VSMLocationManager compares samples with equals to skip unchanged ones, and
 * LocationComponent reads it to place the markers.
 */
package com.skt.tmap.vsm.location;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 현재 위치
 */
public class VSMLocationData implements Parcelable {

    private double longitude;
    private double latitude;
    private float bearing;
    private float accuracy;

    /**
     * Arguments run longitude first, then latitude, the same order used in the parcel.
     */
    public VSMLocationData(double longitude, double latitude, float bearing, float accuracy) {
        this.longitude = longitude;
        this.latitude = latitude;
        this.bearing = bearing;
        this.accuracy = accuracy;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; changing only one of the
     * two orders would swap values when a sample is unparcelled.
     */
    protected VSMLocationData(Parcel in) {
        longitude = in.readDouble();
        latitude = in.readDouble();
        bearing = in.readFloat();
        accuracy = in.readFloat();
    }

    public VSMLocationData(VSMLocationData location) {
        this.longitude = location.longitude;
        this.latitude = location.latitude;
        this.bearing = location.bearing;
        this.accuracy = location.accuracy;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof VSMLocationData)) {
            return false;
        }
        VSMLocationData that = (VSMLocationData) obj;
        // Double.compare and Float.compare make two NaN values count as equal while 0.0 and -0.0
        // do not. The manager relies on this result to decide whether a location changed and
        // whether to repaint.
        return Double.compare(longitude, that.longitude) == 0
                && Double.compare(latitude, that.latitude) == 0
                && Float.compare(bearing, that.bearing) == 0
                && Float.compare(accuracy, that.accuracy) == 0;
    }

    /**
     * 위치 정확도
     */
    public float getAccuracy() {
        return accuracy;
    }

    /**
     * 진행방향
     */
    public float getBearing() {
        return bearing;
    }

    /**
     * 위도
     */
    public double getLatitude() {
        return latitude;
    }

    /**
     * 경도
     */
    public double getLongitude() {
        return longitude;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(longitude);
        dest.writeDouble(latitude);
        dest.writeFloat(bearing);
        dest.writeFloat(accuracy);
    }

    public static final Creator<VSMLocationData> CREATOR = new Creator<VSMLocationData>() {
        @Override
        public VSMLocationData createFromParcel(Parcel in) {
            return new VSMLocationData(in);
        }

        @Override
        public VSMLocationData[] newArray(int size) {
            return new VSMLocationData[size];
        }
    };
}
