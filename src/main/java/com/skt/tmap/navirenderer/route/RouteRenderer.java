/*
 * Coordinates everything drawn for a route: candidate lines in a RouteLineGroup, one optional
 * alternate line, a navigation line created when a candidate is applied, and the waypoint,
 * accident, gas station, main road and target line layers. Public setters store state such as the
 * shown flag, render flag bits, summary mode, track mode, traffic and POI scale. When a value
 * actually changes, they call refreshLayers with one UPDATE_ code, which re-derives the affected
 * layers from that state. The usual order is setDrawRouteData to load candidates, selection
 * changes through the group listener, then applySelectRouteLine to turn the chosen candidate into
 * the navigation line. mMutex guards navigationLine, location and targetLineRenderer, because
 * onLocationChanged reads them while route changes may replace them.
 */
package com.skt.tmap.navirenderer.route;

import android.graphics.Rect;

import com.skt.tmap.navirenderer.ComponentGroup;
import com.skt.tmap.navirenderer.NaviContext;
import com.skt.tmap.navirenderer.accident.AccidentRenderer;
import com.skt.tmap.navirenderer.location.MeterMatchedLocation;
import com.skt.tmap.navirenderer.util.BBox;
import com.skt.tmap.navirenderer.util.Flags;
import com.skt.tmap.vsm.data.VSMAlternativeRouteInfo;
import com.skt.tmap.vsm.data.VSMMapPoint;
import com.skt.tmap.vsm.data.VSMRouteData;
import com.skt.tmap.vsm.map.MapEngine;
import com.skt.tmap.vsm.map.VSMMap;
import com.skt.tmap.vsm.map.VSMMapViewSettings;
import com.skt.tmap.vsm.map.marker.VSMMarkerRouteLine;

import java.util.ArrayList;
import java.util.List;

import app.flatdata.Archive;

public class RouteRenderer extends ComponentGroup implements VSMMapViewSettings.OnPoiScaleChangedListener {
	private MapEngine mapEngine = null;
	private boolean routeShown;
	/**
	 * Render flag bits last passed to setShowRoute; each layer is shown only when routeShown is
	 * true and its FLAG_ bit is set.
	 */
	private Flags flags = new Flags();
	private final RouteLineGroup routeLineGroup;
	private final WaypointRenderer waypointRenderer;
	private final AccidentRenderer accidentRenderer;
	private final GasStationRenderer gasStationRenderer; 
	private MainRoadRenderer mainRoadRenderer;
	/**
	 * Set only by applySelectRouteLine; while present it takes precedence over the selected
	 * candidate in getActiveRouteLine.
	 */
	private NavigationRouteLine navigationLine;
	/**
	 * Built from a route of type 2 in setDrawRouteData and kept outside routeLineGroup, so group
	 * operations never touch it.
	 */
	private AlternateRouteLine alternateLine;
	private final Object mMutex = new Object();

	/**
	 * Last matched location, kept so progress and the target line can be seeded when they are
	 * created after the location arrived.
	 */
	private MeterMatchedLocation location = null;

	private int viewLevel;
	private boolean trafficVisible;

	// Layer refresh requests
	private static final int UPDATE_ROUTE_PANORAMA = 1;
	private static final int UPDATE_SUMMARY_MODE = 2;
	private static final int UPDATE_TRACK_MODE = 3;
	private static final int UPDATE_WAYPOINTS = 4;
	private static final int UPDATE_ROUTE_APPLIED = 5;
	private static final int UPDATE_ROUTE_CLEARED = 6;
	private static final int UPDATE_ROUTE_SELECTED = 7;
	private static final int UPDATE_TRAFFIC = 8;

	// Bits of the render flags passed to setShowRoute
	private static final int FLAG_ACCIDENT = 0x1;
	private static final int FLAG_ROUTE_LINE = 0x2;
	private static final int FLAG_TURN_ARROW = 0x4;
	private static final int FLAG_WAYPOINTS = 0x10;
	private static final int FLAG_GASSTATION = 0x20;
	private static final int FLAG_MAINROAD = 0x40;
	private static final int FLAG_TARGET_LINE = 0x80;

	private TargetLineRenderer targetLineRenderer;

