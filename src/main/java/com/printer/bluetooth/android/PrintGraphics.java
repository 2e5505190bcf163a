/*
 * Draws a receipt image onto an off-screen bitmap for printing, then crops it to the height
 * actually used. Call init, or initCanvas plus initPaint, before any drawing, because canvas and
 * paint start out null. Each draw call uses the shared paint and raises length to the lowest row
 * it reached. getCanvasImage then cuts the bitmap to width by that length, for saving to a file or
 * for turning into printer bytes.
 */
package com.printer.bluetooth.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.graphics.Typeface;

import com.printer.bluetooth.android.util.Utils;

import java.util.Locale;

public class PrintGraphics  {

    private Canvas canvas = null;
    public Paint    paint = null;
    
    private Bitmap  bm = null;
    /**
     * The largest y reached by any drawing so far; it only grows, and calling initCanvas again
     * does not reset it.
     */
    private float   length = 0;
    private int     width;
    
	public int getLength() {
		return (int)length;
	}
	
	public int getWidth() {
		return width;
	}

	public void initCanvas(int horizontalWidth) {
		// The canvas is five times as tall as it is wide, so anything drawn below that is lost;
		// e.g. width 384 gives 1920 rows. ARGB_4444 stores 2 bytes per pixel.
		bm = Bitmap.createBitmap(horizontalWidth, horizontalWidth * 5,
				Config.ARGB_4444);
		canvas = new Canvas(bm);
		// Fills the canvas white because a freshly created bitmap is transparent.
		canvas.drawColor(Color.WHITE);
		this.width = horizontalWidth;
	}

	public void initPaint() {
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(Color.BLACK);
		// STROKE makes rectangles and ellipses draw as outlines only.
		paint.setStyle(Style.STROKE);
	}

	/**
	 * Chooses the paper width in dots by printer type: T9 gets 576, T5 gets 240, and any other
	 * type gets 384.
	 */
	public void init(PrinterType printerType) {
		if(printerType == PrinterType.T9){
			initCanvas(576);
		}else if(printerType == PrinterType.T5){
			initCanvas(240);
		}else{
			initCanvas(384);
		}
		initPaint();
	}

	public void setFontProperty(FontProperty property) {
		// Falls back to the default typeface when the given one fails to apply, and also when none
		// is given.
		if (property.sFace != null) {
			try {
				paint.setTypeface(property.sFace);
			} catch (Exception e1) {
				paint.setTypeface(Typeface.DEFAULT);
			}
		} else {
			paint.setTypeface(Typeface.DEFAULT);
		}
		if (property.bBold) {
			paint.setFakeBoldText(true);
		} else {
			paint.setFakeBoldText(false);
		}
		if (property.bItalic) {
			paint.setTextSkewX(-0.5f);
		} else {
			paint.setTextSkewX(0);
		}
		if (property.bUnderLine) {
			paint.setUnderlineText(true);
		} else {
			paint.setUnderlineText(false);
		}
		if (property.bStrikeout) {
			paint.setStrikeThruText(true);
		} else {
			paint.setStrikeThruText(false);
		}
		paint.setTextSize(property.iSize);
	}
	
	public void setLineWidth(float lineWidth) 
	{
		paint.setStrokeWidth(lineWidth);        
	}
	
	public void setTextSize(int size) 
	{
		paint.setTextSize(size);        
	}
	
	public void setItalic(boolean italic) {
		if (italic) {
			paint.setTextSkewX(-0.5f);
		} else {
			paint.setTextSkewX(0);
		}
	}
	
	public void setStrikeThruText(boolean strikeThrut) {
		paint.setStrikeThruText(strikeThrut);
	}
	
	public void setUnderlineText(boolean underline) {
		paint.setUnderlineText(underline);
	}
	
	public void setFakeBoldText(boolean fakeBold) {
		paint.setFakeBoldText(fakeBold);
	}

    public void drawText(float x, float y, String nStr)
    {
    	canvas.drawText(nStr, x, y, paint);
    	// For text, y is the baseline, so length stops at the baseline of the lowest line.
    	if (length < y)
    		length = (float)y;
    }
    
