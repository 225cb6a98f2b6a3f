/*
 * Shows gas-station popup markers along a route and keeps them in step with the vehicle, the theme
 * and the caller's selection. setDrawGasStationInfo and setVisible reset state and call
 * rebuildMarkers. rebuildMarkers turns each route scene, and each route packet whose nonce is in
 * routeOilIds, into a MarkerEntry, sorts the list by route index and registers every popup with
 * the marker manager. onLocationChanged feeds updateMarkerVisibility, which hides the markers the
 * vehicle has passed. Clicks go through selectMarker, and selectOilInfo lets callers drive the
 * same single clicked marker by id. Entry points that rebuild or re-lay markers are synchronized,
 * while the selection methods are not.
 */
package com.skt.tmap.navirenderer.route;

import android.graphics.Bitmap;
import android.graphics.Typeface;

import com.skt.tmap.navirenderer.Component;
import com.skt.tmap.navirenderer.MarkerClick;
import com.skt.tmap.navirenderer.NaviContext;
import com.skt.tmap.navirenderer.location.MeterMatchedLocation;
import com.skt.tmap.navirenderer.popup.OilInfoPopupRenderer4;
import com.skt.tmap.navirenderer.popup.PopupMarkerFactory;
import com.skt.tmap.navirenderer.theme.ObjectStyle;
import com.skt.tmap.navirenderer.util.StringUtil;
import com.skt.tmap.navirenderer.util.Vector2;
import com.skt.tmap.vsm.config.ConfigurationData;
import com.skt.tmap.vsm.internal.MeterPoint;
import com.skt.tmap.vsm.map.marker.MarkerImage;
import com.skt.tmap.vsm.map.marker.VSMMarkerBase;
import com.skt.tmap.vsm.map.marker.VSMMarkerPopup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.flatdata.Packet;
import app.flatdata.Scene;

public class GasStationRenderer extends Component {
    public GasStationRenderer(NaviContext context) {
        super(context);
    }

    /**
     * Every built entry, kept sorted by index after rebuildMarkers; updateMarkerVisibility depends
     * on this order.
     */
    private List<MarkerEntry> markers = new ArrayList<>();
    /**
     * Lookup by oil id: scenes are keyed by their count and packets by their nonce. A repeated key
     * replaces the earlier map entry while both entries stay in markers.
     */
    private HashMap<Long, MarkerEntry> markersById = new HashMap<>();
    private RouteLineData routeLineData;

    /**
     * Nonces of route packets to show; left empty in mode 3, where only scenes are drawn.
     */
    private Set<Integer> routeOilIds = new HashSet<>();
    /**
     * Compared with each packet nonce; the match result is passed to the popup renderer as a flag
     * when that packet's popup is built.
     */
    private int selectedIndex;
    private int mode;
    private boolean visible;
    private boolean hidePassedBy;
    private float scale = 1.0f;
    private int minViewLevel = 0;
    private int maxViewLevel = 23;
    /**
     * Latest location from onLocationChanged; when null or on another route, nothing is hidden.
     */
    private MeterMatchedLocation lastLocation;
    /**
     * Popup currently shown as clicked, or null; kept in step by selectMarker and selectOilInfo.
     */
    private VSMMarkerBase selectedMarker = null;

    /**
     * Couples a popup with its map point, route index and link id. Ordering compares index only,
     * so entries with equal route index sort as equal, and a probe built with nulls can serve as a
     * binary-search key.
     */
    static class MarkerEntry implements Comparable<MarkerEntry> {
        final NaviContext context;

        GasStationRenderer renderer;
        final VSMMarkerPopup popup;
        final MeterPoint point;
        final int index;
        final int linkId;

        MarkerEntry(NaviContext context, GasStationRenderer renderer, VSMMarkerPopup popup, MeterPoint point, int index, int linkId) {
            this.context = context;
            this.renderer = renderer;
            this.popup = popup;
            this.index = index;
            this.point = point;
            this.linkId = linkId;
        }

        @Override
        public int compareTo(MarkerEntry other) {
            return this.index - other.index;
        }
    }

