// Stands in for a label scale of the Naikesi tab protocol: TCP port 4001, tab-separated CRLF lines in
// "DWL <table>" ... "END <table>" blocks (BAR formats, PLU records), "CLR" to clear; it answers nothing.
package com.LanlaVia.LS.host;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;

public final class NaikesiLabelScale extends LabelScale {

    private String block;

    public NaikesiLabelScale(String ip) throws IOException {
        super(ip);
        listen(4001, new Link() {
            @Override
            public void talk(Socket socket) throws IOException {
                read(socket.getInputStream());
            }
        });
    }

    private void read(InputStream in) throws IOException {
        block = null;
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) >= 0) {
            if (b != '\n') {
                line.write(b);
                continue;
            }
            String text = new String(line.toByteArray(), GBK);
            line.reset();
            if (!text.endsWith("\t\r")) {
                errors.add("line not ended by TAB CR LF: " + text);
                continue;
            }
            take(text.substring(0, text.length() - 2).split("\t", -1));
        }
        if (block != null) {
            errors.add("link closed inside the " + block + " block");
        }
    }

    private void take(String[] f) {
        String head = f[0] + " " + (f.length > 1 ? f[1] : "");
        if (f.length == 2 && (f[0].equals("DWL") || f[0].equals("END") || f[0].equals("CLR"))) {
            if (f[0].equals("DWL")) {
                block = f[1];
            } else if (f[0].equals("END") && !f[1].equals(block) && !"CLR".equals(block)) {
                errors.add(head + " outside its block");
            } else if (f[0].equals("END")) {
                block = null;
            } else {
                block = f[1].equals("END") ? null : "CLR";
            }
            commands.add(head);
        } else if (f[0].equals("BAR") && "BAR".equals(block)) {
            commands.add("BAR " + String.join(" ", f).substring(4).trim());
        } else if (f[0].equals("PLU") && "PLU".equals(block)) {
            if (f.length < 33 || !f[5].matches("\\d+,2") || !f[3].isEmpty()) {
                errors.add("bad PLU line: " + String.join("|", f));
                return;
            }
            plus.add(new Plu(f[1], f[2], f[15], f[5].substring(0, f[5].length() - 2), f[4], f[32], "-"));
        } else {
            errors.add("unexpected line in block " + block + ": " + String.join("|", f));
        }
    }
}
