// Stand-in for the Naver map SDK (not served): a tileset description (a type only).
package com.naver.maps.map.style.sources;

public final class Tileset {
}
