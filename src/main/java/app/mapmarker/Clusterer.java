/*
 * Builds a cluster hierarchy over the added points and keeps map markers in step with the camera's
 * zoom. add stores a point, marks the hierarchy dirty and calls refresh; setMap and every
 * camera-idle event call refresh as well. refresh rebuilds through build only when dirty, then
 * picks the nodes whose zoom range holds the clamped camera zoom and reconciles the bindings map.
 * Items no longer shown lose their binding, and the rest get or keep a MarkerBinding. The class is
 * also the MarkerContext from which bindings read the cache and styles.
 */
package app.mapmarker;

import com.naver.maps.map.NaverMap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import geo.Coord;

/**
 * Groups points into clusters for every zoom level and shows, on a map, the clusters and points of
 * the map's current zoom. Going down from the highest zoom, each node still alone at a level takes
 * in every other lone node within the radius of that level; the new cluster stands for them from
 * that level down, and they stand for themselves above it.
 */
public class Clusterer implements MarkerContext {

    private final int minZoom;
    private final int maxZoom;
    private final DistanceFunction distanceFunction;
    private final RadiusFunction radiusFunction;
    private final CentroidFunction centroidFunction;
    private final LabelFactory labelFactory;
    private final MarkerCache markerCache;
    private final PointStyle pointStyle;
    private final ClusterStyle clusterStyle;

    /**
     * Insertion-ordered, so build seeds clusters in the order the points were first added;
     * replacing a key keeps its old place.
     */
    private final Map<ZoneKey, SinglePointNode> points = new LinkedHashMap<>();
    private final List<ClusterNode> nodes = new ArrayList<>();
    /**
     * Keyed by item equality, so an item equal to one already shown keeps its binding across
     * refreshes.
     */
    private final Map<MapItem, MarkerBinding> bindings = new HashMap<>();
    /**
     * Held in a field so the same instance can be removed later; a fresh method reference would
     * not match it.
     */
    private final NaverMap.OnCameraIdleListener cameraIdleListener = this::refresh;
    private NaverMap map;
    /**
     * Set by add and cleared after build, so camera moves alone never rebuild the hierarchy.
     */
    private boolean dirty;
    /**
     * Shared by points and clusters and never reset, so ids stay distinct across rebuilds.
     */
    private long nextId;

    public Clusterer(int minZoom, int maxZoom, DistanceFunction distanceFunction, RadiusFunction radiusFunction,
                     CentroidFunction centroidFunction, LabelFactory labelFactory, MarkerCache markerCache,
                     PointStyle pointStyle, ClusterStyle clusterStyle) {
        this.minZoom = minZoom;
        this.maxZoom = maxZoom;
        this.distanceFunction = distanceFunction;
        this.radiusFunction = radiusFunction;
        this.centroidFunction = centroidFunction;
        this.labelFactory = labelFactory;
        this.markerCache = markerCache;
        this.pointStyle = pointStyle;
        this.clusterStyle = clusterStyle;
    }

    /**
     * Adds a point, or replaces the one with the same key, and shows the result.
     */
    public void add(ZoneKey key, Object tag) {
        SinglePointNode node = new SinglePointNode(nextId++, key, key.getPosition());
        node.setTag(tag);
        points.put(key, node);
        dirty = true;
        // Every add rebuilds all zoom levels before the markers are shown.
        refresh();
    }

    /**
     * Shows the markers on the map, following its zoom; null takes them all off.
     */
    public void setMap(NaverMap map) {
        // Unhooks the old map so that its camera no longer triggers refresh.
        if (this.map != null) {
            this.map.removeOnCameraIdleListener(cameraIdleListener);
        }
        this.map = map;
        if (map != null) {
            map.addOnCameraIdleListener(cameraIdleListener);
        }
        // With a null map nothing is shown, so refresh releases every binding.
        refresh();
    }

    @Override
    public MarkerCache markerCache() {
        return markerCache;
    }

    @Override
    public PointStyle pointStyle() {
        return pointStyle;
    }

    @Override
    public ClusterStyle clusterStyle() {
        return clusterStyle;
    }

