/*
 * Builds the bitmap for a map popup about either a fuel station (from a Packet) or a charging
 * station (from a Scene). A constructor copies the record into DrawableOilInfo and then picks
 * sprite regions from the OilInfoSprite3 tables. It fills two parallel lists: where each piece
 * goes in layout units, and which part of the sprite sheet it shows. Their union becomes the popup
 * bounds. For fuel stations it can also render the price as a separate text bitmap.
 * makeClickedBitmap and makeNonClickedBitmap then draw every piece into a bitmap sized to the
 * bounds, flipping y and scaling by density.
 */
package com.skt.tmap.navirenderer.popup;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;

import com.skt.tmap.navirenderer.util.StringUtil;
import com.skt.tmap.vsm.data.VSMMapPoint;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.flatdata.Packet;
import app.flatdata.Scene;

public class OilInfoPopupRenderer3 {
    private Typeface typeface = null;
    private float scale = 1.0f;
    private int price = 0;
    private Bitmap priceBitmap = null;
    private boolean lowestPrice=false;
    private DrawableOilInfo drawableOilInfo = new DrawableOilInfo();
    /**
     * Placement rects in layout units with y growing upward. Index i here must pair with index i
     * in images, because the draw loops walk images and read vertices at the same index.
     */
    private List<RectF> vertices = new ArrayList<RectF>();	// (x1, y1, x2, y2)
    private List<Rect> images = new ArrayList<Rect>();		// (x1, y1, x2, y2)
    /**
     * Target area for the price text. It is kept out of vertices, so it does not widen bounds.
     */
    private RectF priceRect = new RectF();
    private Rect priceSrcRect = new Rect();
    private Bitmap spriteBitmap = null;
    /**
     * Union of all vertices. It stays empty when no sprite was added, and then both make methods
     * return null.
     */
    private RectF bounds = new RectF();
    private double longitude;
    private double latitude;

    public OilInfoPopupRenderer3(Typeface typeface, Bitmap mIconBitmap, final Scene mOilData,
                                       int priceCondition, boolean lowestPrice) {
        this.typeface = typeface;
        spriteBitmap = mIconBitmap;
        // Converts layout units to pixels from the sprite sheet's density, e.g. 320 dpi gives 2.0
        // and 160 dpi gives 1.0.
        this.scale = spriteBitmap.getDensity() / 160.0f;

        // The lowestPrice argument is ignored on this path, so charging-station popups never
        // report a lowest price.
        this.lowestPrice = false;

        fillDrawableOilInfo(null, mOilData);

        // only the charging station display condition builds sprites
        if (priceCondition != 3) {
            return;
        }

        if (mOilData != null) {
            addChargeTypeSprites(mOilData);
        }
        for (int i = 0; i < vertices.size(); i++) {
            // RectF.union adopts the first rect when bounds is still empty, then grows to cover
            // each later one.
            bounds.union(vertices.get(i));
        }
        longitude = mOilData.getOrigin().getLongitude();
        latitude = mOilData.getOrigin().getLatitude();
    }

    private boolean addChargeTypeSprites(final Scene mOilData){
        // Set by fillDrawableOilInfo. When none of its branches matched, the field keeps its
        // default 0 and is drawn like type 0.
        int chargeType = drawableOilInfo.chargeType;

        if(chargeType == 0){
            vertices.add(OilInfoSprite3.VertexInfo.get(9));
            images.add(OilInfoSprite3.ImageInfo.get(18));
        }else if(chargeType == 1){
            vertices.add(OilInfoSprite3.VertexInfo.get(9));
            images.add(OilInfoSprite3.ImageInfo.get(17));
        }else if(chargeType == 2){
            vertices.add(OilInfoSprite3.VertexInfo.get(8));
            images.add(OilInfoSprite3.ImageInfo.get(16));
        }else if(chargeType == 3){
            vertices.add(OilInfoSprite3.VertexInfo.get(10));
            images.add(OilInfoSprite3.ImageInfo.get(19));
        }
        // Returns true in every case, including an unknown chargeType that adds nothing.
        return true;
    }
    public OilInfoPopupRenderer3(Typeface typeface, Bitmap mIconBitmap, final Packet mOilData,
                                       boolean lowestPrice, int priceCondition, boolean activated){
        this.typeface = typeface;
        spriteBitmap = mIconBitmap;
        this.scale = spriteBitmap.getDensity() / 160.0f;

        this.lowestPrice=lowestPrice;

        fillDrawableOilInfo(mOilData, null);

        if (mOilData != null) {
            addOilSprites(mOilData, priceCondition);
        }
        for (int i = 0; i < vertices.size(); i++) {
            bounds.union(vertices.get(i));
        }

        longitude = mOilData.getHeader().getLongitude();
        latitude = mOilData.getHeader().getLatitude();
    }

