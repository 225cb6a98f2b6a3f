// Stand-in for the VSM map engine's marker manager (vendor code, not rebuilt): a registry keyed by
// id and by the int index the native hit callbacks use. Indexes are unique across all managers, and
// each engine's managers can be searched together (the stand-in hit test does).
package com.skt.tmap.vsm.map.marker;

import com.skt.tmap.vsm.map.MapEngine;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class VSMMarkerManager {
    private static final AtomicInteger NEXT_INDEX = new AtomicInteger(1);
    private static final Map<MapEngine, List<VSMMarkerManager>> MANAGERS = new WeakHashMap<>();

    private final Map<String, VSMMarkerBase> byId = new ConcurrentHashMap<>();
    private final Map<Integer, VSMMarkerBase> byIndex = new ConcurrentHashMap<>();

    public VSMMarkerManager(MapEngine engine) {
        synchronized (MANAGERS) {
            List<VSMMarkerManager> list = MANAGERS.get(engine);
            if (list == null) {
                list = new ArrayList<>();
                MANAGERS.put(engine, list);
            }
            list.add(this);
        }
    }

    /** A marker added under an id already present replaces the old one. */
    public boolean addMarker(VSMMarkerBase marker) {
        if (marker == null) {
            return false;
        }
        VSMMarkerBase old = byId.put(marker.getId(), marker);
        if (old != null && old != marker) {
            byIndex.remove(old.index);
        }
        if (marker.index < 0) {
            marker.index = NEXT_INDEX.getAndIncrement();
        }
        byIndex.put(marker.index, marker);
        return true;
    }

    public boolean removeMarker(VSMMarkerBase marker) {
        if (marker == null || byId.get(marker.getId()) != marker) {
            return false;
        }
        byId.remove(marker.getId());
        byIndex.remove(marker.index);
        return true;
    }

    public boolean removeMarker(String id) {
        return removeMarker(byId.get(id));
    }

    public void removeMarkerAll() {
        byId.clear();
        byIndex.clear();
    }

    public VSMMarkerBase getMarker(int index) {
        return byIndex.get(index);
    }

    public VSMMarkerBase getMarker(String id) {
        return id == null ? null : byId.get(id);
    }

    public List<VSMMarkerBase> getMarkers() {
        return new ArrayList<>(byId.values());
    }

    /** Every marker of the engine's managers. */
    public static List<VSMMarkerBase> allMarkers(MapEngine engine) {
        List<VSMMarkerBase> markers = new ArrayList<>();
        synchronized (MANAGERS) {
            List<VSMMarkerManager> list = MANAGERS.get(engine);
            if (list != null) {
                for (VSMMarkerManager manager : list) {
                    markers.addAll(manager.byId.values());
                }
            }
        }
        return markers;
    }

    /**
     * Of the engine's visible, touchable markers within radius meters of a Web-Mercator point, the
     * one with the highest show priority, the nearest on ties; null when none is that close.
     */
    public static VSMMarkerBase findMarker(MapEngine engine, double x, double y, double radius) {
        List<VSMMarkerManager> managers;
        synchronized (MANAGERS) {
            List<VSMMarkerManager> list = MANAGERS.get(engine);
            managers = list == null ? new ArrayList<>() : new ArrayList<>(list);
        }
        VSMMarkerBase best = null;
        double bestDistance = 0;
        for (VSMMarkerManager manager : managers) {
            for (VSMMarkerBase marker : manager.byId.values()) {
                if (!marker.isVisible() || !marker.isTouchable()) {
                    continue;
                }
                double d = marker.distanceTo(x, y);
                if (d <= radius && (best == null || marker.getShowPriority() > best.getShowPriority()
                        || (marker.getShowPriority() == best.getShowPriority() && d < bestDistance))) {
                    best = marker;
                    bestDistance = d;
                }
            }
        }
        return best;
    }
}
