// Base of the barcode (label) scale stand-ins: a loopback listener on a 127.0.0.x address of its own that
// decodes the PLU records it receives, keeps them and notes every check that failed.
package com.LanlaVia.LS.host;

import java.io.Closeable;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class LabelScale implements Closeable {

    static final Charset GBK = Charset.forName("GBK");

    /** One PLU record as the scale took it; a field the protocol does not carry is "-". */
    public static final class Plu {
        public final String plu, barcode, name, cents, type, indate, dept;

        Plu(String plu, String barcode, String name, String cents, String type, String indate, String dept) {
            this.plu = strip(plu);
            this.barcode = strip(barcode);
            this.name = name;
            this.cents = strip(cents);
            this.type = type;
            this.indate = strip(indate);
            this.dept = dept;
        }

        private static String strip(String digits) {
            String s = digits.replaceFirst("^0+", "");
            return s.isEmpty() && !digits.isEmpty() ? "0" : s;
        }

        /** plu|barcode|name|cents|type|indate|dept */
        @Override
        public String toString() {
            return plu + "|" + barcode + "|" + name + "|" + cents + "|" + type + "|" + indate + "|" + dept;
        }
    }

    public final String ip;
    /** The PLU records taken, in order. */
    public final List<Plu> plus = Collections.synchronizedList(new ArrayList<Plu>());
    /** The other commands taken (style, header, clear, framing), decoded to text. */
    public final List<String> commands = Collections.synchronizedList(new ArrayList<String>());
    /** What did not decode or check out. */
    public final List<String> errors = Collections.synchronizedList(new ArrayList<String>());

    private final List<Closeable> owned = Collections.synchronizedList(new ArrayList<Closeable>());

    protected LabelScale(String ip) {
        this.ip = ip;
    }

    /** Starts the thread that serves the link. */
    protected void serve(final Runnable loop) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    loop.run();
                } catch (RuntimeException e) {
                    errors.add(e.toString());
                }
            }
        }, getClass().getSimpleName() + "@" + ip);
        thread.setDaemon(true);
        thread.start();
    }

    /** A conversation with the app on one accepted connection. */
    protected interface Link {
        void talk(Socket socket) throws IOException, InterruptedException;
    }

    /** Binds a TCP listener on this scale's address and serves each connection the app opens on a thread of its own. */
    protected void listen(int port, final Link link) throws IOException {
        final ServerSocket server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(ip, port));
        owned.add(server);
        serve(new Runnable() {
            @Override
            public void run() {
                while (!server.isClosed()) {
                    try {
                        final Socket socket = server.accept();
                        owned.add(socket);
                        serve(new Runnable() {
                            @Override
                            public void run() {
                                try (Socket s = socket) {
                                    link.talk(s);
                                } catch (IOException | InterruptedException e) {
                                    // the link closed
                                }
                            }
                        });
                    } catch (IOException e) {
                        // closed
                    }
                }
            }
        });
    }

    /** The PLU records as text, once `count` arrived (or the time is up). */
    public List<String> awaitPlus(int count, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (plus.size() < count && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        List<String> text = new ArrayList<>();
        synchronized (plus) {
            for (Plu plu : plus) {
                text.add(plu.toString());
            }
        }
        return text;
    }

    static String hex(byte[] bytes, int from, int to) {
        StringBuilder sb = new StringBuilder();
        for (int i = from; i < to; i++) {
            sb.append(String.format("%02X", bytes[i] & 0xFF));
        }
        return sb.toString();
    }

    /** A GB2312 zone-position code ("16011602...", 4 digits a character) back to text. */
    static String fromWordCode(String code) {
        byte[] bytes = new byte[code.length() / 2];
        for (int i = 0; i + 4 <= code.length(); i += 4) {
            bytes[i / 2] = (byte) (Integer.parseInt(code.substring(i, i + 2)) + 0xA0);
            bytes[i / 2 + 1] = (byte) (Integer.parseInt(code.substring(i + 2, i + 4)) + 0xA0);
        }
        return new String(bytes, Charset.forName("GB2312"));
    }

    /** Keeps a socket to close with the scale. */
    protected <T extends Closeable> T own(T socket) {
        owned.add(socket);
        return socket;
    }

    @Override
    public void close() throws IOException {
        synchronized (owned) {
            for (Closeable c : owned) {
                c.close();
            }
        }
    }
}
