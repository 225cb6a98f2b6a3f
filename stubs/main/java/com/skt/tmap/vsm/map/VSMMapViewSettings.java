// Stand-in for the VSM map engine's view settings (vendor code, not rebuilt): a bag of settings;
// a new POI caption scale is told to the listeners.
package com.skt.tmap.vsm.map;

import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps view options in fields; density comes from the engine context's display metrics, and only
 * a changed caption scale is stored and sent to the listeners, each held once since adding skips
 * duplicates.
 */
public class VSMMapViewSettings {
    public interface OnPoiScaleChangedListener {
        void onPoiScaleChanged(float scale);
    }

    private final Map<RoadCategoryLevel, Boolean> roadCategories = new EnumMap<>(RoadCategoryLevel.class);
    private final CopyOnWriteArrayList<OnPoiScaleChangedListener> listeners = new CopyOnWriteArrayList<>();
    private boolean showRoadName;
    private int showBuildingType;
    private float poiCaptionScale = 1f;
    private float poiIconScale = 1f;
    private int densityDpi;
    private boolean downloadRouteTile;

    public VSMMapViewSettings(MapEngine engine) {
        densityDpi = engine.getContext().getResources().getDisplayMetrics().densityDpi;
    }

    public void setShowRoadCategory(RoadCategoryLevel level, boolean show) {
        roadCategories.put(level, show);
    }

    public void setShowRoadName(boolean show) {
        showRoadName = show;
    }

    public void setShowBuildingType(int type) {
        showBuildingType = type;
    }

    public float getPOICaptionScale() {
        return poiCaptionScale;
    }

    public void setPOICaptionScale(float scale) {
        if (poiCaptionScale != scale) {
            poiCaptionScale = scale;
            for (OnPoiScaleChangedListener listener : listeners) {
                listener.onPoiScaleChanged(scale);
            }
        }
    }

    public void setPOIIconScale(float scale) {
        poiIconScale = scale;
    }

    public int getDensityDpi() {
        return densityDpi;
    }

    public void setDensityDpi(int dpi) {
        densityDpi = dpi;
    }

    public boolean getDownloadRouteTile() {
        return downloadRouteTile;
    }

    public void addOnPoiScaleChangedListener(OnPoiScaleChangedListener listener) {
        listeners.addIfAbsent(listener);
    }

    public void removeOnPoiScaleChangedListener(OnPoiScaleChangedListener listener) {
        listeners.remove(listener);
    }
}
