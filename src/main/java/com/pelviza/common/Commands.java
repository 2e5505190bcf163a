package com.pelviza.common;

import java.io.File;
import java.io.IOException;

/**
 * Device-file helpers: find the tty of a named serial device and open a device file to all.
 */
public class Commands {
    private static final String SERIAL_BY_ID = "/dev/serial/by-id";

    /**
     * @return the /dev name (e.g. "ttyUSB0") of the serial device whose id contains name, or ""
     */
    public static String getDevicePort(String name) {
        // listFiles gives null when the directory is absent or unreadable, which ends in "".
        File[] links = new File(SERIAL_BY_ID).listFiles();
        if (links != null) {
            for (File link : links) {
                // The first link whose name contains name wins, and listFiles has no set order.
                if (link.getName().contains(name)) {
                    try {
                        // The canonical file follows the by-id symlink to the real tty.
                        return link.getCanonicalFile().getName();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return "";
    }

    public static void setFileWritable(String path) {
        File file = new File(path);
        if (file.exists()) {
            // false applies read and write to all users, not just the owner.
            file.setReadable(true, false);
            file.setWritable(true, false);
        }
    }
}
