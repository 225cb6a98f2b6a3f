/*
 * Receives route callbacks from the navigation SDK and relays them to the app's dispatchers on the
 * UI thread of the activity it was built with. Most callbacks become a fixed RouteEvent sent
 * through EventDispatcher, while navigation start and guidance errors instead send an
 * SdkStatusMessage through DismissDispatcher. Callback arguments are never passed on, so listeners
 * learn only which event happened. A few callbacks, such as guidance updates and location changes,
 * are dropped entirely. If the activity has already been collected, every callback does nothing.
 */
package app.nav.bridge;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import dispatch.DismissDispatcher;
import dispatch.EventDispatcher;

import com.skt.tmap.engine.navigation.network.ndds.NddsDataType;
import com.skt.tmap.engine.navigation.route.RoutePlanType;
import com.cyrifen.tmap.tmapsdk.ui.util.TmapUISDK;

import app.route.sdk.RouteEvent;
import app.route.sdk.SdkStatus;
import app.route.sdk.SdkStatusMessage;

import java.lang.ref.WeakReference;

/** Forwards SDK events on the activity's UI thread to the dispatchers */
public final class ActivityNavEventForwarder implements TmapUISDK.RouteEventListener2 {

    /**
     * Held weakly so that the listener, once registered with the SDK, does not keep a finished
     * activity in memory; after it is cleared, get() returns null and events are silently lost.
     */
    private final WeakReference<FragmentActivity> activityRef;

    /**
     * The caller keeps ownership of the activity; events flow only while something else holds a
     * strong reference to it.
     */
    public ActivityNavEventForwarder(FragmentActivity activity) {
        activityRef = new WeakReference<>(activity);
    }

    /**
     * Each helper dispatches one fixed RouteEvent with no payload; they are static because they
     * use no instance state, and they run only inside the UI-thread lambdas below.
     */
    private static void notifyArrivedDestination() {
        EventDispatcher.INSTANCE.dispatch(RouteEvent.OnArrivedDestination);
    }

    private static void notifyBreakAwayRequestComplete() {
        EventDispatcher.INSTANCE.dispatch(RouteEvent.OnBreakAwayRequestComplete);
    }

    private static void notifyBreakawayFromRouteEvent() {
        EventDispatcher.INSTANCE.dispatch(RouteEvent.OnBreakawayFromRouteEvent);
    }

    private static void notifyChangeRouteOptionComplete() {
        EventDispatcher.INSTANCE.dispatch(RouteEvent.OnChangeRouteOptionComplete);
    }

    private static void notifyDestinationDirResearchComplete() {
        EventDispatcher.INSTANCE.dispatch(RouteEvent.OnDestinationDirResearchComplete);
    }

    private static void notifyFailRouteRequest() {
        EventDispatcher.INSTANCE.dispatch(RouteEvent.OnFailRouteRequest);
    }

    private static void notifyForceReroute() {
        EventDispatcher.INSTANCE.dispatch(RouteEvent.OnForceReroute);
    }

    private static void notifyNoLocationSignal() {
        EventDispatcher.INSTANCE.dispatch(RouteEvent.OnNoLocationSignal);
    }

    private static void notifyPassedAlternativeRouteJunction() {
        EventDispatcher.INSTANCE.dispatch(RouteEvent.OnPassedAlternativeRouteJunction);
    }

    private static void notifyPassedTollgate() {
        EventDispatcher.INSTANCE.dispatch(RouteEvent.OnPassedTollgate);
    }

    private static void notifyPassedViaPoint() {
        EventDispatcher.INSTANCE.dispatch(RouteEvent.OnPassedViaPoint);
    }

    private static void notifyPeriodicReroute() {
        EventDispatcher.INSTANCE.dispatch(RouteEvent.OnPeriodicReroute);
    }

    private static void notifyPeriodicRerouteComplete() {
        EventDispatcher.INSTANCE.dispatch(RouteEvent.OnPeriodicRerouteComplete);
    }

