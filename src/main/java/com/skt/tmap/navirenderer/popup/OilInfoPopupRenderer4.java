/*
 * Builds map popup bitmaps for a fuel station or an EV charger from flat data packets. Each
 * constructor copies the record into a DrawableOilInfo, then fills two parallel lists of sprite
 * source images and destination rectangles, and unions those rectangles into one bounds box. A
 * non-zero fuel price is rendered as its own text bitmap with a separate rectangle.
 * makeClickedBitmap and makeNonClickedBitmap then swap the first image for a state-specific
 * background and draw everything scaled from sprite units to screen pixels.
 */
package com.skt.tmap.navirenderer.popup;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextPaint;

import com.skt.tmap.navirenderer.util.StringUtil;
import com.skt.tmap.vsm.data.VSMMapPoint;

import java.util.ArrayList;
import java.util.List;

import app.flatdata.Packet;
import app.flatdata.Scene;

public class OilInfoPopupRenderer4 {

    /**
     * Charger categories chosen in fillDrawableInfo; each picks a sprite pair in
     * addChargerVertices, and getValue returns the ordinal-like code 0 to 3.
     */
    public enum EVChargerType {
        LOW(0), HIGH(1), HIGHLOW(2), SUPERCHARGER(3);

        private int value;

        EVChargerType(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }
    }

    /**
     * Plain record of the decoded station or charger; the fuel fields are filled only from a
     * Packet and chargeType only from a Scene, and chargeType stays null when no charger rule
     * matches.
     */
    public class DrawableOilInfo {
        public long id;
        public VSMMapPoint point = VSMMapPoint.INVALID;
        public String name;
        public int oilBrand;
        public int oilType;
        public int dieselPrice;
        public int gasolinePrice;
        public int LPGPrice;
        public int premiumGasolinePrice;
        public boolean hasPremiumGasoline;
        public boolean tmapDiscount;
        public EVChargerType chargeType;

        public int startVertexIndex;
        public int endVertexIndex;
    }

    private Typeface typeface = null;
    /**
     * Pixels per sprite unit, screenDpi / 160, so 480 dpi gives 3.0 and 160 dpi gives 1.0.
     */
    private float scale = 1;
    private Bitmap priceBitmap = null;
    private DrawableOilInfo drawableOilInfo =  new DrawableOilInfo();
    /**
     * vertices and images are parallel: entry i of images is drawn into entry i of vertices, so
     * every add to one list is paired with an add to the other.
     */
    private List<RectF> vertices = new ArrayList<RectF>();
    private List<ImageRect> images = new ArrayList<ImageRect>();
    /**
     * Destination of the price text, kept out of the vertices list and therefore out of bounds.
     */
    private RectF        priceRect = new RectF();
    private ImageRect    priceImageRect = new ImageRect();
    private int price = 0;
    private boolean lowestPrice = false;
    private Bitmap spriteBitmap = null;
    /**
     * Union of all vertices in sprite units with y pointing up; it starts empty, and RectF.union
     * sets it to the first non-empty rectangle and then grows it.
     */
    private RectF bounds = new RectF();
    private double longitude;
    private double latitude;

    /**
     * Charger popup: only rendererVersion 3 adds sprites, so any other version leaves bounds empty
     * and both make methods return null.
     */
    public OilInfoPopupRenderer4(Typeface typeface, Bitmap bitmap, Scene data, int rendererVersion, boolean offline, int screenDpi) {
        this.typeface = typeface;
        this.spriteBitmap = bitmap;
        scale = (float)screenDpi / 160.0f;
        lowestPrice = false;

        // Fills drawableOilInfo first, because addChargerVertices reads its chargeType.
        fillDrawableInfo(null, data);

        switch(rendererVersion) {
            case 3: {
                if(data != null) {
                    addChargerVertices(drawableOilInfo.chargeType);
                }

                for(int i = 0; i < vertices.size(); ++i)
                    bounds.union(vertices.get(i));

                longitude = data.getOrigin().longitude();
                latitude = data.getOrigin().latitude();
            } break;
            default:
                break;
        }
        
    }

