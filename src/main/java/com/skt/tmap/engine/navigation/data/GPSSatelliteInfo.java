/*
 * A type that carries no fields or methods of its own.
 */
package com.skt.tmap.engine.navigation.data;

public class GPSSatelliteInfo {
}
