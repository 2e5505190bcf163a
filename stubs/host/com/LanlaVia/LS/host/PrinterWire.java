// Stand-in for a printer at the end of its link: keeps the bytes a network printer gets on a loopback port (listen),
// drains the Bluetooth shadow's pipe (drain), is written by the USB shadow (record), or reads a serial capture file
// (file), and reads the printed text out of them (ESC/POS commands and raster images dropped; label commands are
// text already).
package com.LanlaVia.LS.host;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.Arrays;
import java.util.function.Supplier;

public final class PrinterWire implements Closeable {

    private static final Charset GB18030 = Charset.forName("GB18030");

    private final ByteArrayOutputStream received = new ByteArrayOutputStream();
    private ServerSocket server;
    private File file;
    private int jobs;
    private volatile boolean closed;

    private PrinterWire() {
    }

    /** A network printer on 127.0.0.1 (free port): each connection is one job, read to its end. */
    public static PrinterWire listen() throws IOException {
        PrinterWire wire = new PrinterWire();
        wire.server = new ServerSocket(0, 10, InetAddress.getByName("127.0.0.1"));
        Thread thread = new Thread(() -> {
            while (!wire.closed) {
                try (Socket socket = wire.server.accept()) {
                    // Nothing is written back on the socket. A real ESC/POS printer answers a
                    // status request (DLE EOT n) with a status byte, so a client waiting for that
                    // byte here waits in vain.
                    wire.copy(socket.getInputStream());
                    synchronized (wire) {
                        wire.jobs++;
                    }
                } catch (IOException e) {
                    // closed, or the client went away: the next connection is the next job
                }
            }
        }, "PrinterWire-net");
        thread.setDaemon(true);
        thread.start();
        return wire;
    }

    /**
     * The bytes written into a pipe (a Bluetooth socket's), read as they come; the pipe is
     * asked for again while it is not there yet or its last writing thread is gone. With a capture
     * file (created empty here) they are written there.
     */
    public static PrinterWire drain(Supplier<InputStream> pipe, File capture) throws IOException {
        PrinterWire wire = capture == null ? new PrinterWire() : file(capture);
        Thread thread = new Thread(() -> {
            while (!wire.closed) {
                try {
                    wire.copy(pipe.get());
                    return;
                } catch (IOException | RuntimeException e) {
                    try {
                        Thread.sleep(20);
                    } catch (InterruptedException stop) {
                        return;
                    }
                }
            }
        }, "PrinterWire-pipe");
        thread.setDaemon(true);
        thread.start();
        return wire;
    }

    /** A wire its caller writes into; with a capture file the bytes are appended to it (and read back from it). */
    public static PrinterWire record(File capture) {
        PrinterWire wire = new PrinterWire();
        wire.file = capture;
        return wire;
    }

    /** A serial port's capture file (created empty here): the port's path for the app. */
    public static PrinterWire file(File file) throws IOException {
        Files.write(file.toPath(), new byte[0]);
        PrinterWire wire = new PrinterWire();
        wire.file = file;
        return wire;
    }

    private void copy(InputStream in) throws IOException {
        byte[] buffer = new byte[4096];
        int n;
        while (!closed && (n = in.read(buffer)) >= 0) {
            write(buffer, 0, n);
        }
    }

    public synchronized void write(byte[] bytes, int offset, int length) throws IOException {
        if (file != null) {
            Files.write(file.toPath(), Arrays.copyOfRange(bytes, offset, offset + length), StandardOpenOption.APPEND);
        } else {
            received.write(bytes, offset, length);
        }
    }

    public int port() {
        return server.getLocalPort();
    }

    public String path() {
        return file.getPath();
    }

    /** Connections a network printer has had to their end. */
    public synchronized int jobs() {
        return jobs;
    }

    /** Waits until a network printer has had that many jobs to their end. */
    public void awaitJobs(int count, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (jobs() < count) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("printer had " + jobs() + " jobs, not " + count + "; it got: " + text());
            }
            Thread.sleep(20);
        }
    }

    public synchronized byte[] bytes() {
        if (file != null) {
            try {
                return Files.readAllBytes(file.toPath());
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return received.toByteArray();
    }

    /** Forgets what came so far. */
    public synchronized void clear() throws IOException {
        if (file != null) {
            Files.write(file.toPath(), new byte[0]);
        }
        received.reset();
    }

    /** The printed text: ESC/POS commands are dropped, a raster image shows as "[image WxH]". */
    public String text() {
        return text(bytes());
    }

    /** Waits until the printed text holds every one of the strings; returns it, or fails with what came. */
    public String await(long timeoutMillis, String... expected) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        String text;
        do {
            text = text();
            boolean all = true;
            for (String s : expected) {
                all &= text.contains(s);
            }
            if (all) {
                return text;
            }
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        throw new AssertionError("printer did not get " + String.join(", ", expected) + "; it got: " + text);
    }

    public static String text(byte[] b) {
        ByteArrayOutputStream text = new ByteArrayOutputStream();
        int i = 0;
        while (i < b.length) {
            int c = b[i] & 0xFF;
            int next = i + 1 < b.length ? b[i + 1] & 0xFF : -1;
            if (c == 0x1B) {
                // ESC @ init, ESC 2 line spacing; ESC B n t beep; ESC p m t1 t2 drawer; ESC * bit image; others take one
                if (next == '@' || next == '2') {
                    i += 2;
                } else if (next == 'B') {
                    i += 4;
                } else if (next == 'p') {
                    i += 5;
                } else if (next == '*' && i + 4 < b.length) {
                    int dots = (b[i + 3] & 0xFF) | (b[i + 4] & 0xFF) << 8;
                    i += 5 + dots * ((b[i + 2] & 0xFF) >= 32 ? 3 : 1);
                } else {
                    // Every other ESC or GS command is skipped as exactly three bytes. ESC/POS
                    // commands with more arguments, such as GS L nL nH, leave their extra bytes in
                    // the text.
                    i += 3;
                }
            } else if (c == 0x1D) {
                if (next == 'v' && i + 7 < b.length) {
                    // GS v 0 m xL xH yL yH: a raster image of x bytes by y lines
                    int x = (b[i + 4] & 0xFF) | (b[i + 5] & 0xFF) << 8;
                    int y = (b[i + 6] & 0xFF) | (b[i + 7] & 0xFF) << 8;
                    byte[] mark = ("[image " + x * 8 + "x" + y + "]\n").getBytes(GB18030);
                    text.write(mark, 0, mark.length);
                    i += 8 + x * y;
                } else if (next == 'V' && i + 2 < b.length && ((b[i + 2] & 0xFF) == 65 || (b[i + 2] & 0xFF) == 66)) {
                    i += 4;
                } else {
                    // GS ! size, GS V m cut, GS B, GS h, GS w
                    i += 3;
                }
            } else if (c == 0x10 && next == 0x14) {
                i += 5;
            } else {
                text.write(c);
                i++;
            }
        }
        return new String(text.toByteArray(), GB18030);
    }

    @Override
    public void close() throws IOException {
        closed = true;
        if (server != null) {
            server.close();
        }
    }
}
