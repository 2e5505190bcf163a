package com.pelviza.module.Printer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;

import com.pelviza.common.Ascii;
import com.pelviza.common.BufferedImage;

/**
 * Topway 70mm printer
 *
 */
public class TopwayTps1602a extends TopwayTps1601a implements ILabelPrinter{
    /**
     * Tag for this class's log output; each subclass declares its own.
     */
    private static String TAG = "TopwayTps1602a";
    private static String DEVICE_NAME = "Topway TPS1602A 70mm";

    @Override
    public String getDeviceName() {
        return DEVICE_NAME;
    }

    @Override
    protected int WIDTH_BYTE() {
        // Bytes per raster line sent to the printer. This is separate from the 576-dot width
        // returned by getWidth().
        return 108;
    }

    @Override
    protected int WIDTH_MM() {
        // Whole millimetres, truncated by the int cast.
        return (int) (WIDTH_DOT() / DOT_PER_MM());
    }

    @Override
    public int getDotPerMM() {
        // 1602 has 12 dots per mm
        return 12;
    }

    @Override
    protected int X_OFFSET_DOT() {
        // Converts the millimetre offset to dots and truncates toward zero.
        return (int) (X_OFFSET_MM() * DOT_PER_MM());
    }

    @Override
    public int feedLabel() {
        // Feeds by printing the white pattern from getFeedImage() through the normal label path.
        // That path adds the post-print feed on paper type 1.
        printImageLabel(getFeedImage());
        return 0;
    }

    @Override
    public void feedPaper() {
        printImageLabel(getFeedImage());
    }

    protected static float DOT_DISTANCE() {// mm
        // Spacing between dots in millimetres.
        return (float) 0.0847;
    }

    @Override
    public int getWidth() {
        // Printable width in dots. At 12 dots per mm this is 48 mm.
        return 576;
    }

    @Override
    public boolean supportCutter() { return false; }

    @Override
    public int initPrinter() {
        // -99 means the device is disabled and nothing was sent.
        if (!deviceEnabled) return -99;

        // Each command in this sequence is preceded by a 100 ms pause so the printer has handled
        // the previous one.
        try {Thread.sleep(100);} catch (Exception e) {e.printStackTrace();}
        clearBuffer();

        try {Thread.sleep(100);} catch (Exception e) {e.printStackTrace();}
        setActionOnError(1);

        try {Thread.sleep(100);} catch (Exception e) {e.printStackTrace();}

        try {Thread.sleep(100);} catch (Exception e) {e.printStackTrace();}
        setTemperatureMode(getTemperature());

        try {Thread.sleep(100);} catch (Exception e) {e.printStackTrace();}
        // The paper type is stored before it is sent, so printImageLabel and printImageReceipt
        // branch on the current value.
        paper_type = getPaperType();
        setPaperType(paper_type);

        try {Thread.sleep(100);} catch (Exception e) {e.printStackTrace();}
        // Runs after setPaperType, which itself enables or disables the sensor. Whatever paper
        // type is set, the sensor therefore ends up disabled after init.
        disableSensorFunction();

        try {Thread.sleep(100);} catch (Exception e) {e.printStackTrace();}

        return 0;
    }

    @Override
    public int disableSensorFunction() {
        if (!deviceEnabled) return -99;

        byte[] bytes = new byte[4];
        // cmd format: DC2 0x70 0x03
        // [0] : DC2
        // [1] : 0x70
        // [2] : 0x03
        bytes[0] = Ascii.DC2;
        bytes[1] = (byte) 0x70;
        bytes[2] = (byte) 0x03;
        // Sends all four array bytes, so the unused last byte goes out as 0. Returns writeBuffer's
        // result.
        return writeBuffer(bytes);
    }

    private BufferedImage getFeedImage() {
        // staggered white rectangles, 40 dots apart
        BufferedImage image = new BufferedImage(576, 200, BufferedImage.TYPE_BYTE_BINARY);
        Canvas canvas = image.getCanvas();
        Paint paint = image.getPaint();

        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        int box= 8;
        int gap= 10;
        int space=40;
        // Each step is 40 dots wide, so 25 steps reach x=1000. Only steps 0 to 14 start inside the
        // 576-dot width.
        for (int i = 0; i < 25; i++) {
            canvas.drawRect(i*space,30+(i%2)*gap,i*space+space,30+(i%2)*gap+box,paint);
        }
        return image;
    }

    @Override
    public void setPeelSensorDetectValue(byte noPaperVal, byte hasPaperVal) {
        if (!deviceEnabled) return;
        byte[] bytes = new byte[5];
        // cmd format: DC2 0x78 0x01 n1 n2
        // [0] : DC2
        // [1] : 0x78
        // [2] : 0x01 -- set peel sensor detect value
        // [3] : n1
        // [4] : n2
        bytes[0] = Ascii.DC2;
        bytes[1] = 0x78;
        bytes[2] = 0x01; // set peel sensor detect value
        bytes[3] = noPaperVal;
        bytes[4] = hasPaperVal;
        writeBuffer(bytes);
    }

