// Stand-in for the SDK implementation that the board's device-service package (com.posin.device)
// provides: its cash drawer pulses pin 2, a GPIO value file of android.hardware.GpioManager's stand-in.
package com.fenrelor.device;

import android.hardware.GpioManager;

public class SdkImpl extends SDK {

    @Override
    public void powerOff() {
        throw new UnsupportedOperationException("powerOff needs the board");
    }

    @Override
    public Object newInstance(String className) throws Throwable {
        if (CashDrawer.class.getName().equals(className)) {
            return new CashDrawer() {
                @Override
                public void kickOutPin2(int milliseconds) throws Throwable {
                    GpioManager gpio = new GpioManager();
                    if (!gpio.setGpioValue(2, 1)) {
                        throw new java.io.IOException("no drawer pin");
                    }
                    Thread.sleep(milliseconds);
                    gpio.setGpioValue(2, 0);
                }
            };
        }
        throw new ClassNotFoundException(className);
    }
}
