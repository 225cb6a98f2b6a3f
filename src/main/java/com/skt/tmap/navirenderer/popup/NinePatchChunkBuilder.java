/*
 * Assembles the binary chunk that Android's NinePatch and NinePatchDrawable use to decide which
 * bands of an image stretch and how content is padded. Callers give the image size, either read
 * from a file or passed directly, add stretch ranges as start/end pairs and set padding. They then
 * call buildChunk, or buildNinePatch or build, which wrap the chunk around a bitmap.
 */
package com.skt.tmap.navirenderer.popup;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

public class NinePatchChunkBuilder {
	private ArrayList<Integer> xRegions = new ArrayList<Integer>();
	private ArrayList<Integer> yRegions = new ArrayList<Integer>();

	private Rect padding = new Rect(-1, -1, -1, -1);
	private int width;
	private int height;

	public NinePatchChunkBuilder(String imagePath){
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Decodes only the bounds, so width and height are read without loading pixels.
		options.inJustDecodeBounds = true;
		options.inScaled = false;
		options.inMutable = false;

		BitmapFactory.decodeFile(imagePath, options);

		height = options.outHeight;
		width = options.outWidth;
	}

	public NinePatchChunkBuilder(int imageWidth, int imageHeight) {
		width = imageWidth;
		height = imageHeight;
	}

	public NinePatchChunkBuilder addXRegion(int start, int end) {
		xRegions.add(start);
		xRegions.add(end);
		return this;
	}
	public NinePatchChunkBuilder addYRegion(int start, int end) {
		yRegions.add(start);
		yRegions.add(end);
		return this;
	}

	public NinePatchDrawable build(Resources resources, Bitmap bitmap) {
		NinePatch patch = buildNinePatch(bitmap);
		if (patch != null)
			return new NinePatchDrawable(resources, patch);

		return null;
	}

	public byte[] buildChunk() {
		// An axis with no ranges gets one range over its full length, so it stretches entirely;
		// these defaults stay in the lists for later calls.
		if(xRegions.size() == 0){
			xRegions.add(0);
			xRegions.add(width);
		}
		if(yRegions.size() == 0){
			yRegions.add(0);
			yRegions.add(height);
		}

		// header(4) + 7 ints(28) + regions * 4 + 9 colors(36)
		ByteBuffer buffer = ByteBuffer.allocate((xRegions.size() + 8 + yRegions.size() + 9) * 4).order(ByteOrder.nativeOrder());

		// header
		byte wasDiv = 1;
		// Size example: two X and four Y entries give (2+8+4+9)*4 = 92 bytes. The flag, the two
		// counts and the color count fill the first four bytes.
		buffer.put(wasDiv);
		buffer.put((byte)xRegions.size());
		buffer.put((byte)yRegions.size());
		buffer.put((byte)9);

		// Padding is written left, right, top, bottom, unlike Rect's left, top, right, bottom
		// order; the surrounding zero ints fill the other header slots.
		buffer.putInt(0);
		buffer.putInt(0);

		buffer.putInt(padding.left);
		buffer.putInt(padding.right);
		buffer.putInt(padding.top);
		buffer.putInt(padding.bottom);

		buffer.putInt(0);

		// region
		for (int r : xRegions)
			buffer.putInt(r);
		for (int r : yRegions)
			buffer.putInt(r);

		// Writes the nine color entries announced in the header, each set to 1.
		for (int i = 0; i < 9; ++i)
			buffer.putInt(1);

		return buffer.array();
	}

	public NinePatch buildNinePatch(Bitmap bitmap) {
		byte[] chunk = buildChunk();

		NinePatch np = null;
		if (bitmap != null) {
			np = new NinePatch(bitmap, chunk, null);
		}
		return np;
	}

	/**
	 * Returns the live Rect, so a later padding call changes what callers already hold.
	 */
	public Rect getPadding() {
		return padding;
	}

	public NinePatchChunkBuilder padding(int l, int t, int r, int b) {
		padding.left = l;
		padding.right = r;
		padding.top = t;
		padding.bottom = b;
		return this;
	}

}
