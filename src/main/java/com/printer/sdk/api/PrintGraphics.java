/*
 * Draws text, lines, rectangles, ovals and images onto an off-screen white bitmap whose width is
 * the printer's dot width. Each draw call raises length to the lowest y it reached, so
 * getCanvasImage can crop the export to the used height. init, or initCanvas followed by
 * initPaint, must run before any setter or draw call, because canvas and paint start as null. The
 * cropped image is what saveCanvasImage and the deprecated byte converters hand to Utils.
 */
package com.printer.sdk.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;

import java.util.Locale;

public class PrintGraphics {
	private Canvas canvas = null;
	public Paint paint = null;
	private Bitmap bm = null;
	private int width;
	/**
	 * Largest y reached by draw calls. For text this is the baseline y, so glyph parts below the
	 * baseline lie outside it.
	 */
	private float length = 0;
	
	public int getLength() {
		return (int) length;
	}

	public int getWidth(){
		return width;
	}
	
	/**
	 * The bitmap is five times as tall as it is wide; 384 gives 384x1920. Drawing below that is
	 * clipped, and getCanvasImage caps its height there.
	 */
	public void initCanvas(int cWidth){
		int eachWidth = 5;
		bm = Bitmap.createBitmap(cWidth, cWidth * eachWidth, Config.ARGB_4444);
		canvas = new Canvas(bm);
		canvas.drawColor(Color.WHITE);
		width = cWidth;
	}
	
	public void initPaint() {
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(Color.BLACK); 
		paint.setStyle(Paint.Style.STROKE);
	}

	/**
	 * T9 gives 576 dots, T5 gives 240, and any other type gives 384.
	 */
	public void init(PrinterType ptype){
		if (PrinterType.T9 == ptype) {
			initCanvas(576);
		} else if (PrinterType.T5 == ptype) {
			initCanvas(240);
		} else {
			initCanvas(384);
		}
		initPaint();
	}
	
	/**
	 * fp must be non-null. If setting its typeface throws, the default typeface is used instead.
	 */
	public void setFontProperty(FontProperty fp)
	{
		if(fp.sFace != null)
		{
			try{
				paint.setTypeface(fp.sFace);
			}catch(Exception e){
				paint.setTypeface(Typeface.DEFAULT);
			}
			
		}
		else
			paint.setTypeface(Typeface.DEFAULT);
		
		
		if(fp.bBold)
			paint.setFakeBoldText(true);
		else
			paint.setFakeBoldText(false);
		
		
		// Italic is emulated by a -0.5 horizontal skew, the same value setItalic uses.
		if(fp.bItalic)
			paint.setTextSkewX(-0.5f);
		else
			paint.setTextSkewX(0.0f);
		
		if(fp.bUnderLine)
			paint.setUnderlineText(true);
		else
			paint.setUnderlineText(false);
		
		if(fp.bStrikeout)
			paint.setStrikeThruText(true);
		else
			paint.setStrikeThruText(false);
		
		paint.setTextSize(fp.iSize);
	}
	
	public void setLineWidth(float width){
		paint.setStrokeWidth(width);
	}
	
	public void setTextSize(int size) {
		paint.setTextSize(size);
	}

	public void setItalic(boolean bitalic) {
		if (bitalic)
			paint.setTextSkewX(-0.5f);
		else
			paint.setTextSkewX(0.0f);
	}

	public void setStrikeThruText(boolean bStrikeout) {
		paint.setStrikeThruText(bStrikeout);
	}

	public void setUnderlineText(boolean bUnderline) {
		paint.setUnderlineText(bUnderline);
	}
	

	public void setFakeBoldText(boolean bBold) {
		paint.setFakeBoldText(bBold);
	}
	
	public void drawText(float left, float top, String nStr) {
		canvas.drawText(nStr, left, top, paint);
		if (length < top)
			length = top;
	}

	public void drawLine(float startX, float startY, float stopX, float stopY) {
		canvas.drawLine(startX, startY, stopX, stopY, paint);
		// Only the lower endpoint counts; stroke width is not added to length.
		float dataHeight = startY > stopY ? startY : stopY;
		if (length < dataHeight)
			length = dataHeight;
	}

	public void drawRectangle(float left, float top, float right, float bottom) {
		canvas.drawRect(left, top, right, bottom, paint);
		float dataHeight = top > bottom ? top : bottom;
		if (length < dataHeight)
			length = dataHeight;
	}

	public void drawEllips(float left, float top, float right, float bottom) {
		RectF re = new RectF(left, top, right, bottom);
		canvas.drawOval(re, paint);
		// Uses the same rule as rectangles: the larger of top and bottom.
		float dataHeight = top > bottom ? top : bottom;
		if (length < dataHeight)
			length = dataHeight;
	}
	
	/**
	 * Width of the most recently drawn image; it is only written, by the drawImage overloads.
	 */
	int intPicWidth = 0;

	/**
	 * If decodeFile returns null, the exception that follows is printed and length and intPicWidth
	 * stay unchanged.
	 */
	public void drawImage(float left, float top, String path) {
		try {
			Bitmap btm = BitmapFactory.decodeFile(path);
			canvas.drawBitmap(btm, left, top, null);
			if (length < btm.getHeight() + top)
				length = btm.getHeight() + top;
			intPicWidth = btm.getWidth();
		} catch (Exception e) { e.printStackTrace(); }
	}

	public void drawImage(float left, float top, Context context, int imgid) {
		try {
			Bitmap btm = BitmapFactory.decodeResource(context.getResources(),
					imgid);
			canvas.drawBitmap(btm, left, top, null);
			if (length < btm.getHeight() + top)
				length = btm.getHeight() + top;
			intPicWidth = btm.getWidth();
		} catch (Exception e) { e.printStackTrace(); }
	}
	
	public void drawImage(float left, float top, Bitmap image){
		try {
			canvas.drawBitmap(image, left, top, null);
			if (length < image.getHeight() + top)
				length = image.getHeight() + top;
			intPicWidth = image.getWidth();
		} catch (Exception e) { e.printStackTrace(); }	
	}

	public int saveCanvasImage(String path){
		Bitmap saveBM = this.getCanvasImage();
		int ret = 1;
		ret = Utils.printBitmap2File(saveBM, path);
		return ret;
	}
	
	/**
	 * The export height comes from getLength(), limited to the canvas height; a length of zero
	 * makes createBitmap throw.
	 */
	public Bitmap getCanvasImage(){
		Bitmap reBM = Bitmap.createBitmap(bm, 0, 0, width, Math.min(this
				.getLength(), bm.getHeight()));
		return reBM;
	}
	
	@Deprecated
	public void printPng(){
		saveCanvasImage("/sdcard/0.png");
	}

	@Deprecated
	public byte[] printDraw() {
		return Utils.bitmap2PrinterBytes(this.getCanvasImage(),0);
	}

	@Deprecated
	public byte[] printDrawDot() {
		return Utils.bitmap2PrinterBytesDot(this.getCanvasImage(), 1,0);
	}

	/**
	 * Measures font spacing at textSize and then restores the previous size. The full spacing is
	 * returned for Japanese, Korean or Chinese locales, and half otherwise; spacing 24 gives 24
	 * under "zh" and 12 under "en".
	 */
	public float getCharacterWidth(int textSize) {
		float oldSize = paint.getTextSize();
		paint.setTextSize(textSize);
		float character = paint.getFontSpacing();
		paint.setTextSize(oldSize);
		String lg = Locale.getDefault().getLanguage();
		if(lg.equals("ja") || lg.equals("ko") || lg.equals("zh")) {
			return character;
		} else {
			return character/2;
		}
	}
}
