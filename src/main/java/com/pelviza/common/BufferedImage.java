package com.pelviza.common;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * An image for the printers, held as a Bitmap with a Canvas and Paint to draw on it.
 */
public class BufferedImage {
    public static final int TYPE_BYTE_BINARY = 12;

    private Bitmap bitmap;
    private Canvas canvas;
    private Paint paint;

    /**
     * The type argument is not read; every image is an ARGB_8888 bitmap.
     */
    public BufferedImage(int width, int height, int type) {
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
        // a new image starts white, the paper colour
        canvas.drawColor(Color.WHITE);
        paint = new Paint();
        paint.setColor(Color.BLACK);
    }

    public BufferedImage(Bitmap bitmap) {
        // A Canvas can only draw on a mutable bitmap, so an immutable one is copied; a mutable one
        // is drawn on in place and shared with the caller.
        this.bitmap = bitmap.isMutable() ? bitmap : bitmap.copy(Bitmap.Config.ARGB_8888, true);
        // The given pixels are kept, not painted white as in the sized constructor.
        canvas = new Canvas(this.bitmap);
        paint = new Paint();
        paint.setColor(Color.BLACK);
    }

    public int getWidth() {
        return bitmap.getWidth();
    }

    public int getHeight() {
        return bitmap.getHeight();
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public Canvas getCanvas() {
        return canvas;
    }

    public Paint getPaint() {
        return paint;
    }
}
