/*
 * Builds, once at construction, the list of turn points still ahead of the current position,
 * skipping points already passed and points with turn type 0.
 */
package com.skt.tmap.engine.navigation.livedata;

import com.skt.tmap.engine.navigation.data.RGData;
import com.skt.tmap.engine.navigation.data.TBTListInfo;

import java.util.ArrayList;
import java.util.List;

public final class ObservableRemainTbtListData {

    private final List<TBTListInfo> remainTbtListInfo;

    public ObservableRemainTbtListData(RGData rgData, TBTListInfo[] tbtListInfo) {
        remainTbtListInfo = new ArrayList<>();
        int previousDistance = 0;
        if (tbtListInfo != null) {
            for (TBTListInfo it : tbtListInfo) {
                // remainDistance is written on every input item, kept or not. Each kept item gets
                // the gap to the previous kept one, and the first gets 0. Example: current 500 and
                // items at 300, 800, 1500 keep 800 (gap 0) and 1500 (gap 700).
                it.remainDistance = it.nAccDist - rgData.nAccDist;
                if (it.remainDistance >= 0 && it.nTBTType != 0) {
                    if (previousDistance > 0) {
                        it.distanceFromPreviousTBT = it.nAccDist - previousDistance;
                    } else {
                        it.distanceFromPreviousTBT = 0;
                    }
                    remainTbtListInfo.add(it);
                    previousDistance = it.nAccDist;
                }
            }
        }
    }

    public List<TBTListInfo> getRemainTbtListInfo() {
        return remainTbtListInfo;
    }
}