    private void refresh() {
        if (dirty) {
            build();
            dirty = false;
        }
        Set<MapItem> shown = new HashSet<>();
        if (map != null) {
            // Floors the zoom, then clamps it: a camera zoom of 17.8 with maxZoom 16 gives 16, and
            // 3.2 with minZoom 5 gives 5.
            int zoom = Math.max(minZoom, Math.min(maxZoom, (int) Math.floor(map.getCameraPosition().zoom)));
            for (ClusterNode node : nodes) {
                if (node.getMinZoom() <= zoom && zoom <= node.getMaxZoom()) {
                    shown.add(node.toItem());
                }
            }
        }
        // Stale bindings are released first, through the iterator so that entries can be removed
        // while looping.
        Iterator<Map.Entry<MapItem, MarkerBinding>> iterator = bindings.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<MapItem, MarkerBinding> entry = iterator.next();
            if (!shown.contains(entry.getKey())) {
                entry.getValue().updateMarker(null);
                iterator.remove();
            }
        }
        for (MapItem item : shown) {
            MarkerBinding binding = bindings.get(item);
            if (binding == null) {
                binding = new MarkerBinding(this, item);
                bindings.put(item, binding);
            }
            binding.updateMarker(map);
        }
    }

    private void build() {
        // Rebuilds from scratch: each point's group and zoom range are reset before the levels are
        // walked.
        nodes.clear();
        List<ClusterNode> level = new ArrayList<>();
        for (SinglePointNode point : points.values()) {
            point.setGroup(null);
            point.setMinZoom(minZoom);
            point.setMaxZoom(maxZoom);
            level.add(point);
            nodes.add(point);
        }
        // maxZoom itself is skipped, so every point stands alone there. With minZoom 10 and
        // maxZoom 20, two points merged at zoom 15 show from 16 to 20, and their cluster shows
        // from 10 to 15. If that cluster joins another at zoom 12, its minZoom becomes 13.
        for (int zoom = maxZoom - 1; zoom >= minZoom; zoom--) {
            DistanceFunction distance = new GatedDistanceFunction(distanceFunction, zoom);
            RadiusFunction radius = new GatedRadiusFunction(radiusFunction, zoom);
            List<ClusterNode> next = new ArrayList<>();
            for (ClusterNode node : level) {
                // A node already taken into a cluster at this level does not seed another one.
                if (node.getGroup() != null) {
                    continue;
                }
                List<ClusterNode> members = new ArrayList<>();
                members.add(node);
                for (ClusterNode other : level) {
                    if (other != node && distance.distance(zoom, node, other) <= radius.getRadius(zoom)) {
                        members.add(other);
                    }
                }
                // A node with no neighbour carries on to the next level unchanged.
                if (members.size() == 1) {
                    next.add(node);
                    continue;
                }
                Cluster cluster = new Cluster(nextId++, members);
                for (ClusterNode member : members) {
                    member.setGroup(cluster);
                    // Members now show only above this level, where they are not merged.
                    member.setMinZoom(zoom + 1);
                }
                cluster.setMinZoom(minZoom);
                cluster.setMaxZoom(zoom);
                // The label becomes the cluster's tag, which its ClusterItem carries.
                cluster.setTag(labelFactory.createLabel(cluster));
                next.add(cluster);
                nodes.add(cluster);
            }
            level = next;
        }
    }

    private final class Cluster extends ClusterNode implements ItemGroup {

        private final List<ClusterNode> members;
        private final int count;

        /**
         * The count sums the members' counts, with a single point counting 1: a 3-point cluster
         * plus 2 points holds 5.
         */
        Cluster(long id, List<ClusterNode> members) {
            super(id);
            this.members = members;
            int sum = 0;
            for (ClusterNode member : members) {
                sum += member instanceof Cluster ? ((Cluster) member).count : 1;
            }
            count = sum;
        }

        @Override
        public Collection<ClusterNode> nodes() {
            return members;
        }

        @Override
        public Coord computeCoord() {
            return centroidFunction.computeCentroid(this);
        }

        @Override
        MapItem toItem() {
            Coord coord = getCoord();
            // Builds a new ClusterItem on each call; the bindings map matches it by equality, not
            // identity.
            return new ClusterItem(getId(), getTag(), coord, coord.toLatLng(), getMinZoom(), getMaxZoom(), count);
        }

        @Override
        public int getKind() {
            return 2;
        }
    }
}
