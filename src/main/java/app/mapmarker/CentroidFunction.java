/*
 * Strategy for picking the single coordinate that represents a group.
 */
package app.mapmarker;

public interface CentroidFunction {

    geo.Coord computeCentroid(ItemGroup group);
}