    private static void notifyRouteChanged() {
        EventDispatcher.INSTANCE.dispatch(RouteEvent.OnRouteChanged);
    }

    private static void notifyUserRerouteComplete() {
        EventDispatcher.INSTANCE.dispatch(RouteEvent.OnUserRerouteComplete);
    }

    private static void notifyApproachingAlternativeRoute() {
        EventDispatcher.INSTANCE.dispatch(RouteEvent.OnApproachingAlternativeRoute);
    }

    private static void notifyApproachingViaPoint() {
        EventDispatcher.INSTANCE.dispatch(RouteEvent.OnApproachingViaPoint);
    }

    /**
     * Navigation start produces no RouteEvent; it sends a DISMISS_REQ status with empty text to
     * DismissDispatcher.
     */
    @Override
    public void onNavigationStart() {
        if (activityRef != null) {
            // The referent is read once into a local, so the null check and the runOnUiThread call
            // act on the same object even if the reference is cleared in between.
            Activity activity = activityRef.get();
            if (activity != null) {
                // runOnUiThread runs the task at once when already on the UI thread and otherwise
                // posts it to the main thread, so dispatchers are only ever called from the UI
                // thread.
                activity.runOnUiThread(() -> {
                    DismissDispatcher.INSTANCE.dispatch(new SdkStatusMessage(SdkStatus.DISMISS_REQ, ""));
                });
            }
        }
    }

    @Override
    public void onDestSearchFlagChanged(NddsDataType.DestSearchFlag periodicType) {
        if (activityRef != null) {
            Activity activity = activityRef.get();
            if (activity != null) {
                activity.runOnUiThread(() -> {
                    notifyForceReroute();
                });
            }
        }
    }

    @Override
    public void onGuidanceUpdate(int guidanceType, int guidanceIndex, int distance) {
        // Not forwarded
    }

    /**
     * failType and status are discarded; every guidance error maps to DISMISS_N_REQUEST_PERMISSION
     * with empty text.
     */
    @Override
    public void onGuidanceError(int failType, String status) {
        if (activityRef != null) {
            Activity activity = activityRef.get();
            if (activity != null) {
                activity.runOnUiThread(() -> {
                    DismissDispatcher.INSTANCE.dispatch(new SdkStatusMessage(SdkStatus.DISMISS_N_REQUEST_PERMISSION, ""));
                });
            }
        }
    }

    /**
     * gateType is not inspected, so every event code change, whatever its value, is reported as
     * OnPassedTollgate.
     */
    @Override
    public void onEventCodeChanged(int gateType) {
        if (activityRef != null) {
            Activity activity = activityRef.get();
            if (activity != null) {
                activity.runOnUiThread(() -> {
                    notifyPassedTollgate();
                });
            }
        }
    }

    /**
     * Same weak-reference and UI-thread pattern as above; only the dispatched event differs from
     * here on.
     */
    @Override
    public void onApproachingAlternativeRoute() {
        if (activityRef != null) {
            Activity activity = activityRef.get();
            if (activity != null) {
                activity.runOnUiThread(() -> {
                    notifyApproachingAlternativeRoute();
                });
            }
        }
    }

    @Override
    public void onApproachingViaPoint() {
        if (activityRef != null) {
            Activity activity = activityRef.get();
            if (activity != null) {
                activity.runOnUiThread(() -> {
                    notifyApproachingViaPoint();
                });
            }
        }
    }

    /**
     * The destination, focus type and request result are dropped; listeners receive only
     * OnArrivedDestination.
     */
    @Override
    public void onArrivedDestination(String destination, int focusType, int requestResult) {
        if (activityRef != null) {
            Activity activity = activityRef.get();
            if (activity != null) {
                activity.runOnUiThread(() -> {
                    notifyArrivedDestination();
                });
            }
        }
    }