    private boolean addOilSprites(final Packet mOilData, int dplayPriceCond){

        // Type 0, or a type beyond OIL_BRAND_TABLE, returns before anything is added, leaving an
        // empty popup.
        if (mOilData.getType() == 0)
            return false;

        if (mOilData.getType() < OilInfoSprite3.OIL_BRAND_TABLE.length) {
            vertices.add(OilInfoSprite3.VertexInfo.get(0));
            images.add(OilInfoSprite3.ImageInfo.get(0));
        } else {
            return false;
        }

        // Counts optional badges after the frame at index 0, so vertices.get(addCount) is the
        // badge just added.
        int addCount = 0;

        if ((mOilData.getChannel() & 0x1) == 0x1){
            RectF disCntVertex = OilInfoSprite3.VertexInfo.get(3);
            vertices.add(disCntVertex);
            images.add(OilInfoSprite3.ImageInfo.get(1));
            addCount++;
        }

        if (lowestPrice){
            vertices.add(OilInfoSprite3.VertexInfo.get(4));
            images.add(OilInfoSprite3.ImageInfo.get(2));
            addCount++;
        }

        // If lowestPrice also holds, the timestamp badge is moved 17 units up. With the channel
        // bit set, the indices run frame 0, discount 1, lowest 2, timestamp 3, and addCount is 3.
        // Without it, timestamp sits at 2 and addCount is 2, so it is always the timestamp badge
        // that moves.
        if(mOilData.getTimestamp() != 0){
            vertices.add(OilInfoSprite3.VertexInfo.get(7));
            images.add(OilInfoSprite3.ImageInfo.get(15));
            addCount++;
            if (lowestPrice) {
                // The table rect is copied before the shift so the shared OilInfoSprite3 entry is
                // not altered.
                RectF vtx = new RectF(vertices.get(addCount));
                vtx.top += 17;
                vtx.bottom += 17;
                vertices.set(addCount, vtx);
            }
        }

        // Each vertices.add from here on is paired with exactly one images.add, keeping both lists
        // aligned.
        vertices.add(OilInfoSprite3.VertexInfo.get(1));

        // Picks the label sprite: condition 2 uses image 5, 1 uses image 4, and any other value,
        // including 4, uses image 3.
        if(2 == dplayPriceCond) {
            images.add(OilInfoSprite3.ImageInfo.get(5));
        } else if(1 == dplayPriceCond){
            images.add(OilInfoSprite3.ImageInfo.get(4));
        } else {
            images.add(OilInfoSprite3.ImageInfo.get(3));
        }

        vertices.add(OilInfoSprite3.VertexInfo.get(2));

        int oilBrand = OilInfoSprite3.OIL_BRAND_TABLE[mOilData.getType()];
        images.add(OilInfoSprite3.ImageInfo.get(oilBrand));


        // Chooses the price field that fillDrawableOilInfo stores as LPG (2), diesel (1), premium
        // gasoline (4) or gasoline (otherwise).
        if(dplayPriceCond == 2){
            price = mOilData.getChecksum();
        } else if(dplayPriceCond == 1){
            price = mOilData.getLength();
        } else if(dplayPriceCond == 4){
            price = mOilData.getSlot();
        } else {
            price = mOilData.getSize();
        }

        // A zero price draws a placeholder sprite instead of text and leaves priceBitmap null.
        if (price == 0) {
            vertices.add(OilInfoSprite3.VertexInfo.get(6));
            images.add(OilInfoSprite3.ImageInfo.get(14));
        } else if (priceBitmap == null) {
            // priceRect must be set before updatePriceBitmap, which right-aligns the text against
            // this rect's right edge.
            priceRect = OilInfoSprite3.VertexInfo.get(5);

            updatePriceBitmap();

            priceSrcRect = new Rect(0, 0,
                    priceBitmap.getWidth(),
                    priceBitmap.getHeight());
        }

        return true;
    }

