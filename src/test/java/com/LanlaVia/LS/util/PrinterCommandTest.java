/*
 * Checks the bytes the printing code produces. A ticket template goes to a network printer that a
 * loopback ServerSocket plays, and the test compares the ESC/POS bytes that reach it. A label
 * built with LabelPrintCommand must equal the expected TSPL text, encoded in GB18030.
 */
package com.LanlaVia.LS.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.LanlaVia.LS.device.DeviceInstance;
import com.LanlaVia.LS.device.DeviceManager;
import com.gprinter.command.EscCommand;
import com.gprinter.command.GpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * The bytes the printing jobs send: a ticket as ESC/POS to a network printer, a label as TSPL.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PrinterCommandTest {

    @Test
    public void netPrinterSendsTicketAsEscPosOnNewConnection() throws Exception {
        // Port 0 takes a free port, on loopback only; the 5 s timeout makes a missing connection
        // fail accept instead of hanging.
        try (ServerSocket printerPort = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            printerPort.setSoTimeout(5000);
            DeviceInstance device = new DeviceInstance();
            device.setGuid("net-printer");
            device.setPagewidth("58");
            device.setLinefeednumber("2");
            device.setIscut("1");
            // print finds the device's settings by this guid: a 58 width, 2 line feeds and a cut.
            DeviceManager.getInstance().addDevice(device);

            // set up as PrinterSetter does: connect, then close the socket
            NetPrinter printer = new NetPrinter("127.0.0.1", printerPort.getLocalPort(), "gb2312");
            // Accepts and closes the setup connection, so the job must arrive on a second
            // connection.
            printerPort.accept().close();
            printer.closeIOAndSocket();

            String template = "[{\"content\":\"合计 12.50\",\"layout\":1,\"bold\":\"1\",\"widthLevel\":1,\"heightLevel\":1}]";
            assertTrue(printer.print(template, "net-printer"));

            ByteArrayOutputStream expected = new ByteArrayOutputStream();
            // ESC @ resets the printer, ESC a 1 centres (layout 1), GS ! 0x11 doubles width and
            // height (both levels 1), ESC E 1 turns bold on.
            expected.write(new byte[]{0x1B, 0x40, 0x1B, 0x61, 0x01, 0x1D, 0x21, 0x11, 0x1B, 0x45, 0x01});
            expected.write("合计 12.50".getBytes("GB2312"));
            // After a line feed the size, bold and alignment are reset, ESC d 2 feeds the two
            // configured lines and GS V 0 cuts, since iscut is 1.
            expected.write(new byte[]{0x0A, 0x1D, 0x21, 0x00, 0x1B, 0x45, 0x00, 0x1B, 0x61, 0x00,
                    0x1B, 0x64, 0x02, 0x1D, 0x56, 0x00});
            // readAllBytes reads until the printer closes the job's socket, so print must close it
            // for this to return.
            try (Socket job = printerPort.accept()) {
                assertArrayEquals(expected.toByteArray(), job.getInputStream().readAllBytes());
            }
        }
    }

    @Test
    public void labelCommandIsTsplWithChineseInGb18030() throws Exception {
        // the element sequence of BQJPrintUtils.BQPrintTemplet: one text, one barcode
        LabelPrintCommand tsc = new LabelPrintCommand();
        tsc.addSize(40, 30);
        tsc.addGap(2);
        tsc.addDirection(LabelPrintCommand.DIRECTION.FORWARD, LabelPrintCommand.MIRROR.NORMAL);
        tsc.addReference(0, 0);
        tsc.addTear(EscCommand.ENABLE.ON);
        tsc.addCls();
        // Traced in the expected text: SIMPLIFIED_CHINESE becomes "TSS24.BF2", rotation 90 and the
        // multipliers "2" and "1" become 90,2,1.
        tsc.addText(80, 16, LabelPrintCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelPrintCommand.ROTATION.getRotation(90),
                LabelPrintCommand.FONTMUL.getFONTMUL("2"), LabelPrintCommand.FONTMUL.getFONTMUL("1"), "苹果");
        // CODE128 becomes "128" and EANBEL becomes the readable flag 1.
        tsc.add1DBarcode(80, 80, LabelPrintCommand.BARCODETYPE.CODE128, 40, LabelPrintCommand.READABEL.EANBEL,
                LabelPrintCommand.ROTATION.ROTATION_0, 2, 3, "6901234567892");
        tsc.addPrint(3, 1);

        String expected = "SIZE 40 mm,30 mm\r\nGAP 2 mm,0 mm\r\nDIRECTION 0,0\r\nREFERENCE 0,0\r\nSET TEAR ON\r\nCLS\r\n"
                + "TEXT 80,16,\"TSS24.BF2\",90,2,1,\"苹果\"\r\n"
                + "BARCODE 80,80,\"128\",40,1,0,2,3,\"6901234567892\"\r\n"
                + "PRINT 3,1\r\n";
        // The command is turned into a byte array and compared byte for byte, so any change in
        // spacing or a missing CRLF fails.
        assertArrayEquals(expected.getBytes("GB18030"), GpUtils.ByteTo_byte(tsc.getCommand()));
    }
}
