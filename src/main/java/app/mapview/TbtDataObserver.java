/*
 * Feeds turn-by-turn guidance updates into the route summary, simulator controls and turn view.
 * invoke casts the value for updateTbt, which copies road name, remaining distance and remaining
 * time into the controller's route data first, then, only when the data has guidance, updates
 * simulator progress in driveMode 3, the first turn, either the toll fee or the near-turn centre
 * panel, and the second turn. The turn view keeps lastIconRes and lastDistance across calls so
 * unchanged values are not redrawn, and the route data is pushed to the toolbar at the end of
 * every non-null update.
 */
package app.mapview;

import android.view.View;
import android.widget.ImageView;

import com.skt.tmap.engine.navigation.LockableHandler;
import com.skt.tmap.engine.navigation.SDKManager;
import com.skt.tmap.engine.navigation.data.TBTInfo;
import com.skt.tmap.engine.navigation.livedata.ObservableTBTData;
import com.cyrifen.tmap.tmapsdk.ui.view.SimulatorControlView;
import com.cyrifen.tmap.tmapsdk.ui.view.TBTView;
import com.cyrifen.tmap.tmapsdk.ui.view.VerticalSeekBar;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import com.cyrifen.tmap.tmapsdk.ui.R;
import binding.RouteFormatter;

final class TbtDataObserver extends Lambda implements Function1 {

    final NavigationController controller;

    public TbtDataObserver(NavigationController controller) {
        super(1);
        this.controller = controller;
    }