	/**
	 * Only compared with zero: a nonzero value hides passed gas stations unless summary mode is
	 * on.
	 */
	private int trackMode;
	private float poiScale = 1.0f;
	private boolean routeSummaryMode;
	
    /**
     * Dispatches one update code to the update steps it affects; unknown codes do nothing.
     * Example: UPDATE_SUMMARY_MODE runs the gas station level and alternate visibility steps, then
     * falls through to UPDATE_WAYPOINTS so waypoint scale and slots are redone too.
     */
    private void refreshLayers(int updateFlag) {
    	switch (updateFlag) {
    	// Sent by setShowRoute: re-evaluates every layer's visibility against routeShown and the
    	// flag bits.
    	case UPDATE_ROUTE_PANORAMA:
    		updateRouteVisibility();
    		updateAlternateVisibility();
    		updateWaypoints();
    		updateTurnArrows();
    		updateAccidentRoute();
    		updateGasStationVisibility();
    		updateMainRoadVisibility();
        	updateTargetLine();
    		break;
    	case UPDATE_SUMMARY_MODE:
    		updateGasStationLevel();
    		updateAlternateVisibility();
    		// falls through
    	case UPDATE_WAYPOINTS:
    		updateWaypoints();
    		break;
    	case UPDATE_TRACK_MODE:
    		updateGasStationLevel();
    		break;
    	// Once a navigation line exists, the route-dependent layers are rebuilt from it; gas
    	// station markers are only cleared and have to be requested again through
    	// setDrawGasStationInfo.
    	case UPDATE_ROUTE_APPLIED:
        	updateAccidentRoute();
        	updateWaypoints();
        	updateTargetLine();
        	gasStationRenderer.clear();
        	updateMainRoad();
        	updateAlternateVisibility();
    		updateTrafficFilter();
        	// Route tiles are downloaded along the navigation line's vertices only when the view
        	// setting asks for it and disk caching is hybrid.
        	if (navigationLine != null && mapEngine.getViewSetting().getDownloadRouteTile()) {
            	VSMMap vsmMap = VSMMap.getInstance();
            	if (vsmMap.getTileDiskCachingMode() == VSMMap.TileCachingMode.HYBRID) {
                	mapEngine.startRouteTileDownload(navigationLine.getData().getVertices());
            	}
        	}
    		break;
    	// After clearRoute there is no active line, so the traffic filter is lifted and any
    	// running tile download is stopped.
    	case UPDATE_ROUTE_CLEARED:
    		updateTrafficFilter();
    		mapEngine.stopRouteTileDownload();
    		break;
    	// Sent from the group's selection listener, so layers follow the newly selected candidate.
    	case UPDATE_ROUTE_SELECTED:
    		updateAccidentRoute();
    		gasStationRenderer.clear();
    		updateMainRoad();
    		updateWaypoints();
    		updateTrafficFilter();
    		break;
    	// The alternate line is left out here; its traffic stays off as set in setDrawRouteData.
    	case UPDATE_TRAFFIC:
	        for (RouteLineComponent line : routeLineGroup.getRouteLines()) {
	        	line.setTrafficVisible(trafficVisible);
	        }
    		if(navigationLine != null) {
	            navigationLine.setTrafficVisible(trafficVisible);
    		}
    		break;
    	default:
    		break;
    	}
    }

    /**
     * True when routeLineGroup.select returns a line, false when it returns null.
     */
    public boolean selectRouteLine(int index) {
        return routeLineGroup.select(index) != null;
    }

	/**
	 * Drops every route line and all waypoint markers, then lifts the traffic filter and stops
	 * tile download.
	 */
	public void initRouteLine() {
        clearRoute(true);
        refreshLayers(UPDATE_ROUTE_CLEARED);
	}

