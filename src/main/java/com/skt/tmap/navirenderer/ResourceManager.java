/*
 * Looks up images by package code and item code in the active configuration's resource packages
 * and decodes them from their file paths. They are cached under "package/item", so later calls
 * skip the scan and the decode. NaviRenderer's configuration listener calls clear before the route
 * renderer sees new data, and that is what ties the cache to the configuration.
 */
package com.skt.tmap.navirenderer;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.util.DisplayMetrics;

import com.skt.tmap.vsm.config.ConfigurationData;
import com.skt.tmap.vsm.config.ConfigurationDataManager;
import com.skt.tmap.vsm.config.ResourceItem;
import com.skt.tmap.vsm.config.ResourcePackage;
import com.skt.tmap.vsm.map.marker.MarkerImage;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Serves the images of the map engine's resource packages (from the active configuration) and the
 * renderer's typefaces. Decoded images are kept until the configuration changes.
 */
public class ResourceManager {
	private final Map<String, MarkerImage> images = new ConcurrentHashMap<>();

	/** Null when the package or item is unknown or its file does not decode. */
	public MarkerImage getImage(String packageCode, String resourceCode) {
		String key = packageCode + "/" + resourceCode;
		MarkerImage image = images.get(key);
		// Misses that fail (unknown item, undecodable file) are not cached, so they are looked up
		// again on every call.
		if (image == null) {
			ResourceItem item = getResourceItem(packageCode, resourceCode);
			if (item == null) {
				return null;
			}
			Bitmap bitmap = BitmapFactory.decodeFile(item.fullPath());
			if (bitmap == null) {
				return null;
			}
			// Marks the bitmap as default density, which NaviRenderer relies on when it sizes
			// icons.
			bitmap.setDensity(DisplayMetrics.DENSITY_DEFAULT);
			image = MarkerImage.fromBitmap(bitmap);
			images.put(key, image);
		}
		return image;
	}

	public ResourceItem getResourceItem(String packageCode, String resourceCode) {
		ConfigurationData data = ConfigurationDataManager.getActiveConfigurationData();
		if (data == null || data.resourcePackages() == null) {
			return null;
		}
		// A linear scan in package order: the first package with the code that holds the item
		// wins, and a null configuration or one without packages gives null.
		for (ResourcePackage resourcePackage : data.resourcePackages()) {
			if (resourcePackage.code().equals(packageCode)) {
				for (ResourceItem item : resourcePackage.items()) {
					if (item.code().equals(resourceCode)) {
						return item;
					}
				}
			}
		}
		return null;
	}

	public Typeface getRobotoFont() {
		return Typeface.create("sans-serif", Typeface.NORMAL);
	}

	public Typeface getSkpGoFont() {
		return Typeface.create("SkpGo", Typeface.BOLD);
	}

	void clear() {
		images.clear();
	}
}