    @Override
    public void onBreakAwayRequestComplete() {
        if (activityRef != null) {
            Activity activity = activityRef.get();
            if (activity != null) {
                activity.runOnUiThread(() -> {
                    notifyBreakAwayRequestComplete();
                });
            }
        }
    }

    @Override
    public void onBreakawayFromRouteEvent() {
        if (activityRef != null) {
            Activity activity = activityRef.get();
            if (activity != null) {
                activity.runOnUiThread(() -> {
                    notifyBreakawayFromRouteEvent();
                });
            }
        }
    }

    /**
     * The new route plan type is not forwarded; only the completion is signalled.
     */
    @Override
    public void onChangeRouteOptionComplete(RoutePlanType routePlanType) {
        if (activityRef != null) {
            Activity activity = activityRef.get();
            if (activity != null) {
                activity.runOnUiThread(() -> {
                    notifyChangeRouteOptionComplete();
                });
            }
        }
    }

    @Override
    public void onDestinationDirResearchComplete() {
        if (activityRef != null) {
            Activity activity = activityRef.get();
            if (activity != null) {
                activity.runOnUiThread(() -> {
                    notifyDestinationDirResearchComplete();
                });
            }
        }
    }

    /**
     * No event is sent for this callback.
     */
    @Override
    public void onDoNotRerouteToDestinationComplete() {
    }

    /**
     * errorCode and errorMessage are not carried on, so listeners cannot tell one route failure
     * from another.
     */
    @Override
    public void onFailRouteRequest(String errorCode, String errorMessage) {
        if (activityRef != null) {
            Activity activity = activityRef.get();
            if (activity != null) {
                activity.runOnUiThread(() -> {
                    notifyFailRouteRequest();
                });
            }
        }
    }

    /**
     * Location updates are not relayed.
     */
    @Override
    public void onLocationChanged() {
    }

    /**
     * The flag is not checked: both true and false dispatch OnNoLocationSignal, so a signal coming
     * back looks the same as a signal being lost.
     */
    @Override
    public void onNoLocationSignal(boolean onNoLocationSignal) {
        if (activityRef != null) {
            Activity activity = activityRef.get();
            if (activity != null) {
                activity.runOnUiThread(() -> {
                    notifyNoLocationSignal();
                });
            }
        }
    }

    @Override
    public void onPassedAlternativeRouteJunction() {
        if (activityRef != null) {
            Activity activity = activityRef.get();
            if (activity != null) {
                activity.runOnUiThread(() -> {
                    notifyPassedAlternativeRouteJunction();
                });
            }
        }
    }

    @Override
    public void onPassedViaPoint() {
        if (activityRef != null) {
            Activity activity = activityRef.get();
            if (activity != null) {
                activity.runOnUiThread(() -> {
                    notifyPassedViaPoint();
                });
            }
        }
    }

    @Override
    public void onPeriodicReroute() {
        if (activityRef != null) {
            Activity activity = activityRef.get();
            if (activity != null) {
                activity.runOnUiThread(() -> {
                    notifyPeriodicReroute();
                });
            }
        }
    }

    @Override
    public void onPeriodicRerouteComplete() {
        if (activityRef != null) {
            Activity activity = activityRef.get();
            if (activity != null) {
                activity.runOnUiThread(() -> {
                    notifyPeriodicRerouteComplete();
                });
            }
        }
    }

    /**
     * The what code is ignored; every route change gives the same OnRouteChanged event.
     */
    @Override
    public void onRouteChanged(int what) {
        if (activityRef != null) {
            Activity activity = activityRef.get();
            if (activity != null) {
                activity.runOnUiThread(() -> {
                    notifyRouteChanged();
                });
            }
        }
    }

    @Override
    public void onUserRerouteComplete() {
        if (activityRef != null) {
            Activity activity = activityRef.get();
            if (activity != null) {
                activity.runOnUiThread(() -> {
                    notifyUserRerouteComplete();
                });
            }
        }
    }
}
