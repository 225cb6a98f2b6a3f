/*
 * Builds a snapshot of the highway section ahead from the turn-by-turn list and the current
 * guidance frame. Highway points still ahead get their remaining distance filled in. They are then
 * split into an exit, a list of upcoming points, and a list of points whose type code is 2. It
 * also flags whether the current guide point is within 2000 m.
 */
package com.skt.tmap.engine.navigation.livedata;

import com.skt.tmap.engine.navigation.data.RGData;
import com.skt.tmap.engine.navigation.data.TBTListInfo;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ObservableHighwayData {
    public final static Companion Companion = new Companion((DefaultConstructorMarker)null);
    public final static int HIGHWAY_TURN_DISTANCE = 2000;
    private final boolean approachingGuidePoint;
    private final boolean hasAlternativeRoute;
    private final List<TBTListInfo> highwayTbtListInfo;
    private final List<TBTListInfo> serviceAreaList;
    private final TBTListInfo exitInfo;
    private final boolean isOnHighway;

    public ObservableHighwayData(RGData rgData, TBTListInfo[] tbtListInfo, boolean hasAlternativeRoute) {
        Intrinsics.checkNotNullParameter(rgData, "rgData");
        this.hasAlternativeRoute = hasAlternativeRoute;
        boolean flag;
        // The on-highway flag only checks that a turn list and a guide point exist. Whether any
        // entry is actually a highway point is checked per entry below.
        if (tbtListInfo != null && tbtListInfo.length != 0 && rgData.stGuidePoint != null) {
            flag = true;
        } else {
            flag = false;
        }

        this.isOnHighway = flag;
        this.highwayTbtListInfo = new ArrayList<>();
        this.serviceAreaList = new ArrayList<>();
        TBTListInfo exit = null;
        TBTListInfo last;
        TBTListInfo info;
        if (this.isOnHighway) {
            Intrinsics.checkNotNull(tbtListInfo);
            for (int index = 0; index < tbtListInfo.length; ++index) {
                info = tbtListInfo[index];
                if (info != null && info.bHighway) {
                    // This writes into the passed-in TBTListInfo objects themselves, so the
                    // caller's array sees the updated remaining distances.
                    info.remainDistance = info.nAccDist - rgData.nAccDist;
                    // Points already passed, which have a negative remaining distance, are
                    // dropped.
                    if (info.remainDistance >= 0) {
                        if (info.bHighWayExit) {
                            // When several exits are ahead, the last one in list order overwrites
                            // the earlier ones.
                            exit = info;
                        } else {
                            if (info.nTBTType == 2) {
                                // Entries of type 2 go into both lists, so a removal from one list
                                // does not affect the other.
                                this.serviceAreaList.add(info);
                            }

                            this.highwayTbtListInfo.add(info);
                        }
                    }
                }
            }

            // Without an explicit exit, the last highway point serves as the exit
            if (exit == null && this.highwayTbtListInfo.size() > 0) {
                last = this.highwayTbtListInfo.remove(0 - 1 + this.highwayTbtListInfo.size());
                if (last != null) {
                    exit = last;
                }
            }

            // When only one highway point was ahead, it was just removed as the exit. It is put
            // back so the list is never empty while an exit exists.
            if (this.highwayTbtListInfo.size() == 0 && exit != null) {
                this.highwayTbtListInfo.add(exit);
            }

            // This uses the same 2000 m as HIGHWAY_TURN_DISTANCE, written as a literal.
            flag = rgData.stGuidePoint.nTBTDist <= 2000 ? true : false;
        } else {
            flag = false;
        }

        this.approachingGuidePoint = flag;
        this.exitInfo = exit;
    }

    public final boolean getApproachingGuidePoint() {
        return this.approachingGuidePoint;
    }

    public final TBTListInfo getExitInfo() {
        return this.exitInfo;
    }

    public final boolean getHasAlternativeRoute() {
        return this.hasAlternativeRoute;
    }

    public final List<TBTListInfo> getHighwayTbtListInfo() {
        return this.highwayTbtListInfo;
    }

    public final List<TBTListInfo> getServiceAreaList() {
        return this.serviceAreaList;
    }

    public final boolean isOnHighway() {
        return this.isOnHighway;
    }

    public static final class Companion {
        private Companion() {

        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
