package com.LanlaVia.LS.util;

import com.LanlaVia.LS.device.DeviceInstance;
import com.example.mylibrary.utils.L;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * 网口打印机
 * A printer on the network: ESC/POS over a TCP connection to its address and port (raw port
 * printing, e.g. 9100). The constructor connects; a print job on a closed printer connects again
 * and closes when the job is sent.
 */
public class NetPrinter extends EscPosPrinter {
    /**
     * 3000 ms, used both for connecting and for each blocking read.
     */
    private static final int TIMEOUT = 3000;

    private String ip;
    private int port;
    private Socket socket;
    private OutputStream out;

    public NetPrinter(String ip, int port, String encoding) throws IOException {
        super(encoding);
        this.ip = ip;
        this.port = port;
        // Throws when the printer cannot be reached within the timeout, so no printer object
        // exists without a first connection.
        connect();
    }

    private void connect() throws IOException {
        Socket s = new Socket();
        s.connect(new InetSocketAddress(ip, port), TIMEOUT);
        s.setSoTimeout(TIMEOUT);
        // The fields are set only after a successful connect. A failed connect leaves socket null,
        // so the next job tries again.
        socket = s;
        out = s.getOutputStream();
    }

    private void write(byte[] data) throws IOException {
        out.write(data);
        out.flush();
    }

    /**
     * 初始化打印机 (ESC @)
     */
    public void initPos() throws IOException {
        write(new byte[]{0x1B, 0x40});
    }

    public void printText(String text) throws IOException {
        write(text.getBytes(encoding));
    }

    /**
     * 切纸 (GS V 0)
     */
    public void cutTotalPaper() throws IOException {
        write(new byte[]{0x1D, 0x56, 0x00});
    }

    /**
     * 蜂鸣 (ESC B: 3 beeps of 200 ms)
     */
    public void didiSound() throws IOException {
        write(new byte[]{0x1B, 0x42, 0x03, 0x04});
    }

    public void closeIOAndSocket() {
        // Closing the socket also closes its output stream.
        out = null;
        closeQuietly(socket);
        socket = null;
    }

    /**
     * A job on a closed printer connects for itself.
     */
    @Override
    protected boolean canPrint() {
        return true;
    }

    /**
     * Sends one job, on the open connection or on a new one that is closed after it.
     */
    @Override
    protected boolean send(byte[] data) {
        // Records whether this call made the connection. The constructor's connection stays open
        // after a job, and a job's own connection closes after it.
        boolean opened = false;
        try {
            if (socket == null) {
                connect();
                opened = true;
            }
            write(data);
            return true;
        } catch (IOException e) {
            L.e(TAG, "网口打印失败:" + e.getMessage());
            // On failure even a lasting connection is dropped, so the next job reconnects. The
            // close in finally then finds socket null and does nothing.
            closeIOAndSocket();
            return false;
        } finally {
            if (opened) {
                closeIOAndSocket();
            }
        }
    }

    /**
     * Print width in dots of the device's paper.
     */
    @Override
    protected int dots(DeviceInstance device) {
        // Unlike a link printer, the width comes from the device's paper setting, and an unknown
        // device gives 384.
        return PrintUtils.pageDots(device);
    }

    @Override
    protected void closeLink() {
        closeIOAndSocket();
    }
}