    /**
     * Fills drawableOilInfo from whichever argument is non-null. If both are given, the Scene
     * values written later overwrite the shared fields.
     */
    private boolean fillDrawableOilInfo(final Packet mOilData, final Scene mOilData2) {
        if(mOilData != null){
            drawableOilInfo.id = mOilData.getNonce();
            drawableOilInfo.point = new VSMMapPoint(mOilData.getHeader().getLongitude(), mOilData.getHeader().getLatitude());
            // Station name bytes are decoded as EUC-KR.
            drawableOilInfo.name = StringUtil.byteBufferToEucKrString(mOilData.getBody());
            drawableOilInfo.oilBrand = mOilData.getType();
            drawableOilInfo.oilType = mOilData.getFlagsByte();
            drawableOilInfo.dieselPrice = mOilData.getLength();
            drawableOilInfo.gasolinePrice = mOilData.getSize();
            drawableOilInfo.LPGPrice = mOilData.getChecksum();
            drawableOilInfo.premiumGasolinePrice = mOilData.getSlot();
            drawableOilInfo.hasPremiumGasoline = (mOilData.getPriority() == 1);
            drawableOilInfo.tmapDiscount = (mOilData.getTimestamp() != 0);
        }

        if(mOilData2 != null) {
            drawableOilInfo.id = mOilData2.getCount();
            drawableOilInfo.point = new VSMMapPoint(mOilData2.getOrigin().getLongitude(), mOilData2.getOrigin().getLatitude());
            drawableOilInfo.name = StringUtil.byteBufferToEucKrString(mOilData2.getData());

            // Derives chargeType: kind 1 gives 3. Otherwise, if mode, format or status is 1, flags
            // 1 gives 2 and anything else gives 1. With none of those, flags 1 gives 0.
            if(mOilData2.getKind()==1){
                drawableOilInfo.chargeType = 3;
            }else if(mOilData2.getMode()==1||
                    mOilData2.getFormat()==1 ||
                    mOilData2.getStatus()==1){
                if(mOilData2.getFlags()==1){
                    drawableOilInfo.chargeType = 2;

                }else{
                    drawableOilInfo.chargeType = 1;
                }
            }else{
                if(mOilData2.getFlags()==1){
                    drawableOilInfo.chargeType = 0;
                }
                }

        }
        return true;
    }

    public boolean IsLowestPrice(){
        return lowestPrice;
    }

    void updatePriceBitmap() {
        // With no price there is nothing to render, and priceBitmap keeps its previous value.
        if (price == 0)
            return;

        // Adds one thousands separator, e.g. 1659 gives "1,659", 1005 gives "1,005" through %03d,
        // and 980 gives "980". A price of 1234567 gives "1234,567", since only one split is made.
        int price1dim1 = price / 1000;
        int price1dim2 = price % 1000;
        String price1dimString;
        if (price1dim1 == 0) {
            price1dimString = String.format(Locale.US, "%d", price1dim2);
        } else {
            price1dimString = String.format(Locale.US, "%d,%03d", price1dim1, price1dim2);
        }

        // The text is rendered in pixels at 16 layout units times scale, in dark grey.
        priceBitmap = OilInfoPopupRenderer4.renderText(typeface,
                16.0f * scale,
                price1dimString, 0xFF4D4D4D, 1.0f * scale);

        // Converts pixel size back to layout units so it can be compared with priceRect.
        float fontWidth = priceBitmap.getWidth() / scale;
        float fontHeight = priceBitmap.getHeight() / scale;

        // Moves the left edge so the text width ends at the existing right edge, right-aligning
        // the price.
        priceRect.left = priceRect.right - fontWidth;
        priceSrcRect.left = 0;
        priceSrcRect.right = priceBitmap.getWidth();
        priceSrcRect.top = 0;
        priceSrcRect.bottom = priceBitmap.getHeight();
    }

    /**
     * Flat copy of one station record. chargeType (0 to 3) is set only for Scene input, and the
     * price and brand fields only for Packet input.
     */
    public class DrawableOilInfo {
        public long id;
        public VSMMapPoint point = VSMMapPoint.INVALID;

