/*
 * Receives the outcome of one route request sent by NavigationFragment.requestRouteInternal,
 * holding the callback, fragment, preview flag, route points and activity from request time. A
 * callback that arrives off the main thread posts itself back through activity.runOnUiThread. Each
 * outcome hides the progress indicator and reports to the optional ErrorCallback. On success with
 * a preview, it stores the points and shows the preview. Otherwise it builds RoutePreviewData for
 * the chosen route and starts guidance, but only when GPS is on.
 */
package app.navigation2;

import android.os.Looper;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.mapview.NavigationController;
import app.mapview.NavigationMapView;
import app.mapview.RouteOverlayController;

import app.navigation.RoutePreviewData;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;

import binding.RouteFormatter;

import com.skt.tmap.engine.navigation.SDKManager;
import com.skt.tmap.engine.navigation.network.ndds.dto.ResponseDto;
import com.skt.tmap.engine.navigation.route.RouteEventListener;
import com.skt.tmap.engine.navigation.route.RoutePlanType;
import com.skt.tmap.engine.navigation.route.RouteResult;
import com.skt.tmap.engine.navigation.route.data.RouteInfo;
import com.skt.tmap.engine.navigation.route.data.WayPoint;
import com.skt.tmap.engine.navigation.util.TmapNavigationLog;
import com.cyrifen.tmap.tmapsdk.ui.util.TmapUISDK;
import com.cyrifen.tmap.tmapsdk.ui.util.TmapUISDK.Companion.ErrorCode;

import java.util.ArrayList;
import java.util.Collection;

import navigation.ui.binding.ProgressBinding;

public final class RouteRequestListener implements RouteEventListener {
    public final TmapUISDK.ErrorCallback callback;
    public final NavigationFragment fragment;
    public final boolean withoutPreview;
    public final WayPoint origin;
    public final ArrayList<WayPoint> viaPoints;
    public final WayPoint destination;
    public final FragmentActivity activity;

    public RouteRequestListener(TmapUISDK.ErrorCallback errorCallback, NavigationFragment navigationFragment, boolean withoutPreview, WayPoint origin, ArrayList<WayPoint> viaPoints, WayPoint destination, FragmentActivity activity) {
        this.callback = errorCallback;
        this.fragment = navigationFragment;
        this.withoutPreview = withoutPreview;
        this.origin = origin;
        this.viaPoints = viaPoints;
        this.destination = destination;
        this.activity = activity;
    }