    @Override
    public byte[] getPeelSensorDetectValue() {
        if (!deviceEnabled) return null;
        byte[] bytes = new byte[5];
        // cmd format: DC2 0x78 0x02 n1 n2
        // [0] : DC2
        // [1] : 0x78
        // [2] : 0x02 -- read peel data
        // [3] : n1 = 0xff
        // [4] : n2 = 0xff
        bytes[0] = Ascii.DC2;
        bytes[1] = 0x78;
        bytes[2] = 0x02;
        bytes[3] = (byte) 0xff;
        bytes[4] = (byte) 0xff;
        writeBuffer(bytes);
        // Gives the printer 200 ms to answer before reading up to 1024 bytes. The reply may be
        // empty or null, depending on readBuffer.
        try {Thread.sleep(200);} catch (Exception e) {e.printStackTrace();}
        return readBuffer(1024);
    }

    // detect paper available, detect label position
    @Override
    public void setGapSensorDetectValue(byte data_label, byte data_gap) {
        if (!deviceEnabled) return;
        byte[] bytes = new byte[5];
        // cmd format: DC2 0x77 0x02 n1 n2
        // [0] : DC2
        // [1] : 0x77
        // [2] : 0x02
        // [3] : n1
        // [4] : n2
        bytes[0] = Ascii.DC2;
        bytes[1] = 0x77;
        bytes[2] = 0x02; // set gap sensor detect value
        bytes[3] = data_label;
        bytes[4] = data_gap;
        writeBuffer(bytes);
    }

    @Override
    public byte[] getGapSensorDetectValue() {
        if (!deviceEnabled) return null;
        byte[] bytes = new byte[5];
        // cmd format: DC2 0x77 0x00 n1 n2
        // [0] : DC2
        // [1] : 0x77
        // [2] : 0x00
        // [3] : n1 = 0xff
        // [4] : n2 = 0xff
        bytes[0] = Ascii.DC2;
        bytes[1] = 0x77;
        bytes[2] = 0x00;
        bytes[3] = (byte) 0xff;
        bytes[4] = (byte) 0xff;
        writeBuffer(bytes);

        // Same 200 ms wait as the peel sensor read before taking the reply.
        try {Thread.sleep(200);} catch (Exception e) {e.printStackTrace();}

        return readBuffer(1024);
    }

    @Override
    public byte[] autoAdjustGapSensorDetectValue() {
        if (!deviceEnabled) return null;
        byte[] bytes = new byte[5];
        // cmd format: DC2 0x77 0x05 n1 n2
        // [0] : DC2
        // [1] : 0x77
        // [2] : 0x05
        // [3] : n1 = 0xff
        // [4] : n2 = 0xff
        bytes[0] = Ascii.DC2;
        bytes[1] = 0x77;
        bytes[2] = 0x05;
        bytes[3] = (byte) 0xff;
        bytes[4] = (byte) 0xff;
        writeBuffer(bytes);
        // Auto-adjust waits 3 s, much longer than the plain reads, before reading the result.
        try {Thread.sleep(3000);} catch (Exception e) {e.printStackTrace();}

        return readBuffer(1024);
    }

    /**
     * Single-value form of gap adjustment. Byte 3 is fixed at 0x04 and only byte 4 carries the
     * position.
     */
    public void adjustGapPosition(byte pos) {
        if (!deviceEnabled) return;
        byte[] bytes = new byte[5];
        // cmd format: DC2 0x21 0x01 0x04 n
        // [0] : DC2
        // [1] : 0x21
        // [2] : 0x01
        // [3] : 0x04
        // [4] : n position
        bytes[0] = Ascii.DC2;
        bytes[1] = 0x21;
        bytes[2] = 0x01;
        bytes[3] = 0x04;
        bytes[4] = pos;
        writeBuffer(bytes);
    }

    @Override
    public void adjustPeelPosition(byte fine, byte coarse) {
        if (!deviceEnabled) return;
        byte[] bytes = new byte[5];
        // cmd format: DC2 0x21 0x02 n1 n2
        // [0] : DC2
        // [1] : 0x21
        // [2] : 0x02
        // [3] : n1 fine adjust
        // [4] : n2 coarse adjust
        bytes[0] = Ascii.DC2;
        bytes[1] = 0x21;
        bytes[2] = 0x02;
        bytes[3] = fine;
        bytes[4] = coarse;
        writeBuffer(bytes);
    }

    @Override
    public void adjustGapPosition(byte fine, byte coarse) {
        if (!deviceEnabled) return;
        byte[] bytes = new byte[5];
        // cmd format: DC2 0x21 0x01 n1 n2
        // [0] : DC2
        // [1] : 0x21
        // [2] : 0x01
        // [3] : n1 fine adjust
        // [4] : n2 coarse adjust
        bytes[0] = Ascii.DC2;
        bytes[1] = 0x21;
        bytes[2] = 0x01;
        bytes[3] = fine;
        bytes[4] = coarse;
        writeBuffer(bytes);
    }