    public final void updateTbt(ObservableTBTData tbtData) {
        if (tbtData == null) return;

        // Filled before the guidance check so remaining distance and time still reach the toolbar
        // when no guidance is present.
        controller.routeDestination.setRoadName(tbtData.getCurrentRoadName());
        controller.routeDestination.setRemainDistance(tbtData.getRemainTotalDistance());
        controller.routeDestination.setRemainTime(tbtData.getRemainTotalTimeInSecond());

        TBTView tbtView = controller.tbtView;

        if (tbtData.getHasTbtInfo()) {
            if (controller.driveMode == 3) {
                int remainDistance = tbtData.getRemainTotalDistance();

                if (!controller.isSimulating) {
                    SimulatorControlView simulatorView = controller.simulatorView;
                    if (simulatorView != null) {
                        // On the first update after tracking starts, the remaining distance is
                        // stored in the view's speed field as the start distance for progress.
                        if (!simulatorView.autoDriveActive) {
                            simulatorView.speed = remainDistance;
                            simulatorView.autoDriveActive = true;
                        }
                        int startDistance = simulatorView.speed;
                        // For example start 5000 and remaining 2000 give 3000 driven, so the seek
                        // bar is set to 60.
                        int drivenDistance = startDistance - remainDistance;

                        // This holds only when remaining is 0; tracking then stops so the next
                        // update captures a new start distance.
                        if (drivenDistance == startDistance) {
                            simulatorView.autoDriveActive = false;
                        }

                        // A start distance of 0 makes this NaN, which the int cast turns into 0.
                        double progressPct = (double) drivenDistance / startDistance * 100;
                        VerticalSeekBar speedSeekBar = simulatorView.speedSeekBar;
                        if (speedSeekBar != null) {
                            speedSeekBar.setProgressAndThumb((int) progressPct);
                        }
                    }

                    SimulatorControlView playbackView = controller.simulatorView;
                    if (playbackView != null) {
                        // The button icon and paused flag are resynced from the engine's simulator
                        // state on each update, not toggled locally.
                        if (SDKManager.Companion.getInstance().isSimulatorRunning()) {
                            ImageView playPauseButton = playbackView.playPauseButton;
                            playPauseButton.setImageResource(R.drawable.simulator_toggle_off);
                            playbackView.paused = false;
                        } else {
                            ImageView playPauseButton = playbackView.playPauseButton;
                            playPauseButton.setImageResource(R.drawable.simulator_toggle_on);
                            playbackView.paused = true;
                        }
                    }
                }
            }

            controller.routeDestination.setRoadName(tbtData.getCurrentRoadName());
            controller.routeDestination.setRemainDistance(tbtData.getRemainTotalDistance());
            controller.routeDestination.setRemainTime(tbtData.getRemainTotalTimeInSecond());
            // With guidance present the toolbar receives the route data here and again at the end
            // of the method.
            controller.binding.toolbar.setRouteData(controller.routeDestination);

            if (tbtData.getFirstTBTInfo() != null) {
                // The first panel is shown as soon as first guidance exists, whatever its turn
                // type.
                tbtView.setFirstVisible(0);

                TBTInfo firstTBT = tbtData.getFirstTBTInfo();

                // 1. 첫 번째 안내
                if (firstTBT.nTBTTurnType != 0) {
                    tbtView.setFirstVisible(0);

                    short turnType = tbtData.getFirstTBTInfo().nTBTTurnType;
                    TBTInfo tbt = tbtData.getFirstTBTInfo();
                    // The first turn uses nTBTDist, while the second turn below uses nSvcLinkDist.
                    tbtView.setFirstTurn(turnType, tbt.nTBTDist);

                    LockableHandler lockableHandler = controller.handler;
                    TBTInfo tbt2 = tbtData.getFirstTBTInfo();
                    tbtView.showTbtInfo(lockableHandler, tbt2, tbtData.getPointName());

                    // 2. 톨비 안내
                    if (tbtData.getShowTollFee()) {
                        // A cached bitmap wins over the toll fee: the fee is zeroed and the centre
                        // panel hidden even though the data asks for it.
                        if (controller.cachedBitmap != null) {
                            tbtView.setCenterFeeInfo(0);

                            tbtView.setCenterVisible(View.GONE);
                        } else {
                            TBTInfo tbt3 = tbtData.getFirstTBTInfo();
                            int tollFee = tbt3.nTollFee;
                            tbtView.setCenterFeeInfo(tollFee);

                            tbtView.setCenterVisible(View.VISIBLE);
                        }
                    } else {
                        tbtView.setCenterFeeInfo(0);

                        // 3. 300m 이내 중앙 회전 안내
                        TBTInfo tbt4 = tbtData.getFirstTBTInfo();
                        // The boundary is inclusive: 300 shows the near-turn panel, 301 hides it.
                        if (tbt4.nTBTDist <= 300) {
                            TBTInfo tbt5 = tbtData.getFirstTBTInfo();
                            short turnType1 = tbt5.nTBTTurnType;
                            TBTInfo tbt6 = tbtData.getFirstTBTInfo();
                            int dist = tbt6.nTBTDist;

                            short iconTurnType = 11;
                            if (turnType1 != 0) {
                                iconTurnType = turnType1;
                            }
                            // The badge is cleared and the binding flushed only while the fee text
                            // is not already gone, avoiding a rebind each update.
                            if (tbtView.feeText.getVisibility() != View.GONE) {
                                tbtView.binding.setShowBadge(false);
                                tbtView.binding.executePendingBindings();
                            }
                            // The alternate icon set is tried first when enabled, the default set otherwise
                            int iconRes;
                            if (tbtView.binding.useAlternateIcons) {
                                iconRes = tbtView.getIconResId(iconTurnType, tbtView.TBT_ICON_PREFIX_2ND);
                            } else {
                                iconRes = 0;
                            }
                            // An id of 0 is treated as no icon, so the default prefix is tried; if
                            // that is 0 too, neither icon nor distance text changes, though the
                            // centre panel is still shown.
                            if (iconRes == 0) {
                                iconRes = tbtView.getIconResId(iconTurnType, tbtView.TBT_ICON_PREFIX_1ST);
                            }
                            if (iconRes != 0) {
                                // setImageResource runs only when the icon id changes, so repeated
                                // updates for the same turn skip it.
                                if (tbtView.lastIconRes != iconRes) {
                                    if (tbtView.turnImage.getVisibility() != View.VISIBLE) {
                                        tbtView.turnImage.setVisibility(View.VISIBLE);
                                    }
                                    tbtView.turnImage.setImageResource(iconRes);
                                    tbtView.lastIconRes = iconRes;
                                }
                                int lastDistance = tbtView.lastDistance;
                                // Rebuilt on the first update after a reset to -1 or when the
                                // distance changes; this lastDistance belongs to the turn view,
                                // separate from the speed view's field.
                                if (lastDistance == -1 || lastDistance != dist) {
                                    tbtView.lastDistance = dist;
                                    // Value and unit come back as two strings and are joined
                                    // without a space.
                                    String[] distanceText = RouteFormatter.formatDistanceParts(dist);
                                    if (tbtView.crossText.getVisibility() != View.VISIBLE) {
                                        tbtView.crossText.setVisibility(View.VISIBLE);
                                    }
                                    tbtView.crossText.setText(distanceText[0] + distanceText[1]);
                                }
                            }

                            // Inside 300 the centre panel stays shown on every update.
                            if (tbtView != null) {
                                tbtView.setCenterVisible(View.VISIBLE);
                            }
                        } else {
                            tbtView.setCenterVisible(View.GONE);
                        }
                    }
                } else {
                    // A first guidance with turn type 0 still shows the first panel, drawn as turn
                    // 11 at distance 0 with the centre hidden.
                    tbtView.setFirstVisible(0);

                    tbtView.setFirstTurn((short) 11, 0);

                    tbtView = controller.tbtView;
                    tbtView.setCenterVisible(View.GONE);

                    tbtView = controller.tbtView;
                }

                // 4. 2번째 안내
                if (tbtData.getSecondTBTInfo() != null) {
                    TBTInfo secondTbt = tbtData.getSecondTBTInfo();
                    // A second guidance with turn type 0 is handled like a missing one and hides
                    // the second panel.
                    if (secondTbt.nTBTTurnType != 0) {
                        // 0 and 8 are the values of View.VISIBLE and View.GONE.
                        tbtView.setSecondVisible(0);

                        TBTInfo tbt7 = tbtData.getSecondTBTInfo();
                        int turnType2 = tbt7.nTBTTurnType;
                        TBTInfo tbt8 = tbtData.getSecondTBTInfo();
                        tbtView.setSecondTurn((short) turnType2, tbt8.nSvcLinkDist);
                    } else {
                        tbtView = controller.tbtView;
                        tbtView.setSecondVisible(8);
                    }
                } else {
                    tbtView = controller.tbtView;
                    tbtView.setSecondVisible(8);
                }
            }
        }

        // Runs on every non-null update, including those without guidance.
        controller.binding.toolbar.setRouteData(controller.routeDestination);
    }

    @Override
    public Object invoke(Object o) {
        updateTbt((ObservableTBTData)o);
        return kotlin.Unit.INSTANCE;
    }
}
