/*
 * Averages the plane coordinates of every node in a group to give the group's centre point; with
 * an empty group both sums are divided by zero, which yields NaN coordinates.
 */
package app.mapmarker;

import java.util.Iterator;

public class CentroidCalculator implements CentroidFunction {

    public geo.Coord computeCentroid(ItemGroup group) {
        double xSum = 0.0;
        double ySum = 0.0;
        Iterator<ClusterNode> iterator = group.nodes().iterator();
        while (iterator.hasNext()) {
            geo.Coord coord = iterator.next().computeCoord();
            xSum += coord.x;
            ySum += coord.y;
        }
        // The count is read after the loop, so it must match the number of nodes iterated; for
        // example, nodes at x = 1, 3 and 5 give 9 / 3 = 3.
        int count = group.nodes().size();
        return new geo.Coord(xSum / ((double) count), ySum / ((double) count));
    }
}
