// Stand-in for the Sunmi printer service app: each call becomes ESC/POS bytes on the link named by the
// system property sunmi.link (a device or capture file path, or host:port); bound through Robolectric.
package woyou.aidlservice.jiuiv5;

import android.graphics.Bitmap;
import android.os.RemoteException;

import com.printer.sdk.api.Utils;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.Charset;

public class WoyouService extends IWoyouService.Stub {

    private synchronized void send(byte[] data, ICallback callback) throws RemoteException {
        String link = System.getProperty("sunmi.link");
        boolean ok = false;
        if (link != null) {
            int colon = link.lastIndexOf(':');
            Socket socket = null;
            try {
                OutputStream out;
                if (!link.startsWith("/") && colon > 0) {
                    socket = new Socket(link.substring(0, colon), Integer.parseInt(link.substring(colon + 1)));
                    out = socket.getOutputStream();
                } else {
                    out = new FileOutputStream(link, true);
                }
                out.write(data);
                out.flush();
                out.close();
                ok = true;
            } catch (IOException e) {
                if (callback != null) {
                    callback.onRaiseException(-1, e.getMessage());
                }
            } finally {
                if (socket != null) {
                    try {
                        socket.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // When sunmi.link is unset, nothing is sent and the callback gets false; the printer
        // service prints on its own printer.
        if (callback != null) {
            callback.onRunResult(ok);
        }
    }

    @Override
    public void sendRAWData(byte[] data, ICallback callback) throws RemoteException {
        send(data, callback);
    }

    @Override
    public void printText(String text, ICallback callback) throws RemoteException {
        send(text.getBytes(Charset.forName("GBK")), callback);
    }

    @Override
    public void printBitmap(Bitmap bitmap, ICallback callback) throws RemoteException {
        send(Utils.bitmap2PrinterBytes(bitmap, 0), callback);
    }

    @Override
    public void setAlignment(int alignment, ICallback callback) throws RemoteException {
        send(new byte[]{0x1B, 0x61, (byte) alignment}, callback);
    }

    /** GS ( k: QR model 2, module size, error level (0 L .. 3 H), store the data, print it. */
    @Override
    public void printQRCode(String data, int moduleSize, int errorLevel, ICallback callback) throws RemoteException {
        byte[] content = data.getBytes(Charset.forName("UTF-8"));
        int length = content.length + 3;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{0x1D, 0x28, 0x6B, 0x04, 0x00, 0x31, 0x41, 0x32, 0x00}, 0, 9);
        out.write(new byte[]{0x1D, 0x28, 0x6B, 0x03, 0x00, 0x31, 0x43, (byte) moduleSize}, 0, 8);
        out.write(new byte[]{0x1D, 0x28, 0x6B, 0x03, 0x00, 0x31, 0x45, (byte) (0x30 + errorLevel)}, 0, 8);
        out.write(new byte[]{0x1D, 0x28, 0x6B, (byte) length, (byte) (length >> 8), 0x31, 0x50, 0x30}, 0, 8);
        out.write(content, 0, content.length);
        out.write(new byte[]{0x1D, 0x28, 0x6B, 0x03, 0x00, 0x31, 0x51, 0x30}, 0, 8);
        send(out.toByteArray(), callback);
    }
}
