/*
 * Checks weight-scale drivers and the PLU writer under Robolectric. The drivers read byte streams
 * written into named pipes; the PLU writer talks to a UDP socket on the loopback address. Each
 * driver is a singleton from getInstance: it gets a listener, is opened with a DeviceInstance
 * naming the port, is fed, and is closed before the readings are compared. Readings go into
 * synchronized lists because the listener may be called from a driver's thread. Creating the pipes
 * needs the mkfifo command, so the pipe tests only run on hosts that have it.
 */
package com.LanlaVia.LS.util.WeightScale;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.LanlaVia.LS.device.DeviceInstance;
import com.LanlaVia.LS.entity.response.WeightOSEntity;
import com.LanlaVia.LS.util.StringConvert;
import com.rt.plu.bean.PluInfoBean;
import com.rt.plu.enumrate.WeightUnitEnum;
import com.rt.plu.utils.PluManage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * A plain Application replaces the app's own class, so only the scale code under test runs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScaleProtocolTest {
    /**
     * Each test gets a fresh directory for its pipes and files, removed after the test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The Aclas streaming driver cuts AB frames from the serial stream (skipping noise and an
     * "ab00" that only appears at an odd hex offset inside a weight) and reports weight and tare.
     */
    @Test
    public void dingjianDriverParsesAbFrames() throws Exception {
        File fifo = new File(tmp.getRoot(), "ttyScale");
        // mkfifo must exit with 0, or the pipe does not exist and the test fails here.
        assertEquals(0, new ProcessBuilder("mkfifo", fifo.getPath()).start().waitFor());
        DeviceInstance device = new DeviceInstance();
        device.setPort(fifo.getPath());
        device.setBaudrate("9600");
        device.setStabletime("500");
        // Each reading is recorded as weight/tare, and null readings are ignored.
        final List<String> readings = Collections.synchronizedList(new ArrayList<String>());
        WeightUtil_dingjian scale = WeightUtil_dingjian.getInstance();
        scale.setListener(new WeightListener() {
            @Override
            public void weight(WeightOSEntity w) {
                if (w != null) {
                    readings.add(w.getWeight() + "/" + w.getTare());
                }
            }
        });
        // The driver opens the pipe for reading first, because opening a FIFO for writing blocks
        // until a reader has it open.
        scale.open(device);
        try (FileOutputStream feed = new FileOutputStream(fifo)) {
            // The leading bytes come before any frame, and the whole stream is written in one go.
            feed.write(StringConvert.hexStringToBytes2("0102"
                    + "AB00000000000000000000000004000000000004E20000"
                    + "AB0000000000000000000000000400000000000AB00000"
                    + "AB00000000000000000000000004000000000000FA000000C8000000000000"
                    + "AB00000000000000000000000004000000000000000000"));
            feed.flush();
            // The loop polls for up to five seconds, stopping once three readings have arrived.
            for (int i = 0; i < 50 && readings.size() < 3; i++) {
                Thread.sleep(100);
            }
            // The driver is closed while the writer is still open, so no late reading can land
            // after the loop.
            scale.close();
        }
        // Exactly these readings, in this order, must arrive; an extra, missing or repeated
        // reading fails the comparison.
        assertEquals(Arrays.asList("1250/0", "2736/0", "250/200"), readings);
    }

    /**
     * Serial drivers read chunk by chunk: a short chunk, a partial frame or a marker across a byte boundary
     * gives no reading and no stale one, and the reader goes on; closed, the reader stops.
     */
    @Test
    public void serialDriversSkipBadChunksAndStopWhenClosed() throws Exception {
        final List<String> readings = Collections.synchronizedList(new ArrayList<String>());
        WeightListener listener = new WeightListener() {
            @Override
            public void weight(WeightOSEntity w) {
                if (w != null) {
                    readings.add(w.getWeight());
                }
            }
        };
        // ZHIQI: 0102, net weight (9 ASCII bytes), tare, flag, one byte, 0304; tare asked before any frame
        File fifo = new File(tmp.getRoot(), "ttyZhiqi");
        assertEquals(0, new ProcessBuilder("mkfifo", fifo.getPath()).start().waitFor());
        WeightUtil8 zhiqi = WeightUtil8.getInstance();
        zhiqi.setListener(listener);
        zhiqi.open(serial(fifo));
        // The tare is requested right after open, before any frame has been read.
        zhiqi.setScaleTare();
        // The chunks are: a valid frame after noise, noise alone, a frame after other noise, a
        // short malformed frame, and one more valid frame. Weight text "    1.250" is reported as
        // "1250.0".
        feed(fifo, "4142" + zhiqiFrame("    1.250"), "4142", "301020" + zhiqiFrame("    2.000"),
                "0102" + "3132" + "0304", zhiqiFrame("    3.000"));
        // The driver is closed before the assertion so that no reading arrives afterwards.
        zhiqi.close();
        assertEquals(Arrays.asList("1250.0", "2000.0", "3000.0"), readings);

        // T_Touch: five characters, the colon, the weight in its next eight
        readings.clear();
        fifo = new File(tmp.getRoot(), "ttyTtouch");
        assertEquals(0, new ProcessBuilder("mkfifo", fifo.getPath()).start().waitFor());
        WeightUtil_Ttouch ttouch = WeightUtil_Ttouch.getInstance();
        ttouch.setListener(listener);
        ttouch.open(serial(fifo));
        // The chunks "GS:1" and "ST,GS:   3.5" are incomplete and give nothing. Whole lines report
        // grams without a decimal part, so "   1.250" becomes "1250".
        feed(fifo, ascii("ST,GS:   1.250kg\r\n"), ascii("GS:1"), ascii("ST,GS:   2.000kg\r\n"), ascii("ST,GS:   3.5"),
                ascii("ST,GS:   4.000kg\r\n"));
        ttouch.close();
        assertEquals(Arrays.asList("1250", "2000", "4000"), readings);

        // G360 on a plain file: the read after close fails and the reader ends
        File file = tmp.newFile("ttyG360");
        WeightUtil6.getInstance().open(serial(file));
        WeightUtil6.getInstance().close();
        boolean reading = true;
        for (int i = 0; i < 20 && reading; i++) {
            Thread.sleep(100);
            reading = false;
            for (Thread t : Thread.getAllStackTraces().keySet()) {
                // Threads are matched by class name, because the reader is a nested class the test
                // cannot reference directly.
                reading |= t.getClass().getName().endsWith("WeightUtil6$RecvThread");
            }
        }
        assertTrue("the G360 reader still runs after close", !reading);
    }

    /**
     * Every serial test uses 9600 baud and a stabletime of 500 on the given path.
     */
    private static DeviceInstance serial(File port) {
        DeviceInstance device = new DeviceInstance();
        device.setPort(port.getPath());
        device.setBaudrate("9600");
        device.setStabletime("500");
        return device;
    }

    private static String zhiqiFrame(String weight) {
        // Builds a frame as hex: the 0102 prefix, nine ASCII weight bytes, the ASCII tare "0.000",
        // two zero bytes, and the 0304 suffix.
        return "0102" + ascii(weight) + ascii("0.000") + "00" + "00" + "0304";
    }

    private static String ascii(String text) {
        // The text is encoded with the platform's default charset and upper-cased to match the
        // frame literals.
        return StringConvert.bytes2HexString(text.getBytes()).toUpperCase();
    }

    /** Writes each chunk (hex) on its own, with time for the driver to read it before the next. */
    private static void feed(File fifo, String... chunks) throws Exception {
        // One stream stays open for all the chunks, and the 300 ms pause after each flush lets the
        // driver read them as separate chunks.
        try (FileOutputStream out = new FileOutputStream(fifo)) {
            for (String chunk : chunks) {
                out.write(StringConvert.hexStringToBytes2(chunk));
                out.flush();
                Thread.sleep(300);
            }
        }
    }

    /**
     * A PLU written to a Rongda-type scale goes out as one 261-byte UDP frame: command 01, page 0,
     * the 64-byte record, three empty FF slots and the 16-bit checksum, low byte first.
     */
    @Test
    public void pluRecordFrame() throws Exception {
        // The socket binds an ephemeral loopback port, and PluManage connects to it as if it were
        // the scale.
        final DatagramSocket scale = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"));
        final List<byte[]> writes = new ArrayList<>();
        Thread host = new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] buf = new byte[300];
                try {
                    while (true) {
                        DatagramPacket p = new DatagramPacket(buf, buf.length);
                        scale.receive(p);
                        byte[] in = Arrays.copyOf(p.getData(), p.getLength());
                        // Packets starting 0E 03 get a four-byte answer and everything else gets a
                        // single 02 byte. Only packets starting with 01 are recorded as writes.
                        byte[] out = in[0] == 0x0E && in[1] == 0x03 ? new byte[]{0x0E, 0x03, 0x00, 0x00} : new byte[]{0x02};
                        if (in[0] == 0x01) {
                            writes.add(in);
                        }
                        scale.send(new DatagramPacket(out, out.length, p.getSocketAddress()));
                    }
                } catch (Exception e) {
                    // socket closed
                }
            }
        });
        host.start();
        try {
            PluManage pluManage = new PluManage();
            assertTrue(pluManage.connect("127.0.0.1", scale.getLocalPort()));
            PluInfoBean plu = new PluInfoBean();
            plu.setPluName("苹果");
            plu.setPluLlfcode("1");
            plu.setPluDepartment("20");
            plu.setPluBarcodeType("2");
            plu.setPluUnitPrice("1250");
            plu.setPluWeightUnit(WeightUnitEnum.UNIT_KG);
            plu.setPluShelfDays(7);
            plu.setPluItemNum("1234567");
            // Both connect and the write must report success before the frame is inspected.
            assertTrue(pluManage.writePluInfo(plu));
        } finally {
            scale.close();
        }
        assertEquals(1, writes.size());
        byte[] frame = writes.get(0);
        // The frame is 67 bytes of prefix and record, 192 bytes of FF and a 2-byte checksum: 67 +
        // 192 + 2 = 261.
        assertEquals(261, frame.length);
        // The first 67 bytes are the 3-byte command and page prefix followed by the 64-byte
        // record. The record starts with the PLU name's bytes, padded with 32 bytes of 0x20.
        StringBuilder record = new StringBuilder("010000" + "C6BBB9FB");
        for (int i = 0; i < 32; i++) {
            record.append("20");
        }
        // The unit price "1250" appears as 00001250, shelf days 7 as 0700 with the low byte first,
        // and item number 1234567 as 0001234567.
        record.append("000001" + "00" + "00" + "20" + "02" + "00001250" + "04" + "0700" + "0000" + "000000" + "00" + "000000" + "0001234567");
        assertEquals(record.toString(), StringConvert.bytes2HexString(Arrays.copyOf(frame, 67)).toUpperCase());
        // The three unused record slots are 3 × 64 = 192 bytes, all FF.
        byte[] empty = new byte[192];
        Arrays.fill(empty, (byte) 0xFF);
        assertArrayEquals(empty, Arrays.copyOfRange(frame, 67, 259));
        // The last two bytes are the checksum, low byte first.
        assertArrayEquals(new byte[]{(byte) 0xD6, (byte) 0xC3}, Arrays.copyOfRange(frame, 259, 261));
    }
}
