// Stand-in for the VSM map engine's route-line marker (vendor code, not rebuilt): keeps the route
// geometry, the per-vertex colours, the passed part and the turn arrows the renderer sets.
package com.skt.tmap.vsm.map.marker;

import com.skt.tmap.vsm.data.VSMMapPoint;

import java.util.ArrayList;
import java.util.List;

public class VSMMarkerRouteLine extends VSMMarkerBase {
    private final List<VSMMapPoint> points = new ArrayList<>();
    private int[] colors = new int[0];
    private int lineColor;
    private float lineWidth;
    private int passedIndex = -1;
    private int[] turnArrowIndexes = new int[0];

    public VSMMarkerRouteLine(String id) {
        super(id);
    }

    public List<VSMMapPoint> getPoints() {
        return new ArrayList<>(points);
    }

    public void setPoints(List<VSMMapPoint> newPoints) {
        points.clear();
        points.addAll(newPoints);
    }

    public int getLineColor() {
        return lineColor;
    }

    public void setLineColor(int color) {
        lineColor = color;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(float width) {
        lineWidth = width;
    }

    /** One colour per vertex (the segment starting there); empty draws the whole line in the line colour. */
    public int[] getColors() {
        return colors.clone();
    }

    public void setColors(int[] colors) {
        this.colors = colors == null ? new int[0] : colors.clone();
    }

    public int getPassedIndex() {
        return passedIndex;
    }

    public void setPassedIndex(int index) {
        passedIndex = index;
    }

    public int[] getTurnArrowIndexes() {
        return turnArrowIndexes.clone();
    }

    public void setTurnArrowIndexes(int[] indexes) {
        turnArrowIndexes = indexes == null ? new int[0] : indexes.clone();
    }

    @Override
    public double distanceTo(double x, double y) {
        return VSMMarkerPolyline.distanceToLine(points, x, y);
    }
}
