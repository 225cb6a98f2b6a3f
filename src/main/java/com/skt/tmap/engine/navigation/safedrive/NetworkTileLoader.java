/*
 * Connects the navigation engine's road network tile requests to a TileSource. onRequestTile
 * builds a TileInfo from the loader's layer id and the requested level and coordinates, then
 * passes it to the source together with one shared listener. When the source calls back, the
 * listener hands the bytes, or a no-data flag, to setRoadNetworkTileData on the TmapNavigation
 * instance. Requests are refused unless the drive mode is SAFE_DRIVE or REAL_DRIVE.
 */
package com.skt.tmap.engine.navigation.safedrive;

import com.skt.tmap.engine.navigation.NavigationManager;
import com.skt.tmap.engine.navigation.TmapNavigation;
import com.skt.tmap.engine.navigation.TmapNavigationEngineInterface;
import com.skt.tmap.engine.navigation.data.DriveMode;
import com.skt.tmap.engine.navigation.util.TmapNavigationLog;

import java.nio.ByteBuffer;

public class NetworkTileLoader implements TmapNavigationEngineInterface.RoadNetworkTileRequestListener {

    private String TAG = "NetworkTileLoader";
    private final TileSource tileSource;
    private final int layerId;

    public NetworkTileLoader(int layerId, TileSource tileSource) {
        this.layerId = layerId;
        this.tileSource = tileSource;
    }

    /**
     * One listener instance serves every request; the tile is identified by the TileInfo passed
     * back with the data.
     */
    private TileSource.TileSourceListener listener = new TileSource.TileSourceListener() {
		@Override
        public void onTileLoaded(TileSource.TileInfo tileInfo, ByteBuffer data) {

        	TmapNavigationEngineInterface tmapNavigation = TmapNavigation.getInstance();
    		if (tmapNavigation == null)
    			return;

            // Null data is still forwarded, with hasData false, so the engine receives an answer
            // for that tile.
            boolean hasData = (data != null);
            if (hasData) {
                TmapNavigationLog.d(TAG, "onTileLoaded - level:" + tileInfo.level + " tileX:" + tileInfo.tileX + " tileY:" + tileInfo.tileY);
            } else {
            	TmapNavigationLog.d(TAG, "onTileLoaded - there is no data");
            }
        	boolean ret = tmapNavigation.setRoadNetworkTileData(hasData, tileInfo.level, tileInfo.tileX, tileInfo.tileY, data);
        	TmapNavigationLog.d(TAG, "onTileLoaded result :" + ret);
        }
	};

    @Override
    public boolean onRequestTile(int level, int tileX, int tileY) {

    	// Returning false tells the engine that no request was started.
    	if(!(NavigationManager.getInstance().getDriveMode() == DriveMode.SAFE_DRIVE || NavigationManager.getInstance().getDriveMode() == DriveMode.REAL_DRIVE ))
    		return false;

    	if (tileSource == null)
    		return false;

        TileSource.TileInfo tileInfo = new TileSource.TileInfo();
        tileInfo.layerId = layerId;
        tileInfo.level = level;
        tileInfo.tileX = tileX;
        tileInfo.tileY = tileY;

    	TmapNavigationLog.d(TAG, "onRequestTile - level:" + tileInfo.level + " tileX:" + tileInfo.tileX + " tileY:" + tileInfo.tileY);

        // True means the source accepted the request; the data arrives later through the listener.
        return tileSource.request(tileInfo, listener);
    }

    public void quit() {
        if (tileSource != null) {
            tileSource.quit();
        }
    }

    public static NetworkTileLoader defaultTileLoader;
}
