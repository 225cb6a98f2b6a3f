/*
 * Embeds the SDK's navigation fragment in a host platform view and reports back through the event
 * and dismiss dispatchers. The constructor parses the route request, starts SDK initialization
 * with this object as the listener, and places the SDK's fragment in a fresh container. When
 * initialization succeeds, onSuccess issues the stored request; when it is refused, a dismiss
 * status is sent. dispose removes the fragment and ends the SDK.
 */
package app.nav.bridge;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import app.navigation2.NavigationFragment;
import app.route.sdk.RouteEvent;
import app.route.sdk.RouteRequest;
import app.route.sdk.RouteRequestParams;
import app.route.sdk.SdkStatus;
import app.route.sdk.SdkStatusMessage;

import com.cyrifen.tmap.tmapsdk.ui.util.TmapUISDK;
import com.cyrifen.tmap.tmapsdk.ui.util.TmapUISDK.Companion.ErrorCode;

import dispatch.DismissDispatcher;
import dispatch.EventDispatcher;

import io.flutter.plugin.platform.PlatformView;

import java.util.Map;

/**
 * The platform view that hosts the SDK's navigation screen. Its creation args carry the
 * credentials ("client_id", "api_key", "user_key", "device_key") and, under "route_request", the
 * route request JSON that RouteRequest.parser reads. The host creates it with its activity.
 */
public final class NavView implements PlatformView, TmapUISDK.InitializeListener {
    private final FragmentActivity activity;
    private final FrameLayout container;
    /**
     * Null when the creation args have no "route_request"; onSuccess then starts nothing.
     */
    private final RouteRequestParams request;
    /** The route request's result reaches the host as a route event. */
    private final TmapUISDK.ErrorCallback routeCallback = new TmapUISDK.ErrorCallback() {
        @Override
        public void onError(int errorCode, String message) {
            // Posted to the UI thread, so the dispatch happens there whichever thread the SDK
            // calls back on.
            activity.runOnUiThread(() -> EventDispatcher.INSTANCE.dispatch(RouteEvent.OnFailRouteRequest));
        }

        @Override
        public void onSuccess() {
            activity.runOnUiThread(() -> EventDispatcher.INSTANCE.dispatch(RouteEvent.OnFinishRouteRequestOnComplete));
        }
    };

    public NavView(Context context, Map<String, Object> creationParams) {
        // The context must be a FragmentActivity, or this cast throws ClassCastException.
        activity = (FragmentActivity) context;
        container = new FrameLayout(context);
        // The generated id gives the fragment transaction a target that no other generated view
        // shares.
        container.setId(View.generateViewId());
        Object routeRequest = creationParams.get("route_request");
        request = routeRequest != null ? RouteRequest.parser.parse(routeRequest.toString()) : null;

        TmapUISDK.initialize(activity, text(creationParams, "client_id"), text(creationParams, "api_key"),
                text(creationParams, "user_key"), text(creationParams, "device_key"), this);
        NavigationFragment fragment = TmapUISDK.getFragment();
        fragment.setNavigationListener(new ActivityNavEventForwarder(activity));
        // Runs once the host has put the container into the activity's views.
        activity.getSupportFragmentManager().beginTransaction().replace(container.getId(), fragment).commit();
    }

    private static String text(Map<String, Object> creationParams, String key) {
        Object value = creationParams.get(key);
        // Missing credentials are passed on as empty strings rather than null.
        return value != null ? value.toString() : "";
    }

    @Override
    public View getView() {
        return container;
    }

    @Override
    public void dispose() {
        // commitAllowingStateLoss lets the removal go through even after the activity has saved
        // its state, where commit would throw.
        activity.getSupportFragmentManager().beginTransaction().remove(TmapUISDK.getFragment()).commitAllowingStateLoss();
        TmapUISDK.finish();
    }

    /** The stored destination when asked for and present, else safe driving or the given route. */
    @Override
    public void onSuccess() {
        if (request == null) {
            return;
        }
        NavigationFragment fragment = TmapUISDK.getFragment();
        // A false return from requestRouteToDefaultDestination falls through to safe driving or to
        // the given route.
        if (request.getContinueDriving() && fragment.requestRouteToDefaultDestination(request.getGuideWithoutPreview(), routeCallback)) {
            return;
        }
        if (request.getSafeDriving()) {
            // Safe driving starts guidance without a route request, so routeCallback is not used.
            fragment.startNavigation();
        } else {
            fragment.requestRoute(request.getSource(), request.getWayPoints(), request.getDestination(),
                    request.getGuideWithoutPreview(), routeCallback, request.getRouteOptions());
        }
    }

    /** A refused initialization asks the host to dismiss the view (and to ask for permission). */
    @Override
    public void onError2(int iErrorCode, String message) {
        // Only the permission error also asks for permission; any other code just asks for a
        // dismissal. The text is the code, a colon and the message, so 7 and "denied" give "7:
        // denied".
        SdkStatus status = iErrorCode == ErrorCode.ERROR_PERMISSION.getCode()
                ? SdkStatus.DISMISS_N_REQUEST_PERMISSION : SdkStatus.DISMISS_REQ;
        SdkStatusMessage statusMessage = new SdkStatusMessage(status, iErrorCode + ": " + message);
        activity.runOnUiThread(() -> DismissDispatcher.INSTANCE.dispatch(statusMessage));
    }

    @Override
    public void onInfo(String message) {
    }
}