    /**
     * Fuel popup: lowestPrice must be set before addOilVertices, which uses it to pick both the
     * vertex layout and the images.
     */
    public OilInfoPopupRenderer4(Typeface typeface, Bitmap bitmap, Packet data, boolean lowestPrice, int rendererVersion, boolean offline, int screenDpi) {
        this.typeface = typeface;
        this.spriteBitmap = bitmap;
        scale = (float)screenDpi / 160.0f;
        this.lowestPrice = lowestPrice;

        fillDrawableInfo(data, null);

        if(data != null) {
            addOilVertices(data, rendererVersion);
        }

        for(int i = 0; i < vertices.size(); ++i)
            bounds.union(vertices.get(i));

        longitude = data.getHeader().longitude();
        latitude = data.getHeader().latitude();
    }

    /**
     * Draws one line of text into a bitmap just large enough for it: the width is the measured
     * advance and the height is the font's bottom minus top. The baseline sits at the ascent,
     * raised by paddingTop. Canvas.drawText measures y from the top, so a larger paddingTop moves
     * the glyphs up within the bitmap.
     */
    static Bitmap renderText(Typeface typeface, float size, String text, int color, float paddingTop) {
        TextPaint textPaint = new TextPaint(Paint.LINEAR_TEXT_FLAG);
        if (typeface != null)
            textPaint.setTypeface(typeface);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(size);
        textPaint.setColor(color);

        float width = textPaint.measureText(text);

        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        float height = fontMetrics.bottom - fontMetrics.top;
        float baseline = -fontMetrics.ascent - paddingTop;

        // Bitmap.createBitmap throws on a zero width, so the text must be non-empty; callers pass
        // only a formatted non-zero price.
        Bitmap temp = Bitmap.createBitmap((int)width, (int)height, Bitmap.Config.ARGB_8888);
        final Canvas c = new Canvas(temp);
        c.drawColor(0);
        c.drawText(text, 0, baseline, textPaint);

        return temp;
    }

    /**
     * Picks the background sprite by state: normal 0, clicked 19, lowest 18, lowest and clicked
     * 20.
     */
    private ImageRect getImageInfo(boolean click, boolean lowest) {
        if(lowest == false) {
            if(click == true)
                return OilInfoSprite4.ImageInfo.get(19);
            return OilInfoSprite4.ImageInfo.get(0);
        }
        if(click == true)
            return OilInfoSprite4.ImageInfo.get(20);
        return OilInfoSprite4.ImageInfo.get(18);
    }

    /**
     * Adds a background at vertex 0 or 1 and a type icon at vertex 2 or 3; LOW and HIGH share the
     * first layout, HIGHLOW and SUPERCHARGER the second. A null type adds nothing, and the result
     * is true in every case.
     */
    private boolean addChargerVertices(EVChargerType chargerType) {
        if(chargerType == EVChargerType.LOW) {
            vertices.add(EVInfoSprite4.getVertexInfo().get(0));
            images.add(EVInfoSprite4.ImageInfo.get(0));
            vertices.add(EVInfoSprite4.getVertexInfo().get(2));
            images.add(EVInfoSprite4.ImageInfo.get(6));
            return true;
        } else if(chargerType == EVChargerType.HIGH) {
            vertices.add(EVInfoSprite4.getVertexInfo().get(0));
            images.add(EVInfoSprite4.ImageInfo.get(0));
            vertices.add(EVInfoSprite4.getVertexInfo().get(2));
            images.add(EVInfoSprite4.ImageInfo.get(5));
            return true;
        } else if(chargerType == EVChargerType.HIGHLOW) {
            vertices.add(EVInfoSprite4.getVertexInfo().get(1));
            images.add(EVInfoSprite4.ImageInfo.get(1));
            vertices.add(EVInfoSprite4.getVertexInfo().get(3));
            images.add(EVInfoSprite4.ImageInfo.get(4));
            return true;
        } else if(chargerType == EVChargerType.SUPERCHARGER) {
            vertices.add(EVInfoSprite4.getVertexInfo().get(1));
            images.add(EVInfoSprite4.ImageInfo.get(1));
            vertices.add(EVInfoSprite4.getVertexInfo().get(3));
            images.add(EVInfoSprite4.ImageInfo.get(7));
            return true;
        }

        return true;
    }


