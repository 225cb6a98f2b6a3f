/*
 * Receives an event id, the changed guidance data and the turn-by-turn list array.
 */
package com.skt.tmap.engine.navigation.route;

import com.skt.tmap.engine.navigation.data.RGData;
import com.skt.tmap.engine.navigation.data.TBTListInfo;

public interface RGDataCallback {
    void onRGDataChanged(int eventNid, RGData rgInfo, TBTListInfo[] tbtListInfoArray);
}
