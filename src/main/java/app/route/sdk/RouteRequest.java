/*
 * Holds a route request that Gson fills from snake_case JSON keys such as "way_points" and
 * "safe_driving", and turns it into RouteRequestParams through the shared static parser. parse
 * first decodes the JSON into a RouteRequest, then maps each RoutePoint to a WayPoint built on a
 * MapPoint, converts the option strings with RoutePlanType.valueOf and copies the three flags
 * across unchanged. Missing names become an empty string and missing coordinates become 0.0. A
 * missing source or list stays null, while a destination is always produced.
 */
package app.route.sdk;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.skt.tmap.engine.navigation.route.RoutePlanType;
import com.skt.tmap.engine.navigation.route.data.MapPoint;
import com.skt.tmap.engine.navigation.route.data.WayPoint;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Objects;

/**
 * 경로 요청을 위한 데이터를 포함하는 클래스입니다.
 */
public final class RouteRequest {
    /**
     * RouteRequestParams 타입의 데이터로 파싱할 수 있도록 도와줍니다.
     */
    public static final RouteRequestParser parser = new RouteRequestParser();

    /** 출발지 */
    @SerializedName("source")
    private RoutePoint source;
    /** 도착지 */
    @SerializedName("destination")
    private RoutePoint destination;
    /** 경로 옵션 */
    @SerializedName("route_options")
    private ArrayList<String> routeOptions;
    /** 경유지점 리스트 */
    @SerializedName("way_points")
    private ArrayList<RoutePoint> wayPoints;
    /** 미리보기 없는 가이드 여부 */
    @SerializedName("guide_without_preview")
    private boolean guideWithoutPreview;
    /** 안전 운전 여부 */
    @SerializedName("safe_driving")
    private boolean safeDriving;
    /** 계속 주행 여부 */
    @SerializedName("continue_driving")
    private boolean continueDriving;

    /**
     * Gives null points and lists and false flags, the same values that fields absent from the
     * JSON end up with.
     */
    public RouteRequest() {
        this(null, null, null, null, false, false, false);
    }

    /**
     * Stores both lists as given, without copying, so later changes a caller makes to them show up
     * in this request.
     */
    public RouteRequest(
            RoutePoint source,
            RoutePoint destination,
            ArrayList<String> routeOptions,
            ArrayList<RoutePoint> wayPoints,
            boolean guideWithoutPreview,
            boolean safeDriving,
            boolean continueDriving
    ) {
        this.source = source;
        this.destination = destination;
        this.routeOptions = routeOptions;
        this.wayPoints = wayPoints;
        this.guideWithoutPreview = guideWithoutPreview;
        this.safeDriving = safeDriving;
        this.continueDriving = continueDriving;
    }

    public final boolean continueDriving() {
        return continueDriving;
    }

    public final RoutePoint destination() {
        return destination;
    }

    public final boolean guideWithoutPreview() {
        return guideWithoutPreview;
    }

    /**
     * Returns the stored list itself, so changes through it alter this request and its equals and
     * hashCode results.
     */
    public final ArrayList<String> routeOptions() {
        return routeOptions;
    }

    public final boolean safeDriving() {
        return safeDriving;
    }

    public final RoutePoint source() {
        return source;
    }

    public final ArrayList<RoutePoint> wayPoints() {
        return wayPoints;
    }

    /**
     * Compares all seven fields, using Objects.equals for the points and lists so that two null
     * values count as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof RouteRequest)) {
            return false;
        }
        RouteRequest other = (RouteRequest) o;
        if (!Objects.equals(source, other.source)) {
            return false;
        }
        if (!Objects.equals(destination, other.destination)) {
            return false;
        }
        if (!Objects.equals(routeOptions, other.routeOptions)) {
            return false;
        }
        if (!Objects.equals(wayPoints, other.wayPoints)) {
            return false;
        }
        if (guideWithoutPreview != other.guideWithoutPreview) {
            return false;
        }
        if (safeDriving != other.safeDriving) {
            return false;
        }
        return continueDriving == other.continueDriving;
    }

    /**
     * Folds the same seven fields as equals with a multiplier of 31, counting a null field as 0,
     * so equal requests always hash alike.
     */
    @Override
    public int hashCode() {
        int result = (source == null ? 0 : source.hashCode()) * 31;
        result = (result + (destination == null ? 0 : destination.hashCode())) * 31;
        result = (result + (routeOptions == null ? 0 : routeOptions.hashCode())) * 31;
        return (((result + (wayPoints != null ? wayPoints.hashCode() : 0)) * 31 + Boolean.hashCode(guideWithoutPreview)) * 31
                + Boolean.hashCode(safeDriving)) * 31 + Boolean.hashCode(continueDriving);
    }