    /**
     * Marker for a scene of the route data; clicking reports the scene's decoded text and count.
     */
    static class OilInfoMarker extends MarkerEntry implements MarkerClick {
        final Scene oilInfo;

        OilInfoMarker(NaviContext context,
                      GasStationRenderer renderer,
                      VSMMarkerPopup popup,
                      MeterPoint point,
                      int index,
                      int linkId,
                      Scene oilInfo) {
            super(context, renderer, popup, point, index, linkId);
            this.oilInfo = oilInfo;
        }

        @Override
        public MarkerClick.ClickResult onClick(final VSMMarkerBase vsmMarkerBase, MeterPoint clickedPoint) {
            renderer.selectMarker(vsmMarkerBase);
            var encodedString = StringUtil.byteBufferToEucKrString(this.oilInfo.getData());
            var responsed = this.context.getHitTestDispatcher().dispatchOilInfoCallback(encodedString,
                    this.oilInfo.getCount(), this.point.getX(), this.point.getY());
            return new MarkerClick.ClickResult(true, responsed);
        }

        @Override
        public void onCalloutClick(VSMMarkerBase vsmMarkerBase, MeterPoint clickedPoint) {
        }
    }

    /**
     * Marker for a route packet whose nonce the caller listed; clicking reports the packet body
     * and nonce.
     */
    static class RouteOilMarker extends MarkerEntry implements MarkerClick {
        final Packet routeInfo;

        RouteOilMarker(NaviContext context,
                       GasStationRenderer renderer,
                       VSMMarkerPopup popup,
                       MeterPoint point,
                       int index,
                       int linkId,
                       Packet routeInfo) {
            super(context, renderer, popup, point, index, linkId);
            this.routeInfo = routeInfo;
        }

        @Override
        public MarkerClick.ClickResult onClick(final VSMMarkerBase vsmMarkerBase, MeterPoint clickedPoint) {
            renderer.selectMarker(vsmMarkerBase);
            var routeInfo = this.routeInfo;
            var encodedString = StringUtil.byteBufferToEucKrString(routeInfo.getBody());
            var responsed = this.context.getHitTestDispatcher().dispatchOilInfoCallback(encodedString,
                    (int) routeInfo.getNonce(), this.point.getX(), this.point.getY());
            return new MarkerClick.ClickResult(true, responsed);
        }

        @Override
        public void onCalloutClick(VSMMarkerBase vsmMarkerBase, MeterPoint clickedPoint) {
        }
    }

