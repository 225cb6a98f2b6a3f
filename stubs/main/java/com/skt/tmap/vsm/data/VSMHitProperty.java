// Stand-in for the VSM map engine's hit record (vendor code, not rebuilt); the native layer fills its arrays.
package com.skt.tmap.vsm.data;

public class VSMHitProperty {
}
