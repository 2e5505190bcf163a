/*
 * Callback contract reporting one boolean success flag when an operation ends.
 */
package com.LanlaVia.LS.listener;

public interface SmapleListener {
    void result(boolean isSuccess);
}
