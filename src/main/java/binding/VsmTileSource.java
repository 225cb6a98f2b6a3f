/*
 * Serves tile requests by starting one VSMTileLoader per request and keeping the request in a list
 * until its loader reports back. Both success and error end in onLoadRequestCompleted, which
 * passes the tile buffer, or null, to the caller's listener and then drops the request from the
 * list.
 */
package binding;

import com.skt.tmap.engine.navigation.safedrive.TileSource;
import com.skt.tmap.vsm.map.VSMTileData;
import com.skt.tmap.vsm.map.VSMTileLoader;

import java.util.LinkedList;

/**
 * {@link TileSource} implementation backed by the VSMTileLoader.
 */
public final class VsmTileSource extends TileSource {
  /**
   * Holder for one pending tile request.
   */
  public static final class TileRequest {
    public TileInfo info;
    public VSMTileLoader loader;
    public TileSourceListener listener;
    public VSMTileData data;
  }

  public final LinkedList<TileRequest> requests = new LinkedList<>();

  @Override
  public final boolean request(final TileInfo info, final TileSourceListener listener) {
    final TileRequest tileRequest = new TileRequest();
    tileRequest.info = info;
    tileRequest.loader = new VSMTileLoader(info.layerId, info.level,
        info.tileX, info.tileY, true, 1);
    tileRequest.loader.setListener(new VSMTileLoader.VSMTileLoaderListener() {
      @Override
      public final void onSuccess(final VSMTileData data) {
        tileRequest.data = data;
        onLoadRequestCompleted(tileRequest);
      }

      @Override
      public final void onError(final int errorCode) {
        onLoadRequestCompleted(tileRequest);
      }
    });
    // Data, listener and list entry are all set before load() starts, so a completion that arrives
    // during load already finds them.
    tileRequest.data = null;
    tileRequest.listener = listener;
    requests.add(tileRequest);
    tileRequest.loader.load();
    return true;
  }

  @Override
  public final void quit() {
    requests.clear();
  }

  private void onLoadRequestCompleted(final TileRequest request) {
    // A request with no listener is simply dropped. After an error, data is still null, so the
    // listener receives a null buffer.
    if (request.listener == null) {
      requests.remove(request);
      return;
    }
    request.listener.onTileLoaded(request.info,
        request.data != null ? request.data.getBuffer() : null);
    requests.remove(request);
  }
}