    /**
     * Appends to markers without clearing, so callers clear first (resetMarkers, or clear via
     * setDrawGasStationInfo). It builds nothing when hidden, when no route is set, when there are
     * no listed oil ids outside mode 3, or when the image or font is missing.
     */
    private void rebuildMarkers() {
        if (!this.visible) {
            return;
        }
        if (this.routeLineData == null) {
            return;
        }
        if (this.routeOilIds.isEmpty() && this.mode != 3) {
            return;
        }

        var image = this.getResourceManager().getImage("OIL_INFO_IMAGE", "OILINFOTEX_4");
        if (image == null) {
            return;
        }
        var typeFace = this.getResourceManager().getRobotoFont();
        if (typeFace == null) {
            return;
        }

        var routeData = this.routeLineData.getRouteData();
        var sceneCount = routeData.getSceneCount();
        // One popup per non-null scene; its route index is the scene version and its map key the
        // scene count.
        for (int i = 0; i < sceneCount; ++i) {
            var scene = routeData.getScene(i);
            if (scene == null) {
                continue;
            }
            var oilInfoRenderer = new OilInfoPopupRenderer4(typeFace, image.mBitmap, scene, this.mode, false,
                    mNaviContext.getViewSetting().getDensityDpi());
            Bitmap nonClickedBitmap = oilInfoRenderer.makeNonClickedBitmap();
            if (nonClickedBitmap == null) {
                continue;
            }
            var popup = PopupMarkerFactory.createOilPopupMarker(oilInfoRenderer, nonClickedBitmap);
            // While selected, the popup's show priority drops by 2 and the clicked bitmap is shown
            // at 1.1 scale. Deselecting adds the 2 back and restores the plain bitmap at 1.0. If a
            // bitmap cannot be made, the priority shift still happens but the image and scale stay
            // as they were.
            popup.setSelectionChangedListener(new VSMMarkerBase.OnSelectionChangedListener() {
                @Override
                public void OnSelectionChanged(boolean b) {
                    float priority = popup.getShowPriority();
                    if (b) {
                        popup.setShowPriority(popup.getShowPriority() - 2.0f);
                        Bitmap clickedBitmap = oilInfoRenderer.makeClickedBitmap();
                        if (clickedBitmap  == null) {
                            return;
                        }
                        popup.setViewImage(MarkerImage.fromBitmap(clickedBitmap));
                        popup.setScale(1.1f);
                    } else {
                        popup.setShowPriority(popup.getShowPriority() + 2.0f);
                        Bitmap nonClickedBitmap = oilInfoRenderer.makeNonClickedBitmap();
                        if (nonClickedBitmap == null) {
                            return;
                        }
                        popup.setViewImage(MarkerImage.fromBitmap(nonClickedBitmap));
                        popup.setScale(1.0f);
                    }
                }
            });
            var version = scene.getVersion();
            // Link id lets updateMarkerVisibility tell whether a marker lies on the vehicle's
            // current link.
            var linkId = this.routeLineData.searchLink(version);

            this.applyScale(popup);
            this.applyViewLevel(popup);
            var marker = new OilInfoMarker(this.getNaviContext(), this, popup,
                    MeterPoint.fromLonLat(scene.getOrigin().getX(), scene.getOrigin().getY()), version, linkId, scene);
            popup.setTag(marker);

            markers.add(marker);
            markersById.put((long) scene.getCount(), marker);
        }

        int numPackets = routeData.getPacketCount();
        for (int i = 0; i < numPackets; ++i) {
            var packet = routeData.getPacket(i);
            if (packet == null) {
                continue;
            }
            // Mode 3 shows no packet markers, so every packet is skipped.
            if (this.mode == 3) {
                continue;
            }
            // Only packets whose nonce the caller passed in oilItems get a marker.
            int nonce = (int) packet.getNonce();
            if (!this.routeOilIds.contains(nonce)) {
                continue;
            }

            var oilInfo = new OilInfoPopupRenderer4(typeFace, image.mBitmap, packet,
                    (nonce == this.selectedIndex), this.mode, false,
                    mNaviContext.getViewSetting().getDensityDpi());
            Bitmap nonClickedBitmap = oilInfo.makeNonClickedBitmap();
            if (nonClickedBitmap == null) {
                continue;
            }
            VSMMarkerPopup popup = PopupMarkerFactory.createOilPopupMarker(oilInfo, nonClickedBitmap);
            popup.setSelectionChangedListener(new VSMMarkerBase.OnSelectionChangedListener() {
                @Override
                public void OnSelectionChanged(boolean b) {
                    if (b) {
                        popup.setShowPriority(popup.getShowPriority() - 2.0f);
                        Bitmap clickedBitmap = oilInfo.makeClickedBitmap();
                        if (clickedBitmap == null) {
                            return;
                        }
                        popup.setViewImage(MarkerImage.fromBitmap(clickedBitmap));
                        popup.setScale(1.1f);
                    } else {
                        popup.setShowPriority(popup.getShowPriority() + 2.0f);
                        Bitmap nonClickedBitmap = oilInfo.makeNonClickedBitmap();
                        if (nonClickedBitmap == null) {
                            return;
                        }
                        popup.setViewImage(MarkerImage.fromBitmap(nonClickedBitmap));
                        popup.setScale(1.0f);
                    }
                }
            });
            // Packet offset serves as the route index for sorting and link lookup.
            var offset = packet.getOffset();
            var linkId = this.routeLineData.searchLink(offset);

            this.applyScale(popup);
            this.applyViewLevel(popup);
            var oilMarker = new RouteOilMarker(this.getNaviContext(), this, popup,
                    MeterPoint.fromLonLat(packet.getHeader().getX(), packet.getHeader().getY()), offset, linkId, packet);
            popup.setTag(oilMarker);
            markers.add(oilMarker);
            markersById.put(packet.getNonce(), oilMarker);
        }

        // Sort markers by route index.
        Collections.sort(markers);
        // Hide already-passed markers before the popups are handed to the marker manager.
        updateMarkerVisibility();

        int markerSize = markers.size();
        // Adds popups last to first, raising each one's show priority by 0.01 per sorted position.
        // At position 3, a base of 5.0 becomes 5.03, so markers later along the route get larger
        // values.
        for (int i = markerSize - 1; i >= 0; --i) {
            MarkerEntry entry = markers.get(i);
            var marker = entry.popup;
            marker.setShowPriority(marker.getShowPriority() + i * 0.01f);

            this.getNaviContext().getMarkerManager().addMarker(marker);
        }
    }

