/*
 * Turns navigation-engine drive-status events into UI changes on the owning NavigationController,
 * then makes the matching call on its UI SDK callback. Each handler reads owner.uiSdkCallback
 * afresh and skips the forward when it is null, so the controller still changes while the SDK
 * hears nothing. Reroute starts (breakaway, forced and periodic) set the rerouting state to true.
 * The break-away, route-option, periodic and user reroute completions, route failures and route
 * changes set it back to false. Every completion handler posts a destination update before it
 * notifies the SDK. The via-point approach and pass events switch the toolbar's map mode on and
 * off.
 */
package app.mapview;

import android.content.Context;

import com.skt.tmap.engine.navigation.DriveStatusChangedListener;
import com.skt.tmap.engine.navigation.LockableHandler;
import com.skt.tmap.engine.navigation.data.RGData;
import com.skt.tmap.engine.navigation.network.ndds.NddsDataType;
import com.skt.tmap.engine.navigation.route.RoutePlanType;
import com.cyrifen.tmap.tmapsdk.ui.util.TmapUISDK;

import java.util.List;

import kotlin.collections.CollectionsKt;

import navigation.ui.binding.NavigationLayoutBinding;
import app.tts.TtsLoader;

/**
 * Reacts to the drive-status callbacks of [DriveStatusChangedListener] for [NavigationController]
 * and passes them on to the callback of the UI SDK.
 */
public final class DriveStatusForwarder implements DriveStatusChangedListener {

  /**
   * Controller whose toolbar, rerouting state, handler and UI SDK callback every handler reads or
   * writes; set once in the constructor.
   */
  public final NavigationController owner;

  public DriveStatusForwarder(NavigationController owner) {
    this.owner = owner;
  }

  /**
   * Calls onNavigationStart on the owner's UI SDK callback if one is set. It is static and takes
   * the owner as a parameter, so onArrivedDestination can hand it to the handler as a task bound
   * to that owner.
   */
  public static final void notifyArrivalHandled(NavigationController owner) {
    TmapUISDK.RouteEventListener2 callback = owner.uiSdkCallback;
    if (callback != null) {
      callback.onNavigationStart();
    }
  }

  @Override
  public final void onAlternativeRouteChanged() {
  }

  @Override
  public final void onApproachingAlternativeRoute() {
    // Read into a local so the null check and the call use the same reference, even if the field
    // is replaced in between.
    TmapUISDK.RouteEventListener2 callback = this.owner.uiSdkCallback;
    if (callback != null) {
      callback.onApproachingAlternativeRoute();
    }
  }

  @Override
  public final void onApproachingDestination() {
  }

  @Override
  public final void onApproachingViaOrDestination() {
  }

  @Override
  public final void onApproachingViaPoint() {
    // The toolbar enters map mode for the via-point approach only while no reroute is running;
    // onPassedViaPoint turns map mode off again.
    NavigationLayoutBinding summaryBinding = this.owner.binding.toolbar;
    if (!summaryBinding.mIsRerouting) {
      summaryBinding.setMapMode(true);
    }
    TmapUISDK.RouteEventListener2 callback = this.owner.uiSdkCallback;
    if (callback != null) {
      callback.onApproachingViaPoint();
    }
  }

  @Override
  public final void onArrivedDestination(String destination, int totalTime, int totalDistance) {
    NavigationController owner = this.owner;
    // The start notification goes to the owner's LockableHandler instead of being called here.
    // Without a handler it is skipped, but the arrival itself is still forwarded below.
    LockableHandler lockableHandler = owner.handler;
    if (lockableHandler != null) {
      lockableHandler.put(() -> notifyArrivalHandled(owner));
    }
    TmapUISDK.RouteEventListener2 callback = this.owner.uiSdkCallback;
    if (callback != null) {
      callback.onArrivedDestination(destination, totalTime, totalDistance);
    }
  }

  @Override
  public final void onBreakAwayRequestComplete() {
    // Clears the rerouting state that onBreakawayFromRouteEvent set, and posts the new destination
    // data before the SDK is told the request is complete.
    this.owner.setReroutingState(false);
    this.owner.postDestinationUpdate();
    TmapUISDK.RouteEventListener2 callback = this.owner.uiSdkCallback;
    if (callback != null) {
      callback.onBreakAwayRequestComplete();
    }
  }

  @Override
  public final void onBreakawayFromRouteEvent(RGData data) {
    Context context = this.owner.activity;
    // The voice player is created lazily from the application context on the first breakaway,
    // stored in TtsPlayer.instance and reused by later calls.
    TtsPlayer voicePlayerHolder = TtsPlayer.instance;
    if (voicePlayerHolder == null) {
      Context applicationContext = context.getApplicationContext();
      voicePlayerHolder = new TtsPlayer(applicationContext);
      TtsPlayer.instance = voicePlayerHolder;
    }
    // A single fixed phrase is loaded, and the loaded words are delivered to a PlaylistCallback
    // built around the player.
    List<String> playWordList = CollectionsKt.listOf("\uacbd\ub85c\ub97c \ub2e4\uc2dc \ud0d0\uc0c9\ud569\ub2c8\ub2e4.");
    Context playerContext = voicePlayerHolder.context;
    // The loader singleton is created lazily in the same way, from the player's context rather
    // than the activity.
    TtsLoader ttsLoader = TtsLoader.instance;
    if (ttsLoader == null) {
      Context applicationContext2 = playerContext.getApplicationContext();
      ttsLoader = new TtsLoader(applicationContext2);
      TtsLoader.instance = ttsLoader;
    }
    ttsLoader.loadWords(playWordList, new PlaylistCallback(voicePlayerHolder));
    // Rerouting is marked only after the voice request is issued; the completion handlers,
    // onFailRouteRequest and onRouteChanged clear it.
    this.owner.setReroutingState(true);
    TmapUISDK.RouteEventListener2 callback = this.owner.uiSdkCallback;
    if (callback != null) {
      callback.onBreakawayFromRouteEvent();
    }
  }

