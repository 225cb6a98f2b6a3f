/*
 * Stores the given settings alongside a logger obtained under the name common.
 */
package app.log;

import app.settings.Settings2;

import app.logging.Logger;
import app.logging.LoggerFactory;

public final class LogBootstrap {

    private final Settings2 settings;
    private final Logger logger = LoggerFactory.getLogger("common");

    public LogBootstrap(Settings2 settings) {
        this.settings = settings;
    }
}
