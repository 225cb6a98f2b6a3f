// Stand-in for the VSM map engine's polyline marker (vendor code, not rebuilt): keeps its points
// and style; a tap hits it near any of its segments.
package com.skt.tmap.vsm.map.marker;

import com.skt.tmap.vsm.data.VSMMapPoint;
import com.skt.tmap.vsm.internal.MeterPoint;

import java.util.ArrayList;
import java.util.List;

public class VSMMarkerPolyline extends VSMMarkerBase {
    private final List<VSMMapPoint> points = new ArrayList<>();
    private int fillColor;
    private int strokeColor;
    private float strokeWidth;
    private float lineWidth;
    private int[] dashStyle;
    private MarkerImage icon;

    public VSMMarkerPolyline(String id) {
        super(id);
    }

    public List<VSMMapPoint> getPoints() {
        return new ArrayList<>(points);
    }

    public void setPoints(List<VSMMapPoint> newPoints) {
        points.clear();
        points.addAll(newPoints);
    }

    public int getFillColor() {
        return fillColor;
    }

    public void setFillColor(int color) {
        fillColor = color;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(float width) {
        lineWidth = width;
    }

    @Override
    public double distanceTo(double x, double y) {
        return distanceToLine(points, x, y);
    }

    static double distanceToLine(List<VSMMapPoint> line, double x, double y) {
        double best = Double.MAX_VALUE;
        MeterPoint prev = null;
        for (VSMMapPoint point : line) {
            MeterPoint p = MeterPoint.fromVSMMapPoint(point);
            if (!p.isValid()) {
                prev = null;
                continue;
            }
            if (prev == null) {
                best = Math.min(best, Math.hypot(p.getX() - x, p.getY() - y));
            } else {
                double dx = p.getX() - prev.getX();
                double dy = p.getY() - prev.getY();
                double len = dx * dx + dy * dy;
                double t = len == 0 ? 0 : Math.max(0, Math.min(1, ((x - prev.getX()) * dx + (y - prev.getY()) * dy) / len));
                best = Math.min(best, Math.hypot(prev.getX() + t * dx - x, prev.getY() + t * dy - y));
            }
            prev = p;
        }
        return best;
    }

    public static class Builder {
        private final VSMMarkerPolyline marker;

        public Builder(String id) {
            marker = new VSMMarkerPolyline(id);
        }

        public Builder renderOrder(int order) {
            marker.setRenderOrder(order);
            return this;
        }

        public Builder showPriority(float priority) {
            marker.setShowPriority(priority);
            return this;
        }

        public Builder showPriority(int priority) {
            return showPriority((float) priority);
        }

        public Builder touchable(boolean touchable) {
            marker.setTouchable(touchable);
            return this;
        }

        public Builder visible(boolean visible) {
            marker.setVisible(visible);
            return this;
        }

        public Builder lineDashStyle(int[] style) {
            marker.dashStyle = style;
            return this;
        }

        public Builder points(List<VSMMapPoint> points) {
            marker.setPoints(points);
            return this;
        }

        public Builder add(VSMMapPoint point) {
            marker.points.add(point);
            return this;
        }

        public Builder fillColor(int color) {
            marker.fillColor = color;
            return this;
        }

        public Builder strokeColor(int color) {
            marker.strokeColor = color;
            return this;
        }

        public Builder strokeWidth(float width) {
            marker.strokeWidth = width;
            return this;
        }

        public Builder lineWidth(float width) {
            marker.lineWidth = width;
            return this;
        }

        public Builder icon(MarkerImage icon) {
            marker.icon = icon;
            return this;
        }

        public VSMMarkerPolyline create() {
            return marker;
        }
    }
}
