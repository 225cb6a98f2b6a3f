/*
 * Contract the native layer calls to deliver one result object when an operation finishes.
 */
package com.naver.maps.map.internal;

import annotation.LinkFacility;

@LinkFacility
public interface NativeCallback {
    void onFinished(Object payload);
}