    public void drawLine(float startX, float startY, float stopX, float stopY)
    {    	        
    	canvas.drawLine(startX, startY, stopX, stopY, paint);
    	float temp;
    	// Uses the larger of the two end rows, since the line can be drawn in either direction.
    	if (startY>stopY)
    		temp = startY;
    	else
    		temp = stopY;
    	if (length < temp)
    		length = temp;
    }
	
	public void drawRectangle(float left, float top, float right, float bottom)
	{
		canvas.drawRect(left, top, right, bottom, paint);
		float temp;
		if (top > bottom)
			temp = top;
		else
			temp = bottom;
    	if (length < temp)
    		length = temp;
	}
	
	public void drawEllips(float left, float top, float right, float bottom)
	{
		RectF re = new RectF(left, top, right, bottom);
		canvas.drawOval(re, paint);
		float temp;
		if (top > bottom)
			temp = top;
		else
			temp = bottom;
    	if (length < temp)
    		length = temp;
	}
	
	int intPicWidth = 0;
	public void drawImage(float x, float y, String path) {
		try {
			// decodeFile returns null for an unreadable file; the failure then surfaces as an
			// exception that is caught and printed, and length is left unchanged.
			Bitmap btm = BitmapFactory.decodeFile(path);
			canvas.drawBitmap(btm, x, y, null);

			// length becomes the image's bottom edge; e.g. a 100-row image drawn at y 50 sets it
			// to at least 150.
			if (length < y + btm.getHeight())
				length = y + btm.getHeight();
			intPicWidth = btm.getWidth();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void drawImage(float x, float y, Context context, int resourceId) {
		try {
			Bitmap btm = BitmapFactory.decodeResource(context.getResources(), resourceId);
			canvas.drawBitmap(btm, x, y, null);

			if (length < y + btm.getHeight())
				length = y + btm.getHeight();
			intPicWidth = btm.getWidth();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void drawImage(float x, float y, Bitmap image) {
		try {
			canvas.drawBitmap(image, x, y, null);

			if (length < y + image.getHeight())
				length = y + image.getHeight();
			intPicWidth = image.getWidth();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
    public int saveCanvasImage(String filename)
    {
    	return Utils.printBitmap2File(getCanvasImage(), filename);
    }
	
	/**
	 * Crops to width by length, limited to the canvas height; throws if length is 0 (nothing
	 * drawn).
	 */
	public Bitmap getCanvasImage() {
		return Bitmap.createBitmap(bm, 0, 0, width, Math.min(getLength(), bm.getHeight()));
	}

	/**
	 * use {@link PrintGraphics#saveCanvasImage(String filename)} instead!
	 * 
	 */
	@Deprecated
	public void printPng() {
		saveCanvasImage("/sdcard/0.png");
	}
	/**
	 * use {@link Utils#bitmap2PrinterBytes(Bitmap bitmap, int lineSpacing)} instead!
	 * 
	 */
	@Deprecated
	public byte[] printDraw() {
		return Utils.bitmap2PrinterBytes(getCanvasImage(), 0);
	}

	/**
	 * use {@link #getCanvasImage()} + {@link Utils#bitmap2PrinterBytesDot(Bitmap, int, int)} instead!
	 * 
	 */
	@Deprecated
	public byte[] printDrawDot() {
		return Utils.bitmap2PrinterBytesDot(getCanvasImage(), 1, 0);
	}
	
	/**
	 * Measures at the requested size, then restores the paint's own size. Outside Japanese, Korean
	 * and Chinese locales the font spacing is halved, so a character counts as half-width; e.g. a
	 * spacing of 28 at size 24 gives 14.
	 */
	public float getCharacterWidth(int textSize) {
		float mTextSize = paint.getTextSize();
		paint.setTextSize(textSize);
		float spWidth = paint.getFontSpacing();
		paint.setTextSize(mTextSize);
		String lang = Locale.getDefault().getLanguage();
		if(!lang.equals("ja") && !lang.equals("ko") && !lang.equals("zh")) {
			spWidth /= 2.0;
		}
		return spWidth;
	}
}
