/*
 * Maps the string flags "1" and "0" to Enable and Disable and back.
 */
package com.LanlaVia.LS.device;

public enum TemplateEnum {

    Enable("1"),
    Disable("0");

    private String value;

    TemplateEnum(String value) {
        this.value = value;
    }

    /**
     * Linear search over values(); an unmatched string, null included, returns null.
     */
    public static TemplateEnum getEnm(String value) {
        for (int i = 0; i < values().length; i++) {
            if (values()[i].getValue().equals(value)) {
                return values()[i];
            }
        }
        return null;
    }

    public String getValue() {
        return value;
    }
}