    @Override
    public void onCancelAction() {
        // Runs again on the main thread and returns, so the UI code below only ever runs there.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            activity.runOnUiThread(this::onCancelAction);
            return;
        }
        TmapNavigationLog.d("NavigationFragment", "onCancelAction");
        ProgressBinding bindingOf = NavigationFragment.bindingOf(this.fragment);
        View view = null;
        if (bindingOf != null) {
            view = bindingOf.progressIndicator;
        }
        if (view != null) {
            // Every outcome, whether cancel, complete or fail, hides the indicator
            // that requestRouteInternal showed.
            view.setVisibility(View.GONE);
        }
        TmapUISDK.ErrorCallback errorCallback = this.callback;
        if (errorCallback != null) {
            // A cancelled request is reported as ERROR_USER_CANCEL.
            errorCallback.onError(ErrorCode.ERROR_USER_CANCEL.getCode(), "cancel");
        }
    }

    @Override
    public void onComplete(RouteResult routeResult) {
        // The route server's answer arrives on a network thread; the screen is worked on the main one.
        // An answer taken before TmapUISDK.finish() cancelled the requests is told as that cancel.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            activity.runOnUiThread(() -> { if (TmapUISDK.isInitialized()) onComplete(routeResult); else onCancelAction(); });
            return;
        }
        TmapNavigationLog.d("NavigationFragment", "onComplete");
        TmapUISDK.ErrorCallback errorCallback = this.callback;
        if (errorCallback != null) {
            // onSuccess is sent before any preview or guidance step. It only means a route
            // arrived, and a later missing binding still sends onError after it.
            errorCallback.onSuccess();
        }
        ProgressBinding bindingOf = NavigationFragment.bindingOf(this.fragment);
        View view = null;
        if (bindingOf != null) {
            view = bindingOf.progressIndicator;
        }
        if (view != null) {
            view.setVisibility(View.GONE);
        }
        if (!this.withoutPreview) {
            Collection<WayPoint> wayPoints = routeResult.getRouteOption().getWayPoints();
            // A preview is shown only for routes with at most 5 via points. For example, 6 via
            // points skip the preview and start guidance directly, just as withoutPreview does.
            if (wayPoints.isEmpty() || routeResult.getRouteOption().getWayPoints().size() <= 5) {
                TmapNavigationLog.d("NavigationFragment", "Not withoutPreview");
                ProgressBinding bindingOf2 = NavigationFragment.bindingOf(this.fragment);
                if (bindingOf2 != null) {
                    NavigationFragment navigationFragment = this.fragment;
                    FragmentActivity fragmentActivity = this.activity;
                    TmapNavigationLog.d("NavigationFragment", "PreviewLayoutController");
                    NavigationFragment.setPreviewController(navigationFragment, new RouteOverlayController(fragmentActivity, bindingOf2, NavigationFragment.mapViewOf(navigationFragment), navigationFragment.getRouteSettings(), navigationFragment.getNavigationListener()));
                } else {
                    TmapUISDK.ErrorCallback errorCallback2 = this.callback;
                    Log.e("NavigationFragment", "requestRouteInternal - binding error");
                    if (errorCallback2 != null) {
                        errorCallback2.onError(ErrorCode.ERROR_ABNORMAL_CONDITION.getCode(), "abnormal condition");
                    }
                }
                NavigationFragment.setStartPoint(this.fragment, this.origin);
                NavigationFragment.setViaPoints(this.fragment, this.viaPoints);
                NavigationFragment.setDestinationPoint(this.fragment, this.destination);
                NavigationFragment.showPreview(this.fragment);
                return;
            }
        }
        int routeIndex;
        // Index 0 picks the first route. With the flag set, the last index of the returned plan
        // types is used instead, so a result with two plan types starts route 1.
        if (!NavigationFragment.isUsingLastRouteIndex(this.fragment)) {
            routeIndex = 0;
        } else {
            int[] routePlanTypes = routeResult.getRoutePlanTypes();
            routeIndex = ArraysKt.getLastIndex(routePlanTypes);
        }
        RoutePlanType routePlanType = RoutePlanType.getRoutePlanType(routeResult.getRoutePlanTypes()[routeIndex]);
        String routePlanLabel = RouteFormatter.getRoutePlanLabel(this.fragment.getActivity(), RoutePlanType.getRoutePlanType(routeResult.getRoutePlanTypes()[routeIndex]));
        ArrayList<RouteInfo> routeInfos = routeResult.routeInfos;
        // routeInfo is null when the result has no route list or the index is past its end.
        RouteInfo routeInfo = routeInfos != null ? CollectionsKt.getOrNull(routeInfos, routeIndex) : null;
        RoutePreviewData routePreviewData = new RoutePreviewData(routeIndex, routePlanType, routePlanLabel, true, routeResult, routeInfo);
        // With location off, the user is told to check location and the SDK is asked to turn GPS
        // on. The prepared RoutePreviewData is discarded, so guidance needs a new request.
        if (!NavigationFragment.isGpsEnabled(this.fragment)) {
            TmapUISDK.RouteEventListener2 navigationListener = this.fragment.getNavigationListener();
            if (navigationListener != null) {
                navigationListener.onGuidanceError(ErrorCode.ERROR_NEED_TO_CHECK_LOCATION_STATUS.getCode(), "need to check location service status");
            }
            SDKManager.Companion.getInstance().turnOnGps();
            return;
        }
        NavigationFragment.initNavigationFromCallback(this.fragment);
        NavigationController navigationController = NavigationFragment.navigationControllerOf(this.fragment);
        navigationController.startDriving(routePreviewData, false);
        NavigationMapView navigationMapView = NavigationFragment.mapViewOf(this.fragment);
        if (navigationMapView != null) {
            navigationMapView.onResume();
        }
    }

    @Override
    public void onFailAction(ResponseDto dto, int code, String errorName, String errorMessage) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            activity.runOnUiThread(() -> onFailAction(dto, code, errorName, errorMessage));
            return;
        }
        TmapNavigationLog.d("NavigationFragment", "onFailAction");
        ProgressBinding bindingOf = NavigationFragment.bindingOf(this.fragment);
        View view = null;
        if (bindingOf != null) {
            view = bindingOf.progressIndicator;
        }
        if (view != null) {
            view.setVisibility(View.GONE);
        }
        TmapUISDK.ErrorCallback errorCallback = this.callback;
        if (errorCallback != null) {
            // The message is the error name, a colon and the message, with "NA" when the name is
            // null. For example, (null, "timeout") gives "NA: timeout".
            errorCallback.onError(code, (errorName == null ? "NA" : errorName) + ": " + errorMessage);
        }
    }
}
