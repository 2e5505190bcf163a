package com.pelviza.module.Io;

/**
 * One digital IO pin: its number, mode and value, as decimal strings.
 */
public class AndroidDio {
    /**
     * Values are kept as given; nothing here parses or checks them.
     */
    private String pin;
    private String mode;
    private String value;

    public void setPin(String pin) {
        this.pin = pin;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