	/**
	 * Unions the bounds of the navigation line, the alternate line and the candidate group,
	 * skipping any that are absent. When neither the navigation line nor the alternate line
	 * exists, the group's bound is returned as is, which can be null.
	 */
	public BBox getBound() {
		BBox result = null;

        RouteLineComponent navLine = navigationLine;
        if (navLine != null) {
            result = navLine.getBound();
        }

        RouteLineComponent altLine = alternateLine;
        if (altLine != null) {
        	if (result == null) {
        		result = altLine.getBound();
        	} else {
        		result.union(altLine.getBound());
        	}
        }

        if (result == null) {
        	return routeLineGroup.getBound();
        }
        BBox routeBound = routeLineGroup.getBound();
        if (routeBound != null) {
        	result.union(routeBound);
        }
        return result;
    }

    /**
     * Returns true whenever an alternate line exists, including when a null info removes it; false
     * only when there is no alternate line.
     */
    public boolean setAlternativeRouteLineInfo(VSMAlternativeRouteInfo routeInfo) {
    	AlternateRouteLine line = alternateLine;
        if (line != null) {
            if (routeInfo != null) {
            	line.setAlternativeRouteLineInfo(routeInfo);
            } else {
                removeAlternateLine();
            }
            return true;
        }
        return false;
    }

    /**
     * With true, every waypoint marker is removed; with false, the goal marker stays, as
     * drawRouteCancel uses it for togetherWaypoint.
     */
    private void clearRoute(boolean clearRoute) {
        removeNavigationLine();

        routeLineGroup.clear();
        removeAlternateLine();

        // Runs after the lines are removed, so getActiveRouteLine is null and the accident
        // renderer receives null.
        updateAccidentRoute();
        clearTargetLine();
        
        gasStationRenderer.clear();
        mainRoadRenderer.clear();
        if (clearRoute) {
            waypointRenderer.clear();
        } else {
            waypointRenderer.clearExcept(WaypointRenderer.WAYPOINT_GOAL);
        }     
    }

    /**
     * The marker is removed before the component is detached from this group.
     */
    private void removeAlternateLine() {
        AlternateRouteLine force = alternateLine;
        if (force != null) {
        	force.removeMarker();
            alternateLine = null;
        }
        if (force != null) {
        	removeComponent(force);
        }
    }

    public void setGasStationInfoScale(float scale){
    	gasStationRenderer.setScale(scale);
    }
    
    /**
     * Stations are computed from the active route's data; returns false and draws nothing when no
     * route line is active.
     */
    public boolean setDrawGasStationInfo(int[] oilPrices, int oilKind, int maxNumber) {
    	RouteLineComponent routeLine = getActiveRouteLine();
        if (routeLine != null) {
            gasStationRenderer.setDrawGasStationInfo(routeLine.getData(), oilPrices, oilKind, maxNumber);
            return true;
        }
        return false;
    }

    public void clearDrawGasStationInfo() {
    	gasStationRenderer.clear();
    }

    public boolean getTrafficVisible() {
        return trafficVisible;
    }

    /**
     * Navigation line first, otherwise the group's selected candidate; null when neither exists.
     */
    private RouteLineComponent getActiveRouteLine() {
        RouteLineComponent routeLine = navigationLine;
        if (routeLine == null) {
            routeLine = routeLineGroup.getSelectedRouteLine();
        }
        return routeLine;
    }

    /**
     * Holds mMutex so onLocationChanged cannot update progress on a line that is being removed.
     */
    private void removeNavigationLine() {
        synchronized (mMutex) {
            NavigationRouteLine routeLine = navigationLine;
            if (routeLine != null) {
            	routeLine.removeMarker();
            	navigationLine = null;
            }

            if (routeLine != null) {
            	removeComponent(routeLine);
            }
        }
    }

    /**
     * location must be non-null because equals is called on it, and a location equal to the last
     * one is ignored entirely, gas stations included. Progress and the target line are updated
     * under mMutex, while the gas station renderer is called after the lock is released.
     */
    public void onLocationChanged(MeterMatchedLocation location) {
    	synchronized (mMutex) {
    		if (location.equals(this.location)) {
    			return;
    		}
    		this.location = location;
    		NavigationRouteLine navigationRouteLine = navigationLine;
    		if (navigationRouteLine != null) {
    			navigationRouteLine.updateProgress(location);
    		}
    		TargetLineRenderer targetLine = targetLineRenderer;
    		if (targetLine != null) {
    			targetLine.update(location);
    		}
    	}	            
        gasStationRenderer.onLocationChanged(location);
    }

