package com.skt.tmap.engine.navigation.livedata;

import androidx.lifecycle.MutableLiveData;

import com.skt.tmap.engine.navigation.util.TmapNavigationLog;

public class TemporaryLiveEvent<T> extends MutableLiveData<T> {
    private static final String TAG = "TemporaryLiveEvent";

    // Delivers the value once, then clears it so it is not re-delivered
    @Override
    public void setValue(T value) {
        TmapNavigationLog.d(TAG, "setValue");
        super.setValue(value);
        // Storing null right after the value leaves null as the current value, so observers must
        // handle null.
        super.setValue(null);
    }
}
