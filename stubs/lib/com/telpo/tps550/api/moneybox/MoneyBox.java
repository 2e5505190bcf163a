// Stand-in for the Telpo TPS550 cash-drawer API (JNI, no registry): the drawer is a value file
// named by the system property telpo.moneybox.file; "1" opens it, "0" releases it.
package com.telpo.tps550.api.moneybox;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class MoneyBox {
    private static final String LOW_BATTERY = "lowbattery";

    private static File file() {
        return new File(System.getProperty("telpo.moneybox.file", "/dev/moneybox"));
    }

    /** @return 0 opened, -1 no drawer, -3 battery too low to open */
    public static synchronized int open() {
        File file = file();
        try {
            if (LOW_BATTERY.equals(new String(Files.readAllBytes(file.toPath()), StandardCharsets.US_ASCII).trim())) {
                return -3;
            }
            Files.write(file.toPath(), "1".getBytes(StandardCharsets.US_ASCII));
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }

    /** @return 0 released, -1 no drawer */
    public static synchronized int close() {
        File file = file();
        try {
            if (!file.exists()) {
                return -1;
            }
            Files.write(file.toPath(), "0".getBytes(StandardCharsets.US_ASCII));
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }
}