    /**
     * Hands the active route's link IDs to the engine's traffic filter, or null to lift the filter
     * when no route is active.
     */
    private void updateTrafficFilter() {
        RouteLineComponent routeLine = getActiveRouteLine();
        if (routeLine != null) {
            mapEngine.setTrafficInfoFilterOut(routeLine.getData().getLinkIds());
        } else {
            mapEngine.setTrafficInfoFilterOut(null);
        }
    }

    /**
     * The target line exists only when routes are shown, FLAG_TARGET_LINE is set and a navigation
     * line exists; it ends at the navigation route's last point.
     */
    private void updateTargetLine() {
        boolean visible = routeShown && flags.testFlag(FLAG_TARGET_LINE);
        VSMMapPoint end = null;
        if (visible) {
        	NavigationRouteLine nav = navigationLine;
            if (nav != null) {
                end = nav.getData().getLastPoint();
            }
        }
    	synchronized (mMutex) {
            // The old renderer is destroyed and a new one built on every call, so a changed end
            // point is picked up.
            removeTargetLine();
            if (end != null) {
                targetLineRenderer = new TargetLineRenderer(getNaviContext(), end);
                MeterMatchedLocation loc = location;
                // Seeding matters because TargetLineRenderer adds its marker only on its first
                // update; without it the line would stay hidden until the next location change.
                if (loc != null) {
                	targetLineRenderer.update(loc);
                }
                addComponent(targetLineRenderer);
            }                	
    	}
	}

	private void clearTargetLine() {
		synchronized (mMutex) {
			removeTargetLine();
		}
	}

	/**
	 * Callers hold mMutex; the polyline marker is removed before the component.
	 */
	private void removeTargetLine() {
	    TargetLineRenderer force = targetLineRenderer;
	    if (force != null) {
	    	force.destroy();
	        targetLineRenderer = null;
	    }
	    if (force != null) {
	    	removeComponent(force);
	    }
	}

    /**
     * Arrows show only on the selected candidate and the navigation line; other candidates start
     * with arrows off and lose them on deselection.
     */
    private void updateTurnArrows() {
        boolean visibility = flags.testFlag(FLAG_TURN_ARROW);
        RouteLineComponent routeLine = routeLineGroup.getSelectedRouteLine();
        if (routeLine != null) {
            routeLine.setTurnArrowVisible(visibility);
        }
        NavigationRouteLine nav = navigationLine;
        if (nav != null) {
            nav.setTurnArrowVisible(visibility);
        }
    }

    /**
     * Any terrain tap deselects the gas station marker; the coordinates are not used.
     */
    public void hitOnTerrain(double lon, double lat) {
        gasStationRenderer.selectMarker(null);
    }

    /**
     * Passed stations are hidden only in a nonzero track mode outside summary mode: trackMode 1
     * with summary off hides them, and summary on shows them again.
     */
    private void updateGasStationLevel() {
        gasStationRenderer.setViewLevel(0, 23); 	
        gasStationRenderer.setHidePassedBy(trackMode != 0 && !routeSummaryMode);
    }

	private void updateGasStationVisibility() {
        boolean visible = routeShown && flags.testFlag(FLAG_GASSTATION);
        gasStationRenderer.setVisible(visible);
    }

    /**
     * Applies one visibility to every candidate and the navigation line; the alternate line is
     * handled by updateAlternateVisibility.
     */
    private void updateRouteVisibility() {
        boolean visible = routeShown && flags.testFlag(FLAG_ROUTE_LINE);
        for (RouteLineComponent routeLine : routeLineGroup.getRouteLines()) {
            routeLine.setVisible(visible);
        }
        NavigationRouteLine navigationRouteLine = navigationLine;
        if (navigationRouteLine != null) {
        	navigationRouteLine.setVisible(visible);
        }
    }

    /**
     * The accident renderer gets null when the layer is hidden or no route is active, and the
     * active route's archive otherwise.
     */
    private void updateAccidentRoute() {
        Archive routeData = null;
        boolean visible = routeShown && flags.testFlag(FLAG_ACCIDENT);
        if (visible) {
        	RouteLineComponent routeLine = getActiveRouteLine();
            if (routeLine != null) {
            	routeData = routeLine.getData().getRouteData();
            }
        }
        accidentRenderer.update(routeData);
    }

