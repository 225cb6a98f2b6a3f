/*
 * Keeps up to five waypoint markers in fixed slots: start, three vias and goal. Each is created on
 * first use from the theme's icon image and sized from the bitmap density and the current scale.
 * Every marker carries a RouteFlagClickHandler tag that forwards a tap to the hit-test dispatcher
 * with the slot's flag name, index and position. Theme and configuration changes rebuild all
 * markers at their current positions so new icons take effect.
 */
package com.skt.tmap.navirenderer.route;

import android.graphics.Bitmap;
import android.util.DisplayMetrics;

import com.skt.tmap.navirenderer.Component;
import com.skt.tmap.navirenderer.MarkerClick;
import com.skt.tmap.navirenderer.MarkerConstants;
import com.skt.tmap.navirenderer.NaviContext;
import com.skt.tmap.navirenderer.theme.NaviResourceStyle;
import com.skt.tmap.navirenderer.theme.ObjectStyle;
import com.skt.tmap.vsm.config.ConfigurationData;
import com.skt.tmap.vsm.data.VSMMapPoint;
import com.skt.tmap.vsm.internal.MeterPoint;
import com.skt.tmap.vsm.map.marker.MarkerImage;
import com.skt.tmap.vsm.map.marker.VSMMarkerBase;
import com.skt.tmap.vsm.map.marker.VSMMarkerPoint;

public class WaypointRenderer extends Component {
	/**
	 * Indexed by slot; both name arrays must stay in the order of the WAYPOINT_ constants and hold
	 * WAYPOINT_MAX entries.
	 */
	private final static String[] iconNames = {
		"DRIVESTART_2",
		"DRIVEVIA01_2",
		"DRIVEVIA02_2",
		"DRIVEVIA03_2",
		"DRIVEGOAL_2",
	};

	private final static String[] flagNames = {
		"FLAG_START",
		"FLAG_VIA01",
		"FLAG_VIA02",
		"FLAG_VIA03",
		"FLAG_GOAL",
	};

	public final static int WAYPOINT_START = 0;
	public final static int WAYPOINT_VIA01 = 1;
	public final static int WAYPOINT_VIA02 = 2;
	public final static int WAYPOINT_VIA03 = 3;
	public final static int WAYPOINT_GOAL = 4;
	public final static int WAYPOINT_MAX = 5;
	/**
	 * A null slot means no marker is shown for that waypoint.
	 */
	private final VSMMarkerPoint[] markers = new VSMMarkerPoint[WAYPOINT_MAX];
	private float scale = 1f;

	static class RouteFlagClickHandler implements MarkerClick {
		final NaviContext context;
		final int index;
		final String flagName;
		final MeterPoint position;
		
		public RouteFlagClickHandler(NaviContext context,
				int index,
				String flagName,
				MeterPoint position) {
			super();
			this.context = context;
			this.index = index;
			this.flagName = flagName;
			this.position = position;
		}

		@Override
		public ClickResult onClick(VSMMarkerBase marker, MeterPoint pos) {
			boolean success = context.getHitTestDispatcher().dispatchRouteFlagCallback(
					flagName, index, position.getX(), position.getY());
			return new ClickResult(true, success);
		}

		@Override
		public void onCalloutClick(VSMMarkerBase marker, MeterPoint pos) {
		}
	}

	/**
	 * Positions are copied out before clear because clear nulls every slot; set then recreates the
	 * markers with the current theme images and scale.
	 */
	private void reloadWaypoints() {
		VSMMapPoint[] points = new VSMMapPoint[markers.length];
		for(int index = 0; index < markers.length; index++) {
			VSMMarkerPoint marker = markers[index];
			if (marker != null) {
				points[index] = marker.getPosition();
			}
		}
		clear();
		for(int index = 0; index < points.length; index++) {
			VSMMapPoint point = points[index];
			if (point != null) {
				set(index, point);
			}
		}
	}

	private void removeWaypoint(int index) {
		if (markers[index] != null) {
			getNaviContext().getMarkerManager().removeMarker(markers[index]);
			// Dropping the tag releases the click handler along with the marker.
			markers[index].setTag(null);
			markers[index] = null;
		}
	}
	
