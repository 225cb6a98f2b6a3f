/*
 * Draws a main-road label bubble as one bitmap: a text image between left and right cap sprites
 * cut from a sprite sheet. The tail shape is chosen from where the popup's longitude and latitude
 * fall inside a bounding box. The constructor runs buildLayout, which calls layoutPopup to size
 * the text and three layout rectangles, then chooseTailLayout to pick the cap sprites and anchor.
 * OnDraw later composes sprites and text at the sheet's density. Layout units are
 * density-independent with y pointing up, and regionRects and spriteRects pair by index.
 */
package com.skt.tmap.navirenderer.popup;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextPaint;

import com.skt.tmap.navirenderer.util.BBox;
import com.skt.tmap.navirenderer.util.Vector2;
import com.skt.tmap.vsm.data.VSMMapPoint;

import java.util.ArrayList;

/**
 * 본선표출용 커스텀 오브젝트
 */
public class MainRoadPopupObject {

	double longitude;
	double latitude;

	// spriteSheet 이미지에서 Layer별로 분리하여 담을 Rect 정보를 담는다.
	private ArrayList<RectF> regionRects = new ArrayList<RectF>(3);
	/**
	 * Filled in the order middle, then left at 0 and right at 2, so index i holds the sprite drawn
	 * into regionRects index i.
	 */
	private ArrayList<Rect> spriteRects = new ArrayList<Rect>(3);

	// text영역에 포함된 이미지 정보를 담는다.
	private Bitmap textBitmap;
	private RectF textRect = new RectF();

	// spriteSheet 이미지
	private Bitmap spriteSheet;
	private Rect textSrcRect = new Rect();
	/**
	 * Bounds of all three regions; its width and height give OnDraw's bitmap size before scaling
	 * by density.
	 */
	private RectF unionRect = new RectF();
	private PointF anchorPoint = new PointF();
	private String text;
	private float density = 1.0f;

	private Typeface typeface;

	float anchorX;
	float anchorY;

