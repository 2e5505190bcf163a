/*
 * Abstract customer display contract: show text or close, each returning a boolean.
 */
package com.LanlaVia.LS.device;

public abstract class BaseCustomerShow {
    abstract boolean close();

    abstract boolean show(String text);
}
