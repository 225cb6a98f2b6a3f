// Stand-in for the VSM map engine's tile loader (vendor code, not rebuilt; its tile server cannot be
// had): reads the tile from the offline map folder of the active configuration
// (<fullMapDir>/<layer>/<level>/<x>_<y>.tile) on a worker thread and reports it to the listener.
package com.skt.tmap.vsm.map;

import com.skt.tmap.vsm.config.ConfigurationData;
import com.skt.tmap.vsm.config.ConfigurationDataManager;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.file.Files;

public class VSMTileLoader {
    public static final int ERROR_NO_CONFIGURATION = 1;
    public static final int ERROR_NO_TILE = 2;

    public interface VSMTileLoaderListener {
        void onSuccess(VSMTileData data);

        void onError(int errorCode);
    }

    private final int layerId;
    private final int level;
    private final int tileX;
    private final int tileY;
    private VSMTileLoaderListener listener;

    public VSMTileLoader(int layerId, int level, int tileX, int tileY, boolean async, int priority) {
        this.layerId = layerId;
        this.level = level;
        this.tileX = tileX;
        this.tileY = tileY;
    }

    public void setListener(VSMTileLoaderListener listener) {
        this.listener = listener;
    }

    public void load() {
        new Thread(this::read, "VSMTileLoader").start();
    }

    private void read() {
        ConfigurationData data = ConfigurationDataManager.getActiveConfigurationData();
        if (data == null || data.loaderOptions().fullMapDir == null) {
            listener.onError(ERROR_NO_CONFIGURATION);
            return;
        }
        File file = new File(data.loaderOptions().fullMapDir,
                layerId + "/" + level + "/" + tileX + "_" + tileY + ".tile");
        try {
            listener.onSuccess(new VSMTileData(ByteBuffer.wrap(Files.readAllBytes(file.toPath()))));
        } catch (IOException e) {
            listener.onError(ERROR_NO_TILE);
        }
    }
}
