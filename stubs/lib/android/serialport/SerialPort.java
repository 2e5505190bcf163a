// Stand-in for the Android serial-port library (android-serialport-api, JNI): opens the device path
// as file streams, so a tty, a pty pair, a FIFO or a capture file stands in for the wire.
package android.serialport;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;

public class SerialPort {
    private RandomAccessFile mFile;
    private FileInputStream mFileInputStream;
    private FileOutputStream mFileOutputStream;

    public SerialPort(File device, int baudrate, int flags) throws SecurityException, IOException {
        if (!device.exists()) {
            throw new IOException(device + " does not exist");
        }
        // The library first runs su to chmod the device to 666 and throws only if that fails; this
        // stub throws at once.
        if (!device.canRead() || !device.canWrite()) {
            throw new SecurityException(device + " cannot be read and written");
        }
        // a terminal device gets the baud rate and raw mode, as the native open does
        if (device.getPath().startsWith("/dev/")) {
            try {
                new ProcessBuilder("stty", "-F", device.getPath(), String.valueOf(baudrate), "raw", "-echo")
                        .redirectErrorStream(true).start().waitFor();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        // one read-write descriptor, like open(O_RDWR): a capture file is not truncated
        mFile = new RandomAccessFile(device, "rw");
        if (mFile.length() > 0) {
            mFile.seek(mFile.length());
        }
        FileDescriptor fd = mFile.getFD();
        mFileInputStream = new FileInputStream(fd);
        mFileOutputStream = new FileOutputStream(fd);
    }

    public InputStream getInputStream() {
        return mFileInputStream;
    }

    public OutputStream getOutputStream() {
        return mFileOutputStream;
    }

    public void close() {
        try {
            mFile.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
