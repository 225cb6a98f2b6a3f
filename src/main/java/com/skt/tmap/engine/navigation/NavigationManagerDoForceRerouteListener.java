/*
 * Relays the outcome of a forced reroute request from the route layer to the navigation manager's
 * drive status listener. Failures and cancellations both arrive as onFailRouteRequest, while
 * success is reported only when the shared search flag is DestinationDirResearch. Every callback
 * first fetches the listener and does nothing if it is null.
 */
package com.skt.tmap.engine.navigation;

import com.skt.tmap.engine.navigation.network.ndds.NddsDataType;
import com.skt.tmap.engine.navigation.network.ndds.dto.ResponseDto;
import com.skt.tmap.engine.navigation.route.RouteEventListener;
import com.skt.tmap.engine.navigation.route.RouteResult;
import com.skt.tmap.engine.navigation.util.TmapNavigationLog;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.ObjectRef;

public final class NavigationManagerDoForceRerouteListener implements RouteEventListener {
    /**
     * The holder is read when onComplete runs, not at construction, so whatever element holds at
     * completion decides the branch taken.
     */
    final ObjectRef<NddsDataType.DestSearchFlag> periodicType;
	final NavigationManager navigationManager;

    NavigationManagerDoForceRerouteListener(ObjectRef<NddsDataType.DestSearchFlag> periodicType, NavigationManager navigationManager) {
        this.periodicType = periodicType;
        this.navigationManager = navigationManager;
    }

    @Override
    public void onFailAction(ResponseDto responseDto, final int errorCode, String str, String str2) {
        DriveStatusChangedListener driveStatusChangedListener = navigationManager.getDriveStatusChangedListener();
        if (driveStatusChangedListener != null) {
            // Null messages become empty strings before reaching the listener, e.g. (null,
            // "timeout") arrives as ("", "timeout").
            driveStatusChangedListener.onFailRouteRequest(str == null ? "" : str, str2 != null ? str2 : "");
        }
        TmapNavigationLog.d("TmapRouteRepository", "onFailAction " + errorCode + " " + str + " " + str2);
    }

    @Override
    public void onComplete(RouteResult routeResult) {
        // Throws for a null routeResult before the flag is looked at.
        Intrinsics.checkNotNullParameter(routeResult, "routeResult");
        switch (periodicType.element) {
            case DestinationDirResearch:
                DriveStatusChangedListener driveStatusChangedListener = navigationManager.getDriveStatusChangedListener();
                if (driveStatusChangedListener != null) {
                    driveStatusChangedListener.onDestinationDirResearchComplete();
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    public void onCancelAction() {
        DriveStatusChangedListener driveStatusChangedListener = navigationManager.getDriveStatusChangedListener();
        if (driveStatusChangedListener != null) {
            // Cancellation is reported as a failure with two empty messages, the same shape
            // onFailAction produces when both messages are null.
            driveStatusChangedListener.onFailRouteRequest("", "");
        }
    }
}
