/*
 * Holds one searched route as public fields with no behavior: summary, summary items, link
 * information, render data, and arrays of service areas, theme roads, EV stations and gas stations
 * along it.
 */
package com.skt.tmap.engine.navigation.route.data;

import com.skt.tmap.engine.navigation.data.EVStationInfo;
import com.skt.tmap.engine.navigation.data.GasStationInfo;
import com.skt.tmap.engine.navigation.data.LinkInformation;
import com.skt.tmap.engine.navigation.data.RouteRenderData;
import com.skt.tmap.engine.navigation.data.RouteSummaryInfo;
import com.skt.tmap.engine.navigation.data.RouteSummaryItem;
import com.skt.tmap.engine.navigation.data.ServiceAreaInfo;
import com.skt.tmap.engine.navigation.data.ThemeRoadInfo;

/**
 * Every field starts null, so readers must check each array before use.
 */
public class RouteInfo {
    public RouteSummaryInfo summaryInfo;

    public RouteSummaryItem[] summaryLists;

    public LinkInformation[] linkInfoList;

    public RouteRenderData renderData;

    public ServiceAreaInfo[] serviceAreaInfos;

    public ThemeRoadInfo[] themeRoadInfos;

    public EVStationInfo[] evStationInfos;

    public GasStationInfo[] gasStationInfos;


}
