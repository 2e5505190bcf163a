/*
 * Abstract printer contract, generic in the print target type T, with open-box, close, print and
 * test-print operations that each return a boolean.
 */
package com.LanlaVia.LS.device;

public abstract class BasePrinter<T> {
    public abstract boolean openBox(String text);

    public abstract boolean closeDevice();

    public abstract boolean print(T url, String text);

    public abstract boolean printTest(String text);
}
