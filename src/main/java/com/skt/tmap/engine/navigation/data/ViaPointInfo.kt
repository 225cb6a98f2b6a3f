package com.skt.tmap.engine.navigation.data

/**
 * Distance and time count only up to this via point.
 */
data class ViaPointInfo(
    val viaIdx: Int, // 경유지 인덱스
    val remainDist: Int, // 경유지 까지 남은거리
    val remainTime: Int, //  경유지 까지 남은시간
)
