/*
 * Draws road-name popups along a route on the map. setRouteData, setVisible, theme changes and
 * configuration changes all call refreshMarkers, which removes the current popups. When the
 * renderer is visible and the route data, image and font are available, refreshMarkers then builds
 * one popup per overlay of the route archive and registers them with the marker manager. Each
 * popup gets the route's first and last thumbnail positions and the bounding box stored by
 * setRouteData.
 */
package com.skt.tmap.navirenderer.route;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.Typeface;

import com.skt.tmap.navirenderer.Component;
import com.skt.tmap.navirenderer.NaviContext;
import com.skt.tmap.navirenderer.popup.MainRoadPopupObject;
import com.skt.tmap.navirenderer.popup.PopupMarkerFactory;
import com.skt.tmap.navirenderer.theme.ObjectStyle;
import com.skt.tmap.navirenderer.util.BBox;
import com.skt.tmap.navirenderer.util.StringUtil;
import com.skt.tmap.vsm.config.ConfigurationData;
import com.skt.tmap.vsm.data.VSMMapPoint;
import com.skt.tmap.vsm.map.marker.MarkerImage;
import com.skt.tmap.vsm.map.marker.VSMMarkerPoint;

import java.util.ArrayList;

import app.flatdata.Archive;
import app.flatdata.Layer;
import app.flatdata.Point2;

public class MainRoadRenderer extends Component {
    public MainRoadRenderer(NaviContext context) {
        super(context);
    }

    private RouteLineData routeLineData;
    private BBox bbox;
    /**
     * Popups currently registered; clearMarkers removes them from the marker manager before
     * emptying the list.
     */
    private ArrayList<VSMMarkerPoint> markers = new ArrayList<>();
    private boolean visible;

    /**
     * The road name is the layer's tile bytes decoded as EUC-KR.
     */
    private String getRoadName(Layer layer) {
        return StringUtil.byteBufferToEucKrString(layer.getTiles());
    }

    private void clearMarkers() {
        for (VSMMarkerPoint marker : markers) {
            getNaviContext().getMarkerManager().removeMarker(marker);
        }
        markers.clear();
    }

    private void addRoadPopup(Bitmap bitmap,
                              Typeface typeface,
                              int textColor,
                              float dispScale,
                              VSMMapPoint start,
                              VSMMapPoint end,
                              double x,
                              double y,
                              String roadName) {
        MainRoadPopupObject object = new MainRoadPopupObject(typeface, bitmap,
                textColor, x, y, roadName, start, end, bbox);

        VSMMarkerPoint marker = PopupMarkerFactory.createMainRoadPopupMarker(object, dispScale);
        if (marker != null) {
            markers.add(marker);
        }
    }

    /**
     * Start and end come from the first and last thumbnail bounds, so at least one thumbnail is
     * needed, which addMarkers checks. Overlays are walked last to first. Each overlay with a
     * non-null name becomes a popup when the factory returns a marker.
     */
    private void addRoadPopups(Bitmap bitmap, Typeface typeface, Archive routeData) {
        int textColor = mNaviContext.getObjectStyle().getMainRoad().getTextColor();
        float dispScale = mNaviContext.getObjectStyle().getMainRoad().getDispScale();

        Point2 startPos = routeData.getThumbnail(0).getBounds();
        Point2 endPos = routeData.getThumbnail(routeData.getThumbnailCount() - 1).getBounds();
        VSMMapPoint start = new VSMMapPoint(startPos.getX(), startPos.getY());
        VSMMapPoint end = new VSMMapPoint(endPos.getX(), endPos.getY());

        int overlayCount = routeData.getOverlayCount();
        if (overlayCount > 0) {
            for (int i = overlayCount - 1; i >= 0; --i) {
                Layer overlay = routeData.getOverlay(i);
                if (overlay == null) {
                    continue;
                }

                String roadName = this.getRoadName(overlay);
                if (roadName == null) {
                    continue;
                }

                var bounds = overlay.getBounds();
                double x = bounds.getX(), y = bounds.getY();
                this.addRoadPopup(bitmap, typeface, textColor, dispScale, start, end, x, y, roadName);
            }
        }
    }

    /**
     * Builds nothing unless route data is set, the renderer is visible, the theme's road-sign
     * texture and the font load, and the archive has thumbnails.
     */
    private void addMarkers() {
        // Check prerequisites.
        if (this.routeLineData == null) {
            return;
        }
        if (!this.visible) {
            return;
        }

        MarkerImage roadSignBand = this.getResourceManager()
                .getImage("ROUTE_NAME", mNaviContext.getObjectStyle()
                        .getMainRoad().getTextureResourceCode());
        if (roadSignBand == null) {
            return;
        }

        Typeface skpGoFont = this.getResourceManager().getSkpGoFont();
        if (skpGoFont == null) {
            return;
        }

        Archive routeData = this.routeLineData.getRouteData();
        if (routeData.getThumbnailCount() == 0) {
            return;
        }

        // Add road name markers.
        this.addRoadPopups(roadSignBand.mBitmap, skpGoFont, routeData);

        // Add markers.
        for (VSMMarkerPoint marker : markers) {
            this.getNaviContext().getMarkerManager().addMarker(marker);
        }
    }

    private void refreshMarkers() {
        this.clearMarkers();
        this.addMarkers();
    }

    /**
     * Redraws when the renderer is either visible or holding route data; addMarkers still requires
     * both.
     */
    public void SetDrawRouteAllArea(Rect routeAllArea) {
        if (this.visible || this.routeLineData != null) {
            this.refreshMarkers();
        }
    }

    /**
     * Removes popups and forgets the route, keeping bbox and visibility.
     */
    public void clear() {
        this.clearMarkers();
        this.routeLineData = null;
    }

    @Override
    protected void onConfigurationDataChanged(ConfigurationData configurationData) {
        this.refreshMarkers();
    }

    public void onDestroy() {
        this.clear();
    }

    @Override
    protected void onThemeChanged(ObjectStyle objectStyle) {
        this.refreshMarkers();
    }

    @Override
    protected void onThemeUpdated(ObjectStyle objectStyle, int i) {
        if(objectStyle.getThemeId() == this.getNaviContext().getObjectStyle().getThemeId()) {
            onThemeChanged(objectStyle);
        }
    }

    /**
     * The same route object is ignored even if bbox differs; otherwise both are stored and the
     * popups rebuilt.
     */
    public void setRouteData(RouteLineData routeLineData, BBox bbox) {
        if (this.routeLineData == routeLineData) {
            return;
        }

        this.routeLineData = routeLineData;
        this.bbox = bbox;
        this.refreshMarkers();
    }

    /**
     * Hiding also goes through refreshMarkers, where clearMarkers removes the popups and
     * addMarkers then stops.
     */
    public void setVisible(boolean visible) {
        if (this.visible == visible) {
            return;
        }

        this.visible = visible;
        this.refreshMarkers();
    }
}