    @Override
    public byte[] getGapPosition() {
        if (!deviceEnabled) return null;
        byte[] bytes = new byte[5];
        // cmd format: DC2 0x21 0x05 n1 n2
        // [0] : DC2
        // [1] : 0x21
        // [2] : 0x05
        // [3] : n1 = 0xff
        // [4] : n2 = 0xff
        bytes[0] = Ascii.DC2;
        bytes[1] = 0x21;
        bytes[2] = 0x05;
        bytes[3] = (byte) 0xff;
        bytes[4] = (byte) 0xff;
        writeBuffer(bytes);
        // Reads of position and length wait 100 ms before the reply is read.
        try {Thread.sleep(100);} catch (Exception e) {e.printStackTrace();}
        return readBuffer(1024);
    }

    @Override
    public byte[] getPeelPosition() {
        if (!deviceEnabled) return null;
        byte[] bytes = new byte[5];
        // cmd format: DC2 0x21 0x06 n1 n2
        // [0] : DC2
        // [1] : 0x21
        // [2] : 0x06
        // [3] : n1 = 0xff
        // [4] : n2 = 0xff
        bytes[0] = Ascii.DC2;
        bytes[1] = 0x21;
        bytes[2] = 0x06;
        bytes[3] = (byte) 0xff;
        bytes[4] = (byte) 0xff;
        writeBuffer(bytes);
        try {Thread.sleep(100);} catch (Exception e) {e.printStackTrace();}
        return readBuffer(1024);
    }

    @Override
    public byte[] getGapLength() {
        if (!deviceEnabled) return null;
        byte[] bytes = new byte[3];
        // cmd format: DC2 0x23 0x01
        // [0] : DC2
        // [1] : 0x23
        // [2] : 0x01
        bytes[0] = Ascii.DC2;
        bytes[1] = 0x23;
        bytes[2] = 0x01;
        writeBuffer(bytes);
        try {Thread.sleep(100);} catch (Exception e) {e.printStackTrace();}
        return readBuffer(1024);
    }

    @Override
    public byte[] getLabelLength() {
        if (!deviceEnabled) return null;
        byte[] bytes = new byte[3];
        // cmd format: DC2 0x23 0x00
        // [0] : DC2
        // [1] : 0x23
        // [2] : 0x00
        bytes[0] = Ascii.DC2;
        bytes[1] = 0x23;
        bytes[2] = 0x00;
        writeBuffer(bytes);
        try {Thread.sleep(100);} catch (Exception e) {e.printStackTrace();}
        return readBuffer(1024);
    }

    @Override
    public int printImageLabel(BufferedImage image) {
        int ret = 0;
        // Paper type 1 gets an extra feed of FEED_LINE_AFTER_PRINT() lines after the image. Other
        // types print the image only.
        if (paper_type == 1) {
            int rct_roll_back = 0;
            // rct_roll_back is set to 0 just above, so rollBack() is not reached.
            if (rct_roll_back > 0) {
                rollBack();
            }
            ret = printImage(image);
            feed(FEED_LINE_AFTER_PRINT());
        } else {
            ret = printImage(image);
        }

        return ret;
    }

    @Override
    public int printImageReceipt(BufferedImage image) {
        int ret = 0;
        if (paper_type == 1) {
            int rct_roll_back = 0;
            if (rct_roll_back > 0) {
                rollBack();
            }
            // The logo is printed before the receipt image on both branches.
            printImageLogo();
            ret = printImage(image);
            feed(FEED_LINE_AFTER_PRINT());
        } else {
            printImageLogo();
            ret = printImage(image);
        }

        return ret;
    }

    @Override
    public void setPaperType(int paper_type) {
        Log.d(TAG, "Set paper type to be " + paper_type);

        if (!deviceEnabled) return;
        byte[] bytes = new byte[3];
        // cmd format: DC2 0x2F n
        // [0] : DC2
        // [1] : 0x2F
        // [2] : 0x01 / 0x02 / 0x03
        bytes[0] = Ascii.DC2;
        bytes[1] = 0x2f;
        // 3 maps to 0x03 and 1 maps to 0x01. Every other value, including 2, is sent as 0x02.
        if (paper_type == 3) {
            bytes[2] = 0x03;
        } else {
            if (paper_type == 1)
                bytes[2] = 0x01;
            else
                bytes[2] = 0x02;
        }
        writeBuffer(bytes);
        // The field keeps the caller's value, not the mapped byte. A value such as 5 is stored as
        // 5 even though 0x02 was sent.
        this.paper_type = paper_type;

        // Only paper type 1 runs with the sensor disabled. All other types enable it.
        if (paper_type == 1) {
            disableSensorFunction();
        } else {
            enableSensorFunction();
        }
    }
}
