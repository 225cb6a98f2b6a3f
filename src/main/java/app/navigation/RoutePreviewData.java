/*
 * Wraps one candidate route for a preview list: its position, plan type, label, whether it is
 * selected, the engine's route result, and route info. The toll, distance, time and highway
 * getters all read route info's summary. Each returns 0 or false when route info or its summary is
 * null, so a zero cannot be told apart from missing data. Instances compare by value over all six
 * fields.
 */
package app.navigation;

import com.skt.tmap.engine.navigation.data.RouteSummaryInfo;
import com.skt.tmap.engine.navigation.route.RoutePlanType;
import com.skt.tmap.engine.navigation.route.RouteResult;
import com.skt.tmap.engine.navigation.route.data.RouteInfo;

import java.util.Objects;

public final class RoutePreviewData {

    public int displayIndex;

    public RoutePlanType routePlanType;

    public String displayName;

    public boolean selected;

    public RouteResult routeResult;

    public RouteInfo currentRouteInfo;


/**
 * The routeInfo argument is stored in currentRouteInfo, which every summary getter reads.
 */
public RoutePreviewData(int displayIndex, RoutePlanType routePlanType, String displayName, boolean selected, RouteResult routeResult, RouteInfo routeInfo) {
    this.displayIndex = displayIndex;
    this.routePlanType = routePlanType;
    this.displayName = displayName;
    this.selected = selected;
    this.routeResult = routeResult;
    this.currentRouteInfo = routeInfo;
}

    public final int getDisplayIndex() { return displayIndex; }
    public final RouteResult getRouteResult() { return routeResult; }
    public final boolean isSelected() { return selected; }

    public final int getTollFee() {
        RouteSummaryInfo summaryInfo;
        RouteInfo routeInfo = this.currentRouteInfo;
        // Multiplies the summary's usTallFee by 10; for example, 150 gives 1500.
        return (routeInfo == null || (summaryInfo = routeInfo.summaryInfo) == null) ? 0 : summaryInfo.usTallFee * 10;
    }


    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RoutePreviewData)) {
            return false;
        }
        RoutePreviewData routePreviewData = (RoutePreviewData) obj;
        if (this.displayIndex != routePreviewData.displayIndex) {
            return false;
        }
        if (this.routePlanType != routePreviewData.routePlanType) {
            return false;
        }
        if (!Objects.equals(this.displayName, routePreviewData.displayName)) {
            return false;
        }
        if (this.selected != routePreviewData.selected) {
            return false;
        }
        if (!Objects.equals(this.routeResult, routePreviewData.routeResult)) {
            return false;
        }
        // Route result and route info use their own equals through Objects.equals, which also
        // accepts two nulls.
        return Objects.equals(this.currentRouteInfo, routePreviewData.currentRouteInfo);
    }

    public final int getTotalDistance() {
        RouteSummaryInfo summaryInfo;
        RouteInfo routeInfo = this.currentRouteInfo;
        return (routeInfo == null || (summaryInfo = routeInfo.summaryInfo) == null) ? 0 : summaryInfo.nTotalDist;
    }

    public final int getTotalTime() {
        RouteSummaryInfo summaryInfo;
        RouteInfo routeInfo = this.currentRouteInfo;
        return (routeInfo == null || (summaryInfo = routeInfo.summaryInfo) == null) ? 0 : summaryInfo.nTotalTime;
    }

    public final boolean isHighway() {
        RouteSummaryInfo summaryInfo;
        RouteInfo routeInfo = this.currentRouteInfo;
        // True only when bit 0x20 of ucRoadAttribute is set; for example, 0x21 gives true and 0x01
        // gives false.
        return (routeInfo == null || (summaryInfo = routeInfo.summaryInfo) == null || (summaryInfo.ucRoadAttribute & 32) != 32) ? false : true;
    }

    public final String getDisplayName() { return displayName; }

    public final int hashCode() {
        int result = Integer.hashCode(this.displayIndex) * 31;
        // routePlanType and displayName are hashed directly and must be non-null here, unlike the
        // two null-checked fields below.
        result = (this.routePlanType.hashCode() + result) * 31;
        result = (this.displayName.hashCode() + result) * 31;
        result = (result + (this.selected ? 1 : 0)) * 31;
        RouteResult routeResult = this.routeResult;
        result = (result + (routeResult == null ? 0 : routeResult.hashCode())) * 31;
        RouteInfo routeInfo = this.currentRouteInfo;
        return result + (routeInfo != null ? routeInfo.hashCode() : 0);
    }

    public final String toString() {
        return "RoutePreviewData(displayIndex=" + this.displayIndex + ", routePlanType=" + this.routePlanType + ", displayName=" + this.displayName + ", selected=" + this.selected + ", routeResult=" + this.routeResult + ", currentRouteInfo=" + this.currentRouteInfo + ")";
    }
}