  @Override
  public final void onChangeRouteOptionComplete(RoutePlanType routePlanType) {
    this.owner.setReroutingState(false);
    this.owner.postDestinationUpdate();
    TmapUISDK.RouteEventListener2 callback = this.owner.uiSdkCallback;
    if (callback != null) {
      callback.onChangeRouteOptionComplete(routePlanType);
    }
  }

  @Override
  public final void onDestinationDirResearchComplete() {
    // Posts a destination update without touching the rerouting state, as
    // onDoNotRerouteToDestinationComplete does too.
    this.owner.postDestinationUpdate();
    TmapUISDK.RouteEventListener2 callback = this.owner.uiSdkCallback;
    if (callback != null) {
      callback.onDestinationDirResearchComplete();
    }
  }

  @Override
  public final void onDoNotRerouteToDestinationComplete() {
    this.owner.postDestinationUpdate();
    TmapUISDK.RouteEventListener2 callback = this.owner.uiSdkCallback;
    if (callback != null) {
      callback.onDoNotRerouteToDestinationComplete();
    }
  }

  @Override
  public final void onFailRouteRequest(String errorCode, String errorMessage) {
    // A failed request clears the rerouting state but posts no destination update; the error code
    // and message reach the SDK unchanged.
    this.owner.setReroutingState(false);
    TmapUISDK.RouteEventListener2 callback = this.owner.uiSdkCallback;
    if (callback != null) {
      callback.onFailRouteRequest(errorCode, errorMessage);
    }
  }

  @Override
  public final void onForceReroute(RGData data, NddsDataType.DestSearchFlag periodicType) {
    // The RGData is not passed on; the SDK receives only the destination search flag, through
    // onDestSearchFlagChanged.
    this.owner.setReroutingState(true);
    TmapUISDK.RouteEventListener2 callback = this.owner.uiSdkCallback;
    if (callback != null) {
      callback.onDestSearchFlagChanged(periodicType);
    }
  }

  @Override
  public final void onLocationChanged() {
    TmapUISDK.RouteEventListener2 callback = this.owner.uiSdkCallback;
    if (callback != null) {
      callback.onLocationChanged();
    }
  }

  @Override
  public final void onNoLocationSignal(boolean isWeakSignal) {
    TmapUISDK.RouteEventListener2 callback = this.owner.uiSdkCallback;
    if (callback != null) {
      callback.onNoLocationSignal(isWeakSignal);
    }
  }

  @Override
  public final void onPassedAlternativeRouteJunction() {
    TmapUISDK.RouteEventListener2 callback = this.owner.uiSdkCallback;
    if (callback != null) {
      callback.onPassedAlternativeRouteJunction();
    }
  }

  @Override
  public final void onPassedTollgate(int totalPassCount, int eventCode) {
    TmapUISDK.RouteEventListener2 callback = this.owner.uiSdkCallback;
    if (callback != null) {
      // Only the event code reaches the SDK, through onEventCodeChanged; the pass count goes no
      // further.
      callback.onEventCodeChanged(eventCode);
    }
  }

  @Override
  public final void onPassedViaPoint() {
    // Turns off the map mode that onApproachingViaPoint may have turned on, then posts a
    // destination update for the remaining route.
    this.owner.binding.toolbar.setMapMode(false);
    this.owner.postDestinationUpdate();
    TmapUISDK.RouteEventListener2 callback = this.owner.uiSdkCallback;
    if (callback != null) {
      callback.onPassedViaPoint();
    }
  }

  @Override
  public final void onPeriodicReroute(RGData data) {
    // Paired with onPeriodicRerouteComplete, which clears the state again and refreshes the
    // destination.
    this.owner.setReroutingState(true);
    TmapUISDK.RouteEventListener2 callback = this.owner.uiSdkCallback;
    if (callback != null) {
      callback.onPeriodicReroute();
    }
  }

  @Override
  public final void onPeriodicRerouteComplete() {
    this.owner.setReroutingState(false);
    this.owner.postDestinationUpdate();
    TmapUISDK.RouteEventListener2 callback = this.owner.uiSdkCallback;
    if (callback != null) {
      callback.onPeriodicRerouteComplete();
    }
  }

  @Override
  public final void onRouteChanged(int rgCode) {
    // A route change clears rerouting but, unlike the completion handlers, posts no destination
    // update.
    this.owner.setReroutingState(false);
    TmapUISDK.RouteEventListener2 callback = this.owner.uiSdkCallback;
    if (callback != null) {
      callback.onRouteChanged(rgCode);
    }
  }

  @Override
  public final void onUserRerouteComplete() {
    this.owner.setReroutingState(false);
    this.owner.postDestinationUpdate();
    TmapUISDK.RouteEventListener2 callback = this.owner.uiSdkCallback;
    if (callback != null) {
      callback.onUserRerouteComplete();
    }
  }
}