    /**
     * In summary mode without a navigation line, the alternate line is hidden and untouchable even
     * if the route-line flag is set. Once a navigation line exists, it follows the flag and stays
     * touchable.
     */
    private void updateAlternateVisibility() {
        boolean visible = routeShown && flags.testFlag(FLAG_ROUTE_LINE);
        AlternateRouteLine altRoute = alternateLine;
        if (altRoute != null) {
        	altRoute.setVisible(visible && (navigationLine != null || !routeSummaryMode));
        	altRoute.setTouchable(navigationLine != null || !routeSummaryMode);
        }    		   
    }
    
    /**
     * Main roads use the active route's data together with the union bound of all drawn lines from
     * getBound.
     */
    private void updateMainRoad() {
        RouteLineComponent routeLine = getActiveRouteLine();
        if (routeLine != null) {
        	mainRoadRenderer.setRouteData(routeLine.getData(), getBound());
        } else {
        	mainRoadRenderer.setRouteData(null, null);
        }
	}

    private void updateMainRoadVisibility() {
        boolean visible = routeShown && flags.testFlag(FLAG_MAINROAD);
        mainRoadRenderer.setVisible(visible);
    }

    /**
     * Stops downloads and unregisters the POI scale listener before tearing down lines and child
     * renderers; the target line is removed under the lock.
     */
    public void onDestroy() {
    	mapEngine.stopRouteTileDownload();
    	mapEngine.getViewSetting().removeOnPoiScaleChangedListener(this);
        removeNavigationLine();
        routeLineGroup.clear();
        removeAlternateLine();
        waypointRenderer.onDestroy();
        accidentRenderer.onDestroy();
        clearTargetLine();

        gasStationRenderer.onDestroy();
        mainRoadRenderer.onDestroy();
        removeAllComponents();
    }

    /**
     * Only the navigation line tracks the view level; the stored value seeds a navigation line
     * created later.
     */
    public void onViewLevelChanged(int viewLevel) {
        if (this.viewLevel != viewLevel) {
            this.viewLevel = viewLevel;
            NavigationRouteLine routeLine = navigationLine;
            if (routeLine != null) {
                routeLine.setCurrentViewLevel(viewLevel);
            }
        }
    }

    /**
     * Takes the chosen candidate out of the group, discards the rest, and reuses its route marker
     * for a new NavigationRouteLine configured from the current state. If the index yields no line
     * or the line has no marker, layers are still refreshed, now with no active route, and false
     * is returned.
     */
    public boolean applySelectRouteLine(int index) {
    	RouteLineComponent routeLine = routeLineGroup.release(index);
        routeLineGroup.clear();
        if (routeLine != null) {
        	RouteLineData routeLineData = routeLine.getData();
            VSMMarkerRouteLine markerRouteLine = routeLine.releaseMarker();
            if (markerRouteLine != null) {
                NavigationRouteLine nrl = new NavigationRouteLine(getNaviContext(), routeLineData, markerRouteLine);
                nrl.setVisible(routeShown && flags.testFlag(FLAG_ROUTE_LINE));
            	nrl.setTrafficVisible(trafficVisible);
                nrl.setTurnArrowVisible(flags.testFlag(FLAG_TURN_ARROW));
                nrl.setTouchable(false);
                nrl.setCurrentViewLevel(viewLevel);
                addComponent(nrl);
            	// Publishing navigationLine and seeding progress under the lock keeps a concurrent
            	// onLocationChanged from missing the new line.
            	synchronized (mMutex) {
            		navigationLine = nrl;
            		MeterMatchedLocation loc = this.location;
                    if (loc != null) {
                        nrl.updateProgress(loc);
                    }
            	}
                refreshLayers(UPDATE_ROUTE_APPLIED);
                return true;
        	}
        }
        refreshLayers(UPDATE_ROUTE_APPLIED);
        return false;
    }