    /**
     * The text begins with "RouteRequestData" rather than the class name, so anything that
     * searches logs must match that prefix.
     */
    @Override
    public String toString() {
        return "RouteRequestData(source=" + source + ", destination=" + destination + ", routeOptions=" + routeOptions
                + ", wayPoints=" + wayPoints + ", guideWithoutPreview=" + guideWithoutPreview + ", safeDriving="
                + safeDriving + ", continueDriving=" + continueDriving + ")";
    }

    /**
     * The private constructor means the static parser field is the only instance; it keeps no
     * state between calls.
     */
    public static final class RouteRequestParser {
        private RouteRequestParser() {
        }

        public final RouteRequestParams parse(String jsonString) {
            Gson gson = new Gson();
            RouteRequest requestData = gson.fromJson(jsonString, RouteRequest.class);

            // source
            WayPoint source = null;
            // The source is converted only when present. MapPoint takes longitude before latitude,
            // so a source at latitude 37.5 and longitude 127.0 becomes MapPoint(127.0, 37.5).
            if (requestData.source() != null) {
                source = new WayPoint(
                        requestData.source().getName() != null ? requestData.source().getName() : "",
                        new MapPoint(
                                requestData.source().getLongitude() != null ? requestData.source().getLongitude() : 0.0,
                                requestData.source().getLatitude() != null ? requestData.source().getLatitude() : 0.0
                        )
                );
            }

            // way points
            ArrayList<WayPoint> wayPoints = null;
            // A missing way-point list stays null, while an empty JSON array gives an empty list.
            // Each point is converted in list order with the same fallbacks as the source.
            if (requestData.wayPoints() != null) {
                Collection<WayPoint> converted = new ArrayList<>(requestData.wayPoints().size());
                for (RoutePoint routePoint : requestData.wayPoints()) {
                    converted.add(new WayPoint(
                            routePoint.getName() != null ? routePoint.getName() : "",
                            new MapPoint(
                                    routePoint.getLongitude() != null ? routePoint.getLongitude() : 0.0,
                                    routePoint.getLatitude() != null ? routePoint.getLatitude() : 0.0
                            )
                    ));
                }
                wayPoints = new ArrayList<>(converted);
            }

            // destination: always built, missing values fall back to an empty name and 0.0
            RoutePoint destinationPoint = requestData.destination();
            // Unlike the source, the destination is built even when the JSON has none; in that
            // case the result is a WayPoint with an empty name at MapPoint(0.0, 0.0).
            WayPoint destination = new WayPoint(
                    destinationPoint != null && destinationPoint.getName() != null ? destinationPoint.getName() : "",
                    new MapPoint(
                            destinationPoint != null && destinationPoint.getLongitude() != null
                                    ? destinationPoint.getLongitude() : 0.0,
                            destinationPoint != null && destinationPoint.getLatitude() != null
                                    ? destinationPoint.getLatitude() : 0.0
                    )
            );

            // guideWithoutPreview
            boolean guideWithoutPreview = requestData.guideWithoutPreview();

            // routeOptions
            ArrayList<RoutePlanType> routeOptions = null;
            if (requestData.routeOptions() != null) {
                Collection<RoutePlanType> converted = new ArrayList<>(requestData.routeOptions().size());
                // Options are converted one by one in the order they appear, so the output list
                // keeps the input order.
                for (String routeOption : requestData.routeOptions()) {
                    converted.add(RoutePlanType.valueOf(routeOption));
                }
                routeOptions = new ArrayList<>(converted);
            }

            // safeDriving
            boolean safeDriving = requestData.safeDriving();

            // continueDriving
            boolean continueDriving = requestData.continueDriving();

            // The arguments follow RouteRequestParams' order rather than the field order here: way
            // points come before the destination, route options come last, and the fifth slot is
            // given null.
            return new RouteRequestParams(
                    source,
                    wayPoints,
                    destination,
                    guideWithoutPreview,
                    null,
                    safeDriving,
                    continueDriving,
                    routeOptions
            );
        }
    }
}
