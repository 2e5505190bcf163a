// Stands in for an Aclas LS label scale as AclasLSTool talks to it: TCP port 5002, GBK lines "STYLE\t<style>\t<dept>",
// "PLU\t<plu>\t<barcode>\t<name>\t<price>\t<type>\t<indate>\t<tare>" ..., "END"; it answers "OK <count>".
package com.LanlaVia.LS.host;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.Socket;

public final class AclasLabelScale extends LabelScale {


    public AclasLabelScale(String ip) throws IOException {
        super(ip);
        listen(5002, new Link() {
            @Override
            public void talk(Socket socket) throws IOException {
                AclasLabelScale.this.talk(new BufferedReader(new InputStreamReader(socket.getInputStream(), GBK)),
                        socket.getOutputStream());
            }
        });
    }

    private void talk(BufferedReader in, OutputStream out) throws IOException {
        String dept = null;
        int count = 0;
        String line;
        while ((line = in.readLine()) != null) {
            String[] f = line.split("\t", -1);
            if (f[0].equals("STYLE") && f.length == 3 && f[1].matches("F\\d{3}W\\d{3}[A-Z0-9]+") && f[2].matches("\\d{2}")) {
                dept = f[2];
                commands.add("style " + f[1] + " " + f[2]);
            } else if (f[0].equals("PLU") && f.length == 8 && dept != null) {
                try {
                    String cents = new BigDecimal(f[4]).movePointRight(2).toBigIntegerExact().toString();
                    plus.add(new Plu(f[1], f[2], f[3], cents, f[5], f[6], dept));
                    count++;
                } catch (ArithmeticException | NumberFormatException e) {
                    errors.add("bad price: " + line);
                }
            } else if (f[0].equals("END") && f.length == 1) {
                out.write(("OK " + count + "\r\n").getBytes(GBK));
                out.flush();
                dept = null;
                count = 0;
            } else {
                errors.add("unexpected line: " + line);
            }
        }
    }
}
