// Stand-in for the vendor ROM's "gpio" system service: pin N is the sysfs-style directory gpioN
// (files "value" and "direction") under the directory named by the system property device.gpio.dir.
package android.hardware;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class GpioManager {

    static File pinFile(int pin, String name) {
        return new File(System.getProperty("device.gpio.dir", "/sys/class/gpio"), "gpio" + pin + "/" + name);
    }

    static String read(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.US_ASCII).trim();
        } catch (IOException e) {
            return null;
        }
    }

    static boolean write(File file, String value) {
        try {
            Files.write(file.toPath(), value.getBytes(StandardCharsets.US_ASCII));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public int getGpioCount() {
        int count = 0;
        while (pinFile(count, "value").exists()) {
            count++;
        }
        return count;
    }

    /** @return 0 output, 1 input, -1 no such pin */
    public int getGpioMode(int pin) {
        String direction = read(pinFile(pin, "direction"));
        return direction == null ? -1 : ("out".equals(direction) ? 0 : 1);
    }

    public boolean setGpioMode(int pin, int mode) {
        return write(pinFile(pin, "direction"), mode == 0 ? "out" : "in");
    }

    /** @return the pin level 0 or 1, -1 no such pin */
    public int getGpioValue(int pin) {
        String value = read(pinFile(pin, "value"));
        return value == null ? -1 : ("0".equals(value) ? 0 : 1);
    }

    public boolean setGpioValue(int pin, int value) {
        return write(pinFile(pin, "value"), value == 0 ? "0" : "1");
    }
}
