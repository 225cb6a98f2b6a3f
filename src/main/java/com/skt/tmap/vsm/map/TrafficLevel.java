/*
 * Maps integer traffic codes 0 to 3 to congestion levels; fromInteger scans every constant for a
 * matching code.
 */
package com.skt.tmap.vsm.map;

public enum TrafficLevel {
	/**
	 * 교통 소통 정보 없음.
	 */
	TrafficLevel_NODATA (0),
	/**
	 * 원활.
	 */
	TrafficLevel_GOOD (1),
	/**
	 * 서행.
	 */
	TrafficLevel_SLOW (2),
	/**
	 * 정체.
	 */
	TrafficLevel_BAD (3);
	
	private int code;
	
	private TrafficLevel(int code) {
		this.code = code;
	}
	
	public static TrafficLevel fromInteger(int code) {
		for (TrafficLevel value : TrafficLevel.values()) {
			if (value.getCode() == code) {
				return value;
			}
		}
		// An unmatched code such as 7 yields null, so callers must check.
		return null;
	}
	
	int getCode() {
		return code;
	}
}