    /**
     * Replaces all drawn routes with the given ones; returns false at the first route whose byte
     * buffer does not decode, leaving the routes handled before it in place.
     */
    public boolean setDrawRouteData(VSMRouteData[] routeDatas, boolean keepStartPoint) {
        // Keep the start point of the current route for the new routes
        VSMMapPoint startPoint = null;
        // Read before clearRoute, which discards the active line.
        if (keepStartPoint) {
        	RouteLineComponent routeLine = getActiveRouteLine();
            if (routeLine != null) {
            	List<VSMMapPoint> waypoints = routeLine.getData().getWaypoints();
            	if (!waypoints.isEmpty()) {
            		startPoint = waypoints.get(0);
            	}
            }
        }
        clearRoute(true);
        boolean visible = routeShown && flags.testFlag(FLAG_ROUTE_LINE);
        int index = 0;
        // Candidate indices count only non-alternate routes: for route types 1, 2, 1 the two
        // candidates get indices 0 and 1.
        for (VSMRouteData routeData : routeDatas) {
        	RouteLineData routeLineData = RouteLineData.decodeByteBuffer(routeData.mData);
            if (routeLineData == null) {
            	return false;
            }
            // Null entries in mPoints are dropped; without mPoints the decoded waypoints are kept.
            if (routeData.mPoints != null) {
            	List<VSMMapPoint> waypoints = new ArrayList<>();
                for (VSMMapPoint point : routeData.mPoints) {
                	if (point != null) {
                		waypoints.add(point);
                	}
                }
                routeLineData.setWaypoints(waypoints);
            }
            // Only the first waypoint is replaced; a route with no waypoints is left unchanged.
            if (startPoint != null) {
            	List<VSMMapPoint> waypoints = new ArrayList<>(routeLineData.getWaypoints());
                if (!waypoints.isEmpty()) {
                	waypoints.set(0, startPoint);
                    routeLineData.setWaypoints(waypoints);
                }
            }
            // Route type 2 is drawn as the alternate route line
            if (routeLineData.getRouteType() == 2) {
            	alternateLine = new AlternateRouteLine(getNaviContext(), routeLineData);
            	alternateLine.setTrafficVisible(false);
            	alternateLine.setTurnArrowVisible(false);
            	alternateLine.setTouchable(true);
            } else {
            	RouteLine line = new RouteLine(getNaviContext(), index, routeLineData, routeData.mStyleName);
                line.setTrafficVisible(trafficVisible);
                line.setVisible(visible);
                line.setTurnArrowVisible(false);
                line.setTouchable(true);
                routeLineGroup.add(line);
                index++;
            }
        }
        // The alternate line is registered only after the loop, and its visibility is derived from
        // summary mode and navigation state first.
        if (alternateLine != null) {
        	updateAlternateVisibility();
        	alternateLine.addMarker();
        	addComponent(alternateLine);
        }
        return true;
    }

    /**
     * Slots 0 to 3 take all but the last waypoint, and slot 4 always takes the last one. Example
     * with start, via and goal: set(0), set(1), unset(2), unset(3), then set(4) with the goal. A
     * single point becomes the goal; with more than five, set ignores indices above 4 and slot 4
     * ends up holding the last point.
     */
    private void updateWaypoints() {
    	boolean visible = routeShown && flags.testFlag(FLAG_WAYPOINTS);
        List<VSMMapPoint> waypoints = null;
        if (visible) {
        	RouteLineComponent routeLine = getActiveRouteLine();
            if (routeLine != null) {
            	waypoints = routeLine.getData().getWaypoints();
            }
        }
        if (waypoints != null && !waypoints.isEmpty()) {
        	// Summary mode uses full size; otherwise waypoints follow the POI caption scale
        	// divided by 1.25, so a scale of 1.25 gives 1.0.
        	if(routeSummaryMode) waypointRenderer.setScale(1f);
        	else waypointRenderer.setScale(poiScale / 1.25f);
        	
            for (int i = 0, n = waypoints.size() - 1; i < n; ++i) {
            	waypointRenderer.set(i, waypoints.get(i));
            }
            for (int i = waypoints.size() - 1; i < 4; ++i) {
            	waypointRenderer.unset(i);
            }
            waypointRenderer.set(4, waypoints.get(waypoints.size() - 1));
        } else {
            waypointRenderer.clear();
        }
    }

