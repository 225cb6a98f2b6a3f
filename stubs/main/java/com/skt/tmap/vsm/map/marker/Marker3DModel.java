// Stand-in for the VSM map engine's 3D model marker icon (vendor code, not rebuilt).
package com.skt.tmap.vsm.map.marker;

public class Marker3DModel {
}