        public int chargeType;
        public String name;
        public int oilBrand;
        public int oilType;
        public int dieselPrice;
        public int gasolinePrice;
        public int LPGPrice;
        public int premiumGasolinePrice;
        public boolean hasPremiumGasoline;
        public boolean tmapDiscount;
        public int startVertexIndex;
        public int endVertexIndex;

    }
    public DrawableOilInfo getDrawableOilInfo() {
        return drawableOilInfo;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public Bitmap getmPriceBitmap() {
        return priceBitmap;
    }

    public Bitmap makeClickedBitmap() {
        // Sizes are truncated to whole layout units before scaling, e.g. bounds 60.5 × 40 at scale
        // 2 gives a 120 × 80 bitmap.
        int width = (int) bounds.width();
        int height = (int) bounds.height();
        if (width == 0 || height == 0)
            return null;
        width *= scale;
        height *= scale;

        Bitmap bitmap = Bitmap.createBitmap(width, height,
                Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        // The red fill covers the whole bitmap behind the sprites. It is the only difference from
        // makeNonClickedBitmap.
        canvas.drawColor(Color.RED);

        Paint mPaint = new Paint();

        for (int i = 0; i < images.size(); i++) {
            Rect src = images.get(i);
            RectF vertex = vertices.get(i);
            // Flips y relative to bounds. With bounds (0,0,100,50) and vertex (10,30,40,45), dest
            // is (10,5,40,20) before scaling, so a larger y lands higher in the bitmap.
            RectF dest = new RectF(
                    vertex.left - bounds.left,
                    bounds.bottom - vertex.bottom,
                    vertex.right - bounds.left,
                    bounds.bottom - vertex.top);
            dest.set(
                    dest.left * scale,
                    dest.top * scale,
                    dest.right * scale,
                    dest.bottom * scale);
            canvas.drawBitmap(spriteBitmap, src, dest, mPaint);
        }

        // The price is drawn last, on top of the sprites, and only when text was actually
        // rendered.
        if (price != 0 && priceBitmap != null) {
            RectF dest = new RectF(
                    priceRect.left - bounds.left,
                    bounds.bottom - priceRect.bottom,
                    priceRect.right - bounds.left,
                    bounds.bottom - priceRect.top);
            dest.set(
                    dest.left * scale,
                    dest.top * scale,
                    dest.right * scale,
                    dest.bottom * scale);

            canvas.drawBitmap(priceBitmap, priceSrcRect, dest, mPaint);
        }

        // Tags the result with the sprite sheet's density so it is shown at the same physical
        // size.
        bitmap.setDensity(spriteBitmap.getDensity());
        return bitmap;
    }

    public Bitmap makeNonClickedBitmap() {
        int width = (int) bounds.width();
        int height = (int) bounds.height();
        if (width == 0 || height == 0)
            return null;
        width *= scale;
        height *= scale;

        Bitmap bitmap = Bitmap.createBitmap(width, height,
                Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        // Leaves the area outside the sprites transparent. The drawing steps below match
        // makeClickedBitmap.
        canvas.drawColor(Color.TRANSPARENT);

        Paint mPaint = new Paint();

        for (int i = 0; i < images.size(); i++) {
            Rect src = images.get(i);
            RectF vertex = vertices.get(i);
            RectF dest = new RectF(
                    vertex.left - bounds.left,
                    bounds.bottom - vertex.bottom,
                    vertex.right - bounds.left,
                    bounds.bottom - vertex.top);
            dest.set(
                    dest.left * scale,
                    dest.top * scale,
                    dest.right * scale,
                    dest.bottom * scale);
            canvas.drawBitmap(spriteBitmap, src, dest, mPaint);
        }

        if (price != 0 && priceBitmap != null) {
            RectF dest = new RectF(
                    priceRect.left - bounds.left,
                    bounds.bottom - priceRect.bottom,
                    priceRect.right - bounds.left,
                    bounds.bottom - priceRect.top);
            dest.set(
                    dest.left * scale,
                    dest.top * scale,
                    dest.right * scale,
                    dest.bottom * scale);
            // Copies the whole text bitmap, described by priceSrcRect, into the flipped and scaled
            // priceRect.
            canvas.drawBitmap(priceBitmap, priceSrcRect, dest, mPaint);
        }

        // Uses the same density tag as the clicked variant, so both bitmaps can be swapped without
        // a size change.
        bitmap.setDensity(spriteBitmap.getDensity());
        return bitmap;
    }
}