    /**
     * Converts bitmap pixels to a density-independent size, then applies the theme scale. Example:
     * a 200x100 bitmap at density 320 gives factor 0.5, so 100x50; with scale 1.2 the view size is
     * 120x60. Popups without an image or bitmap are left unchanged.
     */
    private void applyScale(VSMMarkerPopup popup) {
        var markerImage = popup.getViewImage();
        if (markerImage == null) {
            return;
        }

        var bitmap = markerImage.mBitmap;
        if (bitmap == null) {
            return;
        }

        float viewSize = 160.0f / bitmap.getDensity();
        float scaledWidth = (float) bitmap.getWidth() * viewSize;
        float scaledHeight = (float) bitmap.getHeight() * viewSize;
        popup.setViewSize(scaledWidth * this.scale, scaledHeight * this.scale);
    }

    /**
     * True only when the location exists, belongs to the current route by route id, and has a
     * matched index other than -1.
     */
    private boolean isLocationOnRoute(MeterMatchedLocation meterMatchedLocation) {
        if (meterMatchedLocation == null) {
            return false;
        }

        if (this.routeLineData == null) {
            return false;
        }

        if (meterMatchedLocation.getRouteId() != this.routeLineData.getRouteId()) {
            return false;
        }

        if (meterMatchedLocation.getIndex() == -1) {
            return false;
        }
        return true;
    }

    /**
     * Drops every marker and the selection but keeps route data, oil ids and mode, then rebuilds,
     * so a configuration change or visibility toggle redraws the same input.
     */
    private void resetMarkers() {
        for (MarkerEntry entry : markers) {
            this.getNaviContext().getMarkerManager().removeMarker(entry.popup);
            entry.popup.setTag(null);
        }

        markers.clear();
        markersById.clear();
        this.selectedMarker = null;

        this.rebuildMarkers();
    }

    private void applyViewLevel(VSMMarkerPopup vsmMarkerPopup) {
        vsmMarkerPopup.setViewLevel(this.minViewLevel, this.maxViewLevel);
    }