    /**
     * Each step below appends one vertex and one image, in the same order, so both lists keep
     * equal length for the draw loops.
     */
    private boolean addOilVertices(Packet data, int rendererVersion) {
        // Brand 0 or a brand outside the table adds no vertices, which leaves bounds empty,
        // so no bitmap is made.
        if(data.getType() == 0 || data.getType() >= OilInfoSprite4.OIL_BRAND_TABLE.length)
            return false;

        // This first image is only a placeholder; both make methods overwrite index 0 before
        // drawing.
        if(lowestPrice)
            images.add(OilInfoSprite4.ImageInfo.get(18));
        else
            images.add(OilInfoSprite4.ImageInfo.get(0));
        vertices.add(OilInfoSprite4.getVertexInfo(lowestPrice).get(0));

        if(lowestPrice)
        {
            vertices.add(OilInfoSprite4.getVertexInfo(lowestPrice).get(4));
            images.add(OilInfoSprite4.ImageInfo.get(2));
        }

        // Bit 0 of the channel marks a discount, which takes vertex slot 3.
        boolean hasDiscount = (data.getChannel() & 1) == 1;

        if( hasDiscount ) {
            vertices.add(OilInfoSprite4.getVertexInfo(lowestPrice).get(3));
            images.add(OilInfoSprite4.ImageInfo.get(1));
        }

        // A non-zero timestamp adds image 15, placed at slot 3, or at slot 7 when the discount
        // already occupies slot 3.
        if( data.getTimestamp() != 0 ) {
            if(!hasDiscount)
                vertices.add(OilInfoSprite4.getVertexInfo(lowestPrice).get(3));
            else
                vertices.add(OilInfoSprite4.getVertexInfo(lowestPrice).get(7));

            images.add(OilInfoSprite4.ImageInfo.get(15));
        }

        // Vertex 1 holds the fuel-kind label: image 5 for version 2, 4 for version 1, 3 for any
        // other version.
        vertices.add(OilInfoSprite4.getVertexInfo(lowestPrice).get(1));

        if(rendererVersion == 2)
            images.add(OilInfoSprite4.ImageInfo.get(5));
        else if(rendererVersion == 1)
            images.add(OilInfoSprite4.ImageInfo.get(4));
        else
            images.add(OilInfoSprite4.ImageInfo.get(3));

        vertices.add(OilInfoSprite4.getVertexInfo(lowestPrice).get(2));
        // The brand code indexes OIL_BRAND_TABLE to find the brand's sprite; the guard at the top
        // keeps this index in range.
        images.add(OilInfoSprite4.ImageInfo.get(OilInfoSprite4.OIL_BRAND_TABLE[data.getType()]));

        // 2: LPG, 1: diesel, 4: premium gasoline, otherwise gasoline
        if(rendererVersion == 2)
        {
            price = data.getChecksum();
        }
        else if(rendererVersion == 1)
        {
            price = data.getLength();
        }
        else if(rendererVersion == 4)
        {
            price = data.getSlot();
        }
        else
        {
            price = data.getSize();
        }


        // A zero price shows image 14 at slot 6 instead of text. Otherwise the price text is
        // rendered once into priceRect, which comes from slot 5.
        if(price == 0) {
            vertices.add(OilInfoSprite4.getVertexInfo(lowestPrice).get(6));
            images.add(OilInfoSprite4.ImageInfo.get(14));
        } else if(priceBitmap == null) {
            priceRect = OilInfoSprite4.getVertexInfo(lowestPrice).get(5);
            updatePriceBitmap(lowestPrice);
            priceImageRect = new ImageRect(0, 0, priceBitmap.getWidth(), priceBitmap.getHeight());
        }

        return true;
    }

