package com.skt.tmap.engine.navigation.location

import android.location.Location
import com.skt.tmap.engine.navigation.data.RGData

/**
 * 네이게이션 위치 제공자 핸들러
 */
interface SimulationLocationProviderListener {

    /**
     * 시뮬레이션시 Engine으로 전달할 위치 정보가 있을 때 호출되는 콜백 인터페이스
     */
    fun putLocationForSimulation(location: Location, rgData: RGData? = null)
}
