/*
 * Enumerates the drive modes; NONE is declared first, at ordinal zero.
 */
package com.skt.tmap.engine.navigation.data;

public enum DriveMode {
    NONE,
    REAL_DRIVE,
    SAFE_DRIVE,
    SIMULATION_DRIVE
}
