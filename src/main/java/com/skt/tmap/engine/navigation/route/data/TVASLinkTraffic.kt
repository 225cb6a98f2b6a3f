package com.skt.tmap.engine.navigation.route.data

/**
 * One record applies its time grade and speed to every link from usSIdx through usEIdx.
 */
data class TVASLinkTraffic(
        val usSIdx: Int, // 교통정보를 표출할 링크 시작 인덱스
        val usEIdx: Int, // 교통정보를 표출할 링크 끝 인덱스
        val ucCTT: Short, // 소요시간 등급
        val ucSpeed: Short, // 속도
        val ucReserved: Long, // Reserved 0
        val uTSDLinkID: Long // 링크 ID
) {

}
