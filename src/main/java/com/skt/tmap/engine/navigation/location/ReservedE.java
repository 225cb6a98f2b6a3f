/*
 * Empty final class with no fields or methods; it cannot be subclassed.
 */
package com.skt.tmap.engine.navigation.location;

public final class ReservedE {
}
