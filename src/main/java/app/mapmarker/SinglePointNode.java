/*
 * Leaf clustering node for one geographic point; it fixes its plane coordinate at construction and
 * snapshots its state into a PointItem.
 */
package app.mapmarker;

import com.naver.maps.geometry.LatLng;

import geo.Coord;

public class SinglePointNode extends ClusterNode {

    private final ZoneKey group2;
    private final Coord coord;
    private final LatLng latLng;

    SinglePointNode(long id, ZoneKey zone, LatLng latLng) {
        super(id);
        this.group2 = zone;
        // Converted once here, so computeCoord is a plain field read and always returns this same
        // value.
        this.coord = Coord.fromLatLng(latLng);
        this.latLng = latLng;
    }

    @Override
    MapItem toItem() {
        return createItem();
    }

    public Coord computeCoord() {
        return coord;
    }

    @Override
    public int getKind() {
        // Kind 1 marks this node type.
        return 1;
    }

    public Object getTag() {
        return super.getTag();
    }

    /**
     * Copies the node's current id, tag, zoom range and zone into a new item, so later changes to
     * the node do not touch items already made.
     */
    PointItem createItem() {
        return new PointItem(
                getId(),
                getTag(),
                computeCoord(),
                getLatLng(),
                getMinZoom(),
                getMaxZoom(),
                getGroup2()
        );
    }

    public ZoneKey getGroup2() {
        return group2;
    }

    public LatLng getLatLng() {
        return latLng;
    }
}
