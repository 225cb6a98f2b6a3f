/*
 * Picks a map zoom level, sub zoom level and tilt angle from driving conditions on each
 * calculateZoomAndTilt call, and records which rule won in autoZoomType. Each table row is a float
 * array laid out as threshold, zoom and tilt, matching the INDEX_ constants. An alternative route
 * takes priority over an upcoming turn, and a turn over speed. The speed bands widen around the
 * band chosen last time, so a result depends on earlier calls.
 */
package com.skt.tmap.engine.navigation.livedata;

import kotlin.Pair;

import kotlin.collections.MapsKt;

import com.skt.tmap.engine.navigation.util.LowPassFilter;

import java.util.Map;

import kotlin.jvm.internal.DefaultConstructorMarker;

public class ZoomLevelController {
    public static final int INDEX_CONDITION = 0;
    public static final int INDEX_TILT = 2;
    public static final int INDEX_ZOOM = 1;
    /**
     * Speed bands are matched against the filtered value from get, never the raw speed passed in.
     */
    private final LowPassFilter speedValue = new LowPassFilter(5);
    /**
     * Kotlin's mapOf keeps insertion order, and each threshold is its band's upper speed, giving
     * LOW 0 to 40, MIDDLE 40 to 80 and HIGH 80 to 2000.
     */
    private Map<AutoZoomType, float[]> ZOOM_LEVEL_BY_SPEED = MapsKt.mapOf(new Pair<>(AutoZoomType.AUTO_ZOOM_SPEED_LOW, new float[]{40.0f, 11.0f, 45.0f}), new Pair<>(AutoZoomType.AUTO_ZOOM_SPEED_MIDDLE, new float[]{80.0f, 10.5f, 40.0f}), new Pair<>(AutoZoomType.AUTO_ZOOM_SPEED_HIGH, new float[]{2000.0f, 10.0f, 40.0f}));
    private float[] ZOOM_LEVEL_BY_TURN = {200.0f, 11.0f, 45.0f};
    /**
     * FAR must precede NEAR because the first row whose threshold the distance reaches wins; any
     * positive distance below 600 therefore picks NEAR.
     */
    private Map<AutoZoomType, float[]> ZOOM_LEVEL_FOR_ALTERNATIVE_ROUTE = MapsKt.mapOf(new Pair<>(AutoZoomType.AUTO_ZOOM_ALTERNATIVE_FAR, new float[]{600.0f, 8.0f, 30.0f}), new Pair<>(AutoZoomType.AUTO_ZOOM_ALTERNATIVE_NEAR, new float[]{0.0f, 9.0f, 30.0f}));
    private AutoZoomType autoZoomType = AutoZoomType.AUTO_ZOOM_NONE;
    private int subZoomLevel;
    private float tiltAngle = 50.0f;
    private int zoomLevel = 11;
    public static final Companion Companion = new Companion(null);

    public enum AutoZoomType {
        AUTO_ZOOM_NONE,
        AUTO_ZOOM_SPEED_LOW,
        AUTO_ZOOM_SPEED_MIDDLE,
        AUTO_ZOOM_SPEED_HIGH,
        AUTO_ZOOM_TBT,
        AUTO_ZOOM_ALTERNATIVE_FAR,
        AUTO_ZOOM_ALTERNATIVE_MIDDLE,
        AUTO_ZOOM_ALTERNATIVE_NEAR
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * A turn counts only at 1 to 200 meters and for codes 12 to 19 or 31 to 42; code 13 at 150 m
     * gives zoom 11 and tilt 45.
     */
    private final boolean isTurn(int turnCode, int turnDistance) {
        return turnDistance > 0 && ((float) turnDistance) <= this.ZOOM_LEVEL_BY_TURN[0] && ((12 <= turnCode && turnCode <= 19) || (31 <= turnCode && turnCode <= 42));
    }

