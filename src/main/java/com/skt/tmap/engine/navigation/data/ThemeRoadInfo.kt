package com.skt.tmap.engine.navigation.data

/**
 * Longitude (x) precedes latitude (y), as the notes below list.
 */
data class ThemeRoadInfo(
    val usIdx: Int,
    val longitude: Double,
    val latitude: Double,
    val nType: Int,
    val nCategoryType: Int,
    val themeRoadName: String,
)
//usIdx(테마로드 인덱스): int
//longitude(경도x): double
//latitude(위도y): double
//nType(스폿타입): int
//nCategoryType(카테고리타입): int