	public void clear() {
		for(int index = 0; index < markers.length; index++) {
			removeWaypoint(index);
		}
	}

	public void onDestroy() {
		clear();
	}

	public void clearExcept(int exceptIndex) {
		for(int index = 0; index < markers.length; index++) {
			if (index != exceptIndex) {
				removeWaypoint(index);				
			}
		}
	}
	
	/**
	 * Out-of-range indices and missing images or bitmaps are ignored, leaving the slot empty. An
	 * existing marker is only moved; its icon and size stay until a reload or setScale.
	 */
	public void set(int index, VSMMapPoint point) {
		if (index < 0 || index >= markers.length) {
			return;
		}
		if (markers[index] == null) {
			MarkerImage image = getResourceManager().getImage(NaviResourceStyle.getIconPackageCode(), iconNames[index]);
			if (image == null) {
				return;
			}
			Bitmap bitmap = image.mBitmap;
			if (bitmap == null) {
				return;
			}
			// Scales the bitmap from its own density to the default density: a 96-pixel-wide
			// bitmap at density 320 with scale 1 gives 160/320 = 0.5, so a width of 48.
			float displayDensityDpi = DisplayMetrics.DENSITY_DEFAULT / (float) bitmap.getDensity();
			markers[index] = new VSMMarkerPoint.Builder(MarkerConstants.getMarkerId("WAYPOINT[%d]@__NaviRender__"))
			.renderOrder(7)
			.renderType(0)
			.icon(image)
			.iconSize(
					Math.round(image.mBitmap.getWidth() * displayDensityDpi * scale), 
					Math.round(image.mBitmap.getHeight() * displayDensityDpi * scale))
			.iconAnchor(0.5f, 0.5f)
			.position(point)
			.animationEnabled(false)
			.showPriority(140 + index)
			.create();

			// Start draws one render order below the others with priority 600; vias keep 140 plus
			// index, for example 141 for VIA01.
			if (index == WAYPOINT_START) {
				markers[index].setRenderOrder(6);
				markers[index].setShowPriority(600.0f);
			}
			if (index == WAYPOINT_GOAL) {
				// Raises the anchor above the bottom edge: a bitmap height of 64 gives 1 - 4/32 =
				// 0.875, eight pixels above the bottom.
				markers[index].setIconAnchor(0.5f, 1 - (4 / (image.mBitmap.getHeight() / 2f)));
				markers[index].setShowPriority(140.0f);
			}

			getNaviContext().getMarkerManager().addMarker(markers[index]);
		} else {
			markers[index].setPosition(point);
		}
		// The handler is replaced on every call so a tap reports the latest position.
		markers[index].setTag(new RouteFlagClickHandler(
				getNaviContext(),
				index, 
				flagNames[index],
				MeterPoint.fromVSMMapPoint(point)));
	}

	public void unset(int index) {
		if (index < 0 || index >= markers.length) {
			return;
		}
		removeWaypoint(index);
	}

	@Override
	protected void onThemeUpdated(ObjectStyle theme, int updateFlags) {
		if (mNaviContext.getObjectStyle().getThemeId() == theme.getThemeId()) {
			onThemeChanged(theme);
		}
	}

	@Override
	protected void onThemeChanged(ObjectStyle theme) {
		reloadWaypoints();
	}

	@Override
	protected void onConfigurationDataChanged(ConfigurationData data) {
		reloadWaypoints();
	}

	public WaypointRenderer(NaviContext naviContext) {
		super(naviContext);
	}

	/**
	 * Resizes existing markers at once; markers created later pick up the stored scale in set.
	 */
	public void setScale(float scale) {
		if(this.scale != scale) {
			this.scale = scale;
			for(VSMMarkerPoint marker : markers) {
				if(marker != null && marker.getIcon().mBitmap != null) {
					Bitmap bitmap = marker.getIcon().mBitmap;
					float displayDensityDpi = DisplayMetrics.DENSITY_DEFAULT / (float) bitmap.getDensity();
					marker.setIconSize(
							Math.round(bitmap.getWidth() * displayDensityDpi * this.scale),
							Math.round(bitmap.getHeight() * displayDensityDpi * this.scale));
				}
			}
		}
	}
}
