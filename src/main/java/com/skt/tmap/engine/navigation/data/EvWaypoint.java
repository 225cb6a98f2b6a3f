/*
 * Declares a type with no fields or methods of its own.
 */
package com.skt.tmap.engine.navigation.data;

public class EvWaypoint {
}
