// Stands in for a label scale of the Rongda ("RLS") UDP protocol: port 5001 on its own address, 261-byte frames
// (command, 2-byte length or page, data, 16-bit checksum low byte first): handshake 0E 01, disconnect 0E 03 / 0E 02,
// PLU page write 01 with four 64-byte record slots (FF = empty).
package com.LanlaVia.LS.host;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.util.Arrays;

public final class RongdaLabelScale extends LabelScale {

    private final DatagramSocket socket;
    private boolean session;

    public RongdaLabelScale(String ip) throws IOException {
        super(ip);
        socket = own(new DatagramSocket(null));
        socket.setReuseAddress(true);
        socket.bind(new InetSocketAddress(ip, 5001));
        serve(new Runnable() {
            @Override
            public void run() {
                byte[] buffer = new byte[512];
                while (!socket.isClosed()) {
                    try {
                        DatagramPacket p = new DatagramPacket(buffer, buffer.length);
                        socket.receive(p);
                        byte[] answer = take(Arrays.copyOf(p.getData(), p.getLength()));
                        if (answer != null) {
                            socket.send(new DatagramPacket(answer, answer.length, p.getSocketAddress()));
                        }
                    } catch (IOException e) {
                        // closed
                    }
                }
            }
        });
    }

    private byte[] take(byte[] f) {
        if (f.length != 261) {
            errors.add("frame of " + f.length + " bytes");
            return null;
        }
        int sum = 0;
        if (f[0] == 0x01) {
            // a page write sums command and page as bytes, record bytes as bytes and each empty (FF) slot as 64 x 255
            sum = 1 + f[1] + f[2];
            for (int slot = 3; slot < 259; slot += 64) {
                boolean empty = true;
                int slotSum = 0;
                for (int i = slot; i < slot + 64; i++) {
                    empty &= f[i] == (byte) 0xFF;
                    slotSum += f[i];
                }
                sum += empty ? 64 * 255 : slotSum;
            }
        } else {
            for (int i = 0; i <= 258; i++) {
                sum += f[i];
            }
        }
        if ((byte) sum != f[259] || (byte) (sum >> 8) != f[260]) {
            errors.add("bad checksum: " + hex(f, 0, 16) + "...");
            return null;
        }
        String head = hex(f, 0, 3);
        if (head.equals("0E0100") && hex(f, 3, 7).equals("34120000")) {
            session = true;
            commands.add("handshake");
            return new byte[]{0x02};
        } else if (head.equals("0E0300")) {
            return new byte[]{0x0E, 0x03, 0x00, 0x00};
        } else if (head.equals("0E0200") && hex(f, 3, 7).equals("34120000")) {
            session = false;
            commands.add("disconnect");
            return new byte[]{0x02};
        } else if (f[0] == 0x01 && session) {
            commands.add("page " + ((f[1] & 0xFF) | (f[2] & 0xFF) << 8));
            for (int r = 3; r < 259; r += 64) {
                if (f[r] != (byte) 0xFF) {
                    record(f, r);
                }
            }
            return new byte[]{0x02};
        }
        errors.add("unexpected frame " + hex(f, 0, 16) + "...");
        return null;
    }

    private void record(byte[] f, int r) {
        String name = new String(f, r, 36, GBK).trim();
        String unit = hex(f, r + 47, r + 48);
        if (!unit.equals("04") && !unit.equals("09")) {
            errors.add("weight unit " + unit);
        }
        plus.add(new Plu(hex(f, r + 36, r + 39), hex(f, r + 59, r + 64), name, hex(f, r + 43, r + 47),
                unit.equals("04") ? "0" : "1", String.valueOf((f[r + 48] & 0xFF) | (f[r + 49] & 0xFF) << 8),
                hex(f, r + 41, r + 42) + "/" + (f[r + 42] & 0xFF)));
    }
}