    /**
     * togetherWaypoint true keeps the goal marker; false removes every waypoint.
     */
    public void drawRouteCancel(boolean togetherWaypoint) {
    	clearRoute(!togetherWaypoint);
        refreshLayers(UPDATE_ROUTE_CLEARED);
    }

    public void SetDrawRouteAllArea(Rect rect) {
        mainRoadRenderer.SetDrawRouteAllArea(rect);
    }
    
	public void setRouteSummaryMode(boolean routeSummaryMode) {
		if (this.routeSummaryMode != routeSummaryMode) {
			this.routeSummaryMode = routeSummaryMode;
			refreshLayers(UPDATE_SUMMARY_MODE);
		}
	}

  public void selectOilInfo(int fuelType, boolean visible) {
  	gasStationRenderer.selectOilInfo(fuelType, visible);
  }
  
  public boolean isSelectedOilInfo(int fuelType) {
  	return gasStationRenderer.isSelectedOilInfo(fuelType);  	
  }
  
  @Override
	public void onPoiScaleChanged(float poiScale) {
		setPoiScale(poiScale);
	}

	/**
	 * Called from the constructor and from the view setting listener; an unchanged scale does
	 * nothing.
	 */
	public void setPoiScale(float poiScale) {
		if (this.poiScale != poiScale) {
			this.poiScale = poiScale;
			refreshLayers(UPDATE_WAYPOINTS);
		}
	}

	/**
	 * The child renderers must exist before setPoiScale, since a scale other than the initial 1.0
	 * immediately runs updateWaypoints.
	 */
	public RouteRenderer(NaviContext naviContext, MapEngine mapEngine, MeterMatchedLocation location) {
        super(naviContext);
		
		this.mapEngine = mapEngine;
		this.viewLevel = mapEngine.getViewLevel();
        routeLineGroup = new RouteLineGroup(naviContext);
        // On a selection change, the turn arrow moves from the old candidate to the new one, then
        // the layers follow the new selection.
        routeLineGroup.setSelectedChangeListener(new RouteLineGroup.OnSelectedChangeListener() {
            @Override
            public void onSelectedChanged(RouteLineGroup routeLineGroup, RouteLineComponent selected /* new */, RouteLineComponent deselected /* old */) {
            	if (deselected != null) {
                    deselected.setTurnArrowVisible(false);
            	}
            	if (selected != null) {
                    selected.setTurnArrowVisible(flags.testFlag(FLAG_TURN_ARROW));
            	}
                refreshLayers(UPDATE_ROUTE_SELECTED);
            }
        });
        addComponent(routeLineGroup);

        waypointRenderer = new WaypointRenderer(naviContext);
        addComponent(waypointRenderer);

        accidentRenderer = new AccidentRenderer(naviContext);
        addComponent(accidentRenderer);

        gasStationRenderer = new GasStationRenderer(naviContext);
        addComponent(gasStationRenderer);

        mainRoadRenderer = new MainRoadRenderer(naviContext);
        addComponent(mainRoadRenderer);
        
        this.trackMode = 0;
        this.location = location;
		
		setPoiScale(mapEngine.getViewSetting().getPOICaptionScale());
		mapEngine.getViewSetting().addOnPoiScaleChangedListener(this);
    }

	public boolean getVisible() {
		return routeShown;
	}
	
	/**
	 * flags here is the parameter, compared with the stored bits; a changed visibility or any
	 * changed bit refreshes every layer.
	 */
	public void setShowRoute(boolean visible, int flags) {
		if (routeShown != visible || flags != this.flags.getInt()) {
			routeShown = visible;
			this.flags.setInt(flags);
			refreshLayers(UPDATE_ROUTE_PANORAMA);
		}
	}

	public void setTrackMode(int trackMode) {
		if (this.trackMode != trackMode)  {
			this.trackMode = trackMode;
			refreshLayers(UPDATE_TRACK_MODE);
		}
	}

	public void setTrafficVisible(boolean trafficVisible) {
		if (this.trafficVisible != trafficVisible) {
			this.trafficVisible = trafficVisible;
			refreshLayers(UPDATE_TRAFFIC);
		}
	}

}
