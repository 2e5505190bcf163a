// Stands in for a label scale of the TMC text protocol (the Dahua, YouSheng and Balance brands): TCP port 4001,
// one "!0..." command a CRLF line (Balance's clear is a 17-byte binary frame), one answer line per command.
package com.LanlaVia.LS.host;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class TmcLabelScale extends LabelScale {

    /** plu, barcode, cents, type, indate, the two 2-digit fields (department and serial, in brand order), tare, names. */
    private static final Pattern PLU = Pattern.compile(
            "^!0V(\\d{4})A(\\d{7})(\\d{6})([01])0{6}(\\d{3})(\\d{4})0{13}(\\d{5})0{28}B(\\d*)C(\\d*)D(\\d*)E$");
    private static final byte[] CLEAR = {3, 0, 0, 0, 0, 0, 10, -112, 10, 0, 0, 0, 0, 0, 0, -92, 4};


    public TmcLabelScale(String ip) throws IOException {
        super(ip);
        listen(4001, new Link() {
            @Override
            public void talk(Socket socket) throws IOException {
                TmcLabelScale.this.talk(socket.getInputStream(), socket.getOutputStream());
            }
        });
    }

    private void talk(InputStream in, OutputStream out) throws IOException {
        while (true) {
            int first = in.read();
            if (first < 0) {
                return;
            }
            if (first == CLEAR[0]) {
                byte[] frame = new byte[CLEAR.length];
                frame[0] = (byte) first;
                for (int i = 1; i < frame.length; i++) {
                    frame[i] = (byte) in.read();
                }
                if (Arrays.equals(CLEAR, frame)) {
                    commands.add("clear");
                } else {
                    errors.add("binary frame " + hex(frame, 0, frame.length));
                }
            } else {
                ByteArrayOutputStream line = new ByteArrayOutputStream();
                int b = first;
                while (b >= 0 && b != '\n') {
                    line.write(b);
                    b = in.read();
                }
                String text = new String(line.toByteArray(), GBK);
                if (!text.endsWith("\r")) {
                    errors.add("line without CRLF: " + text);
                }
                take(text.replaceAll("\r$", ""));
            }
            out.write("OK\r\n".getBytes(StandardCharsets.US_ASCII));
            out.flush();
        }
    }

    private void take(String line) {
        if (line.startsWith("!0V")) {
            Matcher m = PLU.matcher(line);
            if (!m.matches() || !m.group(8).equals(m.group(9)) || !m.group(8).equals(m.group(10))
                    || m.group(8).length() % 4 != 0) {
                errors.add("bad PLU record: " + line);
                return;
            }
            plus.add(new Plu(m.group(1), m.group(2), fromWordCode(m.group(8)), m.group(3), m.group(4), m.group(5),
                    m.group(6)));
        } else if (line.matches("^!0O\\d+$")) {
            commands.add("style " + line.substring(3));
        } else if (line.matches("^!0Z01A(\\d{4})*0000B$")) {
            commands.add("header " + fromWordCode(line.substring(6, line.length() - 5)));
        } else if (line.equals("!0IA") || line.equals("!0HA") || line.equals("!0N")) {
            commands.add(line);
        } else {
            errors.add("unknown command: \"" + line + "\"");
        }
    }
}
