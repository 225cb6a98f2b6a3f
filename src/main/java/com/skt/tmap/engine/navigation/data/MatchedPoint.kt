/*
 * Holds a link-matched position: link id, vertex offset, coordinates, mesh and dir.
 */
package com.skt.tmap.engine.navigation.data

data class MatchedPoint(
    val linkId: Int,
    val vertexOffset: Int,
    val longitude: Double,
    val latitude: Double,
    val mesh: Int,
    val dir: Int,
)