	/**
	 * Sizes the bitmap from the measured text and draws the baseline at -ascent, so the tallest
	 * glyph starts at the top edge. An empty string measures 0 wide, and Bitmap.createBitmap
	 * throws on a zero size; the constructor's try block catches this.
	 */
	private static Bitmap createTextBitmap(Typeface typeface, String s, int textColor, float textSize) {
		TextPaint textPaint = new TextPaint(Paint.SUBPIXEL_TEXT_FLAG);

		if (typeface != null)
			textPaint.setTypeface(typeface);

		textPaint.setAntiAlias(true);
		textPaint.setTextSize(textSize);
		textPaint.setColor(textColor);

		float w = textPaint.measureText(s);
		float h = textPaint.descent() - textPaint.ascent();
		float txt_off_x = 0;
		float txt_off_y = -textPaint.ascent();
		Bitmap b = Bitmap.createBitmap((int) w, (int) h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(b);

		canvas.drawColor(Color.TRANSPARENT);
		canvas.drawText(s, txt_off_x, txt_off_y, textPaint);

		return b;
	}

	/*
	 * 화살표 꼬리 설정함수
	 * 아래쪽 왼쪽 꼬리 모양 설정
	 */
	private void setBottomLeftTail() {
		anchorPoint.x = 0;
		anchorPoint.y = 1;

		spriteRects.add(0, MainRoadSprite.MainRoad_Img_Info.get(4));
		spriteRects.add(2, MainRoadSprite.MainRoad_Img_Info.get(2));
	}

	private void chooseTailLayout(BBox box) {
		// 위치에 따라 꼬리의 모양을 바꿔준다. 4가지 케이스 나올수 있음
		Vector2 boxCenter = box.midPoint();

		// 박스의 가로 25%/75%, 세로 15%/85% 지점을 기준점으로 사용
		Vector2 topLeft = new Vector2(box.left + (box.right - box.left) * 0.25, box.top + (box.bottom - box.top) * 0.15);
		Vector2 topRight = new Vector2(box.left + (box.right - box.left) * 0.75, box.top + (box.bottom - box.top) * 0.15);

		Vector2 bottomLeft = new Vector2(box.left + (box.right - box.left) * 0.25, box.top + (box.bottom - box.top) * 0.85);

		boolean ySymmetric = false;
		boolean xSymmetric = false;

		// Example with box left 0 and right 100: longitudes 10 (at or below 25) and 60 (between
		// centre 50 and 75) set ySymmetric, while 30 and 80 do not. Latitude is tested the same
		// way against the 15% and 85% points.
		if (this.longitude <= topLeft.x || (this.longitude >= boxCenter.x && this.longitude <= topRight.x))
			ySymmetric = true;

		if (this.latitude >= bottomLeft.y || (this.latitude <= boxCenter.y && this.latitude >= topLeft.y))
			xSymmetric = true;

		// Both flags give the top-left tail, ySymmetric alone bottom-left, xSymmetric alone
		// bottom-right, and neither top-right.
		if (ySymmetric) {
			if (xSymmetric) {
				setTopLeftTail();
			}
			else {
				setBottomLeftTail();
			}
		}
		else {
			if (xSymmetric) {
				setBottomRightTail();
			}
			else {
				setTopRightTail();
			}
		}
	}

	/**
	 * 팝업오브젝트를 레이아웃
	 */
	private boolean buildLayout(VSMMapPoint src, VSMMapPoint dst, int textColor, BBox box) {
		// if textBitmap exists, already laid out.
		if (textBitmap != null)
			return true;

		// Without a box, the tail is chosen relative to the box spanned by src and dst.
		if (box == null) {
			box = new BBox(src.getLongitude(), src.getLatitude());
			box.extend(dst.getLongitude(), dst.getLatitude());
		}

		if (layoutPopup(src, dst, textColor, box) == false)
			return false;

		// unionRect starts empty, so this sets it to the regions' overall bounds, e.g. -38..38 by
		// -19..19 for a 50-unit text.
		for (int i = 0; i < regionRects.size(); ++i) {
			unionRect.union(regionRects.get(i));
		}
		return true;
	}

	/*
	 * 화살표 꼬리 설정함수
	 * 위쪽 왼쪽 꼬리 모양 설정
	 */
	private void setTopLeftTail() {
		anchorPoint.x = 0;
		anchorPoint.y = 0;

		spriteRects.add(0, MainRoadSprite.MainRoad_Img_Info.get(6));
		spriteRects.add(2, MainRoadSprite.MainRoad_Img_Info.get(2));
	}

	private boolean layoutPopup(VSMMapPoint src, VSMMapPoint dst, int textColor, BBox box) {
		float pixelWidth = 26;

		// text레이어 추가
		if (text != null) {
			textBitmap = createTextBitmap(typeface, text, textColor, 12 * density);
			textSrcRect = new Rect(0, 0, textBitmap.getWidth(), textBitmap.getHeight());
		}

		if (textBitmap == null) {
			return false;
		}

		// Dividing by density returns to layout units, matching the fixed 13-unit caps and 38-unit
		// height below.
		float textWidth = (float) textBitmap.getWidth() / density;
		float textHeight = (float) textBitmap.getHeight() / density;

		float totalWidth = textWidth + pixelWidth;
		BBox mBBox = new BBox(anchorX - totalWidth, anchorY - 38, anchorX + totalWidth, anchorY + 38);
		textRect = new RectF(-textWidth / 2f, -textHeight / 2f, textWidth / 2f, textHeight / 2f);

		// Example with textWidth 50: left cap -38..-25, text -25..25, right cap 25..38, all from
		// -19 to 19.
		regionRects.add(0, new RectF(-textWidth / 2 - 13, -19, -textWidth / 2, +19));
		regionRects.add(1, new RectF(-textWidth / 2, -19, textWidth / 2, +19));
		regionRects.add(2, new RectF(textWidth / 2, -19, textWidth / 2 + 13, +19));

		// The middle sprite must be added first, because the tail setters insert at 0 and then at
		// 2. That second insert needs the list to hold one entry already, and it leaves the order
		// left, middle, right.
		spriteRects.add(MainRoadSprite.MainRoad_Img_Info.get(1));

		chooseTailLayout(box);

		return true;

	}

	/*
	 * 화살표 꼬리 설정함수
	 * 위쪽 오른쪽 꼬리 모양 설정
	 */
	private void setTopRightTail() {
		anchorPoint.x = 1;
		anchorPoint.y = 1;

		spriteRects.add(0, MainRoadSprite.MainRoad_Img_Info.get(0));
		spriteRects.add(2, MainRoadSprite.MainRoad_Img_Info.get(3));
	}

	/*
	 * 화살표 꼬리 설정함수
	 * 아래 오른쪽 꼬리 모양 설정
	 */
	private void setBottomRightTail() {
		anchorPoint.x = 1;
		anchorPoint.y = 0;

		spriteRects.add(0, MainRoadSprite.MainRoad_Img_Info.get(0));
		spriteRects.add(2, MainRoadSprite.MainRoad_Img_Info.get(5));
	}

	/**
	 * 저장된 layer들을 하나의 비트맵으로 렌더링
	 */
	public Bitmap OnDraw() {
		int unionWidth = (int) unionRect.width();
		int unionHeight = (int) unionRect.height();

		// An empty union, as left when layout returns early, yields null instead of a zero-sized
		// bitmap.
		if (unionHeight == 0 || unionWidth == 0)
			return null;

		Bitmap b = Bitmap.createBitmap((int)(unionWidth * density), (int)(unionHeight * density), Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		c.drawColor(Color.TRANSPARENT);

		Paint paint = new Paint();
		for (int i = 0; i < spriteRects.size(); ++i) {
			Rect src = spriteRects.get(i);

			// rect값 변환, 서브픽셀이 있을 수 있으므로 dst는 Rect가 아닌 RectF로 계산
			RectF dst = regionRects.get(i);
			// Shifts each region so the union's left and bottom edges become 0, and flips y
			// because layout y points up but bitmap y points down. The left cap -38..-25 by
			// -19..19 maps to 0..13 by 0..38, then 0..26 by 0..76 at density 2.0.
			RectF dst2 = new RectF(dst.left - unionRect.left, unionRect.bottom - dst.bottom, dst.right - unionRect.left, unionRect.bottom - dst.top);

			dst2.set(dst2.left * density, dst2.top * density, dst2.right * density, dst2.bottom * density);

			c.drawBitmap(spriteSheet, src, dst2, paint);
		}

		if (text != null) {
			RectF dst2 = new RectF(textRect.left - unionRect.left, unionRect.bottom - textRect.bottom, textRect.right - unionRect.left, unionRect.bottom - textRect.top);
			dst2.set(dst2.left * density, dst2.top * density, dst2.right * density, dst2.bottom * density);

			c.drawBitmap(textBitmap, textSrcRect, dst2, paint);
		}

		// Tags the result with the sprite sheet's density so it is scaled like the sheet when
		// drawn.
		b.setDensity(spriteSheet.getDensity());

		return b;
	}

	public MainRoadPopupObject(Typeface aTypeface, Bitmap image, int color, double lon, double lat, String aText, VSMMapPoint src, VSMMapPoint dst, BBox box) {
		typeface = aTypeface;
		// Bitmap density is dots per inch, so a 320 dpi sheet gives 2.0, the scale between layout
		// units and pixels.
		density = image.getDensity() / 160f;

		this.longitude = lon;
		this.latitude = lat;

		spriteSheet = image;

		// Any exception during layout is swallowed and text set to empty, so construction still
		// completes.
		try {
			text = aText;
			buildLayout(src, dst, color, box);
		}
		catch (Exception e) {
			text = "";
		}
	}

	public PointF getAnchorPoint() {
		return anchorPoint;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}