    /**
     * Copies whichever record is non-null; if both were given, the charger values would overwrite
     * id, point and name.
     */
    private boolean fillDrawableInfo(Packet oilData, Scene chargerData) {
        if(oilData != null) {
            drawableOilInfo.id = oilData.getNonce();
            drawableOilInfo.point = new VSMMapPoint(oilData.getHeader().longitude(), oilData.getHeader().latitude());
            drawableOilInfo.name = StringUtil.byteBufferToEucKrString(oilData.getBody());
            drawableOilInfo.oilBrand = oilData.getType();
            drawableOilInfo.oilType = oilData.getFlagsByte();
            drawableOilInfo.dieselPrice = oilData.getLength();
            drawableOilInfo.gasolinePrice = oilData.getSize();
            drawableOilInfo.LPGPrice = oilData.getChecksum();
            drawableOilInfo.premiumGasolinePrice = oilData.getSlot();
            drawableOilInfo.hasPremiumGasoline = (oilData.getPriority() == 1);
            drawableOilInfo.tmapDiscount = (oilData.getTimestamp() != 0);
        }
        if(chargerData != null) {
            drawableOilInfo.id = chargerData.getCount();
            drawableOilInfo.point = new VSMMapPoint(chargerData.getOrigin().longitude(), chargerData.getOrigin().latitude());
            drawableOilInfo.name = StringUtil.byteBufferToEucKrString(chargerData.getData());

            // Rules, first match wins: kind 1 gives SUPERCHARGER; otherwise a 1 in mode, format or
            // status gives HIGH, or HIGHLOW when flags is also 1; otherwise flags 1 alone gives
            // LOW. For example mode 0, format 1 and flags 1 give HIGHLOW.
            if (chargerData.getKind() == 1) {
                drawableOilInfo.chargeType = EVChargerType.SUPERCHARGER;
            } else if (chargerData.getMode() == 1 || chargerData.getFormat() == 1 || chargerData.getStatus() == 1) {
                if (chargerData.getFlags() == 1) {
                    drawableOilInfo.chargeType = EVChargerType.HIGHLOW;
                } else {
                    drawableOilInfo.chargeType = EVChargerType.HIGH;
                }
            } else if (chargerData.getFlags() == 1) {
                drawableOilInfo.chargeType = EVChargerType.LOW;
            }
        }
        return true;
    }

    public boolean IsLowestPrice() {
        return lowestPrice;
    }

    /**
     * Turns price into grouped text, renders it, and resizes priceRect to the text while keeping
     * its right edge and vertical centre.
     */
    void updatePriceBitmap(boolean lowestPrice) {
        if(price == 0)
            return;

        // Splits off thousands: 12345 gives p0 12 and p1 345, printed as "12,345"; 1005 prints
        // "1,005" because of %03d; 980 prints "980". Locale.US keeps the digits ASCII.
        int p0 = price / 1000, p1 = price % 1000;

        String str;
        if(p0 == 0)
            str = String.format(java.util.Locale.US, "%d", p1);
        else
            str = String.format(java.util.Locale.US, "%d,%03d", p0, p1);

        int color;
        if(lowestPrice) {
            color = 0xFFFF442F;
        } else {
            color = 0xFF4D4D4D;
        }

        // Text is 16 units high at screen scale, with 1 unit of top padding.
        priceBitmap = OilInfoPopupRenderer4.renderText(typeface, 16 * scale, str, color, 1 * scale);

        // Divides by scale to bring the pixel size back to sprite units, since drawing multiplies
        // by scale again.
        float newWidth = priceBitmap.getWidth() / scale;
        float newHeight = priceBitmap.getHeight() / scale;

        priceRect.left = priceRect.right - newWidth;
        Float centerY = (priceRect.bottom + priceRect.top) / 2.0f;
        Float bottom = centerY + (newHeight / 2);
        Float top = centerY - (newHeight / 2);
        priceRect.top = top;
        priceRect.bottom = bottom;

        priceImageRect.x = 0; priceImageRect.y = 0;
        priceImageRect.width = priceBitmap.getWidth(); priceImageRect.height = priceBitmap.getHeight();
    }

    public DrawableOilInfo getDrawableOilInfo() {
        return drawableOilInfo;
    }
    public double getLongitude() {return longitude;}
    public double getLatitude() {return latitude;}
    public Bitmap getPriceBitmap() {return priceBitmap;}

