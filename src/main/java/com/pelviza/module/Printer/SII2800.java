/*
 * Drives a printer over the inherited TopwayTps1303b transport, overriding status polling, paper
 * cutting and raster image printing, while most tuning hooks send nothing. Status is gathered by
 * sending five DLE EOT queries in turn under getStatusLock, each followed by a 100 ms wait and a
 * read, then joining the replies and mapping them to an integer code. Images are drawn onto a
 * page-wide binary bitmap shifted by the left margin, packed eight pixels per byte, and written in
 * chunks of up to 500 rows under printImageLock.
 */
package com.pelviza.module.Printer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;

import com.pelviza.common.Ascii;
import com.pelviza.common.BufferedImage;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class SII2800 extends TopwayTps1303b implements IPrinter {
    @Override
    protected void sendInitCommand() {

    }

    @Override
    public int getPrinterStatus() {
        // If the device is not enabled, no query is sent and E_NO_SUCH_PORT (-1) is returned.
        if (this.deviceEnabled) {
            //check whether there is error like paper lack error or printer open error
            byte[] statusBytes = null;
            int time_out_cnt = 1;//检测1次，之后如没有检测到，按取得的数据转换状态
            // The counter starts at 1, so the loop runs once: a null reply or one that is not five
            // bytes only adds a 50 ms pause, and that reply, possibly null, is still converted.
            while (time_out_cnt-- > 0) {
                statusBytes = checkPrinterStatus();
                if (statusBytes == null || statusBytes.length != 5) {
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } else {
                    break;
                }
            }
            int status = convertByteToStatus(statusBytes);

            return status;
        }
        return E_NO_SUCH_PORT;
    }

    @Override
    public int convertByteToStatus(byte[] printerStatus) {
        // Starts at 4, and this value is kept when the open bit is set.
        int status = 4;
        // A null reply or one shorter than two bytes gives 10 without testing any bits.
        if (printerStatus == null || printerStatus.length < 2) {
            status = 10;
            return status;
        }
        int statusBit = printerStatus[1];
        // Mask 4 tests bit 2 of the second reply byte; it is checked first, so it overrides both
        // paper checks.
        boolean isOpen = (statusBit & (4)) != 0;

        // Mask 0x20; for example, second byte 0x20 with bit 2 clear gives 5.
        boolean isLackPaper = (statusBit & (1 << 5)) != 0;
        if (isOpen) {
            //level opened
            System.out.println("printerStatus(): level opened");
        } else if (isLackPaper) {
            status = 5;
            //no paper
            System.out.println("printerStatus(): no paper");
        } else if ((printerStatus[4] & (1 << 3)) == 0) {
            //缺纸状态，需要再检测纸传感器
            status = 5;
            //no paper
            System.out.println("printerStatus(): no paper");
        } else {
            // Reached only when bit 3 of the fifth byte is set and neither tested bit of the
            // second byte is set.
            status = 0;
            //ok
            System.out.println("printerStatus(): ok");
        }
        return status;
    }

    /**
     * Sends DLE EOT followed by the query number and reads up to 1024 bytes; an empty reply
     * becomes null, so callers only need to test for null.
     */
    byte[] checkOneStatus(int statusType) {
        byte[] BYTE_PRINTER_STATUS;
        BYTE_PRINTER_STATUS = new byte[]{
                Ascii.DLE, Ascii.EOT, (byte) statusType};

        writeBuffer(BYTE_PRINTER_STATUS, "getPrinterStatus");

        //wait the OS send the data to printer
        try {
            // Gives the OS time to send the query before the reply is read.
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        byte[] buf = readBuffer(1024, "checkPrinterStatus");

        if (buf == null || buf.length == 0) {
            System.out.println("printer status error");
            buf = null;
        }
        return buf;
    }


    @Override
    public byte[] checkPrinterStatus() {
        // The lock stops another thread's queries from interleaving, so each reply matches its
        // request; with five 100 ms waits, one call takes at least 500 ms.
        synchronized (getStatusLock) {
            byte[] buf = null;
            byte[] buf1;
            byte[] buf2;
            byte[] buf3;
            byte[] buf4;
            byte[] buf5;

            buf1 = checkOneStatus(1);
            buf2 = checkOneStatus(2);
            buf3 = checkOneStatus(3);
            buf4 = checkOneStatus(4);
            buf5 = checkOneStatus(5);

            // If any one query gets no reply, the whole result is null rather than partial.
            if (buf1 != null && buf2 != null && buf3 != null && buf4 != null && buf5 != null) {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                try {
                    baos.write(buf1);
                    baos.write(buf2);
                    baos.write(buf3);
                    baos.write(buf4);
                    baos.write(buf5);
                    buf = baos.toByteArray();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            return buf;
        }
    }

    /**
     * Like the other overrides below that return 0 or have empty bodies, this sends nothing to the
     * printer.
     */
    @Override
    public int initPrinter() {
        // no implementation

        return 0;
    }

    @Override
    public int disableSensorFunction() {
        // You may to add implementation here

        return 0;
    }

    @Override
    public int enableSensorFunction() {
        // You may to add implementation here

        return 0;
    }

    @Override
    public int cutPaper() {
        byte[] CUT_PAPER = new byte[]{
                Ascii.GS, 86, 0};

        // Returns the result of writeBuffer for the GS 86 0 sequence.
        return writeBuffer(CUT_PAPER);
    }

    @Override
    public void feed(int lines) {

    }

    @Override
    public void zeroFeedPaper() {

    }

    @Override
    public int setSpeed(int speed) {
        // You may to add implementation here

        return 0;
    }

    @Override
    public int clearBuffer() {
        // You may add implementation here

        return 0;
    }

    @Override
    public int setBitImageMSB() {
        // no implementation here

        return 0;
    }

    @Override
    public void setTemperatureMode(int temp) {

    }

    @Override
    public void setActionOnError(int act) {

    }

    @Override
    public String getVersion() {
        return "1.0";
    }

    @Override
    public int rollBack() {
        //回到到正确的打印纸打印区域
        // no implementation
        return 0;
    }

    @Override
    public int setDensity(int density) {
        return 0;
    }

    /**
     * 实现逻辑：<br/>
     * 1.将图片按阈值转换为黑白点阵<br/>
     * 2.将点阵信息每8位转换成byte[]，分页传送打印机<br/>
     */
    @Override
    public int printImage(final BufferedImage img) {
        // Serialises image jobs so that the chunks of two images are never interleaved.
        synchronized (printImageLock) {
            int status = S_OK;
            if (!deviceEnabled) {
                status = E_NOT_OPENED;
            } else if (img == null) {
                status = E_OTHER;
            } else {
                int iWidthOrg = img.getWidth();
                int iHeightOrg = img.getHeight();
                //将直接接收的图片进行打印处理
                setBitImageMSB();

                //format the pic to the size of WIDTH_DOT to adjust the printer left margin
                BufferedImage pic = new BufferedImage(WIDTH_DOT(), iHeightOrg, BufferedImage.TYPE_BYTE_BINARY);
                // The source bitmap is drawn at x = mfPaperMargin on a canvas WIDTH_DOT wide, so
                // the margin shifts the image right and anything past the page width is clipped.
                Canvas canvas = pic.getCanvas();
                Paint pt = pic.getPaint();
                Log.d("ScaleDroid", "Printer Left Margin: " + Float.toString(mfPaperMargin));
                canvas.drawBitmap(img.getBitmap(), mfPaperMargin, 0, pt);

                int[] imaArray = new int[pic.getWidth() * pic.getHeight()];
                Bitmap bitmap = pic.getBitmap();
                bitmap.getPixels(imaArray, 0, pic.getWidth(), 0, 0, pic.getWidth(), pic.getHeight());

                // One bit per pixel, with a row stride of width / 8 bytes.
                byte[] imaArrayByte = new byte[imaArray.length / 8];

                for (int i = 0; i < pic.getHeight(); i++) {
                    for (int j = 0; j < pic.getWidth(); j++) {
                        int color = imaArray[i * pic.getWidth() + j];

                        // Reads the low 8 bits (the blue channel): 128 or more counts as white and
                        // leaves the bit at 0, and darker pixels set it.
                        if(((color & 0x000000ff) >= 128)){
                            continue;
                        }

                        // The most significant bit is the leftmost pixel; for example, j = 10 in
                        // row i sets mask 0x20 in byte i * width / 8 + 1.
                        imaArrayByte[i * pic.getWidth() / 8 + j / 8] |= (0x01 << (7 - j % 8));
                    }
                }

                int iHeight = pic.getHeight();

                // This value is used as the number of bytes per row in both the header and the
                // copy.
                int iWidthMM = pic.getWidth() / DOT_PER_MM();

                int PAGING_SIZE = 500;
                // Ceiling division; for example, a height of 1200 gives 3 chunks of 500, 500 and
                // 200 rows.
                int paging_count = iHeight / PAGING_SIZE
                        + (iHeight % PAGING_SIZE == 0 ? 0 : 1);

                for (int i = 0; i < paging_count; i++) {
                    int curHeightLine = i * PAGING_SIZE;
                    int curHeightDots = Math.min(PAGING_SIZE, iHeight - curHeightLine);
                    // An 8-byte header followed by that chunk's row data.
                    byte[] IMG_L = new byte[8 + iWidthMM * curHeightDots];
                    IMG_L[0] = Ascii.GS;
                    IMG_L[1] = 118;
                    IMG_L[2] = 0x30;
                    IMG_L[3] = (byte) (0x30);
                    // Width and height are sent low byte first; for example, 500 rows becomes 244
                    // and 1.
                    IMG_L[4] = (byte) (iWidthMM % 256);
                    IMG_L[5] = (byte) (iWidthMM / 256);
                    IMG_L[6] = (byte) (curHeightDots % 256);
                    IMG_L[7] = (byte) (curHeightDots / 256);

                    // Copies the chunk starting at row curHeightLine.
                    System.arraycopy(imaArrayByte, curHeightLine * iWidthMM, IMG_L, 8, iWidthMM * curHeightDots);
                    writeBuffer(IMG_L, "setBitImageData");
                }

            }
            // The status reflects only the enable and null checks, because the results of
            // writeBuffer are not read.
            return status;
        }
    }
}
