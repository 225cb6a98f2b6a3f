/*
 * Holds a private static object pool and one shared callback constant, both created at class load.
 */
package app.constants;

import app.pool.ObjectPool;

public final class Constants {

    private static final ObjectPool POOL = new ObjectPool();
    public static final SignalMovement NO_OP_CALLBACK = new NoOpSizeReadyCallback();
}
