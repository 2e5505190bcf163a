/*
 * Draws a print job onto an off-screen ARGB bitmap of fixed page width, then crops it to the
 * height actually used. create must run first, because every draw method writes through the canvas
 * it builds. drawText, drawLogo and drawQrcode each move the shared vertical cursor h down, and
 * buildBitmap cuts the image at h+5. Text is wrapped into foldList by strTransform before it is
 * drawn.
 */
package com.LanlaVia.LS.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;

import com.LanlaVia.LS.entity.response.PrintEntity;
import com.example.mylibrary.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class PrintBitmapBuilder {
    private static final String TAG="PrintBitmapBuilder";
    private Bitmap tempBit;
    private Canvas canvas;
    private float textSize0=25f;
    private float textSize1=35f;
    private float textSize2=45f;
    /**
     * Vertical cursor in pixels: each draw method advances it, and buildBitmap uses it as the
     * output height.
     */
    private int h=0;
    /**
     * Line step for the current text size, reset by every drawText call from the width level.
     */
    private int text_h=30;
    private int pageWidth=0;
    public static final int PageWidth_58=384;
    public static final int PageWidth_80=576;
    public static final int Dot16=256;
    public static final int Dot24=576;
    /**
     * Scratch list of wrapped lines: strTransform fills it, and drawText draws and then clears it,
     * so it is empty between calls.
     */
    private List<String> foldList=new ArrayList<>();

    public  PrintBitmapBuilder create(int bit_width,int bit_height) {
        this.pageWidth=bit_width;
        tempBit = Bitmap.createBitmap(bit_width, bit_height, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(tempBit);
        return this;
    }

    public PrintBitmapBuilder drawText(PrintEntity printEntity) {
        Paint paint=new Paint();
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(1f);
        // Level 0 uses 25px text with a 30px step. Level 1 uses 35px with 40px. Any other level
        // uses 45px with 50px. The two larger sizes also add a 10px gap above the block.
        if (printEntity.getWidthLevel()==0){
            paint.setTextSize(textSize0);
            text_h=30;
        }else if (printEntity.getWidthLevel()==1){
            paint.setTextSize(textSize1);
            h=h+10;
            text_h=40;
        }else {
            paint.setTextSize(textSize2);
            h=h+10;
            text_h=50;
        }
        // Only the exact string "1" raises the stroke width; null or any other value keeps 1.
        if (printEntity.getBold()!=null){
            if (printEntity.getBold().equals("1")){
                paint.setStrokeWidth(5f);
            }
        }

        if (printEntity.getLayout()==1){
            //居中
            paint.setTextAlign(Paint.Align.CENTER);
            // With CENTER alignment, x is the page middle, so on a 384-wide page each line is
            // centred on 192.
            strTransform(printEntity.getContent(), paint);
            if (foldList!=null&&foldList.size()>0){
                for (String s : foldList) {
                    // h is advanced before drawing because drawText's y is the baseline; the first
                    // line then sits one text_h below the previous content. Spaces are doubled
                    // when drawing, and isMeasureDotOut measures them doubled as well, so a line
                    // stays within pageWidth.
                    canvas.drawText(s.replace(" ","  "), pageWidth / 2, h += text_h, paint);
                }
                foldList.clear();
            }
        }else {
            strTransform(printEntity.getContent(), paint);
            if (foldList!=null&&foldList.size()>0){
                for (String s : foldList) {
                    canvas.drawText(s.replace(" ","  "), 0, h += text_h, paint);
                }
                foldList.clear();
            }
        }

        return this;
    }

    /**
     * Returns true when the text fits: with spaces doubled, its measured width rounded up must not
     * exceed pageWidth, e.g. 383.2px becomes 384 and fits a 384 page.
     */
    private boolean isMeasureDotOut(String text,Paint paint){
        int ceil = (int)Math.ceil(paint.measureText(text.replace(" ","  ")));
        if (ceil>pageWidth){
            return false;
        }
        return true;
    }

    /**
     * 判断是否站满一行，如果是则自动换行
     * @param str
     * @param paint
     */
    private void strTransform(String str, Paint paint) {
        // Null or empty content adds no lines, so h moves only by the level gap.
        if (!StringUtil.isEmpty(str)) {
            int length = str.length();
            if (isMeasureDotOut(str,paint)) {
                foldList.add(str);
            } else {
                // Tries prefixes from length-1 characters downward and keeps the longest that
                // fits, then wraps the remainder recursively. For 20 characters where the first 14
                // fit, line one is characters 0-13, and 14-19 are processed next.
                for (int i = length - 1; i >= 0; i--) {
                    String substr = str.substring(0, i);
                    if (isMeasureDotOut(substr,paint)) {
                        foldList.add(substr);
                        strTransform(str.substring(i, length), paint);

                        break;
                    }
                }
            }
        }
    }


    public PrintBitmapBuilder drawLogo(PrintEntity printEntity,int logo_size) {
        Paint paint=new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(1f);
        // content is a file path; the decoded image is scaled to logo_size by
        // PicFromPrintUtil.compressBitmap.
        Bitmap logo= BitmapFactory.decodeFile(printEntity.getContent());
        Bitmap bitmaps = PicFromPrintUtil.compressBitmap(logo,logo_size);
        int left=0;
        if (printEntity.getLayout()==1){
            // On a 576 page with logo_size 120, left is 288-60 = 228.
            left=pageWidth / 2 - logo_size / 2;
        }
        // The logo is placed at y 0 whatever h is, and h then grows by its height plus 10.
        canvas.drawBitmap(bitmaps, left, 0, paint);
        h=h+bitmaps.getHeight()+10;
        return this;
    }

    public PrintBitmapBuilder drawQrcode(PrintEntity printEntity,int qr_width,int qr_height) {
        Paint paint=new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(1f);
        Bitmap qrbitmap = PrintUtils.createQRImage(printEntity.getContent(),qr_width,qr_height);
        int left=0;
        if (printEntity.getLayout()==1){
            left=( pageWidth / 2) - qr_width / 2 ;
        }
        // The QR code is placed at the current cursor; with page 384 and qr_width 200, the centred
        // left is 92.
        canvas.drawBitmap(qrbitmap, left, h, paint);
        h=h+qrbitmap.getHeight()+10;
        return this;
    }

    public Bitmap buildBitmap() {
        Log.i(TAG, "buildBitmap: height"+h);
        // If h+5 exceeds the height given to create, Bitmap.createBitmap throws
        // IllegalArgumentException.
        return Bitmap.createBitmap(tempBit, 0, 0, pageWidth, h+5);
    }
}