    /**
     * Hides the prefix of markers the vehicle has passed and shows the rest. lastVisibleIndex ends
     * as the highest sorted position to hide. A value of -1 hides nothing, which is the result
     * when hidePassedBy is off or the location is not on the route.
     */
    private void updateMarkerVisibility() {
        if (markers.isEmpty()) {
            return;
        }

        int markerSize = markers.size();

        int lastVisibleIndex = -1;
        if (this.hidePassedBy && this.isLocationOnRoute(this.lastLocation)) {
            var locationIndex = this.lastLocation.getIndex();
            var linkId = this.routeLineData.searchLink(locationIndex);

            // find largest index below last
            var searchResult = Collections.binarySearch(markers, new MarkerEntry(null, null, null, null, locationIndex, 0));
            var firstIndex = -1;
            if(searchResult >= 0) {
                // 인덱스가 일치하는 경우 가장 마지막 인덱스를 선택한다.
                firstIndex = searchResult;
                while (firstIndex + 1 < markerSize && markers.get(firstIndex + 1).index == locationIndex) {
                    ++firstIndex;
                }
            } else {
                // Not found: binarySearch returned -(insertion point)-1, so this yields insertion
                // point minus 1, the last marker with a smaller index. Example: indices 10, 20, 30
                // and location 25 give -3, so firstIndex is 1; location 5 gives -1, so firstIndex
                // is -1.
                firstIndex = -(searchResult + 2);
            }

            // A finer, heading-based check runs only when the next marker sits on the vehicle's
            // current link. Otherwise everything up to firstIndex counts as passed.
            var matchedLink = firstIndex + 1 < markerSize && markers.get(firstIndex + 1).linkId == linkId;
            if (matchedLink) {
                var indexInLink = markers.get(firstIndex + 1).index;
                var course = this.lastLocation.getBearing();
                // Unit heading vector from a compass bearing: x is sin and y is cos, so bearing 0
                // points to +y and bearing 90 points to +x.
                var courseDir = new Vector2(Math.sin(Math.toRadians(course)), Math.cos(Math.toRadians(course)));

                var locationPos = new Vector2(this.lastLocation.getMeterPoint().getX(), this.lastLocation.getMeterPoint().getY());
                // matchedLink guarantees a next marker on entry. The loop walks forward over
                // markers behind the vehicle (negative dot product with the heading), but only
                // while they share the route index of the first marker on the link. The first
                // marker ahead is stepped back off, leaving firstIndex on the last passed marker.
                // Example: heading 90 and a marker with smaller x than the vehicle give a negative
                // dot, so that marker is passed.
                while (true) {
                    ++firstIndex;
                    var markerPos = new Vector2(markers.get(firstIndex).point.getX(), markers.get(firstIndex).point.getY());
                    var delta = markerPos.minus(locationPos);
                    // vehicle has passed marker
                    if (courseDir.dot(delta) < 0.0f) {
                        // break if next marker has another route index
                        if (firstIndex + 1 >= markerSize) {
                            break;
                        }

                        if (markers.get(firstIndex + 1).index != indexInLink) {
                            break;
                        }

                        continue;
                    }
                    // vehicle can see marker
                    --firstIndex;
                    break;
                }
            }
            lastVisibleIndex = firstIndex;
        }

        // Both loops stop at the first marker already in the target state, which relies on hidden
        // markers forming a contiguous prefix of the sorted list.
        for (int i = lastVisibleIndex; i >= 0; --i) {
            var marker = markers.get(i).popup;
            if (!marker.isVisible()) {
                break;
            }
            marker.setVisible(false);
        }

        for (int i = lastVisibleIndex + 1; i < markerSize; ++i) {
            var marker = markers.get(i).popup;
            if (marker.isVisible()) {
                break;
            }
            marker.setVisible(true);
        }
    }

    /**
     * Clears the clicked state on every popup but leaves selectedMarker at its last value.
     */
    public void unselectAllMarkers() {
        for (int i = markers.size() - 1; i >= 0; --i) {
            var marker = markers.get(i).popup;
            marker.setClicked(false);
        }
    }

    /**
     * Unlike resetMarkers, this also forgets the route and the oil ids and does not rebuild;
     * markers return only after new data arrives via setDrawGasStationInfo.
     */
    public synchronized void clear() {
        // Remove all markers.
        for (MarkerEntry entry : markers) {
            this.getNaviContext().getMarkerManager().removeMarker(entry.popup);
            entry.popup.setTag(null);
        }

        // Clear data.
        markers.clear();
        markersById.clear();
        this.selectedMarker = null;
        this.routeLineData = null;
        this.routeOilIds.clear();
    }

