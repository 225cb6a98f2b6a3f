/*
 * Base node of the clustering structure, carrying an id, a zoom range, a tag and the group it has
 * joined. Subclasses supply the position through computeCoord, and getCoord memoises that result.
 * Only package code can change the mutable fields.
 */
package app.mapmarker;

import geo.Coord;

public abstract class ClusterNode {

    private final long id;
    private int minZoom;
    private int maxZoom;
    private Object tag;
    /**
     * Stays null until the node is placed in a group; the gated distance function treats a
     * non-null group as unreachable.
     */
    private ItemGroup group;
    private Coord cachedCoord;

    ClusterNode(long id) {
        this.id = id;
    }

    void setMinZoom(int minZoom) {
        this.minZoom = minZoom;
    }

    void setTag(Object tag) {
        this.tag = tag;
    }

    void setGroup(ItemGroup group) {
        this.group = group;
    }

    abstract MapItem toItem();

    void setMaxZoom(int maxZoom) {
        this.maxZoom = maxZoom;
    }

    long getId() {
        return id;
    }

    ItemGroup getGroup() {
        return group;
    }

    /**
     * The first computed coordinate is cached and returned from then on, so a subclass whose
     * position changes later is not reflected here, whereas computeCoord is evaluated again on
     * each call.
     */
    Coord getCoord() {
        if (cachedCoord == null) {
            cachedCoord = computeCoord();
        }

        return cachedCoord;
    }

    public abstract Coord computeCoord();

    public int getMaxZoom() {
        return maxZoom;
    }

    public int getMinZoom() {
        return minZoom;
    }

    public abstract int getKind();

    public Object getTag() {
        return tag;
    }
}