    public final void calculateZoomAndTilt(float speed, int turnCode, int turnDistance, boolean hasAlternativeRoute, Integer alternativeRouteDistance, boolean isAutoZoomEnabled) {
        this.speedValue.push(speed);
        float filteredSpeed = this.speedValue.get();
        // Only this rule checks isAutoZoomEnabled; 700 m matches FAR (zoom 8, tilt 30) and 300 m
        // matches NEAR (zoom 9, tilt 30).
        if (isAutoZoomEnabled && hasAlternativeRoute && alternativeRouteDistance != null && alternativeRouteDistance.intValue() > 0) {
            for (Map.Entry<AutoZoomType, float[]> entry : this.ZOOM_LEVEL_FOR_ALTERNATIVE_ROUTE.entrySet()) {
                if (((float) alternativeRouteDistance.intValue()) >= entry.getValue()[0]) {
                    setZoomLevel(entry.getValue()[1]);
                    this.tiltAngle = entry.getValue()[2];
                    this.autoZoomType = entry.getKey();
                    return;
                }
            }
        }
        if (isTurn(turnCode, turnDistance)) {
            setZoomLevel(this.ZOOM_LEVEL_BY_TURN[1]);
            this.tiltAngle = this.ZOOM_LEVEL_BY_TURN[2];
            this.autoZoomType = AutoZoomType.AUTO_ZOOM_TBT;
        } else {
            // Stay in the current speed band while the speed is within a margin of 5 around its bounds
            float lowerBound = 0.0f;
            float upperBound;
            // Only the entry equal to the current type gets widened bounds: the previous threshold
            // minus 5 up to its own threshold plus 5. With MIDDLE current and a filtered speed of
            // 84, the range is 35 to 85, so MIDDLE is kept although 84 would otherwise fall into
            // HIGH.
            for (Map.Entry<AutoZoomType, float[]> entry : this.ZOOM_LEVEL_BY_SPEED.entrySet()) {
                if (this.autoZoomType == entry.getKey()) {
                    upperBound = entry.getValue()[0] + ((float) 5);
                    if (lowerBound - ((float) 5) <= filteredSpeed && filteredSpeed <= upperBound) {
                        setZoomLevel(entry.getValue()[1]);
                        this.tiltAngle = entry.getValue()[2];
                        this.autoZoomType = entry.getKey();
                        return;
                    }
                } else {
                    upperBound = entry.getValue()[0];
                }
                lowerBound = upperBound;
            }
            // Reached after a turn or alternative zoom, or when the speed left its widened band; a
            // boundary speed such as 40 picks the lower band because that band is checked first.
            float minSpeed = 0.0f;
            float maxSpeed;
            for (Map.Entry<AutoZoomType, float[]> entry : this.ZOOM_LEVEL_BY_SPEED.entrySet()) {
                maxSpeed = entry.getValue()[0];
                if (minSpeed <= filteredSpeed && filteredSpeed <= maxSpeed) {
                    setZoomLevel(entry.getValue()[1]);
                    this.tiltAngle = entry.getValue()[2];
                    this.autoZoomType = entry.getKey();
                    return;
                }
                minSpeed = maxSpeed;
            }
            // Used for speeds above 2000 or below 0 that no widened band kept.
            setZoomLevel(11.0f);
            this.tiltAngle = 50.0f;
            this.autoZoomType = AutoZoomType.AUTO_ZOOM_NONE;
        }
    }

    public final AutoZoomType getAutoZoomType() {
        return this.autoZoomType;
    }

    public final int getSubZoomLevel() {
        return this.subZoomLevel;
    }

    public final float getTiltAngle() {
        return this.tiltAngle;
    }

    protected final Map<AutoZoomType, float[]> getZOOM_LEVEL_BY_SPEED() {
        return this.ZOOM_LEVEL_BY_SPEED;
    }

    protected final float[] getZOOM_LEVEL_BY_TURN() {
        return this.ZOOM_LEVEL_BY_TURN;
    }

    protected final Map<AutoZoomType, float[]> getZOOM_LEVEL_FOR_ALTERNATIVE_ROUTE() {
        return this.ZOOM_LEVEL_FOR_ALTERNATIVE_ROUTE;
    }

    public final int getZoomLevel() {
        return this.zoomLevel;
    }

    public final void setAutoZoomType(AutoZoomType autoZoomType2) {
        this.autoZoomType = autoZoomType2;
    }

    public final void setSubZoomLevel(int subZoomLevel) {
        this.subZoomLevel = subZoomLevel;
    }

    public final void setTiltAngle(float tiltAngle) {
        this.tiltAngle = tiltAngle;
    }

    /**
     * Replacement maps must keep the threshold, zoom and tilt layout and a meaningful iteration
     * order.
     */
    protected final void setZOOM_LEVEL_BY_SPEED(Map<AutoZoomType, float[]> map) {
        this.ZOOM_LEVEL_BY_SPEED = map;
    }

    protected final void setZOOM_LEVEL_BY_TURN(float[] levels) {
        this.ZOOM_LEVEL_BY_TURN = levels;
    }

    protected final void setZOOM_LEVEL_FOR_ALTERNATIVE_ROUTE(Map<AutoZoomType, float[]> map) {
        this.ZOOM_LEVEL_FOR_ALTERNATIVE_ROUTE = map;
    }

    public final void setZoomLevel(int zoomLevel) {
        this.zoomLevel = zoomLevel;
    }

    // Splits a fractional level into the integer zoom level and thousandths as the sub level
    private final void setZoomLevel(float level) {
        this.zoomLevel = (int) level;
        // For 10.5 this gives zoomLevel 10 and subZoomLevel 500.
        this.subZoomLevel = (int) (level * 1000.0f) % 1000;
    }
}
