package com.skt.tmap.engine.navigation.location;

import android.location.Location;

/**
 * Location 좌표의 신뢰성을 판단하는 Interface.
 */
public interface ReliabilityChecker {
    /**
     * 신뢰할 수 있는 위치인지 여부를 판단한다.
     *
     * @param location 신뢰성을 판단할 위치
     * @return 신뢰할 수 있는 위치이면 true, 그렇지 않은 경우 false
     */
    boolean isReliableLocation(Location location);
}