    /**
     * Bounds is cast to int before scaling, so a width of 50.5 at scale 2 gives 100 pixels. The
     * bitmap takes the sprite bitmap's density.
     */
    public Bitmap makeClickedBitmap()
    {
        int bitmapWidth = (int)bounds.width();
        int bitmapHeight = (int)bounds.height();

        // Empty bounds, such as an unknown brand or an unmatched charger type, yields null, and
        // this check comes before images.set, which would fail on an empty list.
        if(bitmapWidth == 0 || bitmapHeight == 0)
            return null;

        Bitmap bitmap = Bitmap.createBitmap((int)(bitmapWidth * scale), (int)(bitmapHeight * scale), Bitmap.Config.ARGB_8888);
        bitmap.setDensity(spriteBitmap.getDensity());

        final Canvas c = new Canvas(bitmap);
        c.drawColor(0);
        Paint paint = new Paint();

        {
            ImageRect i = getImageInfo(true, lowestPrice);
            // Overwrites the placeholder background with the clicked variant; the change stays in
            // the list until the other make method sets it again.
            images.set(0, i);
        }

        for(int i = 0; i < images.size(); ++i) {
            ImageRect src = images.get(i);
            final RectF dst = vertices.get(i);
            // Sprite vertices have y pointing up; flip into bitmap space
            final RectF dst2 = new RectF(
                    dst.left - bounds.left,
                    bounds.bottom - dst.bottom,
                    dst.right - bounds.left,
                    bounds.bottom - dst.top
            );
            dst2.set(dst2.left * scale, dst2.top * scale, dst2.right * scale, dst2.bottom * scale);

            c.drawBitmap(spriteBitmap, src.toRect(), dst2, paint);
        }

        // The price text is drawn last, so it sits above every sprite.
        if(price != 0) {
            if(priceBitmap == null)
                return bitmap;

            final RectF dst = priceRect;
            final RectF dst2 = new RectF(
                    dst.left - bounds.left,
                    bounds.bottom - dst.bottom,
                    dst.right - bounds.left,
                    bounds.bottom - dst.top
            );
            dst2.set(dst2.left * scale, dst2.top * scale, dst2.right * scale, dst2.bottom * scale);

            c.drawBitmap(priceBitmap, priceImageRect.toRect(), dst2, paint);
        }

        return bitmap;
    }

    /**
     * Same drawing as makeClickedBitmap with the normal background. Here bounds is scaled before
     * the int cast, and the density is 160 * scale, which equals screenDpi, for example 480.
     */
    public Bitmap makeNonClickedBitmap()
    {
        int bitmapWidth  = (int)(bounds.width()  * scale);
        int bitmapHeight = (int)(bounds.height() * scale);

        if(bitmapWidth == 0 || bitmapHeight == 0)
            return null;

        Bitmap bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
        bitmap.setDensity((int)(160 * scale));

        final Canvas c = new Canvas(bitmap);
        c.drawColor(0);
        Paint paint = new Paint();

        {
            ImageRect i = getImageInfo(false, lowestPrice);
            images.set(0, i);
        }

        for(int i = 0; i < images.size(); ++i) {
            ImageRect src = images.get(i);
            final RectF dst = vertices.get(i);
            // Flips y about bounds: with bounds (0,0,100,40) and a vertex (10,5,30,25), the result
            // before scaling is (10,15,30,35).
            final RectF dst2 = new RectF(
                    dst.left - bounds.left,
                    bounds.bottom - dst.bottom,
                    dst.right - bounds.left,
                    bounds.bottom - dst.top
            );
            dst2.set(dst2.left * scale, dst2.top * scale, dst2.right * scale, dst2.bottom * scale);

            c.drawBitmap(spriteBitmap, src.toRect(), dst2, paint);
        }

        // A non-zero price always has a bitmap once the fuel constructor has run; a charger popup
        // keeps price 0 and skips this.
        if(price != 0) {
            if(priceBitmap == null)
                return bitmap;

            final RectF dst = priceRect;
            final RectF dst2 = new RectF(
                    dst.left - bounds.left,
                    bounds.bottom - dst.bottom,
                    dst.right - bounds.left,
                    bounds.bottom - dst.top
            );
            dst2.set(dst2.left * scale, dst2.top * scale, dst2.right * scale, dst2.bottom * scale);

            c.drawBitmap(priceBitmap, priceImageRect.toRect(), dst2, paint);
        }

        return bitmap;
    }
}
