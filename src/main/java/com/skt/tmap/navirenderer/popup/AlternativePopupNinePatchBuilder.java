/*
 * Turns a themed popup image into a stretchable background for the alternative-route bubble. The
 * tail direction selects which image code to take from the style, and the resource manager
 * supplies both the bitmap and its file path. NinePatchChunkBuilder then produces the stretch data
 * for that image. Returns null when the direction is unknown or a resource lookup fails.
 */
package com.skt.tmap.navirenderer.popup;

import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;

import com.skt.tmap.navirenderer.NaviContext;
import com.skt.tmap.navirenderer.theme.AlternateRouteStyle;
import com.skt.tmap.vsm.config.ResourceItem;
import com.skt.tmap.vsm.map.marker.MarkerImage;

public class AlternativePopupNinePatchBuilder {
	public static Drawable CreateAlterPopup(NaviContext context, int direction, AlternateRouteStyle style) {
		String resCode = null;
		switch (direction) {
			case PopupTailDirection.Left:
				resCode = style.getInfoPopupLeftResourceCode();
				break;
			case PopupTailDirection.Right:
				resCode = style.getInfoPopupRightResourceCode();
				break;
			case PopupTailDirection.Top:
				resCode = style.getInfoPopupTopResourceCode();
				break;
			case PopupTailDirection.Bottom:
				resCode = style.getInfoPopupBottomResourceCode();
				break;
			default:
				break;
		}

		// Reached for a direction outside the four PopupTailDirection values, or when the style
		// has no code for it.
		if (resCode == null)
			return null;

		MarkerImage img = context.getResourceManager().getImage("ALTERNATIVE_ROUTE", resCode);
		if (img == null)
			return null;

		String imagePath = null;
		{
			// The file path is needed because NinePatchChunkBuilder reads the image dimensions
			// from the file, and it is also the fallback source below.
			ResourceItem item = context.getResourceManager().getResourceItem("ALTERNATIVE_ROUTE", resCode);
			if (item == null)
				return null;

			imagePath = item.fullPath();
		}

		Drawable backgroundDrawable = null;
		{
			int padding = 16;
			NinePatchChunkBuilder builder = new NinePatchChunkBuilder(imagePath);

			// No X ranges are added, so buildChunk stretches the whole width. Left and right tails
			// get two vertical stretch bands; top and bottom tails get one.
			switch (direction) {
				case PopupTailDirection.Left:
				case PopupTailDirection.Right:
					builder.padding(padding, padding, padding, padding)
							.addYRegion(13, 24)
							.addYRegion(41, 53);
					break;
				case PopupTailDirection.Top:
				case PopupTailDirection.Bottom:
					builder.padding(padding, padding, padding, padding)
							.addYRegion(17, 58);
					break;
				default:
					break;
			}

			byte[] chunk = builder.buildChunk();
			Rect padRect = builder.getPadding();

			// If the chunk fails validation, a plain non-stretching drawable is loaded from the
			// file instead.
			if (NinePatch.isNinePatchChunk(chunk))
				backgroundDrawable = new NinePatchDrawable(context.getContext().getResources(), img.mBitmap, chunk, padRect, null);
			else
				backgroundDrawable = Drawable.createFromPath(imagePath);
		}

		return backgroundDrawable;
	}

	public static final class PopupTailDirection {
		public final static int Left = 0;
		public final static int Right = 1;
		public final static int Top = 2;
		public final static int Bottom = 3;
	}
}
