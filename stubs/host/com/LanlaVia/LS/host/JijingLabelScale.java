// Stands in for a label scale of the Jijing UDP protocol: port 5100 on its own address, answers every datagram;
// a PLU packet is a 16-byte header (03 FF 43 FF, start, flag, length, XOR check), 64-byte records and a data XOR.
package com.LanlaVia.LS.host;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.util.Arrays;

public final class JijingLabelScale extends LabelScale {

    private final DatagramSocket socket;

    public JijingLabelScale(String ip) throws IOException {
        super(ip);
        socket = own(new DatagramSocket(null));
        socket.setReuseAddress(true);
        socket.bind(new InetSocketAddress(ip, 5100));
        serve(new Runnable() {
            @Override
            public void run() {
                byte[] buffer = new byte[2048];
                while (!socket.isClosed()) {
                    try {
                        DatagramPacket p = new DatagramPacket(buffer, buffer.length);
                        socket.receive(p);
                        byte[] d = Arrays.copyOf(p.getData(), p.getLength());
                        take(d);
                        byte[] answer = {0x03, (byte) 0xFF, d.length > 2 ? d[2] : 0, (byte) 0xFF, 0x00};
                        socket.send(new DatagramPacket(answer, answer.length, p.getSocketAddress()));
                    } catch (IOException e) {
                        // closed
                    }
                }
            }
        });
    }

    private void take(byte[] d) {
        String all = hex(d, 0, d.length);
        if (all.equals("03FF30FF0000000000003300") || all.equals("03FF42FF010000000000000100004100")) {
            commands.add(all.substring(4, 6));
            return;
        }
        if (d.length < 18 || !all.startsWith("03FF43FF") || !hex(d, 8, 12).equals("00000001") || d[15] != 0) {
            errors.add("bad packet: " + all);
            return;
        }
        int length = (d[12] & 0xFF) | (d[13] & 0xFF) << 8;
        if (length % 64 != 0 || d.length != 16 + length + 2 || xor(d, 0, 14) != d[14] || xor(d, 16, 16 + length) != d[16 + length]
                || d[17 + length] != 0) {
            errors.add("bad length or check: " + all);
            return;
        }
        commands.add("PLU packet " + hex(d, 4, 8) + " x" + length / 64);
        for (int r = 16; r < 16 + length; r += 64) {
            int nameEnd = r;
            while (nameEnd < r + 24 && d[nameEnd] != 0) {
                nameEnd++;
            }
            String name = new String(d, r, nameEnd - r, GBK);
            int cents = (d[r + 32] & 0xFF) | (d[r + 33] & 0xFF) << 8 | (d[r + 34] & 0xFF) << 16 | (d[r + 35] & 0xFF) << 24;
            String zeros = hex(d, r + 30, r + 32) + hex(d, r + 36, r + 44) + hex(d, r + 47, r + 48) + hex(d, r + 49, r + 50)
                    + hex(d, r + 51, r + 52) + hex(d, r + 53, r + 64);
            if (!zeros.matches("0+")) {
                errors.add("record fields not zero: " + hex(d, r, r + 64));
            }
            plus.add(new Plu(hex(d, r + 44, r + 47), hex(d, r + 24, r + 30), name, String.valueOf(cents),
                    String.valueOf(d[r + 52]), String.valueOf(d[r + 48] & 0xFF), "-"));
        }
    }

    private static byte xor(byte[] d, int from, int to) {
        byte x = 0;
        for (int i = from; i < to; i++) {
            x ^= d[i];
        }
        return x;
    }
}
