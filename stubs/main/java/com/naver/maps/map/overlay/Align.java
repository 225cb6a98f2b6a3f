// Stand-in for the Naver map SDK (not served): where a caption sits around its marker.
package com.naver.maps.map.overlay;

public enum Align {
    Center, Left, Right, Top, Bottom, TopLeft, TopRight, BottomLeft, BottomRight
}
