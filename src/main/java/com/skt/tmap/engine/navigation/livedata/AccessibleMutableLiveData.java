package com.skt.tmap.engine.navigation.livedata;

import kotlin.Unit;

import androidx.lifecycle.MutableLiveData;

public final class AccessibleMutableLiveData<T> extends MutableLiveData<T> {

	private Object mRecentData;
	private final Object mDataLock = new Object();

	@Override
	public T getValue() {
		Object value = this.mRecentData;
		// A posted value is returned here immediately; the base value is read only when no
		// posted value is pending.
		if (value == null) {
			value = super.getValue();
		}

		return value == null ? null : (T) value;
	}

	@Override
	public void postValue(T value) {
		synchronized (mDataLock) {
			this.mRecentData = value;
			Unit unit = Unit.INSTANCE;
		}

		super.postValue(value);
	}

	@Override
	public void setValue(T value) {
		synchronized (mDataLock) {
			this.mRecentData = null;
		}

		super.setValue(value);
	}
}
