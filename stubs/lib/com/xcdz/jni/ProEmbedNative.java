// Stand-in for the board's JNI library (no registry): GPIO pins are the value files of
// android.hardware.GpioManager's stand-in; the watchdog is the file named by device.watchdog.
package com.xcdz.jni;

import android.hardware.GpioManager;

import java.io.FileOutputStream;
import java.io.IOException;

public class ProEmbedNative {
    private static final GpioManager gpio = new GpioManager();

    public static void InitNative() {
    }

    public static void SetGpioValue(int pin, int value) {
        gpio.setGpioValue(pin, value);
    }

    public static int GetGpioValue(int pin) {
        return gpio.getGpioValue(pin);
    }

    private static int writeWatchDog(String data) {
        try (FileOutputStream out = new FileOutputStream(System.getProperty("device.watchdog", "/dev/watchdog1"))) {
            out.write(data.getBytes());
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }

    /** Any write keeps the watchdog from resetting the board. */
    public static int watchDogFeed() {
        return writeWatchDog("\n");
    }

    /** Disabling writes the magic character 'V' that stops the Linux watchdog. */
    public static int setWatchDogEnable(boolean enable) {
        return writeWatchDog(enable ? "\n" : "V");
    }

    /** The timeout is the driver's own setting here; nothing to write. */
    public static int setWatchDogTimeout(int seconds) {
        return seconds > 0 ? 0 : -1;
    }
}