    /**
     * Looks up by scene count or packet nonce; unknown ids are reported as not selected.
     */
    public boolean isSelectedOilInfo(int oilId) {
        var entry = markersById.get((long) oilId);
        if (entry != null) {
            if (entry.popup.isSelected()) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected synchronized void onConfigurationDataChanged(ConfigurationData configurationData) {
        this.resetMarkers();
    }

    public synchronized void onDestroy() {
        this.clear();
    }

    public synchronized void onLocationChanged(MeterMatchedLocation meterMatchedLocation) {
        this.lastLocation = meterMatchedLocation;
        this.updateMarkerVisibility();
    }

    @Override
    protected void onThemeChanged(ObjectStyle objectStyle) {
        // The theme's gas-station display scale goes through setScale, which resizes existing
        // popups only if the value changed.
        this.setScale(objectStyle.getGasStation().getDispScale());
    }

    @Override
    protected void onThemeUpdated(ObjectStyle objectStyle, int i) {
        // Reacts only when the updated theme is the one currently in use.
        if(this.mNaviContext.getObjectStyle().getThemeId() == objectStyle.getThemeId()) {
            onThemeChanged(objectStyle);
        }
    }

    /**
     * Keeps at most one clicked marker: a different previous one is unclicked first. Passing null
     * unclicks the previous marker and leaves none selected.
     */
    public void selectMarker(VSMMarkerBase vsmMarkerBase) {
        if(this.selectedMarker != null && !this.selectedMarker.equals(vsmMarkerBase)) {
            this.selectedMarker.setClicked(false);
        }
        this.selectedMarker = vsmMarkerBase;
        if(this.selectedMarker != null) {
            this.selectedMarker.setClicked(true);
        }
    }

    /**
     * Selecting makes this entry the single clicked marker; deselecting clears selectedMarker only
     * if it was this entry. Unknown ids do nothing.
     */
    public void selectOilInfo(int oilInfoId, boolean selected) {
        var entry = markersById.get((long) oilInfoId);
        if (entry != null) {
            if (selected) {
                if (this.selectedMarker != null && this.selectedMarker != entry.popup) {
                    this.selectedMarker.setClicked(false);
                }
                this.selectedMarker = entry.popup;
            } else {
                if (this.selectedMarker != null) {
                    if (this.selectedMarker == entry.popup) {
                        this.selectedMarker = null;
                    }
                }
            }
            entry.popup.setClicked(selected);
        }
    }

    /**
     * Replaces all gas-station input and rebuilds. In mode 3, oilItems is ignored, so only scene
     * markers appear. Outside mode 3, a null oilItems leaves the id set empty, which makes
     * rebuildMarkers build nothing.
     */
    public synchronized void setDrawGasStationInfo(RouteLineData routeLineData, int[] oilItems, int selectedIndex, int mode) {
        this.clear();

        this.routeLineData = routeLineData;
        this.selectedIndex = selectedIndex;
        this.mode = mode;
        if (mode != 3) {
            if (oilItems != null) {
                for (var oilId : oilItems) {
                    this.routeOilIds.add(oilId);
                }
            }
        }

        this.rebuildMarkers();
    }

    /**
     * Re-evaluates which markers count as passed only when the flag actually changes.
     */
    public synchronized void setHidePassedBy(boolean hidePassedBy) {
        if (this.hidePassedBy == hidePassedBy) {
            return;
        }
        this.hidePassedBy = hidePassedBy;
        updateMarkerVisibility();
    }

    /**
     * The stored scale also applies to markers built later, through applyScale in rebuildMarkers.
     */
    public synchronized void setScale(float scale) {
        if(this.scale == scale) {
            return;
        }
        this.scale = scale;

        for(var entry : markers) {
            applyScale(entry.popup);
        }
    }

    /**
     * The new range is pushed to existing popups and used for later ones.
     */
    public synchronized void setViewLevel(int minViewLevel, int maxViewLevel) {
        if(this.minViewLevel == minViewLevel && this.maxViewLevel == maxViewLevel) {
            return;
        }

        this.minViewLevel = minViewLevel;
        this.maxViewLevel = maxViewLevel;
        for(var entry : markers) {
            applyViewLevel(entry.popup);
        }
    }

    /**
     * Toggling rebuilds from scratch; since rebuildMarkers returns when hidden, turning off leaves
     * no markers registered.
     */
    public synchronized void setVisible(boolean visible) {
        if (this.visible == visible) {
            return;
        }
        this.visible = visible;

        this.resetMarkers();
    }
}
