// Stand-in for the Naver map SDK (not served): camera animation kinds.
package com.naver.maps.map;

public enum CameraAnimation {
    None, Linear, Easing, Fly
}
