// Stands in for a label scale of the Sigang binary protocol: TCP port 2000 + the last octet of its address; each
// write is one command (F2 25 clears; a PLU is 4 BCD bytes of PLU number, 40 status bytes, the GB2312 name), each
// answered with one byte.
package com.LanlaVia.LS.host;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class SigangLabelScale extends LabelScale {

    /** type, cents, department, last 5 barcode digits, indate, tare (80 hex digits). */
    private static final Pattern STATUS = Pattern.compile(
            "^0([89])005D2096(\\d{8})1105(\\d{2})(\\d{5})000000001810000(\\d{4})0000(\\d{4})0{24}$");

    public SigangLabelScale(String ip) throws IOException {
        super(ip);
        listen(2000 + Integer.parseInt(ip.substring(ip.lastIndexOf('.') + 1)), new Link() {
            @Override
            public void talk(Socket socket) throws IOException, InterruptedException {
                SigangLabelScale.this.talk(socket.getInputStream(), socket.getOutputStream());
            }
        });
    }

    private void talk(InputStream in, OutputStream out) throws IOException, InterruptedException {
        byte[] buffer = new byte[512];
        while (true) {
            ByteArrayOutputStream write = new ByteArrayOutputStream();
            int n = in.read(buffer);
            if (n < 0) {
                return;
            }
            write.write(buffer, 0, n);
            // the app waits for the answer byte before its next write, so what arrives until a pause is one write
            Thread.sleep(50);
            while (in.available() > 0) {
                write.write(buffer, 0, in.read(buffer));
                Thread.sleep(50);
            }
            take(write.toByteArray());
            out.write(0x06);
            out.flush();
        }
    }

    private void take(byte[] w) {
        if (Arrays.equals(w, new byte[]{(byte) 0xF2, 0x25})) {
            commands.add("clear");
            return;
        }
        Matcher m = w.length > 44 ? STATUS.matcher(hex(w, 4, 44)) : null;
        if (m == null || !m.matches() || !hex(w, 0, 4).matches("\\d{8}")) {
            errors.add("bad PLU write: " + hex(w, 0, w.length));
            return;
        }
        String name = new String(w, 44, w.length - 44, Charset.forName("GB2312"));
        plus.add(new Plu(hex(w, 0, 4), m.group(4), name, m.group(2), m.group(1).equals("8") ? "0" : "1", m.group(5),
                m.group(3)));
    }
}
